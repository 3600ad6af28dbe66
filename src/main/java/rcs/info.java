/*
 * Answers an info request: infox echoes it as a STATUS broadcast when the debug level is above
 * zero. It then either broadcasts a fixed simulated layout definition when the first serial port
 * is not open, or passes the request unchanged to the serial line, and always returns true.
 */
package rcs;

public class info { // THIS IS THE INFO BLOCK OBJECT CLASS

	/**
	 * Forwards the message to broadcast.broadcast; infox sends each reply line through it.
	 */
	public static void broadcast(String msg2) {
		broadcast.broadcast(msg2);
	}

	public static boolean infox(String msg2) {
		if (debug.debug_level > 0) {info.broadcast("STATUS " + msg2);}
		
		if (RCSvr.Serialport1IsOpen == false) { // no serial COM port - reply with a simulated layout definition
			broadcast("STATUS DEFINE START VERSION 005 000 000");
			broadcast("STATUS DEFINE INTERNET SERVER SIMULATOR");
			broadcast("STATUS DEFINE BLOCK 001 001 001 001 005");
			broadcast("STATUS DEFINE BLOCK 002 001 002 002 000");
			broadcast("STATUS DEFINE BLOCK 003 001 003 003 000");
			broadcast("STATUS DEFINE BLOCK 004 001 004 004 005");
			broadcast("STATUS DEFINE SWITCH 001 001 000 000");
			broadcast("STATUS DEFINE SWITCH 002 001 000 000");
			broadcast("STATUS DEFINE SWITCH 003 001 001 001");
			broadcast("STATUS DEFINE SWITCH 004 001 001 001");
			broadcast("STATUS DEFINE CONNECT 001 002 000 001 001");
			broadcast("STATUS DEFINE CON 001 002 SWITCH 001 000");
			broadcast("STATUS DEFINE CONNECT 002 003 000 001 001");
			broadcast("STATUS DEFINE CONNECT 003 004 000 001 001");
			broadcast("STATUS DEFINE CONNECT 004 001 001 001 001");
			broadcast("STATUS DEFINE END BUFFER 001 071");     
		} else {
			RCSvr.sendRS232(msg2);
		}
		return true;
	}
}
