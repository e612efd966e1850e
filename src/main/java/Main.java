/*
 * Parses command-line options by matching each lowercased word against a fixed table of Argument
 * entries and running the first match's handler. Every handler ends the JVM with System.exit, so
 * the first matching option decides the whole run. The verses option reads the next word as an
 * integer, which must be in 0 to 99, before its handler prints the countdown song. With no
 * matching option, main runs the last table entry with 99.
 */
import java.text.MessageFormat;

public class Main
{
   final static int VERSION = 1;
   final static String DESCRIPTION = "Displays a configurable number verses from '99 Bottles of Pop'.";

   @FunctionalInterface
   interface ArgumentHandler {   
       /**
        * Receives the validated integer for options that take a value, and 0 for options that take
        * none.
        */
       void act( int parameter);
   }

   /**
    * An empty parameter string marks a flag with no value; otherwise it is the placeholder name
    * shown in help.
    */
   static class Argument{
      public Argument(String longName, String shortName, String parameter, String description, ArgumentHandler handler) {
         this.longName = longName;
         this.shortName = shortName;
         this.parameter = parameter;
         this.description = description;
         this.handler = handler;
      }
      public String longName;
      public String shortName;
      public String parameter;
      public String description;
      public ArgumentHandler handler;
   }
   
   /**
    * Order matters: help lists entries in this order, and main's fallback calls the last entry, so
    * the verses option must stay last.
    */
   static Argument arguments [] = {
         new Argument("--help", "-h", "", 
               "Displays command help and exits.", 
               (int parameter)-> {
                  System.out.println(DESCRIPTION);

                  for( Argument a : Main.arguments ){
                     if( a.parameter.isEmpty() )
                        System.out.println(a.longName + ", " + a.shortName + 
                              "\n\t" + a.description);
                     else
                        System.out.println(a.longName + " " + a.parameter + ", " + a.shortName + " " + a.parameter + 
                              "\n\t" + a.description);

                  }
                  System.exit(0);
               }),
         new Argument("--version", "-v", "", 
               "Displays the version number and exits.", 
               (int parameter)-> {
                  System.out.println("Version "+VERSION);
                  System.exit(0);
               }),
         new Argument("--verses", "-n", "number", 
               "Specifies the *number* of verses to display. Must be between 0 and 99, inclusive.", 
               (int parameter)-> {
                  // Placeholder {0} is the current count and {1} is one fewer, so 5 gives "5
                  // bottles" then "4 bottles".
                  String template = "{0} bottles of pop on the wall,\n{0} bottles of pop;\ntake one down, pass it around,\n{1} bottles of pop on the wall.\n";
                  int bottles = parameter;
                  // The loop covers counts above 2; 2 and 1 are written out for the singular
                  // "bottle" and "no bottles". For 3 it prints 3→2, then 2→1, then 1→none; for 0
                  // only the closing line prints.
                  while( bottles > 2){
                     System.out.println(MessageFormat.format(template, bottles, bottles - 1));
                     bottles--;
                  }
                  if( bottles == 2){
                     System.out.println("2 bottles of pop on the wall,\n2 bottles of pop;\ntake one down, pass it around,\n1 bottle of pop on the wall.\n");
                     bottles--;
                  }
                  if( bottles == 1 ){
                     System.out.println("1 bottle of pop on the wall,\n1 bottle of pop;\ntake one down, pass it around,\nno bottles of pop on the wall.");
                  }
                  
                  System.out.println("~~ Fin ~~");

                  System.exit(0);
               })
   };

   public static void main( String[] args ){
      for( int index=0; index<args.length; index++ )
      {
         // Lowercasing lets "-H" or "--HELP" match.
         String argument = args[index].toLowerCase();
         for( Argument a : arguments ){
            if( argument.equals(a.shortName) || argument.equals( a.longName ) ){
               if( a.parameter.isEmpty() )
               {
                  a.handler.act( 0 );
               }
               else{
                  // The option was the last word, so no value follows it.
                  if( index+1 == args.length ){
                     System.err.println("Expected integer argument for " + argument);
                     System.exit(1);
                  }
                  // The initial value only satisfies definite assignment, because the compiler
                  // cannot tell that System.exit in the catch block never returns.
                  int parameter = 99;
                  try{
                     parameter = Integer.parseInt( args[index+1] );
                  }
                  catch( NumberFormatException e){
                     System.err.println("Expected integer argument for " + argument);
                     System.exit(1);
                  }
                  if( parameter < 0 ){
                     System.err.println("Expected a minimum of 0, not " + parameter );
                     System.exit(1);
                  }
                  if( parameter > 99 ){
                     System.err.println("Expected a maximum of 99, not " + parameter );
                     System.exit(1);
                  }

                  // The handler exits, so the loop never reaches the value word as an option.
                  a.handler.act( parameter );
               }
            }
         }
      }
      // No handler exited: fall back to the full song via the last argument's handler
      arguments[arguments.length-1].handler.act( 99 );
   }
}
