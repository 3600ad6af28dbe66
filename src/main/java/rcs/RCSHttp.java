package rcs;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ProtocolException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.StringTokenizer;

import unnamed.HTTPrequest;

//------------------------------------------------------------
// RCSHTTP - RCS HTTP Server.
// Makes static files accessable. Starts RCSServlets.
//------------------------------------------------------------
// - receive a http request
// - read the request header
// - answer GET and HEAD requests with a file / servlet
//------------------------------------------------------------

public class RCSHttp {
  parameterValues parameters  =new parameterValues();

  //htdocsDir: The folder the server serves files from
  public static boolean debug =false;
  public static int level=0;
  public static int HTTP_PORT =80;
  public static String htdocsDir = null;
  public static String indexFile = null;
  public static int sleepTime=0;
  //-------------------------------------------------------------
  // Main routine for the RCSHttp
  // Reads the parameters and starts the server when debug level > 0
  //-------------------------------------------------------------
  public static void main(String[] args) {
    System.out.println("------------------------------------------------------------");
    System.out.println("RCSHTTP - RCS HTTP Server");
    System.out.println("------------------------------------------------------------");
    System.out.println("Version 1.2.0 - OPtimized Beta version");
    System.out.println("20001215 - Supports static files");
    System.out.println("20010227 - Supports RCSServlet1");
    System.out.println("20000305 - Cached test.html page");
    System.out.println("20000417 - Cached tabledefinitions");
    System.out.println("------------------------------------------------------------");

    parameterValues parameters  =new parameterValues();
    parameters.defineParameter("Port", "80");
    System.out.println("Port        : "+parameters.getParameterValue("Port"));
    System.out.println("Port        : "+parameters.getParameterValue("Port"));
    parameters.defineParameter("Debug", "0");
    System.out.println("Debug        : "+parameters.getParameterValue("Debug"));
    parameters.defineParameter("Config", null);
    parameters.defineParameter("ServerRoot", "c:\\mr\\rcs");
    parameters.defineParameter("DocumentRoot", "c:\\mr\\rcs\\html");
    parameters.defineParameter("IndexFile", "index.html");
    // The RCS server the servlets read, and the login they use
    parameters.defineParameter("RcsServer", "localhost");
    parameters.defineParameter("RcsPort", "81");
    parameters.defineParameter("RcsUser", "ADMIN");
    parameters.defineParameter("RcsPassword", "");
  
    // Options come as name/value pairs in args, so "Port 8080 Debug 1" sets two parameters;
    // the first two pairs are set once more below when they are given.
    for (int i=1; i < args.length ; i+=2) {
      System.out.println("i:"+i+"  name:"+ args[i-1]+" value:"+ args[i]);
      // An unknown name is only reported; it is still defined on the next line.
      if (!parameters.checkParameterName(args[i - 1])) {
        System.out.println("Error - (illegal parameter:" + args[i - 1] + ")");}
      parameters.defineParameter(args[i - 1], args[i]);
    }
    if (args.length > 3) {
      parameters.defineParameter(args[0],args[1]);
      parameters.defineParameter(args[2],args[3]);}
    // Must run after the argument loop so a Port given on the command line overrides the default
    // of 80.
    HTTP_PORT=parameters.getNummericParameterValue("Port");
    System.out.println("Port        : "+parameters.getParameterValue("Port"));
    System.out.println("Debug       : "+parameters.getParameterValue("Debug"));
    System.out.println("Config      : "+parameters.getParameterValue("Config"));
    System.out.println("ServerRoot  : "+parameters.getParameterValue("ServerRoot"));
    System.out.println("DocumentRoot: "+parameters.getParameterValue("DocumentRoot"));
    System.out.println("IndexFile   : "+parameters.getParameterValue("IndexFile"));
    System.out.println("RcsServer   : "+parameters.getParameterValue("RcsServer")+":"+parameters.getParameterValue("RcsPort")+" as "+parameters.getParameterValue("RcsUser"));
    rcsServlet.rcsServer=parameters.getParameterValue("RcsServer");
    rcsServlet.rcsPort=parameters.getNummericParameterValue("RcsPort");
    rcsServlet.rcsUser=parameters.getParameterValue("RcsUser");
    rcsServlet.rcsPassword=parameters.getParameterValue("RcsPassword");
    htdocsDir=parameters.getParameterValue("DocumentRoot");
    indexFile=parameters.getParameterValue("IndexFile");
    level= parameters.getNummericParameterValue("Debug");
    // The server only starts when Debug is above 0; with the default of 0 the program prints its
    // settings and exits.
    if (level >0) {
      debug =true;
      System.out.println("debug level "+ level );
      RCSHttp server = new RCSHttp();
      server.start();}
  }

  //----------------------------------------------------------------------
  // This is the start routine for the Server.
  //----------------------------------------------------------------------
  public void start() {
    ServerSocket   serverSocket=null;
    Socket clientSocket=null;

    //-------------------------------------------------------------
    //Look up the local host address
    //-------------------------------------------------------------
    try {
      InetAddress.getLocalHost(); // get this machines address
    }
    catch (IOException e) {}

    //-------------------------------------------------------------
    //Create a serversocket at port XX
    // where XX is read from the Port parameter (default 80)
    //(See the static var HTTP_PORT)
    //If the system cannot create the port, the system exits.
    //-------------------------------------------------------------
    try {
      // The backlog of 5 caps how many connections may wait in the queue while one request is
      // being served.
      serverSocket=new ServerSocket (HTTP_PORT,5);
      System.out.println("test nummeric :"+ HTTP_PORT+""); }
    catch (IOException e) {
      System.out.println("Error : "+HTTP_PORT+" "+e);
      System.exit(10);}


    //-------------------------------------------------------------
    //Accept a connection
    //To wait for a client request
    //At this point, the socket can be read from or written to.
    //Returns a normal socket bound to the client.
    //The request is serviced before the next client is accepted.
    //-------------------------------------------------------------
    try{
    // accept never returns null, so the loop only ends through an IOException, which exits the
    // process.
    do {clientSocket=serverSocket.accept();
        System.out.println("Client connect: "+clientSocket+"");
        System.out.println("Test msg");
        ServiceClientRequest (clientSocket);
        clientSocket. close();
        } while (clientSocket!=null) ;}
    catch (IOException e) {
    System.out.println("error  "+ HTTP_PORT+" "+e);
    System.exit(10);}
    }

//------------------------------------------------------------
// Service one client request
//------------------------------------------------------------
  private void ServiceClientRequest(Socket client) {
    HTTPrequest request = null;
    System.out.println("request start"); 
    // Protocol and I/O errors are logged here so one bad request does not stop the accept loop.
    try {
      request = getRequest(client);
      implementMethod(request);} 
    catch (ProtocolException pe) { System.out.println("error protocol: "+pe);
    } catch (IOException ioe) { System.out.println("Error io: "+ioe);}
    System.out.println("request end");
    }

  //------------------------------------------------------------
  // Read and parse the HTTP request
  //------------------------------------------------------------
  public HTTPrequest getRequest(Socket client)
    throws ProtocolException, IOException {
    System.out.println("getRequest start");
    DataInputStream inbound = null;
    HTTPrequest request = null;
    String reqhdr = "";
    try {
      inbound = new DataInputStream(client.getInputStream());
      reqhdr = readHeader(inbound);
      request = parseReqHdr(reqhdr);
      // The socket and input stream are stored on the request because every response writer takes
      // its output from the socket and closes the input.
      request.clientSocket = client;
      request.inbound = inbound;
    } catch (ProtocolException pe) {
      // On failure the input is closed here since no response writer will run to close it.
      if (inbound != null) inbound.close();
      throw pe;
    } catch (IOException ioe) {
      if (inbound != null) inbound.close();
      throw ioe;
    }
    System.out.println("getRequest end");
    return request;
  }

  //------------------------------------------------------------
  // Receive the HTTP header
  //------------------------------------------------------------
  private String readHeader(DataInputStream is)
    throws ProtocolException, IOException {
    String command;
    String line;
    /*Get the command line; pre HTTP/1.0 requests are rejected */
    if ((command = is.readLine ()) == null) command = "";
    command += "\n";
    if (command.indexOf("HTTP/") != -1) {
      // Header lines are joined with "\n" up to the first blank line; a request body, if any, is
      // left unread in the stream.
      while ((line = is.readLine()) != null) {
        if (line.equals("")) break; // empty line ends the header
            command += line + "\n"; // add the line to the buffer
      }
     return command;
    }
    else {
      throw new ProtocolException("Pre HTTP/1.0 request"); }
  }

  //------------------------------------------------------------
  // parse the http commandrequest and return a pointer
  // to a HTTPrequest structure
  //------------------------------------------------------------
  private HTTPrequest parseReqHdr(String reqhdr)
    throws ProtocolException, IOException {
    HTTPrequest req=new HTTPrequest();
    String currentLine;
    System.out.println("debug - start parsereqhdr");
    // Splitting on both CR and LF drops empty tokens, so stray "\r" left by readLine does not
    // create blank header lines.
    StringTokenizer lines = new StringTokenizer(reqhdr, "\r\n");
    currentLine = lines.nextToken(); //Get first line
    StringTokenizer members = new StringTokenizer(currentLine, " \t");
    if (members.countTokens() < 3)
      throw new ProtocolException("Invalid request line: " + currentLine);
    req.method = members.nextToken();
    req.file = members.nextToken();
    // A bare "/" is mapped to the configured index file, e.g. "/index.html".
    if (req.file.equals("/")){
      req.file="/"+indexFile; }
    System.out.println("debug req file name"+req.file);
    // The version token is required; a request line with only method and path is refused above.
    req.version = members.nextToken();
    while (lines.hasMoreTokens()) {
      String line = lines.nextToken();
      int slice = line.indexOf(':');
      // Every header line must have a colon; the text after the first colon is the value, so
      // "Host: a:80" gives name "Host" and value "a:80".
      if (slice == -1)
        throw new ProtocolException("Invalid HTTP header: " + line);
      String name = line.substring(0, slice).trim();
      String value = line.substring(slice + 1).trim();
      req.addNameValue(name, value);
    }
    return req;
  }

  //------------------------------------------------------------
  // Implements the method accecpted by the http server
  //------------------------------------------------------------
  private void implementMethod(HTTPrequest request)
			throws ProtocolException
	{
		try
		{
			System.out.println("DEBUG: Servicing:\n" + request);
			if (request.method.equals("GET") || request.method.equals("HEAD"))
				ServicegetRequest(request);
			else
			{
				throw new ProtocolException("Unimplemented method: " + request.method);
			}
		}
		catch (ProtocolException pe)
		{
			// A 404 is sent for any unsupported method before the exception is passed up to be
			// logged.
			sendNegativeResponse(request);
			throw pe;
		}
	}

  //------------------------------------------------------------
  // Handle get query
  //------------------------------------------------------------
  private void ServicegetRequest(HTTPrequest request) throws ProtocolException {
    try {
      System.out.println("DEBUG: Requesting File or Servlet : "+request.file);
      // Any path containing ".." is refused before the file system is touched; the canonical path
      // check below is a second guard.
      if (request.file.indexOf("..") != -1)
        throw new ProtocolException("Relative paths not supported");
      // startsWith matches "/test.htm", "/test.html" and any longer path with that prefix, all
      // answered by the built-in page.
      if (request.file.startsWith("/test.htm") )
      { System.out.print("DEBUG: Sending cached test.html file ");
        sendTestFile(request); }
        else
        {
        if (request.file.startsWith("/servlet") )
          {System.out.println("DEBUG: Requesting Servlet : "+request.file);
          runServlet(request,request.file);
          }
        else
        {   String fileToGet = htdocsDir + request.file;
            // A path that resolves outside the document root is answered the same way as a missing
            // file, with a 404.
            if (!isInsideDocumentRoot(new File(fileToGet)))
              throw new FileNotFoundException(request.file);
            FileInputStream inFile = new FileInputStream(fileToGet); 
            System.out.print("DEBUG: Sending file ");
            System.out.print(fileToGet+" " +inFile.available());
            System.out.println(" Bytes");
            sendFile(request, inFile);
            inFile.close();}
       }
    } catch (FileNotFoundException fnf) {
sendNegativeResponse(request);
    } catch (ProtocolException pe) {
      // Rethrown so implementMethod sends the 404 and the caller logs it.
      throw pe;
    } catch (IOException ioe) {
      System.out.println("IOException: Unknown file length: " + ioe);
sendNegativeResponse(request);
    }
  }


  private static boolean isInsideDocumentRoot(File file) throws IOException {
    // The root is canonicalized and given a trailing separator so "html2" next to "html" does not
    // count as inside it.
    String root = new File(htdocsDir == null ? "" : htdocsDir).getCanonicalPath();
    if (!root.endsWith(File.separator)) root += File.separator;
    return file.getCanonicalPath().startsWith(root);
  }

  private void sendNegativeResponse(HTTPrequest request)
  {DataOutputStream outbound = null;
		try
		{	outbound = new DataOutputStream(request.clientSocket.getOutputStream()); // Opens an outbound stream
			// Every failure is reported as 404, whatever the cause.
			outbound.writeBytes("HTTP/1.0 " + "404 NOT_FOUND" + "\r\n");   // Writes the protocol version and status code
			outbound.writeBytes("\r\n");       // Writes extra empty line to indicate the end of the response header
			outbound.close();                  // Closes the outbound stream
			request.inbound.close();
		}
		catch (IOException ioe) {System.out.println("IOException while sending -rsp: " + ioe);}
  }

  //-----------
  //send file
  //-----------
  private void sendFile(HTTPrequest request, FileInputStream inFile)
  { DataOutputStream outbound = null;
    try { outbound = new DataOutputStream(request.clientSocket.getOutputStream());
      // Content-type is always text/html, whatever the file's extension.
      outbound.writeBytes("HTTP/1.0 200 OK" + "\r\n");
      outbound.writeBytes("Content-type: text/html" + "\r\n");
      // available() is used as the file length; for a local FileInputStream this is the remaining
      // byte count before any read.
      outbound.writeBytes("Content-Length: " + inFile.available() + "\r\n");
      System.out.println("Debug (infile.available()):"+inFile.available());
      outbound.writeBytes("\r\n"); // Writes extra empty line to indicate the end of the response header
      sleep(sleepTime);
      // HEAD gets the same headers as GET but no body.
      if (!request.method.equals("HEAD")) {
        byte[] dataBody = new byte[1024];
        int cnt; while ( (cnt = inFile.read(dataBody)) != -1) outbound.write(dataBody,0,cnt); }
      outbound.flush();
      outbound.close();
      request.inbound.close();}
    catch (IOException ioe) { System.out.println("IOException while sending file: " + ioe); }
  }

  private void sendTestFile(HTTPrequest request)
  { DataOutputStream outbound = null;
    try { outbound = new DataOutputStream(request.clientSocket.getOutputStream());
      outbound.writeBytes("HTTP/1.0 200 OK" + "\r\n");
      outbound.writeBytes("Content-type: text/html" + "\r\n");
      outbound.writeBytes("\r\n"); // Writes extra empty line to indicate the end of the response header
      sleep(sleepTime);
      outbound.writeBytes("<HTML><HEAD><TITLE> RCS Railroad Information Page </TITLE></HEAD><BODY BGCOLOR=\"#f0ffc\" TEXT=\"#00000\" LINK=\"#808080\"  VLINK=\"#000000\" ALINK=\"#EE0000\" >date : 27 February 2001<br><h1 align=center> RCS Railroad information</h1><hr><A HREF=\"tt.html\">Timetable</A><br><A HREF=\"engines.html\">Engines</A><br><A HREF=\"block.html\">Blocks defined</A><br><hr><A HREF=\"system.html\">Installation and usersguide</A><br><hr><A HREF=\"servlet/browse\">RCS DataBrowser</A><br><BR><hr></BODY></HTML>");

      outbound.flush();
      outbound.close();
      request.inbound.close();}
    catch (IOException ioe) { System.out.println("IOException while sending file: " + ioe); }
  }

//----------------------------
// Run servlet and send the generated
// page to the client connection
//----------------------------

    private void runServlet(HTTPrequest request,String servletName){
    try{   // Open the output Stream
        System.out.println("debug: servlet name"+servletName);

          // The servlet output goes through a PrintWriter on the socket; the header is printed
          // through it before the servlet writes its body.
          PrintWriter out = new PrintWriter(request.clientSocket.getOutputStream());
          // Response header; no Content-Length: the page ends when the connection is closed
          out.print ("HTTP/1.0 200 OK"+"\r\n");
          out.print ("Content-type: text/html"+"\r\n");
          out.print ("\r\n");
          sleep(500);

          // To execute using a parameter
          String parameterName=null;
          String parameterValue=null;
          // Only one parameter is taken, from the first "?" to the first "=" after it;
          // "/servlet/browse?t=ENG" gives name "t" and value "ENG".
          if (servletName.indexOf("?") > -1 && servletName.indexOf("=") > servletName.indexOf("?")) {
          parameterName=servletName.substring(servletName.indexOf("?")+1,servletName.indexOf("="));
          parameterValue=servletName.substring(servletName.indexOf("=")+1);
          System.out.println("Debug - Parameter name: "+parameterName);
          System.out.println("Debug - Parameter value: "+parameterValue);
          }


          // Servlet1 = rcsservlet
    if (servletName.equals("/servlet/test")) { rcsServlet.test(out); }
    if (servletName.equals("/servlet/tables")) { rcsServlet.tables(out); }

    // startsWith is used so browse matches with a query string, while test and tables must match
    // exactly.
    if (servletName.startsWith("/servlet/browse")) {
      rcsServlet.browse(out,parameterValue); }
    out.flush();
    out.close();
    request.inbound.close();
  }
  catch (IOException ioe) { System.out.println("IOException while sending file: " + ioe); }
  }

  private void sleep(int millis) {
    try {
      Thread.sleep(millis);
      }
    catch (InterruptedException e) {};
  }
}
