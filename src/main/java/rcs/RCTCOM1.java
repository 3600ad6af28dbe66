/*
 * Stand-alone test that opens the serial port named COM1 and sets it to 9600 baud, 8 data bits, 1
 * stop bit and no parity. It then writes one test line and prints it. Any failure prints the
 * exception and ends main.
 */
package rcs;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Enumeration;

import javax.comm.CommPort;
import javax.comm.CommPortIdentifier;
import javax.comm.PortInUseException;
import javax.comm.SerialPort;
import javax.comm.UnsupportedCommOperationException;

public class RCTCOM1 {

    static Enumeration portList;
    static CommPortIdentifier portId;
    static String messageString = "WRITE JAVA TEST\r\n";
    static SerialPort serialPort;
    static OutputStream outputStream;

    public static void main(String[] args) {

        libString.printRCSHeader("RCTCOM1", "COM1 write test", "PRODUCTION", "Freeware", 0);

        libString.printRCSProgramEnd("OK!");

        portList = CommPortIdentifier.getPortIdentifiers();

        // Every serial port named COM1 is opened and written; other ports are skipped.
        while (portList.hasMoreElements()) {
            portId = (CommPortIdentifier) portList.nextElement();
            if (portId.getPortType() == CommPortIdentifier.PORT_SERIAL) {
                if (portId.getName().equals("COM1")) {
                    try {
                        // Waits up to 2000 ms for another owner to release the port.
                        serialPort = (SerialPort) portId.open("RCTCOM1", 2000);
                    } catch (PortInUseException e) {
                        System.err.println(e);
                        return;
                    }
                    try {
                        outputStream = ((CommPort) serialPort).getOutputStream();
                    } catch (IOException e) {
                        System.err.println(e);
                        return;
                    }
                    try {
                        // Parameters are set before the write, so the line goes out at 9600 8N1.
                        serialPort.setSerialPortParams(9600,
                                SerialPort.DATABITS_8,
                                SerialPort.STOPBITS_1,
                                SerialPort.PARITY_NONE);
                    } catch (UnsupportedCommOperationException e) {
                        System.err.println(e);
                        return;
                    }

                    try {
                        // The line already ends in carriage return and line feed, and it is
                        // encoded with the platform default charset.
                        outputStream.write(messageString.getBytes());
                        System.out.println(messageString);
                        System.out.println("OK ! ");
                    } catch (IOException e) {
                        System.err.println(e);
                        return;
                    }

                } // if
            } // if
        } // while

        libString.printRCSProgramEnd("OK!");
    } // main

} // RCTCOM1
