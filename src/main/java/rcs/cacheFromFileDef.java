/*
 * Loads cache table definitions and cell values from text files into dataCache, and keeps an
 * optional transaction log file. The log methods share the static outfile and logging flag:
 * log2FileOpen creates the file and turns logging on, log2FileWrite appends only while the flag is
 * set, and log2FileClose resets both. The three readers go through a file line by line, append a
 * space to each line, and act on lines by their leading words. Bad lines are reported on standard
 * output with their line number, and file errors print a message instead of being thrown.
 */
package rcs;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.PrintWriter;

public class cacheFromFileDef {

   /**
    * Stays null whenever no log is open, which log2FileClear relies on to tell whether to reopen.
    */
   static PrintWriter outfile=null;  //Output Files
   static boolean logging=false;   //Log Flag

   public static void log2FileOff(){
      logging=false; 
   }

   public static void log2FileOn(){
      logging=true; 
   }

   /**
    * The FileWriter is opened without append, so each open truncates the log and starts it with
    * the header lines. Logging is switched on only after the header is written, so a failure
    * leaves the flag unchanged.
    */
   public static void log2FileOpen(){
      try{
         String dbName=parseCache.getDefaultDbName();
         String dbLogFileName=parseCache.getDbDefaultFileName(dbName,false,true,false);
         debug.msg(9,"logfileName:"+dbLogFileName);
         outfile=new PrintWriter(new BufferedWriter(new FileWriter(dbLogFileName)));
         outfile.println("REM RCS DB TRANSACTION LOG");
         outfile.println("REM RCS DB DATE 2000 01 01");
         outfile.println("REM RCS VERSION "+libString.getVersion()); 
         outfile.flush();
         log2FileOn();
      } catch(Exception e){System.err.println("Output file error");}
   }

   public static void log2FileWrite(String msg){
     if (logging){
         try{
            outfile.println(msg);
            // Flushing after every line keeps the file current even if it is never closed.
            outfile.flush();
         } catch(Exception e){System.err.println("Output file error");}
      }
   }

   public static void log2FileClose(){
      try {outfile.close(); } catch(Exception e){System.err.println("Output file error");}
      outfile=null;
      logging=false;
   }
   
   /**
    * A log that is open is closed, then an open and close pair truncates the file to just its
    * header. The log is reopened only if it was open before, which truncates it again and writes a
    * fresh header.
    */
   public static void log2FileClear(){
     boolean logFileIsOpen=false;
     if (outfile!=null) {log2FileClose();logFileIsOpen=true;}
     log2FileOpen();log2FileClose();
     if(logFileIsOpen) log2FileOpen(); 
   }

   public static void readTabDef(String fileName){
      debug.msg(10,"Open file : "+fileName);
      try (BufferedReader in = new BufferedReader(new FileReader(fileName))) {
         String s;
         int lineCounter=0;
         while ((s=in.readLine()) != null) {
            s=s+" ";
            lineCounter++;
            // This check tests the whole line, so a COLUMN line needs exactly six words.
            if (s.startsWith("SYSTEM RCS DEFINE COLUMN")){
               if(libString.getmsgNoOfWords(s)!=6) {
                  System.out.println("Error Line "+lineCounter+": Parameters malformed");
               } else {
                  debug.msg(20,libString.getMsgWord(s,4)+" = "+libString.getMsgWord(s,6));
                  int indexPointer=libString.getMsgWord3Int(s,4);
                  debug.msg(20,"value "+indexPointer);
                  dataCache.addColumn(libString.getMsgWord(s,5),libString.getMsgWord(s,6));
               }
            }
            // A TABLE line needs at least five words, and word 5 is the table name.
            if (s.startsWith("SYSTEM RCS DEFINE TABLE")){
               //SYSTEM RCS DEFINE TABLE db_2 xx  
               //SYSTEM RCS DEFINE TABLE db_3 xx  9 2
               int noOfRows=0; 
               int noOfColumns=0;
               if(libString.getmsgNoOfWords(s)<5) {
                  System.out.println("Error Line "+lineCounter+": Parameters malformed");
               } else {
                  // Any missing count defaults to 255. For example, a five-word line gives 255
                  // rows and 255 columns, and a six-word line reads rows from word 6 but still
                  // gets 255 columns.
                  if(libString.getmsgNoOfWords(s)<7) noOfColumns=255; else
                       noOfColumns=libString.getMsgWord3Int(s,7);
                  if(libString.getmsgNoOfWords(s)<6) noOfRows=255; else
                       noOfRows=libString.getMsgWord3Int(s,6);
                  dataCache.addTable(libString.getMsgWord(s,5),noOfRows,noOfColumns);
               }
            }
           
         }
         debug.msg(10,"Close  file : "+fileName);
         in.close();
      } catch (Exception e) { System.err.println("File not found");}
      debug.msg(10,"---------------------------------------------------");
   }
   
   public static void readTabDataAndDef(String fileName){
      debug.msg(10,"Open file : "+fileName);
      try (BufferedReader in = new BufferedReader(new FileReader(fileName))) {
         String s;
         int lineCounter=0;
         while ((s=in.readLine()) != null) {
            s=s+" ";
            lineCounter++;
            // Any DEFINE line goes whole to parseCache, and continue keeps it from being checked
            // as a SET line.
            if (s.startsWith("SYSTEM RCS DEFINE")){ parseCache.defineCacheTable(s); continue; }
            if (s.startsWith("SET")){
               debug.msg(20,libString.getMsgWord(s,3)+" "+libString.getMsgWord(s,4)+" = "+libString.getWordsFromWordNo(s,5));
               // The value is the rest of the line from word 5 on, spaces included;
               // getMsgWordStart is treated as 1-based, hence the -1, and the added trailing space
               // stays in the value. A short line or a row out of range is reported and skipped.
               try {
               // The arguments are word 2, word 4 and word 3 read as a number, in that order.
               dataCache.setColumn(libString.getMsgWord(s,2),libString.getMsgWord(s,4),libString.getMsgWord3Int(s,3),s.substring(libString.getMsgWordStart(s,5)-1));
               } catch (RuntimeException e) { System.out.println("Error Line "+lineCounter+": "+e); }
            }
         }
         debug.msg(10,"Close  file : "+fileName);
         in.close();
      } catch (Exception e) { System.err.println("File not found");}
      debug.msg(10,"---------------------------------------------------");
   }

   public static void readTabData(String fileName){
      debug.msg(10,"Open file : "+fileName);
      try (BufferedReader in = new BufferedReader(new FileReader(fileName))) {
         String s;
         int lineCounter=0;
         while ((s=in.readLine()) != null) {
            s=s+" ";
            lineCounter++;
            // This check runs before the prefix test, so blank or short lines are reported even if
            // they are not SET lines. Lines of five or more words that do not start with SET are
            // skipped without a message.
            if(libString.getmsgNoOfWords(s)<5) {
               System.out.println("Error Line "+lineCounter+": Parameters malformed");
               continue;
            }
            if (s.startsWith("SET")){
               debug.msg(20,libString.getMsgWord(s,3)+" "+libString.getMsgWord(s,4)+" = "+libString.getWordsFromWordNo(s,5));
               try {
               // The value is taken the same way as in readTabDataAndDef, from the start of word 5
               // to the end of the line.
               dataCache.setColumn(libString.getMsgWord(s,2),libString.getMsgWord(s,4),libString.getMsgWord3Int(s,3),s.substring(libString.getMsgWordStart(s,5)-1));
               } catch (RuntimeException e) { System.out.println("Error Line "+lineCounter+": "+e); }
            }
         }
         debug.msg(10,"Close  file : "+fileName);
         in.close();
      } catch (Exception e) { System.err.println("File not found");}
      debug.msg(10,"---------------------------------------------------");
   }
}
