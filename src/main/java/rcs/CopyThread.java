/*
 * Runs a read loop on its own thread that pulls bytes from a serial-port stream and hands each
 * chunk to RCSvr.HandleRS232Input. It does nothing unless RCSvr.Serialport1IsOpen is set when the
 * thread starts. Before the first read it sends a test message through RCSvr.sendRS232 and waits a
 * second, and the first data to come back sets RCSvr.IOResponding.
 */
package rcs;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

class CopyThread extends Thread {
    InputStream theInput;

    OutputStream theOutput;

    /**
     * The single-stream constructors fill the other side with the process's standard output or
     * standard input.
     */
    CopyThread(InputStream in) {
        this(in, System.out);
    }

    CopyThread(OutputStream out) {
        this(System.in, out);
    }

    CopyThread(InputStream in, OutputStream out) {
        theInput = in;
        theOutput = out;
    }

    public void run() {
        debug.msg(20, "start RUN rs232 for input ... ");
        boolean firstRead = true;
        if(RCSvr.Serialport1IsOpen) {
            try {
                boolean readingRS232 = true;
                debug.msg(20, "try RUN rs232 for input ... ");
                broadcast.broadcast("DEBUG INTERNET SERVER RS232 try INPUT ???? ");
                // Reads up to 256 bytes at a time; only the first bytesRead entries are valid,
                // which is why the count is passed on with the buffer.
                byte buffer[] = new byte[256];
                while(readingRS232) {
                    // firstRead stays true until data arrives, and read blocks until at least one
                    // byte comes or the stream ends, so the test message goes out once.
                    if(firstRead) {
                        debug.msg(30, "Preparing for heartbeat from IO ... ");
                        RCSvr.sendRS232("WRITE IO TEST FROM RCS SYSTEM", true);
                        libString.sleep(1000);
                        debug.msg(30, "Testing for heartbeat from IO ... ... ");
                    }
                    debug.msg(60, "Loop RUN rs232 for input ... ");
                    int bytesRead = theInput.read(buffer);
                    if(bytesRead < 0) { break; } // end of stream: the port is closed
                    debug.msg(60, "Loop RUN rs232 for input ... ");
                    // the first successful read means the IO side is alive
                    if(firstRead) {
                        firstRead = false;
                        debug.msg(1, "IO enabled ... ");
                        RCSvr.IOResponding = true;
                    }
                    debug.msg(60, "Detected RS232 RUN rs232 for input ... ");
                    RCSvr.HandleRS232Input(buffer, bytesRead);
                    debug.msg(100, "Sleep start ... ");
                    // Pauses 100 ms after handling each chunk before the next read.
                    libString.sleep(100);
                    debug.msg(100, "Sleep end ... ");
                }
            } catch(IOException e) {
                // An I/O error ends the loop and the thread; it is only printed.
                System.err.println(e);
            }
            debug.msg(20, "End RUN rs232 for input ... ");
        } else {
            debug.msg(20, "RS232 Thread for read disabled  ... ");
        }
    }
}
