/*
 * Handles the RCS command messages that manage databases and that read or change the in-memory
 * table cache, and writes that cache to and from files. systemRcsDb and defineCacheTable parse
 * SYSTEM commands. RCSselect sends each RCS SELECT message to a single-cell read, a row count or a
 * key search, and RCSinsertColumn and RCSupdateColumn change cells; replies go back through
 * broadcast.privateMsg as STATUS or ERROR lines. Saving walks the catalogue table SYSRCSTAB,
 * writes DEFINE lines to a dictionary file and SET lines to a data file, and reads every cell
 * through RCSselectColumn. loadDB fills the cache from the dictionary, data and log files, keeps
 * those files as backups, saves fresh copies and then starts a new log.
 */
package rcs;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.PrintWriter;

/**
 * Holds no state of its own; every method works on dataCache, the rcsEnvVar paths and the reply
 * stream passed in.
 */
public class parseCache {

	/**
	 * Returns the first line of the config file as the default database name, or null when the
	 * file cannot be opened or read; an empty file also gives null, since readLine returns null at
	 * end of stream. loadDB treats null as no configured database.
	 */
	public static String getDefaultDbName() {
/*---------------------------------------------------------------------------*/
/* Read default database name from config file                               */
/*---------------------------------------------------------------------------*/
		String dbName=null;
		try {
			debug.msg(80,"getDbDefaultDBName");
			BufferedReader in= new BufferedReader(new FileReader(rcsEnvVar.dbConfigFile));
			dbName = in.readLine();
			in.close();
			} 
		catch(Exception e){
			System.err.println("Cannot read dbConfigFile:"+rcsEnvVar.dbConfigFile);
			return null;
			}
		return dbName;
		}


	/**
	 * Accepts a name only if it stays a single directory under rootDb: null, "." and ".." are
	 * refused, as is any name holding a forward slash, a backslash or the platform separator. For
	 * example shop passes, while ../shop and a/b fail, so a DEFAULT or CREATE command cannot point
	 * outside the database root.
	 */
	private static boolean isDbName(String dbName) {
/*---------------------------------------------------------------------------*/
/* Database name must be a single directory name below the database root     */
/*---------------------------------------------------------------------------*/
		if (dbName==null || dbName.equals(".") || dbName.equals("..")) {
			return false;
			}
		return dbName.indexOf('/')<0 && dbName.indexOf('\\')<0 && dbName.indexOf(File.separatorChar)<0;
		}


	/**
	 * Overwrites the config file with the name as its only line, which getDefaultDbName then reads
	 * back. Returns false without touching the file when the name is invalid, and false when the
	 * write fails.
	 */
	private static boolean createDbDefaultFile(String dbName) {
/*---------------------------------------------------------------------------*/
/* Write default database name to config file                                */
/*---------------------------------------------------------------------------*/
		if (!isDbName(dbName)) {
			System.err.println("Invalid database name:"+dbName);
			return false;
			}
		try {
			debug.msg(80,"createDbDefaultFile for db:"+dbName);
			PrintWriter outfile =new PrintWriter(new BufferedWriter(new FileWriter(rcsEnvVar.dbConfigFile)));
			outfile.println(dbName);
			outfile.close();
			} 
		catch(Exception e){
			System.err.println("Cannot create dbConfigFile:"+rcsEnvVar.dbConfigFile);
			return false;
			}
		return true;
		}


	/**
	 * Saves both dictionary and data of whatever database the config file names at the time of the
	 * call.
	 */
	private static boolean saveDb() {
/*---------------------------------------------------------------------------*/
/* Save the default database                                                 */
/*---------------------------------------------------------------------------*/
		String dbName=getDefaultDbName();
		return saveDb(dbName,true,true);
		}


	/**
	 * Writes every row of one table to the data file, from row 1 upward. A row counts as present
	 * while the first column's value read through RCSselectColumn is not null; the first null ends
	 * the walk, so rows after a gap are not written. Each present row goes to saveDbColumnsDefs
	 * with only data output on, which writes one SET line per column. Exceptions are reported and
	 * the method still returns true.
	 */
	private static boolean saveDbColumnData(PrintWriter outDataFile, String tableName) {
/*---------------------------------------------------------------------------*/
/* Save Data for table                                                       */
/*---------------------------------------------------------------------------*/
		boolean notEnd=true;
		int rowCounter=0;
		String rownum3 ="";
		String dataValue="";
		String columnName1="";
		
		debug.msg(90,"saveDbColumnData for table:"+tableName);
		try {
			while (notEnd) {
				rowCounter++;
				rownum3=libString.getStr3(rowCounter);
				// A table with no first column has nothing to save.
				columnName1=dataCache.getColumnName(tableName,1); 
				if (columnName1==null) {
					return true;
					}
				// The query text has the same word layout as a client RCS SELECT, so
				// RCSselectColumn reads column, table and row from words 3, 5 and 7.
				dataValue=RCSselectColumn("RCS SELECT "+columnName1+" FROM "+tableName+" ROW "+rownum3+" "); 
				if (dataValue==null) {
					return true;
					}				
				saveDbColumnsDefs(null,outDataFile,tableName,false,true,rownum3);
				}
			}
		catch(Exception e){
			System.err.println("Cannot write dbdata for table:"+tableName);
			}
		return true;
		}

	/**
	 * Writes the dictionary file, the data file or both for a database from the cache, each
	 * starting with three REM header lines. Tables come from SYSRCSTAB row by row; the walk stops
	 * at the first row without a table name. For each table the SYSRCSDONOTEXPORT value decides
	 * what is written: X skips both parts, DEFINITION skips only the definition, DATA skips only
	 * the rows, and any other value writes both. Returns false when a file cannot be created or
	 * written.
	 */
	private static boolean saveDbTableDefs(String dbName,boolean saveDefs,boolean saveData) {
/*---------------------------------------------------------------------------*/
/* Save Data Dictionary File                                                          */
/*---------------------------------------------------------------------------*/
		String tableName="";
		int rowCounter=0;
		String tableRows;
		String tableColumns;
		String rownum3;
		String doNotExport="";
		boolean notEnd=true;
		PrintWriter outDictFile=null;
		PrintWriter outdataFile=null;
		String msg;

		debug.msg(1,"saveDbTableDefs for db:"+dbName);			
		String dbDirectory=rcsEnvVar.rootDb+dbName;
		// Both paths are rootDb, name, separator, file base and rcsFileType, the same names
		// getDbDefaultFileName builds with backup false.
		String dbDictionaryFileName=dbDirectory+System.getProperty("file.separator")+rcsEnvVar.dbDictionaryFile+rcsEnvVar.rcsFileType;
		String dbDataFileName=dbDirectory+System.getProperty("file.separator")+rcsEnvVar.dbDataFile+rcsEnvVar.rcsFileType;

		try {
			if (saveDefs) {
				// FileWriter truncates an existing file, so a save replaces the previous contents
				// instead of appending.
				outDictFile =new PrintWriter(new BufferedWriter(new FileWriter(dbDictionaryFileName)));		
				outDictFile.println("REM RCS DB DATADICTIONARY");
				outDictFile.println("REM RCS DB DATE 2000 01 01");
				outDictFile.println("REM RCS VERSION "+libString.getVersion());
				}
//Save Data
			if (saveData) {
				outdataFile =new PrintWriter(new BufferedWriter(new FileWriter(dbDataFileName)));
				outdataFile.println("REM RCS DB DATA");
				outdataFile.println("REM RCS DB DATE 2000 01 01");
				outdataFile.println("REM RCS VERSION "+libString.getVersion());
				}
			while (notEnd) {
				rowCounter++;
				rownum3=libString.getStr3(rowCounter);
				// Row numbers go into the query through getStr3, the same form saveDbColumnData
				// uses, and RCSselectColumn parses them back from word 7.
				tableName=RCSselectColumn("RCS SELECT SYSRCSTABLENAME FROM SYSRCSTAB ROW "+rownum3+" "); 
				doNotExport=RCSselectColumn("RCS SELECT SYSRCSDONOTEXPORT FROM SYSRCSTAB ROW "+rownum3+" ");
				debug.msg(1,"saveDbTableDef - Table name :"+tableName+" - DONOTEXPORT:"+doNotExport);
				// Row and column sizes are not taken from the cache; every table definition is
				// written with 255 for both.
				tableRows="255";
				tableColumns="255";
				if (tableName==null) {
					debug.msg(1,"tableName null");
					notEnd=false;
					}
				else {
					debug.msg(1,"tableName:"+tableName);
/*---------------------------------------------------------------------------*/
/* Write RCS Table definition                                                */
/*---------------------------------------------------------------------------*/
					if ((saveDefs==true) && !"X".equals(doNotExport) && !"DEFINITION".equals(doNotExport)){
						// For a table named ART this writes SYSTEM RCS DEFINE TABLE ART 255 255,
						// the form defineCacheTable parses into name, row count and column count.
						msg="SYSTEM RCS DEFINE TABLE "+tableName+" "+tableRows+" "+tableColumns;
						debug.msg(1,"saveDbTableDef:"+msg+":");
						outDictFile.println(msg);
						// The column definitions are written right after their table line, so each
						// table's DEFINE COLUMN lines sit directly below its DEFINE TABLE line.
						saveDbColumnsDefs(outDictFile,outdataFile,tableName,true,false,"");
						}
					if ((saveData==true) && !"X".equals(doNotExport) && !"DATA".equals(doNotExport)){
						saveDbColumnData(outdataFile,tableName);
						}
					}
				// The table scan stops at the last of SYSRCSTAB's 256 rows.
				if (rowCounter>255) {
					notEnd=false;
					}
				}
			// Closing flushes what the BufferedWriter still holds to the file.
			if (saveDefs) {
				outDictFile.close();
				}
			if (saveData) {
				outdataFile.close();
				}
			}
		catch(Exception e){
			System.err.println("Cannot create dbDataDictionary:"+dbDictionaryFileName);
			return false;
			}
		return true;
		}


	/**
	 * Walks the SYSRCSCOL catalogue for rows whose SYSRCSTABLENAME equals the table, asking each
	 * time for the next match by passing how many matches to skip (0, 1, 2 ...), until none is
	 * left. With saveDefs on it writes a DEFINE COLUMN line per column; with saveData on it reads
	 * that column in row rownum3 and writes a SET line, skipping null cells. Columns appear in the
	 * order the matches come back. Always returns true; exceptions are only reported.
	 */
	private static boolean saveDbColumnsDefs(PrintWriter outDefFile,PrintWriter outDataFile,String tableName,boolean saveDefs,boolean saveData, String rownum3){
/*---------------------------------------------------------------------------*/
/* Write column definitions and/or column data of one row for a table        */
/*---------------------------------------------------------------------------*/
		String columnName="";
		boolean notEnd=true;
		int rownum=0;
		String outLine="";
		String dataValue="";

		debug.msg(80,"saveDbColumnsDefs for :"+tableName);
		try {
			while (notEnd) {
				// With the last argument false the result is used as a column name, whereas
				// RCSselectColumnWhere passes true and reads the result as a row number.
				columnName=dataCache.getColumnWhereEqual("SYSRCSCOL","SYSRCSCOLUMNNAME","SYSRCSTABLENAME",tableName,rownum,false);
				rownum=rownum+1;
				debug.msg(1,"saveDbColumnsDefs - found column :"+columnName);
				if (columnName==null) {
					notEnd=false;
					}
				else {
					if (saveDefs){
						// Six words, table at word 5 and column at word 6, which is exactly the
						// count defineCacheTable requires for DEFINE COLUMN.
						outLine="SYSTEM RCS DEFINE COLUMN "+tableName+" "+columnName;
						debug.msg(1,outLine);
						outDefFile.println(outLine);
						}
					if (saveData) {
						dataValue=RCSselectColumn("RCS SELECT "+columnName+" FROM "+tableName+" ROW "+rownum3+" "); 
						if (dataValue!=null){
							// Example: table ART, column UNIT and value KG give SET ART, then the
							// row string, then UNIT KG.
							outDataFile.println("SET "+tableName+" "+rownum3+" "+columnName+" "+dataValue);
							}
						}
					}
				}
			}
		catch(Exception e){
			System.err.println("Cannot save column for table; "+tableName);
			}
		return true;
		}		


	/**
	 * Builds a path under rootDb plus the database name: the data file by default, the log file
	 * when log is set, and the dictionary file when dict is set. dict is checked last, so dict and
	 * log both true still give the dictionary. The suffix is backupFileType when backup is set,
	 * else rcsFileType; dict false, log true, backup true gives the log file name ending in
	 * backupFileType.
	 */
	public static String getDbDefaultFileName(String dbName,boolean dict,boolean log,boolean backup) {
/*---------------------------------------------------------------------------*/
/* Build file name of dictionary, data or log file (or its backup)           */
/*---------------------------------------------------------------------------*/
		String dbDirectory=rcsEnvVar.rootDb+dbName;
		String dbDictionaryFileName=dbDirectory+System.getProperty("file.separator")+rcsEnvVar.dbDictionaryFile;
		String dbDataFileName=dbDirectory+System.getProperty("file.separator")+rcsEnvVar.dbDataFile;
		String dbLogFileName=dbDirectory+System.getProperty("file.separator")+rcsEnvVar.dbLogFile;
		String fileName=dbDataFileName;

		if (log) {
			fileName=dbLogFileName;
			}
		if (dict) {
			fileName=dbDictionaryFileName;
			}
		if (backup) {
			fileName=fileName+rcsEnvVar.backupFileType;
			}
		else {
			fileName=fileName+rcsEnvVar.rcsFileType;
			}
		return fileName;
		}	

		
	/**
	 * Rebuilds the cache from disk and rotates the files. The files are read in the order
	 * dictionary, data, then log. Old backups are deleted before the current files are renamed
	 * onto the backup names, and only then is the cache saved as fresh dictionary and data files,
	 * so the previous files remain as backups. Returns false when no default database is
	 * configured or the save fails.
	 */
	public static boolean loadDB() {
/*---------------------------------------------------------------------------*/
/* Load default database into cache, back up old files and save it again     */
/*---------------------------------------------------------------------------*/
		String dbName=getDefaultDbName();
		if (dbName==null)	{
			debug.msg(1,"Cannot load DB");
			return false;
			}
		String dbDictionaryFileName=getDbDefaultFileName(dbName,true,false,false);
		debug.msg(9,"Construct dataCache: read dd file ...");
		cacheFromFileDef.readTabDef(dbDictionaryFileName);
		
		String dbDataFileName=getDbDefaultFileName(dbName,false,false,false);
		debug.msg(9,"Construct dataCache: read data file ...");
		cacheFromFileDef.readTabData(dbDataFileName);

		String dbLogFileName=getDbDefaultFileName(dbName,false,true,false);	
		debug.msg(9,"Construct dataCache: read log file ...");
		cacheFromFileDef.readTabDataAndDef(dbLogFileName);

		debug.msg(9,"Construct dataCache:remove backup ...");
		// Deleting the backup names first frees each target for the renames below; File.renameTo
		// is platform dependent and may not replace an existing file.
		File src= new File(getDbDefaultFileName(dbName,false,false,true));
		src.delete();
		src= new File(getDbDefaultFileName(dbName,true,false,true));
		src.delete();
		src= new File(getDbDefaultFileName(dbName,false,true,true));
		src.delete();
		debug.msg(9,"Construct dataCache: backup old database ...");
		// The current files move to the backup names, so the save below writes new files while the
		// old contents are kept.
		src= new File(getDbDefaultFileName(dbName,false,false,false));
		File dst=new File(getDbDefaultFileName(dbName,false,false,true));
		src.renameTo(dst);		
		src= new File(getDbDefaultFileName(dbName,true,false,false));
		dst=new File(getDbDefaultFileName(dbName,true,false,true));
		src.renameTo(dst);		
		src= new File(getDbDefaultFileName(dbName,false,true,false));
		dst=new File(getDbDefaultFileName(dbName,false,true,true));
		src.renameTo(dst);		
		debug.msg(9,"Construct dataCache: save new database ...");
		// The new files hold the cache as it stands after the three reads above.
		if (saveDb(dbName,true,true)==false) {
			debug.msg(1,"Cannot save DB");
			return false;
			}
		debug.msg(9,"Construct dataCache: create new log file ...");
		cacheFromFileDef.log2FileOpen();
		cacheFromFileDef.log2FileOff();
		debug.msg(9,"Construct dataCache: create log file  OK");
		cacheFromFileDef.log2FileOn();
		return true;
		}


	/**
	 * Public entry for saving; all work is done by saveDbTableDefs with the same flags.
	 */
	public static boolean saveDb(String dbName,boolean saveDefs,boolean saveData) {
/*---------------------------------------------------------------------------*/
/* Save actual cache image to the database                                   */
/*---------------------------------------------------------------------------*/
		return saveDbTableDefs(dbName,saveDefs,saveData);
		}


	/**
	 * Creates the directory rootDb plus name and saves the current cache into it as dictionary and
	 * data files. An invalid name is refused before anything touches the disk. If the directory
	 * already exists, mkdir leaves it as it is and the save overwrites the files in it.
	 */
	private static boolean createDbDictionary(String dbName) {
/*---------------------------------------------------------------------------*/
/* Create new database                                                       */
/*---------------------------------------------------------------------------*/
		if (!isDbName(dbName)) {
			System.err.println("Invalid database name:"+dbName);
			return false;
			}
		String dbDirectory=rcsEnvVar.rootDb+dbName;		
		File newDbDirectory= new File(dbDirectory);
		try {
			newDbDirectory.mkdir();
			if (saveDb(dbName,true,true)==false) {
				return false;
				}
			}
		catch(Exception e){
			System.err.println("Cannot create dbDirectory:"+dbDirectory);
			return false;
			}
		return true;
		}


	/**
	 * Handles SYSTEM RCS DB commands, with words counted from 1: DEFAULT name sets the default
	 * database, SAVE saves it, and CREATE name creates one. Each handled command is echoed back
	 * prefixed with STATUS on success or ERROR on failure, and the method returns true; an unknown
	 * DB command gets ERROR and false.
	 */
	public static boolean systemRcsDb(String message, DataOutputStream out) {
/*---------------------------------------------------------------------------*/
/*  SYSTEM RCS DB PARSE RCL                                                  */
/*---------------------------------------------------------------------------*/
		if (message.startsWith ("SYSTEM RCS DB DEFAULT")) {
			// A DEFAULT message without a name, or with a name createDbDefaultFile rejects, is
			// answered with ERROR.
			if (libString.getmsgNoOfWords(message)<5){
				System .out .println ("Error SYSTEM RCS DB DEFAULT");
				broadcast.privateMsg("ERROR "+message,out);
				return true;
				}
			// In SYSTEM RCS DB DEFAULT shop the name shop is word 5.
			String dbName=libString.getMsgWord(message,5);
			if (createDbDefaultFile(dbName)) {
				broadcast.privateMsg("STATUS "+message,out);
				}
			else {
				broadcast.privateMsg("ERROR "+message,out);
				}
			return true;
			}

		// SAVE saves the default database
		if (message.startsWith ("SYSTEM RCS DB SAVE")) {
			if (saveDb()) {
				broadcast.privateMsg("STATUS "+message,out);
				}
			else {
				broadcast.privateMsg("ERROR "+message,out);
				}
			return true;
			}

		if (message.startsWith ("SYSTEM RCS DB CREATE")) {
/*---------------------------------------------------------------------------*/
/*  SYSTEM RCS DB CREATE                                                     */
/*---------------------------------------------------------------------------*/
			boolean status;
			if (libString.getmsgNoOfWords(message)<5){
				System .out .println ("Error SYSTEM RCS DB CREATE");
				broadcast.privateMsg("ERROR "+message,out);
				return true;
				}
			String dbName=libString.getMsgWord(message,5);
			status=createDbDictionary(dbName);
			if (status==true) {
				broadcast.privateMsg("STATUS "+message,out);
				// A sixth word, as in SYSTEM RCS DB CREATE shop X, also writes shop as the
				// default; this happens only after the create succeeded and only with exactly six
				// words.
				if (libString.getmsgNoOfWords(message)==6){
					createDbDefaultFile(dbName);
					}
				}
			else {
				broadcast.privateMsg("ERROR "+message,out);
				}
			return true;
			}

		broadcast.privateMsg("ERROR "+message,out);			
		return false;
		}

	/**
	 * Applies one definition line, in the forms saveDbTableDefs writes, to the cache. DEFINE
	 * COLUMN needs exactly six words and passes word 5 as table and word 6 as column to
	 * dataCache.addColumn; word 4 is parsed only for the debug output. DEFINE TABLE needs at least
	 * five words with the table at word 5. Malformed lines are printed and skipped, and the method
	 * returns true in every case.
	 */
	public static boolean defineCacheTable(String message) {
/*---------------------------------------------------------------------------*/
/*  SYSTEM RCS DEFINE COLUMN 1 CCOUNT2 UNIT                                  */
/*  SYSTEM RCS DEFINE TABLE ART 20 2                                         */
/*---------------------------------------------------------------------------*/
		int indexPointer;

		if (message.startsWith ("SYSTEM RCS DEFINE COLUMN")) {
// Define Column 
			if (libString.getmsgNoOfWords(message)!=6){
				System .out .println ("Error : Parameters malformed");
				}
			else {
				debug.msg(20,libString.getMsgWord(message,4)+" = "+libString.getMsgWord(message,6));
				indexPointer=libString.getMsgWord3Int(message,4);
				debug.msg(20,"value "+indexPointer);				
				dataCache.addColumn(libString.getMsgWord(message,5),libString.getMsgWord(message,6));
				}
			}
		
		if (message.startsWith ("SYSTEM RCS DEFINE TABLE")) {
// Define TAble
			int     noOfRows;
			int     noOfColumns;
			noOfRows=0;
			noOfColumns=0;
			if (libString.getmsgNoOfWords(message)<5) {
				System .out .println ("Error SYSTEM RCS DEFINE TABLE");
				}
			else {
				// A missing column count (word 7) or row count (word 6) becomes 255. Example:
				// SYSTEM RCS DEFINE TABLE ART 20 gives 20 rows and 255 columns; SYSTEM RCS DEFINE
				// TABLE ART 20 2 gives 20 rows and 2 columns.
				if (libString.getmsgNoOfWords(message)<7) {	
					noOfColumns=255;
					}
				else {
					noOfColumns=libString.getMsgWord3Int(message,7);
					}
				if (libString.getmsgNoOfWords(message)<6) {
					noOfRows=255;
					}
				else {				
					noOfRows=libString.getMsgWord3Int(message,6);
					}
				dataCache.addTable(libString.getMsgWord(message,5),noOfRows,noOfColumns);
				}
			}
		return true;
		}

	/**
	 * Dispatches an RCS SELECT message by its shape: word 3 ROW or any WHERE word goes to the key
	 * search, word 3 COUNT to the row count, and anything else is read as one cell with column at
	 * word 3, table at word 5 and row at word 7. Returns false only when the message does not
	 * start with RCS SELECT.
	 */
	public static boolean RCSselect(String message, DataOutputStream out) {
		
		if (message.startsWith ("RCS SELECT")) {
			if (libString.getMsgWord(message,3).equals("ROW")) {
/*---------------------------------------------------------------------------*/
/*  RCS SELECT ROW ...                                                       */
/*---------------------------------------------------------------------------*/					
				RCSselectColumnWhere(message,out);
				}
			else {
				if (libString.getMsgWord(message,3).equals("COUNT")) {
/*---------------------------------------------------------------------------*/
/*  RCS SELECT COUNT FROM ATRT2                                              */
/*---------------------------------------------------------------------------*/
					RCSselectCount(message,out);
					}
				else {
					if (libString.getWordNoForWord(message,"WHERE")>0) {
/*---------------------------------------------------------------------------*/
/*  RCS SELECT X FROM ATCT WHERE                                             */
/*---------------------------------------------------------------------------*/
						RCSselectColumnWhere(message,out);
						}
					else {
/*---------------------------------------------------------------------------*/
/*  RCS SELECT X FROM ATCT ROW 2                                             */
/*---------------------------------------------------------------------------*/						
						String columnName=libString.getMsgWord(message,3);
						String tableName=libString.getMsgWord(message,5);
						String dataValue=RCSselectColumn(message);
						// The reply echoes word 7 as sent, not the parsed row number, followed by
						// the cell value.
						broadcast.privateMsg("STATUS RCS TABLE "+tableName+" COLUMN "+columnName+" ROW "+libString.getMsgWord(message,7)+" "+dataValue,out);
						}
					}
				}
			return true;
			}
		return false;
		}	


	/**
	 * Sends the count for the table at word 5 as STATUS RCS TABLE name COUNT VALUE, with the
	 * number formatted by libString.getStr3.
	 */
	public static boolean RCSselectCount(String message, DataOutputStream out) {
/*---------------------------------------------------------------------------*/
/*  RCS SELECT COUNT FROM ATRT2                                              */
/*---------------------------------------------------------------------------*/
			String tableName=libString.getMsgWord(message,5);
			broadcast.privateMsg("STATUS RCS TABLE "+tableName+" COUNT VALUE "+libString.getStr3(RCSselectCount(message)),out);
			return true;		
			}

 	/**
 	 * Returns dataCache.getCount for the table at word 5; in RCS SELECT COUNT FROM ATRT2 that is
 	 * ATRT2.
 	 */
 	public static int RCSselectCount(String message) {
/*---------------------------------------------------------------------------*/
/*  RCS SELECT COUNT FROM ATRT2                                              */
/*---------------------------------------------------------------------------*/
			int newRow=0;
			String tableName=libString.getMsgWord(message,5);
			newRow=dataCache.getCount(tableName);
			debug.msg(90,"RCSselectCount return : "+newRow);				
			return newRow;		
			}
			
	/**
	 * Reads one cell: column at word 3, table at word 5, row number at word 7. A row number that
	 * parses as 0 skips the lookup and returns an empty string, not null, whereas saveDbColumnData
	 * stops only on null.
	 */
	public static String RCSselectColumn(String message) {
/*---------------------------------------------------------------------------*/
/*  RCS SELECT X FROM ATCT ROW 2                                             */
/*---------------------------------------------------------------------------*/	
		int rowNo=0; 
		String result="";

		debug.msg(90,"RCSselectColumn:"+message);			
		String columnName=libString.getMsgWord(message,3);
		String tableName=libString.getMsgWord(message,5);
		rowNo=libString.getMsgWord3Int(message+" ",7);				
		if (rowNo==0){
			debug.msg(1,"RCSselectColumn rowNo: 0");
			}
		else {
			result=dataCache.getColumn(tableName,columnName,rowNo,100);
			}
		debug.msg(90,"SELECT (row:"+rowNo+") return : "+result);				
		debug.msg(20,"STATUS RCS TABLE "+tableName+" COLUMN "+columnName+" ROW "+libString.getMsgWord(message,7)+" "+result);
		return result;
		}

	/**
	 * Returns the raw text of the column list after SELECT, or null when libString counts no
	 * columns between startWord and endWord or finds no SELECT word. The slice runs from the start
	 * of the word after SELECT to two places before the start of the first word past the list.
	 * With 1-based word starts, RCS SELECT A B FROM T gives start 12 and end 16 minus 2, so
	 * substring(11, 14) yields A B without the space before FROM.
	 */
	public static String getColumnList(String message,String startWord,String endWord){
/*---------------------------------------------------------------------------*/
/* Extract Selected columnList out of message                        */
/*---------------------------------------------------------------------------*/
			int noOfcolumns;
			int wordNoForSelect;
			int startPos;
			int endPos;
			String columnList;
						
			noOfcolumns=libString.columnListNoOfColumns(message,startWord,endWord);
			debug.msg(9,"getColumnList:noOfcolumns:"+noOfcolumns);		
			if (noOfcolumns<1) {
				return null;
			}
			wordNoForSelect=libString.getWordNoForWord(message,"SELECT");
			debug.msg(9,"getColumnList:wordNoForSelect:"+wordNoForSelect);
			if (wordNoForSelect==0) {
				return null;
				}
			startPos=libString.getMsgWordStart(message,wordNoForSelect+1);
			debug.msg(9,"getColumnList:startPos:"+startPos);
			endPos=libString.getMsgWordStart(message,wordNoForSelect+noOfcolumns+1)-2;
			debug.msg(9,"getColumnList:endPos:"+endPos);
			columnList=message.substring(startPos-1,endPos);
			debug.msg(9,"getColumnList:columnList:"+columnList+":");
			return columnList;
			}

		

	/**
	 * Streams every row of the table whose key column equals the value, for RCS SELECT Y FROM T
	 * WHERE X EQUAL V with column Y at word 3, table T at word 5, key X at word 7 and value V at
	 * word 9. Each pass asks dataCache for the next match, skipping as many as were already found,
	 * reads column Y in that row and sends one VALUE reply; when no further match exists an END
	 * reply closes the list. With no matches the client gets only the END line.
	 */
	public static boolean RCSselectColumnWhere(String message, DataOutputStream out) {
/*---------------------------------------------------------------------------*/
/*  RCS SELECT Y FROM ATRT2 WHERE X EQUAL DUMMY                              */
/*---------------------------------------------------------------------------*/
/*  RCS SELECT V32 FROM ATU32 WHERE MAX50 EQUAL 50.0                         */
/*---------------------------------------------------------------------------*/
		boolean notEnd;
		int excludeRows=0;
		int noOfColumns;

		noOfColumns=libString.columnListNoOfColumns(message,"SELECT","FROM");
		debug.msg(9,"RCSselectColumnwhere : noofcolumns "+noOfColumns);									
		getColumnList(message,"SELECT","FROM");		
		debug.msg(99,"RCSselectColumnWhere : "+message);			
		String columnName=libString.getMsgWord(message,3);
		String keyName=libString.getMsgWord(message,7);
		String keyValue=libString.getMsgWord(message,9);
		String tableName=libString.getMsgWord(message,5);
		notEnd=true;
		excludeRows=0;
		while (notEnd) {
			// The result is the matching row number as a string, or null once every match has been
			// passed.
			String rowNum3=dataCache.getColumnWhereEqual(tableName,columnName,keyName,keyValue,excludeRows,true);
/*---------------------------------------------------------------------------*/
/* Terminate loop                                                            */
/*---------------------------------------------------------------------------*/
			if (rowNum3==null){
				broadcast.privateMsg("STATUS RCS TABLE "+tableName+" COLUMN "+columnName+" KEY "+keyName+" EQUAL "+keyValue+" END",out);	
				return true;
				}
/*---------------------------------------------------------------------------*/
/* Process current found record                                                    */
/*---------------------------------------------------------------------------*/
			excludeRows++;
			debug.msg(99,"RCSselectColumnWhere found (rownum: "+rowNum3+")");
			String dataValue=dataCache.getColumn(tableName,columnName,libString.getMsgWord3Int(rowNum3+" ",1),100); 
			debug.msg(90,"SELECT return : "+dataValue);
			debug.msg(20,"STATUS RCS TABLE "+tableName+" COLUMN "+columnName+" ROW "+libString.getMsgWord(message,7)+" "+dataValue);
			// The VALUE reply echoes key and value but not the row number, so the client receives
			// the values in match order only.
			broadcast.privateMsg("STATUS RCS TABLE "+tableName+" COLUMN "+columnName+" KEY "+keyName+" EQUAL "+keyValue+" VALUE "+dataValue,out);
			}
		return true;
		}


	/**
	 * Adds one row after the current count and writes only the table's first column with the key
	 * value, table taken from word 4 and value from word 6. The new row number is getCount plus
	 * one, so a table holding 3 rows gets row 4; no other column of the new row is written here.
	 */
	public static boolean RCSinsertColumn(String message, DataOutputStream out){
/*---------------------------------------------------------------------------*/
/* Append a new row holding the key value in the first column                */
/*---------------------------------------------------------------------------*/		
		int newRow;
		String keyValue=libString.getMsgWord(message,6);
		String tableName=libString.getMsgWord(message,4);		
		String columnNameColumn1=dataCache.getColumnName(tableName,1);
		newRow=dataCache.getCount(tableName)+1;
		dataCache.setColumn(tableName,columnNameColumn1,newRow,keyValue);
		broadcast.privateMsg("STATUS RCS TABLE INSERT "+tableName+" COLUMN "+columnNameColumn1+" VALUE "+keyValue,out);
		return true;
		}


	/**
	 * Sets a column to a new value in every row whose key column matches, then reports how many
	 * rows changed. In the sample above, table MEM30 is word 3, column NTOK word 5, value 1 word
	 * 7, key MAXTOK word 9 and key value 10 word 11; the SET, EQUAL and WHERE words are not
	 * checked, only the word positions count.
	 */
	public static boolean RCSupdateColumn(String message, DataOutputStream out){		
/*---------------------------------------------------------------------------*/
/*  RCS UPDATE MEM30 SET NTOK EQUAL 1  WHERE MAXTOK EQUAL 10                */
/*---------------------------------------------------------------------------*/
		int rowsUpdated;		
		String tableName=libString.getMsgWord(message,3);
		String columnName=libString.getMsgWord(message,5);
		String columnValue=libString.getMsgWord(message,7);
		String keyName=libString.getMsgWord(message,9);
		String keyValue=libString.getMsgWord(message,11);
		rowsUpdated=dataCache.updateColumnWhereEqual(tableName,columnName,columnValue,keyName,keyValue);
		broadcast.privateMsg("STATUS RCS TABLE UPDATE "+tableName+" COLUMN "+columnName+" KEY "+keyName+" VALUE "+keyValue+" ROWS "+rowsUpdated,out);
		return true;
	}

}
