package unnamed;

import java.io.DataInputStream;
import java.net.Socket;
import java.util.Hashtable;

//------------------------------------------------------------
// One HTTP request as RCSHttp reads it: the request line,
// the header lines and the connection it came on.
//------------------------------------------------------------
public class HTTPrequest {
  public String method;
  public String file;
  public String version;
  public Socket clientSocket;
  public DataInputStream inbound;
  /**
   * This is a Hashtable, so a repeated header name keeps only its last value, and a null name or
   * value throws NullPointerException.
   */
  Hashtable headers = new Hashtable();

  public void addNameValue(String name, String value) {
    headers.put(name, value);
  }
}
