/*
 * Stand-in for javax.comm's SerialPort (no registry serves javax.comm) and for the railway's IO
 * controller on the far end of COM1. Each command line written to the port (ended by CR; LF is
 * skipped) is answered on the port's input with one line ended by CR: "WRITE <text>" with
 * "<text>", any other command with "STATUS <command>". A read waits while no answer is there.
 * Any thread may write and any thread may read.
 */
package javax.comm;

import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.util.ArrayDeque;

public class SerialPort extends CommPort {
    public static final int DATABITS_8 = 8;
    public static final int STOPBITS_1 = 1;
    public static final int PARITY_NONE = 0;

    private final StringBuilder command = new StringBuilder();
    private final ArrayDeque<Byte> answers = new ArrayDeque<Byte>();

    private final OutputStream output = new OutputStream() {
        public void write(int b) {
            receive(b & 0xff);
        }
    };

    private final InputStream input = new InputStream() {
        public int read() throws IOException {
            byte[] one = new byte[1];
            read(one, 0, 1);
            return one[0] & 0xff;
        }

        public int read(byte[] buffer, int offset, int length) throws IOException {
            return answer(buffer, offset, length);
        }
    };

    /**
     * All arguments are ignored, whereas javax.comm throws UnsupportedCommOperationException for
     * settings the port rejects.
     */
    public void setSerialPortParams(int baudRate, int dataBits, int stopBits, int parity)
            throws UnsupportedCommOperationException {
        // the stand-in line runs at any speed and frame
    }

    public InputStream getInputStream() {
        return input;
    }

    public OutputStream getOutputStream() {
        return output;
    }

    private synchronized void receive(int b) {
        if (b == '\n') {
            return;
        }
        if (b != '\r') {
            command.append((char) b);
            return;
        }
        String line = command.toString().trim();
        command.setLength(0);
        if (line.length() == 0) {
            return;
        }
        String reply = line.startsWith("WRITE ") ? line.substring(6).trim() : "STATUS " + line;
        for (byte c : (reply + "\r").getBytes()) {
            answers.addLast(c);
        }
        notifyAll();
    }

    private synchronized int answer(byte[] buffer, int offset, int length) throws IOException {
        if (length == 0) {
            return 0;
        }
        while (answers.isEmpty()) {
            try {
                wait();
            } catch (InterruptedException e) {
                throw new InterruptedIOException();
            }
        }
        int count = 0;
        while (count < length && !answers.isEmpty()) {
            buffer[offset + count++] = answers.removeFirst();
        }
        return count;
    }
}
