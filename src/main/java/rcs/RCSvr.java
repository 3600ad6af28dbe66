/*
 * Runs the server that sits between network clients and a serial device on COM1. main sets the
 * debug level, builds the data cache, loads a database when the config file exists, checks the
 * SYSTEM logon against the password file, opens COM1 and then blocks in the constructor, which
 * accepts sockets and starts one RCSvrH thread for each. Client lines go to the device through
 * sendRS232, or are echoed back to the clients when they can't be written. HandleRS232Input splits
 * incoming device bytes into messages, using static state kept across calls, and broadcasts each
 * message.
 */
package rcs;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Enumeration;

import javax.comm.CommPort;
import javax.comm.CommPortIdentifier;
import javax.comm.PortInUseException;
import javax.comm.SerialPort;
import javax.comm.SerialPortEvent;

public class RCSvr {

    /**
     * Text of the device message being collected. It is kept between calls so a message can arrive
     * over several reads, and it is emptied after each broadcast.
     */
    private static String RS232inputString = new String();
    /**
     * Parser state for HandleRS232Input: 0 waits for a printable byte, 1 is inside a word, 2 is
     * just after one space, and 9 means the message is complete and about to be sent.
     */
    private static int RS232InputBufferStatus = 0;
    static Enumeration portList;
    static CommPortIdentifier portId;
    public static boolean serverRunning = true;
    public static SerialPort serialPort;
    static OutputStream outputStream;
    static InputStream inputStream;
    Thread readThread;
    /**
     * Set by initRS232 once COM1 is opened. While it is false, sendRS232 writes nothing and echoes
     * lines to the clients instead.
     */
    public static boolean Serialport1IsOpen = false;
    /**
     * Gates ordinary writes: while this is false, only calls passing heartbeat true reach the
     * device.
     */
    public static boolean IOResponding = false;

    public RCSvr(int port) throws IOException {

        ServerSocket s = new ServerSocket(port);

        // Accept clients forever, one handler thread per connection
        while (true) {

            debug.msg(100, "Sleep start ... ");
            libString.sleep(100);
            debug.msg(100, "Sleep end ... ");

            // accept blocks until a client connects. The new RCSvrH thread then owns the socket,
            // so this loop goes straight back to waiting and only leaves by an IOException.
            Socket socket = s.accept();
            debug.msg(1, "Accepted from " + socket.getInetAddress());
            RCSvrH c = new RCSvrH(socket);
            c.start();
        }
    }

    /**
     * Decides by plain prefix match; callers pass the line with a space appended. An empty role
     * allows only INFO, and GUEST allows INFO, DUMP and GET. SYSTEM allows everything but RCS
     * USER, and ADMIN everything not starting with CONFIG or SYSTEM. ENGINEER allows only the
     * prefixes listed, and any other role gets false. Example: SYSTEM RCS TRACE is refused for
     * ADMIN but allowed for SYSTEM. A null role throws NullPointerException.
     */
    public static boolean authorizeMsg(String userRole, String msg) {
        if (userRole.equals("")) {
            if (msg.startsWith("INFO")) {
                return true;
            }
            return false;
        } else if (userRole.equals("GUEST")) {
            if (msg.startsWith("INFO")) {
                return true;
            }
            if (msg.startsWith("DUMP")) {
                return true;
            }
            if (msg.startsWith("GET")) {
                return true;
            }
            return false;
        } else if (userRole.equals("SYSTEM")) {
            if (msg.startsWith("RCS USER")) {
                return false;
            }
            return true;
        } else if (userRole.equals("ADMIN")) {
            if (msg.startsWith("CONFIG")) {
                return false;
            }
            if (msg.startsWith("SYSTEM")) {
                return false;
            }
            return true;
        } else if (userRole.equals("ENGINEER")) {
            // ENGINE is a prefix of every ENGINE command, so this single test admits all of them
            // for ENGINEER.
            if (msg.startsWith("ENGINE")) {
                return true;
            }
            if (msg.startsWith("DEFINE ENGINE")) {
                return true;
            }
            if (msg.startsWith("SWITCH")) {
                return true;
            }
            if (msg.startsWith("ASSIGN")) {
                return true;
            }
            if (msg.startsWith("RELEASE")) {
                return true;
            }
            if (msg.startsWith("RCS PASSWORD")) {
                return true;
            }
            return false;
        } else {
            return false;
        }
    }

    /**
     * Walks the first bytesRead bytes through the state machine. A message ends at a control
     * character or at a second consecutive space, and it may span several calls. Java bytes are
     * signed, so values above 127 test below 32 and end a message. Trace for bytes A, B, space, C,
     * carriage return: A opens, B is added, the space is added and sets 2, C returns to 1 and is
     * added, and the carriage return sets 9, so clients receive AB C.
     */
    public static void HandleRS232Input(byte[] buffer, int bytesRead) {

        int inloop;

        debug.msg(50, "HandleRS232Input : no of bytes input " + bytesRead);

        for (inloop = 0; inloop <= bytesRead - 1; inloop++) {
            debug.msg(90, "HandleRS232 Loop : " + inloop + " - With ASCII Code " + buffer[inloop]);

            // Leading spaces and control bytes are skipped while idle. The first printable byte
            // also falls through to the state 1 block in this same pass, so it is stored.
            if ((RS232InputBufferStatus == 0) && (buffer[inloop] > 32)) {
                RS232InputBufferStatus = 1;
                debug.msg(90, "HandleRS232 Loop : Start new Message ");
            }

            // State 2 is tested before state 1 so that a printable byte after one space switches
            // back to 1 and is appended in the same pass. On two spaces, the first space is
            // already stored, so the message keeps a trailing space.
            if (RS232InputBufferStatus == 2) {
                if (buffer[inloop] == 32) {
                    RS232InputBufferStatus = 9;
                    debug.msg(90, "HandleRS232 Loop : Finish 2nd Space ");
                }
                if (buffer[inloop] > 32) {
                    RS232InputBufferStatus = 1;
                    debug.msg(90, "HandleRS232 Loop : Continue after 1st Space");
                }
                if (buffer[inloop] < 32) {
                    RS232InputBufferStatus = 9;
                    debug.msg(90, "HandleRS232 Loop : Finish with control char after Space ");
                }
            }

            if (RS232InputBufferStatus == 1) {
                if (buffer[inloop] >= 32) {
                    RS232inputString += (char) buffer[inloop];
                    debug.msg(90, "HandleRS232 Loop : Add char to string:" + RS232inputString);
                }
                if (buffer[inloop] == 32) {
                    RS232InputBufferStatus = 2;
                    debug.msg(90, "HandleRS232 Loop : Found 1st Space ");
                }
                if (buffer[inloop] < 32) {
                    RS232InputBufferStatus = 9;
                    debug.msg(90, "HandleRS232 Loop : Finish with control char ");
                }
            }

            // Status lines are also handed to the parseStatusMsg constructor. Every finished
            // message then goes to all clients before the state resets to 0.
            if (RS232InputBufferStatus == 9) {
                debug.msg(90, "HandleRS232 Loop : Send char :" + RS232inputString);
                if (RS232inputString.startsWith("STATUS")) {
                    new parseStatusMsg(RS232inputString);
                }
                broadcast.broadcast(RS232inputString);
                RS232inputString = "";
                RS232InputBufferStatus = 0;
            }
        } /*
         * for
         */
    }

    /**
     * Acts only on DATA_AVAILABLE; all other events fall through. It reads repeatedly into one
     * 20-byte buffer while input is available, then prints the buffer decoded with the platform
     * default charset.
     */
    public void serialEvent(SerialPortEvent event) {
        switch (event.getEventType()) {
            case SerialPortEvent.BI:
            case SerialPortEvent.OE:
            case SerialPortEvent.FE:
            case SerialPortEvent.PE:
            case SerialPortEvent.CD:
            case SerialPortEvent.CTS:
            case SerialPortEvent.DSR:
            case SerialPortEvent.RI:
            case SerialPortEvent.OUTPUT_BUFFER_EMPTY:
                break;
            case SerialPortEvent.DATA_AVAILABLE:
                byte[] readBuffer = new byte[20];

                try {
                    while (inputStream.available() > 0) {
                        inputStream.read(readBuffer);
                    }
                    System.out.print(new String(readBuffer));
                } catch (IOException e) {
                }
                break;
        } //switch
    }

    public static void sendRS232(String sendRS232Msg) {
        sendRS232(sendRS232Msg, false);
    }

    /**
     * A line is written only when COM1 is open and either heartbeat or IOResponding is true; the
     * one-argument form passes false. A written line gets a space and carriage return appended.
     * Otherwise the line goes to every client. A WRITE prefix is cut, so WRITE STATUS X arrives as
     * STATUS X, and other lines gain a STATUS prefix, so ENGINE SPEED 5 arrives as STATUS ENGINE
     * SPEED 5.
     */
    public static void sendRS232(String sendRS232Msg, boolean heartbeat) {

        boolean sendMsg = true;

        if (Serialport1IsOpen == false) {
            sendMsg = false;
            debug.msg(90, "SendRS232 :Serialport1isopen=false " + sendRS232Msg);
        } else {
            if (heartbeat == false && IOResponding == false) {
                sendMsg = false;
                debug.msg(90, "SendRS232 :hartbeat and IOResponding=false " + sendRS232Msg);
            }
        }

        if (sendMsg) {
            debug.msg(20, "SendRS232 :" + sendRS232Msg);
            sendRS232Msg = sendRS232Msg + " \r";
            try {
                outputStream.write(sendRS232Msg.getBytes());
            } catch (IOException e) {
                System.err.println("SendRS232 error: " + e);
            }
        } else {
            debug.msg(20, "SendRS232 not sent:" + sendRS232Msg);
            if (sendRS232Msg.startsWith("WRITE ")) {
                broadcast.broadcast(sendRS232Msg.substring(6));
            } else {
                broadcast.broadcast("STATUS " + sendRS232Msg);
            }
        }

    } // sendRS232

    /**
     * Scans every port the comm library reports and opens the serial port named COM1 as owner
     * RCSvr, waiting up to 2000 ms. Returns true only when COM1 was found and opened. A port held
     * elsewhere prints the exception and returns false. The output stream set here is the one
     * sendRS232 writes to.
     */
    public static boolean initRS232(int serialPortNo) {

        // (1) Open Com Port
        portList = CommPortIdentifier.getPortIdentifiers();
        debug.msg(90, "Open PORT loop...");

        while (portList.hasMoreElements()) {
            portId = (CommPortIdentifier) portList.nextElement();

            if (portId.getPortType() == CommPortIdentifier.PORT_SERIAL) {
                if (portId.getName().equals("COM1")) {
                    debug.msg(90, "Open PORT loop COM1 ...");

                    try {
                        debug.msg(10, "Open PORT...");
                        serialPort = (SerialPort) portId.open("RCSvr", 2000);
                        Serialport1IsOpen = true;
                        debug.msg(50, "Open PORT ok");
                    } catch (PortInUseException e) {
                        System.err.println(e);
                        return false;
                    }
                    try {
                        outputStream = ((CommPort) serialPort).getOutputStream();
                        debug.msg(90, "Open PORT... outputStream initialized");
                    } catch (IOException e) {
                    }
                } // if
            } // if
        } // while
        debug.msg(90, "Open PORT finish with status:" + Serialport1IsOpen);
        return Serialport1IsOpen;
    }

    /**
     * Arguments in order: system user, its password, password file, TCP port, serial entry and an
     * optional sixth debug level. Setting the level first makes every later step log at it. The
     * usage check runs only after the cache and database work.
     */
    public static void main(String[] args) throws IOException {

        boolean dbDefDefined;
        libString.printRCSHeader("RCSvr", "Rail Control Server", "Beta", "Freeware", 0);

        if (args.length > 5) {
            System.out.println("RCSvr: Debug Level:");
            System.out.println("RCSvr: Debug Level:" + args[5]);
            debug.debug_level = Integer.parseInt(args[5]);
            debug.msg(10, "----------------------------------------------------------");
        }

        debug.msg(10, "Change log :");
        debug.msg(10, "------------");
        debug.msg(10, "20000404\tUsing s_test string temporary for IO OUT      ");
        debug.msg(10, "20000409\tString Cleaning                               ");
        debug.msg(10, "20000518\tStart of string 1->0                          ");
        debug.msg(10, "20000616\tRCSvr - Rewritten based on 0500            ");
        debug.msg(10, "20000616\tRCSvr - COM1 only                          ");
        debug.msg(10, "20000619\tRCSvr - Fix  new line char                 ");
        debug.msg(10, "20000706\tRCSvr - New Serial port Listener           ");
        debug.msg(10, "20000709\tRCSvr - Dummy GUEST login                  ");
        debug.msg(10, "---------------------------------------------------------");

        //	Init Application cache
        debug.msg(20, "Init DataCache ...");
        dataCache.setDebug(debug.debug_level);
        initCache.create();

        //	Check if a DBDEFDEFINED file exists
        dbDefDefined = false;
        // The file's first line is read as the database name, which is used here only in messages.
        // A false result from loadDB, or any exception, ends main.
        File dbConfig = new File(rcsEnvVar.dbConfigFile);
        dbDefDefined = dbConfig.exists();
        debug.msg(9, "dbConfigFile:" + rcsEnvVar.dbConfigFile + "  Exists:" + dbDefDefined);

        String dbName = "";

        if (dbDefDefined == true) {
            debug.msg(9, "db defined");
            try {
                BufferedReader in = new BufferedReader(new FileReader(dbConfig));
                dbName = in.readLine();
                debug.msg(20, "Close DB Def file, dbName =" + dbName);
                in.close();
                if (parseCache.loadDB() == false) {
                    System.err.println("Cannot load database " + dbName);
                    return;
                }
            } catch (Exception e) {
                System.err.println("Cannot load database " + dbName + ": " + e);
                return;
            }
            debug.msg(20, "----------------------------------------------------------");
        } else {
            debug.msg(9, "db not defined");
        }

        if (args.length < 5) {
            System.out.println("Usage: java RCSvr sysuser syspwd pwdfile socket [serial_port,file] [debug_level] ([DEBUG no of values])");
            return;
        }

        if (args.length >= 4) {
            String systemPwdFile = args[2];
            // The password file is read before checking args[0] and args[1] against it with role
            // SYSTEM.
            securityFile.readSecurity(systemPwdFile);

            debug.msg(20, "LOGON " + args[0] + " AS SYSTEM ");
            if (securityFile.checkPassWordAndRole(args[0], "SYSTEM", args[1]) == true) {
                System.out.println("Logon ok");

                debug.msg(20, "InitRS232 ... ");
                boolean statusRS232;
                statusRS232 = initRS232(1);
                if (statusRS232 == false) {
                    debug.msg(20, "Error initialization of rs232  ... ");
                    // With COM1 unavailable, the process stays alive sleeping in steps until
                    // serverRunning is cleared, and the TCP port is never opened.
                    while (serverRunning == true) {
                        libString.sleep(100);
                    }
                } else {
                    debug.msg(20, "Define rs232 for input ... ");
                    CopyThread output = new CopyThread(((CommPort) serialPort).getInputStream(),
                            System.out);
                    debug.msg(20, "Start rs232 for input ... ");
                    output.start();

                    // These startup lines pass the normal gate, so while IOResponding is false
                    // they are echoed to clients instead of reaching the device.
                    sendRS232("WRITE STATUS INTERNET SERVER RUNNING");
                    sendRS232("WRITE STATUS VERSION INTERNET SERVER 05 05 00");
                    // Blocks here for the life of the server.
                    new RCSvr(Integer.parseInt(args[3]));
                }
            } else {
                System.out.println("Logon error ! exit ");
            }
        }
    }
}
