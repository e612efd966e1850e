/*
 * Tests Main end to end by launching it in a separate JVM with given arguments and checking its
 * exit code, standard output and standard error. The run helper builds the command from the
 * running Java installation, reads standard output and then standard error to their ends, and then
 * waits for the exit code. Each test compares the captured text with the expected help, version,
 * song or error output.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class MainTest
{
   static class Run {
      int exitCode;
      String out;
      String err;
   }

   static Run run( String... options ) throws Exception {
      String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
      // The classpath is relative, so the child process finds Main only when the tests run from
      // the directory that holds target/classes.
      List<String> command = new ArrayList<>(List.of(java, "-cp", "target/classes", "Main"));
      command.addAll(List.of(options));
      Process process = new ProcessBuilder(command).start();
      Run run = new Run();
      run.out = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
      run.err = new String(process.getErrorStream().readAllBytes(), StandardCharsets.UTF_8);
      run.exitCode = process.waitFor();
      return run;
   }

   @Test
   public void helpListsDescriptionAndEveryOption() throws Exception {
      Run run = run("--help");
      assertEquals(0, run.exitCode);
      assertTrue(run.out.startsWith(Main.DESCRIPTION + "\n"));
      assertTrue(run.out.contains("--help, -h\n"));
      assertTrue(run.out.contains("--version, -v\n"));
      assertTrue(run.out.contains("--verses number, -n number\n"));
   }

   @Test
   public void versionPrintsVersion() throws Exception {
      Run run = run("--version");
      assertEquals(0, run.exitCode);
      assertEquals("Version 1\n", run.out);
   }

   @Test
   public void versesPrintsTheLastVersesDownToOne() throws Exception {
      Run run = run("-n", "3");
      assertEquals(0, run.exitCode);
      assertEquals("3 bottles of pop on the wall,\n3 bottles of pop;\ntake one down, pass it around,\n2 bottles of pop on the wall.\n\n"
            + "2 bottles of pop on the wall,\n2 bottles of pop;\ntake one down, pass it around,\n1 bottle of pop on the wall.\n\n"
            + "1 bottle of pop on the wall,\n1 bottle of pop;\ntake one down, pass it around,\nno bottles of pop on the wall.\n"
            + "~~ Fin ~~\n", run.out);
      // With zero verses, only the closing line is printed.
      assertEquals("~~ Fin ~~\n", run("--verses", "0").out);
   }

   @Test
   public void noOptionPrintsTheWholeSong() throws Exception {
      Run run = run();
      assertEquals(0, run.exitCode);
      assertTrue(run.out.startsWith("99 bottles of pop on the wall,\n99 bottles of pop;\n"));
      assertTrue(run.out.endsWith("no bottles of pop on the wall.\n~~ Fin ~~\n"));
      // A limit of -1 keeps trailing empty pieces, so the piece count minus one equals the number
      // of occurrences: 99 verses give 100 pieces.
      assertEquals(99, run.out.split("take one down", -1).length - 1);
   }

   @Test
   public void badVerseCountsExitWithTheirError() throws Exception {
      // Options and errors are parallel arrays matched by index. A missing value and a non-integer
      // value share one message, while -1 and 100 fall just outside the accepted range of 0 to 99.
      String[][] options = { { "--verses" }, { "--verses", "x" }, { "--verses", "-1" }, { "--verses", "100" } };
      String[] errors = { "Expected integer argument for --verses", "Expected integer argument for --verses",
            "Expected a minimum of 0, not -1", "Expected a maximum of 99, not 100" };
      for( int index=0; index<options.length; index++ ){
         Run run = run(options[index]);
         // The expected error text also serves as the assertion message, so a failure names the
         // case that broke.
         assertEquals(errors[index], 1, run.exitCode);
         assertEquals(errors[index] + "\n", run.err);
      }
   }
}
