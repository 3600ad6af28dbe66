/*
 * Stand-in for javax.comm's CommPortIdentifier (no registry serves javax.comm). It lists one
 * serial port, COM1; the railway's IO controller on its far end is stood in for by SerialPort.
 */
package javax.comm;

import java.util.Enumeration;
import java.util.Vector;

public class CommPortIdentifier {
    public static final int PORT_SERIAL = 1;

    private static final CommPortIdentifier COM1 = new CommPortIdentifier("COM1");

    private final String name;
    private SerialPort port;

    private CommPortIdentifier(String name) {
        this.name = name;
    }

    public static Enumeration getPortIdentifiers() {
        Vector ports = new Vector();
        ports.addElement(COM1);
        return ports.elements();
    }

    public String getName() {
        return name;
    }

    public int getPortType() {
        return PORT_SERIAL;
    }

    /**
     * Reopening returns the same port; javax.comm throws PortInUseException instead.
     */
    public synchronized CommPort open(String appName, int timeout) throws PortInUseException {
        if (port == null) {
            port = new SerialPort();
        }
        return port;
    }
}
