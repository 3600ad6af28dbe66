/*
 * Stand-in for javax.comm's SerialPortEvent (no registry serves javax.comm): an event on a serial
 * port and its type.
 */
package javax.comm;

import java.util.EventObject;

/**
 * Lacks getNewValue and getOldValue, unlike javax.comm.
 */
public class SerialPortEvent extends EventObject {
    public static final int BI = 1;
    public static final int CD = 2;
    public static final int CTS = 3;
    public static final int DATA_AVAILABLE = 4;
    public static final int DSR = 5;
    public static final int FE = 6;
    public static final int OE = 7;
    public static final int OUTPUT_BUFFER_EMPTY = 8;
    public static final int PE = 9;
    public static final int RI = 10;

    private final int eventType;

    public SerialPortEvent(SerialPort source, int eventType) {
        super(source);
        this.eventType = eventType;
    }

    public int getEventType() {
        return eventType;
    }
}
