/*
 * Serves one client connection on its own thread. run registers the handler in the shared list and
 * reads length-prefixed UTF strings until the stream fails, passing each to parseInput; then it
 * deregisters and closes the socket. parseInput handles LOGIN and checks every other line against
 * the connection's role. It dispatches the line by prefix to the cache, system, account, info and
 * engine handlers, and forwards unhandled lines to the serial device. Login details pass through
 * static fields shared by all connections, guarded by the class lock.
 */
package rcs;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.Enumeration;

public class RCSvrH extends Thread {

    protected Socket s;
    protected DataInputStream i;
    protected DataOutputStream o;
    public String userRole = "";
    public String userName = "";
    public String passWord = "";
    /**
     * Staging fields shared by every connection. The synchronized static setters and
     * copyUserRoleNamePassWord all lock RCSvrH.class.
     */
    public static String userRoleTmp = "";
    public static String userNameTmp = "";
    public static String passWordTmp = "";
    /**
     * Per connection, so logonId counts this connection's successful logins: 1 after the first, 2
     * after the second.
     */
    public int nextLogonId = 1;
    public int logonId = 0;
    /**
     * Set by ENGINE ACTIVATE on this connection and null until then. It is passed to the later
     * ENGINE and INFO ENGINE handlers.
     */
    public engine eng1;

    public static synchronized void setUserRole(String roleName) {
        userRoleTmp = roleName;
    }

    public static synchronized void setUserName(String nameName) {
        userNameTmp = nameName;
    }

    public static synchronized void setPassWord(String pwdName) {
        passWordTmp = pwdName;
    }

    protected void copyUserRoleNamePassWord() {
        synchronized (RCSvrH.class) {
            userRole = userRoleTmp;
            userName = userNameTmp;
            passWord = passWordTmp;
        }
    }

    public static void PrintMsgInfo(String s) {

        int inloop;

        debug.msg(20, "Read Line  : " + s);
        debug.msg(99, "Line len   : " + libString.getStrLen(s));
        debug.msg(99, "Line no of words   : " + libString.getmsgNoOfWords(s));

        for (inloop = 1; inloop <= libString.getmsgNoOfWords(s); inloop++) {
            debug.msg(100, "Line word no " + inloop + ":" + libString.getMsgWord(s, inloop) + ": Length - " + libString.getMsgWordLen(s, inloop));
        }
    }

    // Construct a handler; read and write Streams
    public RCSvrH(Socket s) throws IOException {
        this.s = s;
        i = new DataInputStream(new BufferedInputStream(s.getInputStream()));
        o = new DataOutputStream(new BufferedOutputStream(s.getOutputStream()));
    }

    /**
     * readUTF expects the two-byte length prefix written by writeUTF. End of stream or any
     * IOException leaves the loop, and finally removes this handler so broadcasts stop reaching
     * it.
     */
    public void run() {
        try {
            RCShandlers.handlers.addElement(this);
            while (true) {
                String msg = i.readUTF();          // Read message
                parseInput(msg);
                debug.msg(100, "Sleep start ... ");
                libString.sleep(100);
                debug.msg(100, "Sleep end ... ");
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            RCShandlers.handlers.removeElement(this);
            try {
                s.close();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
    }

    public void parseInput(String msg) {
        boolean parseStatus = false;

        debug.traceAndDebug(20, "Parse:" + msg + ":", 20, "parseInput", "Start", msg, "");

        // Handlers and authorizeMsg get the line with a space appended. The raw msg is what goes
        // to sendRS232 and the debug broadcasts.
        String msg2 = msg + " ";

        if (debug.debug_level > 0) {
            PrintMsgInfo(msg2);
        }

        // LOGIN is taken before the role check so that a connection with the empty role can log
        // in. The class lock spans loginx and the copy, so another login can't change the staging
        // fields in between.
        if (msg.startsWith("LOGIN")) {
            parseStatus = true;  // the login line, password included, does not go to the IO
            boolean loginStatus = false;
            synchronized (RCSvrH.class) {
                loginStatus = login.loginx(msg2);
                if (loginStatus) {
                    copyUserRoleNamePassWord();
                }
            }
            if (loginStatus == false) {
                broadcast.privateMsg("STATUS LOGIN ERROR", o);
            } else {
                logonId = nextLogonId;
                nextLogonId++;
                broadcast.privateMsg("STATUS LOGIN " + userName + " AS " + userRole, o);
                broadcast.privateMsg("STATUS LOGIN ID " + logonId, o);
            }
        } else if (RCSvr.authorizeMsg(userRole, msg2) == false) {
            parseStatus = true;  // refused: it does not go to the IO
            broadcast.privateMsg("STATUS MESSAGE ERROR", o);
            if (debug.debug_level > 0) {
                broadcast.broadcast("STATUS MESSAGE ERROR");
            }
        } else if (msg2.startsWith("SYSTEM RCS DEFINE")) {
            parseStatus = parseCache.defineCacheTable(msg2);
        } else if (msg2.startsWith("SYSTEM RCS DB DEFAULT")) {
            parseStatus = parseCache.systemRcsDb(msg2, o);
        } else if (msg2.startsWith("SYSTEM RCS DB CREATE")) {
            parseStatus = parseCache.systemRcsDb(msg2, o);
        } else if (msg2.startsWith("SYSTEM RCS DB SAVE")) {
            parseStatus = parseCache.systemRcsDb(msg2, o);
        } else if (msg2.startsWith("SYSTEM RCS TRACE")) {
            parseStatus = debug.parseTrace(msg2);
        } else if (msg2.startsWith("SYSTEM")) {
            boolean systemStatus = system.systemx(msg2, o);
            if (systemStatus == true) {
                broadcast.privateMsg("STATUS SYSTEM RELOAD", o);
            } else {
                broadcast.privateMsg("STATUS SYSTEM SYNTAX ERROR", o);
            }
        } else if (msg2.startsWith("RCS")) {  // RCS INSERT || RCS UPDATE || RCS SELECT || RCS PASSWORD
            if (msg2.startsWith("RCS SELECT")) {
                parseStatus = parseCache.RCSselect(msg2, o);
            } // RCS SELECT
            if (msg2.startsWith("RCS INSERT")) {
                parseStatus = parseCache.RCSinsertColumn(msg2, o);
            } // RCS INSERT
            if (msg2.startsWith("RCS UPDATE")) {
                parseStatus = parseCache.RCSupdateColumn(msg2, o);
            } // RCS UPDATE
            // Called for every RCS line. A true result saves the password file and counts the line
            // as handled.
            if (rcsx.rcs(msg2, userRole)) {  // RCS PASSWORD || RCS USER
                parseStatus = true;
                securityFile.SaveSecurity();
            }
            if (parseStatus == true) {
                broadcast.privateMsg("STATUS RCS OK", o);
            } else {
                broadcast.privateMsg("STATUS RCS SYNTAX ERROR", o);
            }
        } else if (msg2.startsWith("INFO ENGINE")) {
            parseStatus = engines.info(msg2, o, eng1);
        } else if (msg2.startsWith("INFO")) {
            parseStatus = info.infox(msg2);
        } else if (msg2.startsWith("ENGINE ACTIVATE")) {
            eng1 = engines.activate(logonId, msg2, o);
        } else if (msg2.startsWith("ENGINE DEACTIVATE")) {
            parseStatus = engines.deActivate(msg2, o);
        } else if (msg2.startsWith("ENGINE SPEED")) {
            parseStatus = engines.speed(msg2, o, eng1);
        } else if (msg2.startsWith("ENGINE SET")) {
            parseStatus = engines.set(msg2, o, eng1);
        } else if (msg2.startsWith("ENGINE FORWARD")) {
            parseStatus = engines.forward(eng1, o);
        } else if (msg2.startsWith("ENGINE REVERSE")) {
            parseStatus = engines.reverse(eng1, o);
        }

        if (debug.debug_level > 0 && !msg.startsWith("LOGIN")) {  // no password to the clients
            if (parseStatus) {
                broadcast.broadcast("DEBUG JAVA SERVER INPUT " + msg);
            } else {
                broadcast.broadcast("DEBUG JAVA SERVER OUTPUT RS232 " + msg);
            }
        }

        // A line that matched no branch, or whose handler returned false, goes on to the serial
        // device.
        if (parseStatus == false) {
            RCSvr.sendRS232(msg);
        }

        debug.traceAndDebug(100, "Parse:" + msg + ":", 25, "parseInput", "End", msg, "");
    }  //parseInput

    /**
     * Works like broadcast.broadcast without the log. Each handler is fetched under the list lock
     * and written under its stream lock, so writers can't interleave one message. A failed write
     * interrupts that client's thread.
     */
    public static void broadcastTest(String message) {
        // Send a message to all clients
        Enumeration e = RCShandlers.handlers.elements();
        while (e.hasMoreElements()) {
            RCSvrH c = null;
            synchronized (RCShandlers.handlers) {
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
}
