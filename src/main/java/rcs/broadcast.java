/*
 * Delivers server messages to clients: broadcast sends to every registered RCSvrH connection, and
 * privateMsg to one stream. Both lock the stream while writing one length-prefixed UTF message.
 */
package rcs;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;

public class broadcast {

    public static void broadcast(String message) {
        // Send a message to all clients
        debug.msg(30, "BROADCAST :" + message);
        Enumeration e = RCShandlers.handlers.elements();
        while (e.hasMoreElements()) {
            RCSvrH c = null;
            synchronized (RCShandlers.handlers) {
                // Tested again under the lock, since another thread may change the list after the
                // outer test.
                if (e.hasMoreElements()) {
                    c = (RCSvrH) e.nextElement();
                }
            }
            if (c != null) {
                try {
                    synchronized (c.o) {
                        c.o.writeUTF(message);
                    }
                    c.o.flush();
                } catch (IOException ex) {
                    c.interrupt();
                }
            }
        }
    }

    public static void privateMsg(String message, DataOutputStream o) {
        // Send a message to a single client
        debug.msg(30, "MESSAGE :" + message);
        try {
            synchronized (o) {
                o.writeUTF(message);
            }
            // A failed write is ignored, so the caller isn't told when a client has gone.
            o.flush();
        } catch (IOException e) {
        }
    }
}
