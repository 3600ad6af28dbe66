package rcs;

/**
 *
 * <p>Title: RCS_DB</p>
 *
 * <p>Description: High Level routines for building a set of Data from the RCS_DB</p>
 */

public class RCSWClLib {
  public RCSWClLib() {
  }
  /**
   * Upper bound on columns per table; the cached list has this many slots.
   */
  static int maxNoOfColumns=255;
  private static String lastTableName;
  private static String[] lastColumnList = new String[maxNoOfColumns];
  static int lastNoOfColumns;

  //------------------------------------------------------------
  // Shadow DB
  //------------------------------------------------------------
  // Get a column list from an external table
  //------------------------------------------------------------
public static int getColumnList (String tableName) {
  System.out.println("Debug-RCSWCILib: Start get Column list for (1) "+tableName);
  lastTableName=tableName;

  int i;
  // All slots are cleared first so columns of a previously cached wider table do not remain.
  for (i=0;i<maxNoOfColumns ;i++) {
    lastColumnList[i]=null;}
  System.out.println("Debug-RCSWCILib: Start get Column list for "+tableName+ "(i="+i+")");

  String sqlStmt = "RCS SELECT SYSRCSCOLUMNNAME FROM SYSRCSCOL WHERE SYSRCSTABLENAME EQUAL "+tableName;
  RCSClLib.sendMsg(sqlStmt);
  boolean notEnd=true;
  int rowNum=0;
  String  expectedMsg="STATUS RCS TABLE SYSRCSCOL COLUMN SYSRCSCOLUMNNAME KEY SYSRCSTABLENAME EQUAL "+tableName +" VALUE";
  String  endMsg="STATUS RCS TABLE SYSRCSCOL COLUMN SYSRCSCOLUMNNAME KEY SYSRCSTABLENAME EQUAL "+tableName +" END";

  // Replies are read until the END status for this table arrives; other messages are ignored, and
  // the loop has no limit if the END message never comes.
  while (notEnd) {
    String returnMsg=RCSClLib.receiveMsg() + " ";
    System.out.println("debug - return msg:"+returnMsg);
    if (returnMsg.startsWith(endMsg)) {
      System.out.println("debug - end msg");
      notEnd=false;}
    else {
      if (returnMsg.startsWith(expectedMsg)) {
      System.out.println("debug - accepted msg");
      // Word 12 of the status reply holds the column name; more than maxNoOfColumns replies would
      // overflow the array.
      lastColumnList[rowNum]=libString.getMsgWord(returnMsg+" ",12);
      rowNum=rowNum+1;}}
  }
  System.out.println("Debug-RCSWCILib: End get Column list for "+tableName+" "+rowNum);
  return rowNum;}

  //------------------------------------------------------------
  // Persistance
  //------------------------------------------------------------
  // Get a column name from the cached table
  //------------------------------------------------------------
public static String getCachedColumnName(String tableName,int columnNum) {

  // The list is reloaded only when the table name differs from the cached one.
  if (!tableName.equals(lastTableName)) {
    getColumnList (tableName);}

  System.out.println("returning column name :"+tableName +" column "+columnNum);
  System.out.println(lastColumnList[columnNum -1]);
  // columnNum is 1-based; an unfilled slot returns "" instead of null.
  if (lastColumnList[columnNum -1]== null) {
    return "";
  } else {
    return lastColumnList[columnNum -1];
  }
}

  //------------------------------------------------------------
  // Get a column name from select
  //------------------------------------------------------------
  public static String getColumnName(String tableName,int columnNum)
{ boolean notEnd=true;
  int rowCounter=0;
  int columnCounter=0;
  String tmpTableName=null;
  // Scans at most about 51 rows, counting rows whose table name is tableName, and returns the
  // column name of the columnNum-th match, or "" if none or when the server does not answer.
  while (notEnd) {
    rowCounter=rowCounter +1;
    tmpTableName=select("SYSRCSCOL","SYSRCSTABLENAME",rowCounter);
    // select returns null on a timeout
    if (tmpTableName == null) { return "";}
    if (tmpTableName.equals(tableName)) {
     columnCounter=columnCounter+1;
      if (columnCounter==columnNum) {
        return select("SYSRCSCOL","SYSRCSCOLUMNNAME",rowCounter);}
    }
    if (rowCounter >50) { notEnd=false;}
  }
  return "";}

  //------------------------------------------------------------
  //---------- Select records / DB Functions RCS-----------------
  // Select the record with the " index" row/column combination
  //
  //------------------------------------------------------------
  public static String select(String tableName,String columnName,int rowNum)
  { return select(tableName,columnName,libString.getStr3(rowNum));}

  //------------------------------------------------------------
  // Send a select for one row/column and wait for the reply
  //------------------------------------------------------------
  public static String select(String SQLTable,String SQLColumn,String SQLRowNum)
  {

  String SQLMsg="RCS SELECT "+SQLColumn+" FROM "+SQLTable+" ROW "+SQLRowNum;
  RCSClLib.sendMsg(SQLMsg);
  boolean msgWaiting = true;
  int repeatCounter =1;
  String expectedMsg="STATUS RCS TABLE "+SQLTable+" COLUMN "+SQLColumn+" ROW "+SQLRowNum;
  // Up to about ten non-matching replies are discarded while waiting; after that null is returned.
  while (msgWaiting){
    repeatCounter =repeatCounter +1;
    String returnMsg = RCSClLib.receiveMsg() + " ";
    if (returnMsg.startsWith(expectedMsg))
    {
      // Word 9 of the matching reply holds the selected value.
      String returnWord=  libString.getMsgWord(returnMsg, 9);// word No 9
      msgWaiting=false;
      return (returnWord);
     }
    else { if (repeatCounter >10) {msgWaiting=false;
    return(null);}}
    }
   return(null);}

}
