package RCS;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.PrintWriter;

import rcs.cacheFromFileDef;
import rcs.dataCache;


public class RCSHTML
{
    /**	Define required public variables.
    */
        
    // ----------------------------------------	
    // Public variables 
    // ----------------------------------------	

    // Debug level
    public static int debugLevel = 0;


    // ----------------------------------------	
    // Protected variables 
    // ----------------------------------------	

    // Define System file format definition array - columns names
    protected static String sysEngDef[] = new String[256];
    // Define Engine definition array
    protected static String EngDefArr[][] = new String[256][256];
    // Define fileName
    protected static String fileName = "";


    /**
     * Method to set the debug level used in the debugMsg method.
     *
     * @param newDebugLevel - new debug level.
     */
   public static void setDebug(int newDebugLevel)
   {
		// Set debug level.
		debugLevel = newDebugLevel;
		return;
	}

     /**
     * This method prints the debugMsg supplied, if the debug level 
     * supplied is less than equal to the set debugLevel
     *
     * @param xdebugLevel - debug level of the message.
     * @param debugMessage - message to print.
     */
   public static void debugMsg( int xdebugLevel, String debugMessage)
   {
		// A message is printed only when its level is at or below the current debugLevel. With the
		// default of 0, only level-0 messages appear, and the level-1, level-10 and level-50
		// messages here stay silent.
		if ( xdebugLevel <= debugLevel) 
		    // Print ID begin processed.
               System.out.println("DEBUG " + "["+ debugLevel + "]" + "  :" + debugMessage);
		return;
	}

  /**
     * This method returns the length of the string
     *
     * @param  testStr - Input String
     * @return int length of the String
    */
	public static int getStrLen( String testStr)
	{
		return( testStr.length());
	}

   /**
     * This method returns the 1-based location of the string search, or zero if not found.<br>
     *
     * @param  testStr - Input String
     * @param  testChar - String character to find
     * @param  start - index to start the search from
     * @return int location of the search string
    */
	public static int getMsgIndexOf( String testStr, String testChar, int start)
	{	
		// String.indexOf returns -1 when the text is absent. Adding one turns that into 0 and
		// turns a found index into a 1-based position.
		return( testStr.indexOf( testChar,start)+1);
	}

   /**
     * This method returns the number of words in a string
     * The word are seprated byt a space.<br>
     * Only works if single spaces are used.<br>
     *
     * @param  testStr - Input String
     * @return int number of words in String
    */
	public static int getmsgNoOfWords( String testStr)
	{
		// Words are counted by fetching word 1, 2, 3 and so on until an empty word comes back. The
		// count is the last index tried minus one, so an empty line counts as 0.
		String tempWord = "";
		int i = 0;
		do 
		{ // While has words
      		i++;
      		tempWord = getMsgWord( testStr, i);
		}while (  tempWord != "") ; // While has words

		return ( i-1 );
	}

     /**
      * This method returns the word number from the input String.<br>
      * The words are seperated by a space.<br>
      * Only works if single spaces are used.<br>
     *
     * @param  testStr - Input String
     * @param  WordNo - word number to be returned.
     * @return String word number found.
    */
	public static String getMsgWord( String testStr, int wordNo)
	{
		
        int startPos = 0;
        int endPos = 0;
        String tmpWord = "";

        startPos = getMsgWordStart( testStr, wordNo);
        if ( startPos == 0)
            return("");

        // The word ends at the next space at or after its own start. If there is none, the word is
        // treated as absent, so the input must end with a space.
        endPos = getMsgIndexOf( testStr, " ", startPos );
        if ( endPos == 0)
            return("");

        // startPos and endPos are 1-based, so one is subtracted from each. For example, with "HTML
        // TABLE X " and word 2, startPos is 6 and endPos is 11, giving substring(5, 10) = "TABLE".
        tmpWord=testStr.substring( startPos-1, endPos-1);
        if (tmpWord == " ")
            return("");
          else
            return(tmpWord);
    }

     /**
      * This method returns the rest of the input String starting at the word number.<br>
      * The words are seperated by a space.<br>
     *
     * @param  testStr - Input String
     * @param  WordNo - first word number to be returned.
     * @return String words found from the word number on.
    */
	public static String getWordsFromWordNo( String testStr, int wordNo)
	{
		
        int startPos = 0;
        String tmpWord = "";

        // The word must exist. If getMsgWordStart returns 0, the substring below starts at -1 and
        // throws.
        startPos = getMsgWordStart( testStr, wordNo);

        tmpWord=testStr.substring( startPos-1);
        if (tmpWord == " ")
            return("");
          else
            return(tmpWord);
    }

     /**
     * This method returns the start position of the word number from the input String.<br>
     * The words are seperated by a space.<br>
     *
     * @param  testStr - Input String
     * @param  WordNo - word number to be found.
     * @return int 1-based start position of the word, or zero if not found.
    */
	public static int getMsgWordStart( String testStr, int wordNo)
	{
        // The search walks from space to space, one space per word to skip. For "HTML TABLE X "
        // and word 2, the first pass finds the space at index 4 and gives 5. The result is then 5
        // + 1 = 6, the 1-based start of "TABLE".
        int startPos = 1;
 
                if ( wordNo == 1 )
                    return(1);
        
                for ( int i=1; i <= (wordNo -1) ; i++)
                {
                    // find the start
                    startPos = getMsgIndexOf( testStr, " ", startPos+1);
                }

                // A result below 2 means no space was found, because getMsgIndexOf returned 0. The
                // method then reports zero for "not found".
                if ( startPos < 2 )
                    return( 0 );
                  else
                    return( startPos+1);
	}
	
     /**
     * This method returns the length of the work number from the input String.<br>
     * The words are seperated by a space.<br>
     *
     * @param  testStr - Input String
     * @param  WordNo - word number to be returned.
     * @return int word number length found.
    */
	public static int getMsgWordLen( String testStr, int wordNo)
	{
        return( getMsgWord( testStr, wordNo).length() );
	}

     /**
      * This method returns a three digit integer value from a word number from the input String.<br>
     * The words are seperated by a space.<br>
     *
     * @param  testStr - Input String
     * @param  WordNo - word number to be returned.
     * @return int three digit word number found.
    */
	public static int getMsgWord3Int( String testStr, int wordNo)
	{
		int i = 0;
        int strLen=0;
        String tmpString="";
        
        tmpString=getMsgWord( testStr, wordNo);
        strLen=tmpString.length();
                
        if (tmpString == "" ) 
            return(0);

        if (tmpString == " " ) 
            return(0);

        // Only the first three characters are read, so "1234" gives 123 and "042" gives 42. A word
        // shorter than three characters gives 0.
        if ( strLen >= 3 )
        {
            char c1 = tmpString.charAt(0);
            char c2 = tmpString.charAt(1);
            char c3 = tmpString.charAt(2);
                
            // Character.digit returns -1 for a non-digit, so a non-numeric word can give an odd
            // value. Only a negative total is forced to 0 below.
            i = 100 * Character.digit( c1,10) + 
                10 *  Character.digit( c2, 10) +
                 Character.digit( c3, 10);
                 
	        if ( i < 0 ) 
                i=0;

	        return (i);
        }
            else
            {
        	    return (0);
            }
	}

   /**
     * This method prints out the line information processed<br>
     *
     * @param  line information to procsss
     *
    */
	public static void  PrintMsgInfo(String s)
	{
		debugMsg(10, "Read Line  : " + s);
        debugMsg(10, "Line len   : " + getStrLen( s));
        debugMsg(10, "Line no of words   : " + getmsgNoOfWords( s));

        // Loop for each word
        for (int i=1; i<= getmsgNoOfWords( s); i++)
        {
           debugMsg( 10, "Line word no " + i + ":" + getMsgWord( s, i) + ": Length - " + getMsgWordLen( s, i));
        } // Loop for each word
    }




    /**
     * This method store the string in the system definition array.<br>
     *
     * @param  arrPointer to String array start at 1
     * @param  String Text to store in String Array position
    */
	public static void StoreSysEngD( int arrPointer, String arrText)
	{   
            // Positions are 1-based, so arrPointer must be from 1 to 256 or the array index goes
            // out of range.
            sysEngDef[arrPointer-1] = arrText;
	        return;
    }

    /**
     * This method get the string from the system definition array.<br>
     *
     * @param  arrPointer to String array start at 1
     * @return String - text from String Array position 
    */
	public static String GetSysEngD( int arrPointer)
	{   
	        return(sysEngDef[arrPointer-1]);
    }

    /**
     * This method finds the position of the string in the system definition array.<br>
     *
     * @param  arrText - text to find
     * @return int - position starting at 1, or zero if not found
    */
	public static int GetSysEngD( String arrText)
	{   
	        // This returns the first matching position, so a duplicate name always resolves to its
	        // lowest slot. arrText must not be null because equals is called on it. Empty slots
	        // hold null and never match.
	        for (int i=0; i<=255; i++)
            {
                if ( arrText.equals(sysEngDef[i]) )
                    {
                        return(i+1); 
                    }
            } // Loop i
            
            // Zero means the name is not defined. Callers that use the result as a column index
            // then land on column 0.
            return(0);
    }

    /**
     * This method lists the entries of the system definition array.<br>
    */
	public static void ListSysEngD()
	{   
	        for (int i=1; i<=255; i++)
            {
                if ( sysEngDef[i-1] != null )
                    {
                        debugMsg( 10 ,  i+ ":" + sysEngDef[i-1]);
                    }
            } // Loop i
    }

    
    /**
     * This method store the string in the Defenition Array.<br>
     *
     * @param  arrPointer to Record array start at 1
     * @param  attrText - attribute name in the system definition array
     * @param  String Text to store in String Array position
    */
	public static void StoreEng( int arrPointer, String attrText, String arrText)
	{
            // The row is 1-based. The column is the position returned by GetSysEngD for the
            // attribute name, used as the index.
            EngDefArr[arrPointer-1][GetSysEngD(attrText)]=arrText;
		    return;
    }

    /**
     * This method get the string in the Engine Array.<br>
     *
     * @param  arrPointer to Record array start at 1
     * @param  attrText - attribute name in the system definition array
     * @return String - return string store in position 
    */
	public static String GetEng( int arrPointer, String attrText)
	{
        return( EngDefArr[arrPointer-1][GetSysEngD(attrText)]);
    }

    /**
     * This method searches the attribute column of the engine definition array for the text.<br>
     *
     * @param  attrText - attribute name in the system definition array
     * @param  arrText - text to find
     * @return String - text found, or empty string
    */
	public static String GetEng( String attrText, String arrText)
	{   
            // The column is the one StoreEng writes: the position GetSysEngD returns for the
            // attribute name, used as the index.
            int attrIndex = GetSysEngD(attrText);

	        for (int i=0; i<=255; i++)
            {
                if ( arrText.equals(EngDefArr[i][attrIndex]) )
                    {
                        return(EngDefArr[i][attrIndex]); 
                    }
            } // Loop i
            
            // An empty string, not null, means the text was not found in any of the 256 rows.
            return("");
            
    }

    /**
     * This method lists the entries of the engine definition array.<br>
    */
	public static void ListEng()
	{   
	        for (int i=1; i<=255; i++)
            {
                // for each cacheCatalog Record
                for (int j=1; j<=255; j++)
                {
                    if ( EngDefArr[i-1][j-1] != null )
                        {
                            debugMsg( 10 ,  i+":"+j+":"+ EngDefArr[i-1][j-1]);
                        }
                }
            } // Loop i
    }


    /**
     * This method read the System and Engineer definition files.<br>
     *
     * @param  sysEngFile - system definition file name
     * @param  EngFile - engineer definition file name
     *
     * @return void
     *
    */
	public static void  processEng( String sysEngFile, String EngFile)
	{
        // Read system engineer definitions
		cacheFromFileDef.readTabDef( sysEngFile);
        // List all sys engineer defs
        ListSysEngD();
        debugMsg( 10, "---------------------------------------------------");
        // Read engineer definitions
		cacheFromFileDef.readTabDef( EngFile);
        debugMsg( 10, "---------------------------------------------------");
        // List all engineer data
        ListEng();
	}
	
     /**
     * This method add the input file contests to the already open ecurrent outout file.<br>
     *
     * @param  filesName - file name
     * @param PrintWriter specifes the current HTML file.
     */
	public static void appendTextFileToFile( String fileName, PrintWriter out1 )
	{
        // Any exception, not only a missing file, is reported with the same "not found" message.
	  	debugMsg( 10, "Open input file : " + fileName); 
        try (BufferedReader in  = new BufferedReader(new FileReader( fileName) )) {
        
            String s;
        
            while ((s = in.readLine()) != null) 
            {
                // Print into output file.
                out1.println(s); 
            }
	        debugMsg( 10, "Close input file : " + fileName); 
            in.close();
            }
        catch (Exception e)
        {
            System.err.println ("Input File not found");
        }
        debugMsg( 10, "---------------------------------------------------");
    }
    

     /**
     * This method outputs the defenition standard table in HTML format to the output file.<br>
     *
     * @param PrintWriter specifes the current HTML file.
     */
	public static void  htmlOutputTable( PrintWriter out1, String inputCommand)
	{
        String outputLine = "";
        String ColText = "";
        // Words 1 to 3 are "HTML", "TABLE" and a tag, and the rest are column names. For example,
        // "HTML TABLE t A B " has 5 words, which gives 2 columns, A and B.
        int noOfColumns = getmsgNoOfWords( inputCommand) - 3; // Remove "HTML TABLE" + Tag

        debugMsg( 10, "HTML Output Table : " + noOfColumns + " columns");
    
        for (int i=4; i <= (noOfColumns+3); i++ ) // Skip Command words - "HTML TABLE" and tag
        {
            outputLine = outputLine + "<TH>" + getMsgWord( inputCommand, i) + "</TH>";
        }
        debugMsg( 10, outputLine);
        out1.println( outputLine);

        // For each Engine
        for (int ii=1; ii<= 255; ii++ )
        {
            outputLine = "<TR>";
            // The first column's value decides whether a row exists at all. Rows whose first
            // column is null are skipped completely.
            ColText = GetEng( ii, getMsgWord( inputCommand, 4));

            if (ColText != null)
            {
	            for (int i=4; i <= (noOfColumns+3); i++ ) // Skip Command words - "HTML TABLE" and tag
	            {
                    ColText = GetEng( ii, getMsgWord( inputCommand, i));
                    // Once a row is written, missing values in later columns become empty cells,
                    // so every printed row keeps the same cell count as the header.
                    if (ColText == null)
                        ColText = "";
	                outputLine = outputLine + "<TD>" + ColText + "</TD>";
	            }
             
                outputLine = outputLine + "</TR>";
	            debugMsg( 10, outputLine);
	            out1.println( outputLine);
	        }
        }
        // Only the closing tag is written here.
        outputLine = "</TABLE>";
        debugMsg( 10, outputLine);
        out1.println( outputLine);
    }

     /**
     * This method determines what needs to be done with the command line.<br>
     *
     * @param  PrintWriter* out1 - current HTML file.
     *  
     * @param  inputCommand - command to be processed
     * 
     * @return PrintWriter - new current HTML file, or null if none was opened.
     */
	public static PrintWriter processCommandLine( PrintWriter out1, String inputCommand)
	{
        // Every command except a successful "HTML OUTPUT" returns null. The caller then keeps its
        // current writer.
        PrintWriter outfile = null;

        if ( out1 == null )
            debugMsg( 50, "Process Command line - not open:" + inputCommand);
          else
            debugMsg( 50, "Process Command line - open output:" + inputCommand);

        if ( inputCommand.startsWith( "HTML OUTPUT"))
        {
            try
            {
                debugMsg( 1, "Open new output file :");

                   // Open new out file and close current; when the new one cannot be opened, the
                   // current one stays open
                   outfile  = new PrintWriter( new BufferedWriter( new FileWriter( "\\mr\\rcs\\html\\"
                                                                    +getMsgWord( inputCommand,3))));
                   if ( out1  != null)
                       out1.close();

                // Returning early hands the new writer back to the caller. If opening fails, the
                // exception is reported and the remaining command checks run, ending in null.
                return(outfile);

            } // try
	        catch (Exception e){
	              System.err.println ("Output file error");
	       } //catch
	  } // check input output

    // Append file to HTML file
	if ( inputCommand.startsWith( "HTML INPUT"))
	{
		    String fileName = "\\mr\\rcs\\config\\" + getMsgWord( inputCommand,3);
	  		debugMsg( 1, "append File:" + fileName); 
		    // out1 may still be null if no "HTML OUTPUT" command came first. The resulting failure
		    // is caught inside appendTextFileToFile and reported as a missing file.
		    appendTextFileToFile( fileName, out1 );		     
	  } // check input output
    
    // read table header definition
    if ( inputCommand.startsWith( "SYSTEM RCS LOAD TABLE HEADER"))
    {
        // In "SYSTEM RCS LOAD TABLE HEADER name file", word 6 is the table name and word 7 is the
        // file name. Only the file name is passed on.
        String fileName = "\\mr\\rcs\\config\\" + getMsgWord( inputCommand,7);
        debugMsg( 10, "load header " + getMsgWord( inputCommand,6) + ", File:" + fileName); 
         
        // Read table definitions
        cacheFromFileDef.readTabDef( fileName);
    }

    // read table data definition
    if ( inputCommand.startsWith( "SYSTEM RCS LOAD TABLE DATA"))
    {
        String fileName = "\\mr\\rcs\\config\\" + getMsgWord( inputCommand,7);
        debugMsg( 10, "load data " + getMsgWord( inputCommand,6) + ", File:" + fileName); 
         
        // Read table data
        cacheFromFileDef.readTabData( fileName);
    }

    if ( inputCommand.startsWith( "HTML TABLE"))
    {
         // The table is produced by the dataCache class, not by this class's htmlOutputTable.
         dataCache.htmlOutputTable( out1, inputCommand);
    }
         
	       return(null);
		
    }
	
     /**
     * This method reads the input file.<br>
     *
     * @param  filesName - file name
     *
     * @return void
     *
    */
	public static void readCommandFile( String fileName) 
	{

        // Store out file
        PrintWriter out1 = null;

        try {
	  		debugMsg( 1, "Open command file : " + fileName); 
	        BufferedReader in  = new BufferedReader(new FileReader( fileName) );
        
            String s;
        
            while ((s = in.readLine()) != null) 
            {
                // Add a space to end of line to ensure wordlimits
                s = s + " ";
                
                // out1 is replaced only when a new file is returned. Output therefore stays with
                // the last opened file across any following lines.
                PrintWriter tmp1 = processCommandLine( out1, s);
                if ( tmp1 != null)
                    out1=tmp1;
            }
	        debugMsg( 1, "Close  file : " + fileName); 
            in.close();
            // The last output file is closed here. The one open before it was already closed when
            // the next "HTML OUTPUT" line was handled.
            if ( out1  != null)
                out1.close();
            
            } // try
	        catch (FileNotFoundException e)
	        {
	              System.err.println ("File not found");
	        }
	        catch (Exception e)
	        {
	              System.err.println ("Command file error: " + e);
	        }
            debugMsg( 1, "---------------------------------------------------");
    }
      
    // Main program
    public static void main( String[] args)
    {
        // These rows are stored in the dataCache "ENGINE" table before the command file is read.
        dataCache.setColumn( "ENGINE", "RRCOMPANY", 1, "TEST Company1");
        dataCache.setColumn( "ENGINE", "RRCOMPANY", 2, "TEST Company2");
        dataCache.setColumn( "ENGINE", "RRCOMPANY", 3, "TEST Company3");
        dataCache.setColumn( "ENGINE", "RRCOMPANY", 4, "TEST Company4");

		// Display load screen.
	    System.out.println( "----------------------------------------------------------------------------------------------------------------");
        System.out.println( "RCSHTML - Rail Control System HTML Gen,  version 00.00.08");
	    System.out.println( "----------------------------------------------------------------------------------------------------------------");

       	// With two or more arguments, the second is the debug level. parseInt throws if it is not
       	// a number. The level is also passed to dataCache so both use the same threshold.
       	if ( args.length > 1  ) 
        {
				System.out.println("RCHTML: Debug Level:");
				System.out.println("RCHTML: Debug Level:" + args[ 1]);
				debugLevel = Integer.parseInt( args[ 1] );		
                dataCache.setDebug( debugLevel);
				debugMsg(10, "----------------------------------------------------------");
		}
        
        debugMsg(10,"Change log :");
        debugMsg(10,"------------");
        debugMsg(10,"20001021\tversion 1.0.7 Production     ");
        debugMsg(10,"20001107\tversion 1.0.8 Production     ");
        debugMsg(10,"---------------------------------------------------------");
            
        // A file name is taken only when exactly one argument is given. When a debug level is
        // passed, the default command file is always used.
        if (args.length == 1)
            fileName = args[ 0];
          else
            fileName = "\\mr\\rcs\\config\\htmlgen.txt";   
		    
        // Read Command 
        System.out.println("Reading Command file:  " + fileName);
		// All HTML output happens inside this call. The table and column names listed afterwards
		// reflect whatever the command file loaded.
		readCommandFile( fileName);

	    System.out.println( "---------------------------------------------------");
        System.out.println( "RCSHTML end");
	    System.out.println( "---------------------------------------------------");

        debugMsg( 10, "1:" +  dataCache.getTableName( 1));
        debugMsg( 10, "2:" +  dataCache.getTableName( 2));
        debugMsg( 10, "3:" +  dataCache.getTableName( 3));
        debugMsg( 10, "4:" +  dataCache.getTableName( 4));
        debugMsg( 10, "5:" +  dataCache.getTableName( 5));
        debugMsg( 10, "6:" +  dataCache.getTableName( 6));

        debugMsg( 10, "1:" +  dataCache.getColumnName( 1));
        debugMsg( 10, "2:" +  dataCache.getColumnName( 2));
        debugMsg( 10, "3:" +  dataCache.getColumnName( 3));
        debugMsg( 10, "4:" +  dataCache.getColumnName( 4));
        debugMsg( 10, "5:" +  dataCache.getColumnName( 5));
        debugMsg( 10, "6:" +  dataCache.getColumnName( 6));
        debugMsg( 10, "7:" +  dataCache.getColumnName( 7));
        debugMsg( 10, "8:" +  dataCache.getColumnName( 8));
        debugMsg( 10, "9:" +  dataCache.getColumnName( 9));
        debugMsg( 10, "10:" +  dataCache.getColumnName( 10));

    }
}
