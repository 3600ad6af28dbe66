/*
 * Provides static, process-wide debug and trace output on standard output. msg prints when its
 * level is at or below debug_level. trace prints a timestamped line when screen tracing is on and
 * its level is at or below the screen trace level. traceStart, traceStop and traceRestart set
 * those switches, and parseTrace drives them from a SYSTEM TRACE SCREEN command.
 */
package rcs;

import java.util.Date;

public class debug
{
private static boolean traceScreen = false;
private static boolean traceFile = false;

private static String traceFileDirectory = "";
private static String traceFileHeader = "";
private static String traceFileSuffix = ".trc";
/**
 * Built from the header and suffix when the class loads; setTraceFileName rebuilds it the same way
 * around a new name.
 */
private static String traceFileName = traceFileHeader+"x"+traceFileSuffix;

private static int traceLevelScreen = 0;
private static int traceLevelFile = 0;
/*
===========================================================================
Set trace variables
===========================================================================
*/
public static void setTraceFileName(String name)
{
   traceFileName = traceFileHeader+name+traceFileSuffix;
   msg(90,"setTraceFileName:"+traceFileName);
}
/*
===========================================================================
Set trace directory
===========================================================================
*/
public static void setTraceFileDirectory(String name)
{
   traceFileDirectory = name;
   msg(90,"setTraceFileDiretory:"+name);
}
/*
===========================================================================
Start trace
===========================================================================
*/
public static void traceStart(int level,boolean screen, boolean file)
{
   // Sets the level and turns the target on, then emits a level 1 trace, which prints only when
   // the new level is 1 or more.
   if (screen == true)
   {
      traceLevelScreen = level;
      traceScreen = true;
      msg(90,"traceStart, target screen ("+traceLevelScreen+")");
      trace(1,"traceStart","Screen","","");
   }
   if (file == true)
   {
      msg(90,"traceStart, target:"+traceFileDirectory+traceFileName+"("+traceLevelScreen+")");
      traceLevelFile = level;
      traceFile = true;
      trace(1,"traceStart","File","","");
   }
}
public static void traceStop(boolean screen, boolean file)
{
   if (screen)
   {
      msg(90,"traceStop, screen");
      // The flag is cleared before the level 2 trace call, so that call prints nothing on screen.
      traceScreen = false;
      trace(2,"traceStop","Screen","","");
   }
   if (file)
   {
      msg(90,"traceStop, file");
      traceFile = false;
      trace(2,"traceStop","file","","");
   }
}
public static void traceRestart(boolean screen,boolean file)
{
   if (screen)
   {
      msg(90,"traceRestart, screen");
      // Restart keeps the level from the last traceStart, so the level 3 trace prints only if that
      // level is 3 or more.
      traceScreen = true;
      trace(3,"traceRestart","screen","","");
   }
   if (file)
   {
      msg(90,"traceRestart, file");
      traceFile = true;
      trace(3,"traceRestart","file","","");
   }
}

public static void traceAndDebug(
      int debugLevel, String DebugMsg,
      int level, String method, String id, String parameters, String comments)
{
   msg(debugLevel,DebugMsg);
   trace(level,method,id,parameters,comments);
}

public static void trace(int level,String method,String id,String parameters, String comments)
{
   if (  traceScreen && level<=traceLevelScreen)
   {
      // The time parts are not zero-padded, so 9:05:03 prints as 9:5:3.
      Date tdate = new Date();
      int newhour = tdate.getHours();
      int newMin = tdate.getMinutes();
      int newSec = tdate.getSeconds();
      String timeStamp = ""+newhour+":"+newMin+":"+newSec;
      msg(100,"trace-"+timeStamp);
      String traceMsg = "Trace("+level+")"+timeStamp+":"+method+":"+id+":"+parameters+":"+comments;
      System.out.println(traceMsg);
   }

}

/**
 * Words 4, 5 and 6 of the command hold the target, subcommand and level, as in SYSTEM TRACE SCREEN
 * LEVEL 2. Any target other than SCREEN, or an unknown subcommand, changes nothing, and true is
 * returned in every case.
 */
public static boolean parseTrace(String s)
{
   // SYSTEM TRACE SCREEN LEVEL nn
   // SYSTEM TRACE SCREEN RESTART
   // SYSTEM TRACE SCREEN STOP

   String target = libString.getMsgWord(s,4);
   String subCommand = libString.getMsgWord(s,5);

   if (target.equals("SCREEN"))
   {
      if (subCommand.equals("LEVEL"))
      {
         int level = libString.getMsgWord3Int(s+" ",6);
         msg(100,"tracelevel:"+level);
         traceStart(level, true,false);
      }
      if (subCommand.equals("RESTART"))
      {
         traceRestart(true,false);
      }
      if (subCommand.equals("STOP"))
      {
         traceStop(true,false);
      }
   }



   return true;
}


   /**
    * Set directly by callers and shared with dataCache's queries; at the default of 0, only
    * messages of level 0 or lower print.
    */
   public static int debug_level = 0; // Global debug level



   private static int debugToFileLevel = 0;
   private static String DebugFileName = "";
   private static int debugToScreenLevel = 0;

public static void msg(int debugLevel,String debugMessage)
{

      if (debugLevel<=debug_level)
         System.out.println("DEBUG ["+debugLevel+"]  :"+debugMessage);
}
}
