/*
 * Stand-in for javax.comm's CommPort (no registry serves javax.comm): the streams of an open port.
 */
package javax.comm;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * No close(), unlike javax.comm.
 */
public abstract class CommPort {
    public abstract InputStream getInputStream() throws IOException;

    public abstract OutputStream getOutputStream() throws IOException;
}
