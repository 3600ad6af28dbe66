package rcs;

import java.io.PrintWriter;

//------------------------------------------------------------
// rcsServlet - RCS DataBrowser
// Reads the tables of a running RCS server (RCSvr) through
// RCSClLib and RCSWClLib and writes them as HTML pages.
// RCSHttp hands on the server and the login to use.
//------------------------------------------------------------

public class rcsServlet {
  public static String rcsServer = "localhost";
  public static int rcsPort = 81;
  public static String rcsUser = "ADMIN";
  public static String rcsPassword = "";
  private static boolean loggedIn = false;
  // the server's tables hold rows 1 to 255
  private static final int maxRows = 255;

  //------------------------------------------------------------
  // Connect and log in on the first request that needs the
  // server; null when logged in, else what went wrong
  //------------------------------------------------------------
  private static String login() {
    // loggedIn is static and only ever set to true, so one successful login serves every later
    // request and no later call connects again.
    if (loggedIn) return null;
    if (!RCSClLib.connect(rcsServer, rcsPort, rcsUser, rcsPassword))
      return "The RCS server " + rcsServer + ":" + rcsPort + " cannot be reached";
    RCSClLib.sendMsg("LOGIN " + rcsUser + " " + rcsPassword);
    // Waits for the login answer over at most ten messages; other messages the server sends first
    // are skipped, and ten without an answer count as a refusal.
    for (int i = 0; i < 10; i++) {
      String msg = RCSClLib.receiveMsg();
      if (msg.startsWith("STATUS LOGIN ERROR")) break;
      if (msg.startsWith("STATUS LOGIN " + rcsUser + " AS")) {
        loggedIn = true;
        return null;
      }
    }
    // A refused login disconnects, so the next request starts again with a fresh connect.
    RCSClLib.disconnect();
    return "The RCS server " + rcsServer + ":" + rcsPort + " refused the login of " + rcsUser;
  }

  private static void pageStart(PrintWriter out, String title) {
    out.println("<HTML><HEAD><TITLE>" + title + "</TITLE></HEAD><BODY>");
    out.println("<h1>" + title + "</h1><hr>");
  }

  private static void pageEnd(PrintWriter out) {
    out.println("<hr><A HREF=\"/servlet/tables\">RCS tables</A></BODY></HTML>");
  }

  // A value the server does not hold comes back as the word null
  private static boolean noValue(String value) {
    return value == null || value.equals("null");
  }

  //------------------------------------------------------------
  // servlet/test: the servlet runs, and does the server answer
  //------------------------------------------------------------
  public static void test(PrintWriter out) {
    pageStart(out, "RCS servlet test");
    out.println("rcsServlet runs with RCSClLib version " + RCSClLib.getVersionString() + "<br>");
    String error = login();
    out.println(error == null ? "The RCS server " + rcsServer + ":" + rcsPort + " answers" : error);
    pageEnd(out);
  }

  //------------------------------------------------------------
  // servlet/tables: the tables of the database
  //------------------------------------------------------------
  public static void tables(PrintWriter out) {
    pageStart(out, "RCS tables");
    String error = login();
    if (error != null) out.println(error);
    // Testing error in the loop condition skips the listing after a failed login but still ends
    // the page with pageEnd.
    for (int row = 1; error == null && row <= maxRows; row++) {
      String table = RCSWClLib.select("SYSRCSTAB", "SYSRCSTABLENAME", row);
      // The first row without a table name ends the list, so at most maxRows tables are shown.
      if (noValue(table)) break;
      out.println("<A HREF=\"/servlet/browse?table=" + table + "\">" + dataCache.htmlEscape(table) + "</A><br>");
    }
    pageEnd(out);
  }

  //------------------------------------------------------------
  // servlet/browse?table=T: the rows of table T
  //------------------------------------------------------------
  public static void browse(PrintWriter out, String table) {
    if (table == null || table.equals("")) {
      tables(out);
      return;
    }
    pageStart(out, "RCS table " + dataCache.htmlEscape(table));
    String error = login();
    if (error != null) {
      out.println(error);
      pageEnd(out);
      return;
    }
    int noOfColumns = RCSWClLib.getColumnList(table);
    out.print("<TABLE BORDER=1><TR>");
    for (int column = 1; column <= noOfColumns; column++)
      out.print("<TH>" + dataCache.htmlEscape(RCSWClLib.getCachedColumnName(table, column)) + "</TH>");
    out.println("</TR>");
    // rows until one without a value in the first column
    boolean rowsLeft = noOfColumns > 0;
    // With zero columns only the header row is printed and no row is read.
    for (int row = 1; rowsLeft && row <= maxRows; row++) {
      String cells = "";
      for (int column = 1; rowsLeft && column <= noOfColumns; column++) {
        String value = RCSWClLib.select(table, RCSWClLib.getCachedColumnName(table, column), row);
        // Only the first column decides: an empty first cell ends the table and that row is not
        // printed, while empty later cells print as empty cells.
        rowsLeft = column > 1 || !noValue(value);
        cells += "<TD>" + (noValue(value) ? "" : dataCache.htmlEscape(value)) + "</TD>";
      }
      if (rowsLeft) out.println("<TR>" + cells + "</TR>");
    }
    out.println("</TABLE>");
    pageEnd(out);
  }
}
