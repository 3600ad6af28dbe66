/*
 * Keeps named tables of strings in memory, each a fixed 256-by-256 grid addressed by 1-based row
 * and column, and records each definition and cell write through cacheFromFileDef.log2FileWrite.
 * Two catalog tables are built on the first construction: SYSRCSTAB holds one row per table name,
 * and SYSRCSCOL holds one row per table and column pair. The static counters nextTable and
 * nextColumn mark how many catalog rows are filled. Tables are found by name through getTableNo,
 * whose result must agree with the order of tableRef, and columns by their order in SYSRCSCOL
 * through getColumnNo. The query methods read cells back through parseCache.RCSselectColumn
 * command strings rather than from the grid directly.
 */
package rcs;

import java.io.PrintWriter;
import java.util.Vector;

/*
===================================================================================
dataCache : Holds data in memory cache

===================================================================================
*/
public class dataCache
{
   /**
    * Number of rows filled in SYSRCSTAB; zero means the catalogs do not exist yet, and the next
    * constructor call builds them.
    */
   static int nextTable = 0;
   /**
    * Number of rows filled in SYSRCSCOL; addColumn writes its next entry at row nextColumn+1.
    */
   static int nextColumn = 0;
   static int nextRow = 0;

   /**
    * Holds every registered table in registration order; index n matches what getTableNo returns
    * for the name on SYSRCSTAB row n+1.
    */
   static Vector tableRef = new Vector();

   /**
    * The two catalog instances are set by the first construction, and every static lookup goes
    * through them.
    */
   static dataCache tablePointer;
   static dataCache columnPointer;


   static int debugLevel = 0;

   //definitions
   String[][] dataCol = new String[255+1][255+1];

   /**
    * Registers tableName in SYSRCSTAB but does not add the instance to tableRef; addTable does
    * that. The rows and columns arguments are not used, so the grid is always 256 by 256. Example,
    * first call from addTable("T",..): nextTable becomes 1, so the nested constructions skip this
    * block. SYSRCSTAB and SYSRCSCOL take rows 1 and 2 and tableRef indices 0 and 1, nextTable
    * becomes 2, T is written on row 3, and nextTable ends at 3.
    */
   public dataCache(String tableName,int rows,int columns)
   {
      debugMsg(50,"Construct dataCache: "+tableName);

      if (nextTable == 0)
      {

         debugMsg(50,"nexttable = 0 ");
         // Raised before the nested constructions below so that they do not enter this bootstrap
         // block again.
         nextTable++;
         //
         // Create table SYSRCSTAB ...
         //
         debugMsg(50,"construct SYSRCSTAB");
         tablePointer = new dataCache("SYSRCSTAB",255,255);
         debugMsg(50,"add element");
         tableRef.addElement(tablePointer);
         tablePointer.setData(1,1,"SYSRCSTAB");

         columnPointer = new dataCache("SYSRCSCOL",255,255);
         tableRef.addElement(columnPointer);

         // The order of these calls fixes the numbers getColumnNo reports. SYSRCSTAB gets 1 table
         // name, 2 max rows, 3 last row, 4 max columns and 5 do-not-export, which is why the
         // catalog rows write column 5. SYSRCSCOL gets table name as 1 and column name as 2,
         // matching where addColumn writes.
         addColumn("SYSRCSTAB","SYSRCSTABLENAME");
         addColumn("SYSRCSTAB","SYSRCSMAXROWS"+"");
         addColumn("SYSRCSTAB","SYSRCSLASTROW");
         addColumn("SYSRCSTAB","SYSRCSMAXCOLUMNS");
         addColumn("SYSRCSTAB","SYSRCSDONOTEXPORT");

         addColumn("SYSRCSCOL","SYSRCSTABLENAME");
         addColumn("SYSRCSCOL","SYSRCSCOLUMNNAME");
         addColumn("SYSRCSCOL","SYSRCSDONOTEXPORT");
         // Counts SYSRCSCOL's row 2, so the next user table lands on row 3.
         nextTable++;
      }


      // The catalog tables take fixed rows 1 and 2. SYSRCSTAB writes into itself because
      // tablePointer is not assigned until its own constructor returns.
      if (tableName.equals("SYSRCSTAB"))
      {
         debugMsg(50,"DD : Add table :"+tableName);
         setData(1,1,tableName);
         setData(1,5,"X"); // Do not export contents of SYSRCSTAB table
         debugMsg(50,"DD : ok");
      }
      else
      {
         if (tableName.equals("SYSRCSCOL"))
         {
            tablePointer.setData(2,1,tableName); // Do not insert on row#1 !!
            tablePointer.setData(2,5,"X"); // Do not export contents of SYSRCSCOL table
         }
         else
         {
            tablePointer.setData(nextTable+1,1,tableName);  // + 1 reserved for rcs Table
            nextTable++;
         }
      }

   }
   public static void setDebug(int newDebugLevel)
   {
      debugLevel = newDebugLevel;
   }
   /**
    * Prints to standard output when the message level is at or below the level set by setDebug, so
    * higher numbers mean more detail; at the default of 0, only messages of level 0 or lower
    * print.
    */
   public static void debugMsg(int xdebugLevel,String debugMessage)
   {
      if (xdebugLevel<=debugLevel)
         System.out.println("DEBUG ["+debugLevel+"]  :"+debugMessage);
   }
   /**
    * Returns the name of the colNo-th column (1-based) defined for tableName by counting SYSRCSCOL
    * rows in order, or null once a row's table name reads as null before that many are found.
    * Example: SYSRCSCOL's own columns sit on rows 6 to 8, so asking for SYSRCSCOL column 2 returns
    * row 7, SYSRCSCOLUMNNAME.
    */
   public static String getColumnName(String tableName,int colNo)
   {
      boolean notEnd = true;
      int rowCounter = 0;
      int colNameNo = 1;

      while (notEnd == true)
      {
         rowCounter = rowCounter + 1;

         // Reads the catalog through the query parser rather than through columnPointer; the first
         // row that reads as null ends the scan.
         String tmpTabName = parseCache.RCSselectColumn(
         "RCS SELECT SYSRCSTABLENAME FROM SYSRCSCOL ROW "+libString.getStr3(rowCounter)+" ");

         if (tmpTabName == null)
         {
            notEnd = false;
         } else {

               if (tmpTabName.equals(tableName) == true)
               {
                  if (colNameNo == colNo)
                     return parseCache.RCSselectColumn(
                     "RCS SELECT SYSRCSCOLUMNNAME FROM SYSRCSCOL ROW "+libString.getStr3(rowCounter)+" ");
                  else
                     colNameNo = colNameNo +1;
               }
         }
      }
      return null;
   }
   /**
    * Sets columnName on every row whose keyColumnName equals keyValue and returns how many rows
    * changed. The matching rows are all found first, each pass restarting the search and skipping
    * the matches already seen (rowNum counts matches to skip), so that setting the key column
    * itself does not change which rows match; then each of them is set once.
    */
   public static int updateColumnWhereEqual(
      String tableName,
      String columnName,
      String columnValue,
      String keyColumnName,
      String keyValue)
   {
      boolean notEnd = true;
      int rowNum = 0;
      int rowCounter = 0;
      Vector matchingRows = new Vector();

      while(notEnd  == true)
      {
         String rowPointer;

         rowPointer =
         getColumnWhereEqual(tableName,columnName,keyColumnName,keyValue,rowNum,true);

         if (rowPointer == null)
            notEnd = false;
         else
         {
            matchingRows.addElement(rowPointer);
            rowNum = rowNum +1;
         }
      }

      for (rowCounter = 0; rowCounter < matchingRows.size(); rowCounter++)
      {
         // The row numbers come back as text formatted by libString.getStr3 and are turned into
         // ints here.
         int rowPointerInt = libString.getMsgWord3Int(matchingRows.elementAt(rowCounter)+" ",1);

         setColumn(tableName,columnName,rowPointerInt,columnValue);
      }
      // After the loop, rowCounter equals the number of matches, so no matching rows gives 0.
      return rowCounter;
   }

   /**
    * Counts rows from row 1 up to the first row whose first column is unset, so a gap ends the
    * count early. An unknown table, or one with no columns, gives 0 because getColumn then returns
    * null at row 1.
    */
   public static int getCount(String tableName)
   {
      String columnNameColumn1 = getColumnName(tableName,1);
      int rowCounter = 0;
      boolean notEnd = true;
      while(notEnd  == true)
      {
         debug.msg(100,"getCount: test row no : "+rowCounter);
         // Level 100 keeps getColumn's own debug line quiet unless debugging is at its most
         // verbose.
         String result = getColumn(tableName,columnNameColumn1,rowCounter +1,100);
         if (result == null)
         {
            return rowCounter;
         }
         rowCounter = rowCounter +1;
      }

      return rowCounter ;
   }
   /**
    * Scans rows from 1 until the first row whose first column is null, and among rows whose
    * keyColumnName value equals keyValue, skips the first excludeRows of them. It returns that
    * row's number as formatted by libString.getStr3 when returnRowNum3 is true (columnName is then
    * unused), or else that row's columnName value. It returns null if the table has no columns or
    * the matches run out. Example: with matches on rows 2 and 5 and excludeRows 1, row 2 raises
    * excludedRows to 1 and row 5 is returned.
    */
   public static String getColumnWhereEqual(
      String tableName,
      String columnName,
      String keyColumnName,
      String keyValue,
      int excludeRows,
      boolean returnRowNum3)
   {
      debug.msg(90,"getColumnWhereEqual - start:");
      debug.msg(91,"getColumnWhereEqual - tableName    :"+tableName+":");
      debug.msg(91,"getColumnWhereEqual - columnName   :"+columnName+":");
      debug.msg(91,"getColumnWhereEqual - keyColumnName:"+keyColumnName+":");
      debug.msg(91,"getColumnWhereEqual - keyValue     :"+keyValue+":");
      debug.msg(91,"getColumnWhereEqual - excludeRows  :"+excludeRows+":");

      /*
         determine column name in first col of this table.
      */

      String columnNameColumn1 = getColumnName(tableName,1);
      // Without a first column there is no way to tell where the rows end.
      if (columnNameColumn1 == null)
         return null;

      debug.msg(95,"getColumnWhereEqual - 1st. Column  :"+columnNameColumn1);

      boolean notEnd = true;
      int rowCounter = 0;
              int excludedRows  =0; /* counts no of equal keys in tab */
      while (notEnd == true)
      {
         rowCounter = rowCounter + 1;
         debug.msg(95,"getColumnWhereEqual - rowcounter           :"+rowCounter);

         String ColValueForColumn1 =
          parseCache.RCSselectColumn("RCS SELECT "+columnNameColumn1+" FROM "+tableName+" ROW "+libString.getStr3(rowCounter));

         debug.msg(95,"getColumnWhereEqual - ColValueForColumn1   :"+ColValueForColumn1);
         // The first empty first column is taken as the end of the table, so rows after a gap are
         // never examined.
         if (ColValueForColumn1 == null)
         {
            debug.msg(95,"getColumnWhereEqual - return null");
            return null;
         }

              String tmpKeyValue;
         tmpKeyValue = parseCache.RCSselectColumn("RCS SELECT "+keyColumnName+" FROM "+tableName+" ROW "+libString.getStr3(rowCounter));
         debug.msg(95,"getColumnWhereEqual - tmpKeyValue          :"+tmpKeyValue+":");

         debug.msg(99,"getColumnWhereEqual - TEST : tmpKeyValue equals:"+tmpKeyValue+":"+keyValue+":");
         // tmpKeyValue is null when keyColumnName is not set on that row; such a row does not
         // match.
         if (keyValue.equals(tmpKeyValue))
         {
            debug.msg(99,"getColumnWhereEqual - tmpKeyValue equals:"+tmpKeyValue+":"+keyValue);
                         if (excludeRows== excludedRows)
            {
               if (returnRowNum3)
               {
                  debug.msg(95,"getColumnWhereEqual - return"+libString.getStr3(rowCounter));
                  return libString.getStr3(rowCounter);
               }
               else
               {
                  debug.msg(95,"getColumnWhereEqual - call RCSselectColumn");

                  String StringReturn =
                  parseCache.RCSselectColumn("RCS SELECT "+columnName+" FROM "+tableName+" ROW "+libString.getStr3(rowCounter)+" ");

                  debug.msg(95,"getColumnWhereEqual - return:"+StringReturn);
                  return StringReturn;
               }
            }
                        else
                           excludedRows = excludedRows +1;
         }
      }
      return null;

   }

   /**
    * Construction runs before addElement, so on the first call the two catalog instances enter
    * tableRef first, keeping each index equal to getTableNo of its name. maxRows and maxColumns
    * only appear in the log line.
    */
   public static void addTable(String tableName,int maxRows,int maxColumns)
   {
      debugMsg(50,"add Table:"+tableName);
      //
      // Create table (dataCache)
      //
      dataCache tmpPointer = new dataCache(tableName,maxRows,maxColumns);
      tableRef.addElement(tmpPointer);
      String logMsg = "SYSTEM RCS DEFINE TABLE "+tableName+" "+maxRows+" "+maxColumns;
      debugMsg(5,"add Table:"+logMsg);

      cacheFromFileDef.log2FileWrite(logMsg);
   }
   /**
    * Appends a table and column pair as a SYSRCSCOL row. A column's number within its table is its
    * position among that table's rows, so the call order decides column numbers. A repeated name
    * gets a second row, and getColumnNo finds the first one.
    */
   public static void addColumn(String tableName,String columnName)
   {
      debugMsg(50,"add column (row="+nextColumn+":"+tableName+" - "+columnName);
      columnPointer.setData(nextColumn+1,1,tableName);
      columnPointer.setData(nextColumn+1,2,columnName);
      String logMsg = "SYSTEM RCS DEFINE COLUMN "+tableName+" "+columnName;
      debugMsg(5,"add Column:"+logMsg);

      cacheFromFileDef.log2FileWrite(logMsg);


      nextColumn++;
   }
   public static String getVersion()
   {
      return "00.00.02";
   }

   /**
    * tableNo here is the 1-based SYSRCSTAB row, one more than getTableNo returns: 1 gives
    * SYSRCSTAB and 3 gives the first user table. Numbers past nextTable give an empty string.
    */
   public static String getTableName(int tableNo)
   {
      if (tableNo > nextTable)
         return "";
      else
         return tablePointer.getData(tableNo,1);
   }

   /**
    * Joins the SYSRCSCOL row as table, then " - ", then column; for example, row 6 gives
    * "SYSRCSCOL - SYSRCSTABLENAME".
    */
   public static String getColumnName(int columnNo)
   {
      if (columnNo > nextColumn)
         return "";
      else
         return columnPointer.getData(columnNo,1)+" - "+
                columnPointer.getData(columnNo,2);
   }




   /**
    * Does nothing when the table or column is not registered. The five-argument setData is used so
    * that the log line carries the real table and column names.
    */
   public static void setColumn
   (String tableName,String columnName,int rowNo, String value)
   {
      dataCache tmp = getCachePointer(tableName);
      if (tmp != null)
      {
         int tmpColNo;
         tmpColNo = getColumnNo(tableName,columnName);
         if (tmpColNo > 0)
         {
            debugMsg(50,
                     "setColumn("+rowNo+")"+
                     "("+tableName+"."+columnName+"):"+
                     value+
                     ":");
            tmp.setData(rowNo,tmpColNo,value,tableName,columnName);
         }
      }
   }

   /**
    * The debugLevel parameter hides the static field of that name and only sets the level of this
    * call's debug message. Returns null for an unknown table, an unknown column or an unset cell;
    * rowNo must lie between 1 and 256.
    */
   public static String getColumn(String tableName,String columnName,int rowNo,int debugLevel)
   {
      dataCache tmp = getCachePointer(tableName);
      if (tmp != null)
      {
         String tmpString;
         int tmpColNo;
         tmpColNo = getColumnNo(tableName,columnName);

         debugMsg(debugLevel,
                  "getColumn("+rowNo+
                  "."+tmpColNo+
                  ")("+tableName+
                  "."+columnName+
                  ")");

         if (tmpColNo > 0)
         {
            tmpString = tmp.getData(rowNo,tmpColNo);



            return tmpString;
         }
      }
      return null;
   }

   /**
    * getTableNo returns 0 both for SYSRCSTAB and for an unknown name, so the name test tells them
    * apart; any nonzero number is used directly as the tableRef index.
    */
   public static dataCache getCachePointer(String tableName)
   {
      //search table...

      int tableNo = getTableNo(tableName);
      debugMsg(90,"get cache pointer - table name:"+tableName);
      debugMsg(90,"get cache pointer - table no:"+tableNo);

      if (  tableName.equals("SYSRCSTAB")
            ||
            tableNo != 0
          )
      {
         return (dataCache) tableRef.elementAt(tableNo);
      }
      else
      {
         return null;
      }

   }
   /**
    * Counts only the rows that belong to tableName, which gives the column's 1-based number, or 0
    * when it is not found. Example: SYSRCSCOLUMNNAME of SYSRCSCOL sits on row 7 and is the second
    * SYSRCSCOL row, so the result is 2.
    */
   public static int getColumnNo(String tableName,String ColumnName)
   {
      int columnCounter = 0;

      for (int i=1;i<=nextColumn;i++)
      {
         if (columnPointer.getData(i,1).equals(tableName))
         {
            columnCounter = columnCounter + 1;
            if (columnPointer.getData(i,2).equals(ColumnName))
               return columnCounter;
         }
      }
      return 0;
   }

   /**
    * Logs through the five-argument form with the placeholder names NOTABLENAME and NOCOLUMNNAME.
    */
   public void setData(int rowNumber, int columnNo, String dataString)
   {
      setData(rowNumber,columnNo,dataString,"NOTABLENAME","NOCOLUMNNAME");
      dataCol[rowNumber-1][columnNo-1] =
              rTrim(dataString);
   }

   /**
    * Each write is logged as SET, table, row, column and value before it is stored; rows and
    * columns are 1-based, so both must lie between 1 and 256.
    */
   public void setData(int rowNumber, int columnNo, String dataString, String tableName, String columnName)
   {
      String logMsg = "SET "+tableName+" "+libString.getStr3(rowNumber)+" "+columnName+" "+dataString;
      debug.msg(9,"setData:log:"+logMsg);
      cacheFromFileDef.log2FileWrite(logMsg);

      dataCol[rowNumber-1][columnNo-1] =
              rTrim(dataString);
   }
   /**
    * Strips whitespace from both ends, not only the right, so stored values never keep leading
    * spaces; dataString must not be null.
    */
   public String rTrim(String dataString)
   {
      String newString;
      newString = dataString.trim();

      debugMsg(100,"rtrim:"+dataString+":->:"+newString+":");

      return newString;
   }
   /**
    * Returns the 0-based tableRef index for the name: 0 for SYSRCSTAB, 1 for SYSRCSCOL and 2 for
    * the first user table. An unknown name also returns 0.
    */
   public static int getTableNo(String tableName)
   {
      for (int i=1;i<=nextTable;i++)
         if (tablePointer.getData(i,1).equals(tableName))
            return (i-1);
      return 0;
   }
   /**
    * A columnNo of 0 or less returns null instead of indexing the array.
    */
   String getData(int rowNumber, int columnNo)
   {
      if (columnNo > 0)
         return dataCol[rowNumber-1][columnNo-1];
      else
         return null;
   }

   /**
    * Prints every set cell at debug level 50 using 0-based indices, so row 1, column 1 shows as
    * 0:0.
    */
   public void printCache()
   {
      for (int i=0;i<=255;i++)
         for(int j =0;j<=255;j++)
            if (dataCol[i][j]!= null)
               debugMsg(50,i+":"+j+":"+dataCol[i][j]);
   }
   /**
    * Word 3 of inputCommand names the table, and words 4 onward name the columns to show; for
    * example, a six-word command gives noOfColumns 3, taken from words 4 to 6. Prints a header
    * line of TH cells, then one TR for each row from 1 to 255 whose first listed column is set,
    * with other unset cells left empty, and then the closing table tag. Every name and value is
    * HTML-escaped.
    */
   public static void htmlOutputTable(PrintWriter out1,String inputCommand)
   {
      String tableName = libString.getMsgWord(inputCommand,3);
      int noOfColumns = libString.getmsgNoOfWords(inputCommand)-3;

      String outputLine = "";

      debugMsg(50,"htmlOutputFromCache : "+noOfColumns+" columns");

      // print colum names
      for (int i=4;i<=noOfColumns+3;i++)
         outputLine = outputLine+"<TH>"+htmlEscape(libString.getMsgWord(inputCommand,i))+
         "</TH>";
      debugMsg(50,outputLine);
      out1.println(outputLine);

      // Print the rows  ... First check existance in col 1...
      //             rows 1 to 255 ...
      for (int ii=1;ii<=255;ii++)
      {
         outputLine = "<TR>";
         // The first listed column decides whether a row is printed; unlike getCount, rows after a
         // gap are still shown.
         String ColText = getColumn(tableName,libString.getMsgWord(inputCommand,4),ii,100);
         if (ColText != null)
         {
            for (int i=4;i<=noOfColumns+3;i++)
            {
               ColText = getColumn(tableName,libString.getMsgWord(inputCommand,i),ii,90);
               if (ColText == null)
                  ColText = "";
               outputLine = outputLine+"<TD>"+htmlEscape(ColText)+"</TD>";
            }
            outputLine = outputLine+"</TR>";
            debugMsg(50,outputLine);
            out1.println(outputLine);
         }
      }

      outputLine = "</TABLE>";
      debugMsg(50,outputLine);
      out1.println(outputLine);
   }
   /**
    * Replaces the five characters that carry meaning in HTML text and attributes with entities;
    * null stays null.
    */
   static String htmlEscape(String text)
   {
      if (text == null)
         return null;
      StringBuffer sb = new StringBuffer(text.length());
      for (int i = 0; i < text.length(); i++)
      {
         char c = text.charAt(i);
         switch (c)
         {
            case '<': sb.append("&lt;"); break;
            case '>': sb.append("&gt;"); break;
            case '&': sb.append("&amp;"); break;
            case '"': sb.append("&quot;"); break;
            case '\'': sb.append("&#39;"); break;
            default: sb.append(c);
         }
      }
      return sb.toString();
   }
}
