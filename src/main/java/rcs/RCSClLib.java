package rcs;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

/**
 * All state is static, so every instance shares one connection, one set of streams and one layout
 * table. Creating a new instance replaces the streams used by every caller.
 */
public class RCSClLib extends Thread {
	protected static DataInputStream i;

	protected static DataOutputStream o;

	protected static Thread listener;

	protected static Socket s;

	protected static String receivedMsg;

	protected static boolean DefineLayoutStart = false;

	protected static boolean DefineLayoutEnd = false;

	protected static boolean internetSimulator = false;

	/**
	 * These layout tables are indexed by block, detector or switch number, so valid numbers run
	 * from 0 to 255. Entries that were never set read as 0.
	 */
	protected static int blockControllerType[] = new int[256];

	protected static int blockNoPhysical[] = new int[256];

	protected static int blockDetectorPhysical[] = new int[256];

	protected static int blockAssignEngineNo[] = new int[256];

	protected static int detectEngineNo[] = new int[256];

	protected static int detectStatus[] = new int[256];

	protected static int switchblock[] = new int[256];

	protected static int switchDefPos[] = new int[256];

	protected static int switchCurPos[] = new int[256];

	protected static int blockNoRow[] = new int[256];

	protected static int detectNoRow[] = new int[256];

	protected static int switchNoRow[] = new int[256];

	/**
	 * Creates an RCSClLib Object. Wraps the streams and starts a listener thread.
	 * 
	 * @param i
	 *            An TCP/IP socket Inputstream
	 * @param o
	 *            An TCP/IP socket Outputstream
	 */
	public RCSClLib(InputStream i, OutputStream o) {
		// The streams are buffered, so sendMsg must flush after each write or the message stays in
		// the buffer.
		RCSClLib.i = new DataInputStream(new BufferedInputStream(i));
		RCSClLib.o = new DataOutputStream(new BufferedOutputStream(o));
		// The listener thread runs this object. sendMsg interrupts it on a write error.
		RCSClLib.listener = new Thread(this);
		RCSClLib.listener.start();
	}

	/**
	 * Initializes the library.
	 * 
	 * @return boolean result (currently always true)
	 */
	public static boolean initLib() {
		return true;
	}

	/**
	 * Returns DefineLayoutEnd as bool True if flag defined, flag Start is
	 * defined and termianted by end false otherwise Used to display loading of
	 * layout is complete
	 * 
	 * @return boolean DefineLayoutEnd
	 */
	public static boolean getDefineLayoutStatus() {
		return DefineLayoutEnd;
	}

	/**
	 * Function Name: transnum3 Description: This function transforms a numeric
	 * value to a three digit string Input parameter: integer, value to be
	 * converted Output Parameter: string of the value
	 */
	public static String transnum3(int num) {
		// Three characters: 7 gives "007", 47 gives "047" and 147 gives "147". A negative value
		// leaves every digit at "0" and gives "000".
		String Digit1 = "0";
		String Digit2 = "0";
		String Digit3 = "0";

		// hundreds digit; the rest is encoded as a two digit number
		if (num > 99) {
			Digit1 = String.valueOf(num / 100);
			num = num % 100;
		}

		// transform integer to string
		if (num == 1)
			Digit3 = "1";
		if (num == 2)
			Digit3 = "2";
		if (num == 3)
			Digit3 = "3";
		if (num == 4)
			Digit3 = "4";
		if (num == 5)
			Digit3 = "5";
		if (num == 6)
			Digit3 = "6";
		if (num == 7)
			Digit3 = "7";
		if (num == 8)
			Digit3 = "8";
		if (num == 9)
			Digit3 = "9";

		// transform digit 2
		if (num > 9) {
			// These tests run from highest to lowest, so the last one that matches sets the tens
			// digit. For 47, the tests below 100, 90, 80, 70, 60 and 50 all match, and 50 is the
			// last, so Digit2 becomes "4".
			if (num < 100)
				Digit2 = "9";

			if (num < 90)
				Digit2 = "8";

			if (num < 80)
				Digit2 = "7";

			if (num < 70)
				Digit2 = "6";

			if (num < 60)
				Digit2 = "5";

			if (num < 50)
				Digit2 = "4";

			if (num < 40)
				Digit2 = "3";

			if (num < 30)
				Digit2 = "2";

			if (num < 20)
				Digit2 = "1";

			// units digit of two digit numbers
			if (num < 100)
				Digit3 = String.valueOf(num % 10);
			// end of num >9
		}
		return Digit1 + Digit2 + Digit3;
		// end of transnum3()
	}

	/**
	 * This function is called if a STATUS DEFINE BLOCK message is received.
	 * The server sends information about basic layout. These information is
	 * stored in an array: blockControllerType[]; blockNoPhysical[];
	 * blockDetectorPhysical[]; blockAssignEngineNo[];
	 * 
	 */

	public static void storeDefBlock() {
		int BlockNo;

		// In a message such as "STATUS DEFINE BLOCK 012 ...", word 4 is the block number and words
		// 5 to 8 are the stored fields. Numbers outside 0..255 are dropped.
		BlockNo = RCSClLib.getMsgWord3Int(4);
		if (BlockNo < 0 || BlockNo >= RCSClLib.blockControllerType.length)
			return;
		RCSClLib.blockControllerType[BlockNo] = RCSClLib.getMsgWord3Int(5);
		RCSClLib.blockNoPhysical[BlockNo] = RCSClLib.getMsgWord3Int(6);
		RCSClLib.blockDetectorPhysical[BlockNo] = RCSClLib.getMsgWord3Int(7);
		RCSClLib.blockAssignEngineNo[BlockNo] = RCSClLib.getMsgWord3Int(8);

	}

	/**
	 * Returns whether a block is defined.
	 * 
	 * @param BlockNo
	 *            block number
	 * @return boolean BlockDefined
	 */
	public static boolean getBlockDefined(int BlockNo) {
		// Block 0 is never reported as defined. A block counts as defined once its controller type
		// is non-zero.
		if (BlockNo < 1)
			return false;
		if (BlockNo > 255)
			return false;
		if (blockControllerType[BlockNo] == 0)
			return false;

		return true;
	}

	/**
	 * There is no bounds check here, so the caller must pass 0..255 or the array access throws.
	 */
	public static void setBlockNoRow(int BlockNo, int RowNo) {
		blockNoRow[BlockNo] = RowNo;
	}

	public static int getBlockNoRow(int BlockNo) {
		return blockNoRow[BlockNo];
	}

	public static String getBlockAssignStr(int BlockNo) {
		int num = blockAssignEngineNo[BlockNo];
		// A zero engine number is shown as three spaces, which keeps the column three characters
		// wide like the transnum3 output.
		if (num == 0)
			return "   ";
		return transnum3(num);
	}

	public static int getBlockAssign(int BlockNo) {
		return blockAssignEngineNo[BlockNo];
	}

	/**
	 * This function is called if a STATUS BLOCK message is received.
	 * The detected engine and the detect status are stored in the arrays
	 * detectEngineNo[]; detectStatus[];
	 * 
	 */
	public static void storeDetect() {
		int blockNo;
		// In "STATUS BLOCK nnn eee sss", the block number is word 3, one word earlier than in the
		// DEFINE messages.
		blockNo = RCSClLib.getMsgWord3Int(3);
		if (blockNo < 0 || blockNo >= detectEngineNo.length)
			return;
		detectEngineNo[blockNo] = RCSClLib.getMsgWord3Int(4);
		detectStatus[blockNo] = RCSClLib.getMsgWord3Int(5);

	}

	public static void setDetectNoRow(int blockNo, int RowNo) {
		detectNoRow[blockNo] = RowNo;
	}

	public static int getDetectNoRow(int blockNo) {
		return detectNoRow[blockNo];
	}

	public static String getDetectStatusStr(int blockNo) {
		int num = detectStatus[blockNo];
		if (num == 0)
			return "   ";
		return transnum3(num);
	}

	public static int getDetectStatus(int blockNo) {
		return detectStatus[blockNo];
	}

	public static String getDetectEngineStr(int blockNo) {
		int num = detectEngineNo[blockNo];
		if (num == 0)
			return "   ";
		return transnum3(num);
	}

	public static int getDetectEngine(int blockNo) {
		return detectEngineNo[blockNo];
	}

	/**
	 * This function is called if a STATUS DEFINE SWITCH message is received.
	 * The server sends information about basic layout. These information is
	 * stored in arrays respectively. 
	 */
	public static void storeDefSwitch() {
		int SwitchNo;

		// The switch number is word 4. Words 5 to 7 hold the block, the default position and the
		// current position. A switch whose block is 0 counts as undefined.
		SwitchNo = RCSClLib.getMsgWord3Int(4);
		if (SwitchNo < 0 || SwitchNo >= RCSClLib.switchblock.length)
			return;
		RCSClLib.switchblock[SwitchNo] = RCSClLib.getMsgWord3Int(5);
		RCSClLib.switchDefPos[SwitchNo] = RCSClLib.getMsgWord3Int(6);
		RCSClLib.switchCurPos[SwitchNo] = RCSClLib.getMsgWord3Int(7);

	}

	/**
	 * Returns whether a switch is defined.
	 * 
	 * @param SwitchNo 
	 * 	      switch number
	 * @return boolean Switch defined
	 */
	public static boolean getSwitchDefined(int SwitchNo) {
		if (SwitchNo < 1)
			return false;
		if (SwitchNo > 255)
			return false;
		if (switchblock[SwitchNo] == 0)
			return false;

		return true;
	}

	public static void setSwitchNoRow(int SwitchNo, int RowNo) {
		switchNoRow[SwitchNo] = RowNo;
	}

	public static int getSwitchNoRow(int SwitchNo) {
		return switchNoRow[SwitchNo];

	}

	public static String getSwitchCurPosStr(int switchNo) {
		int num = switchCurPos[switchNo];
		// Any non-zero position is shown as "1".
		if (num == 0)
			return "0";
		return "1";
	}

	public static int getSwitchCurPos(int switchNo) {
		return switchCurPos[switchNo];
	}

	public static String getSwitchDefPosStr(int switchNo) {
		int num = switchDefPos[switchNo];
		if (num == 0)
			return "0";
		return "1";
	}

	public static int getSwitchDefPos(int switchNo) {
		return switchDefPos[switchNo];
	}

	/**
	 * Returns the version as string.
	 * 
	 * @return VersionString
	 */
	public static String getVersionString() {
		return "01.00.00";
	}

	/**
	 * Returns the version number as integer.
	 * 
	 * @return the version number
	 */
	public static int getVersionNo() {
		return 1;
	}

	/**
	 * This method sends a message SWITCH or DEFINE SWITCH with the transferred parameters
	 * to the server.
	 * 
	 * @param switchNo
	 *            Switch number
	 * @param Position
	 *            Position of the switch
	 * @return status   
	 * 				true if sent, false otherwise
	 */
	public static boolean sendMsgSwitch(int switchNo, int Position) {
		boolean status = false;
		// The flag is cleared just before it is tested, so the DEFINE form below is what gets
		// sent. For example, switch 5 with position 1 gives "DEFINE SWITCH 005 001 000 001".
		internetSimulator = false;
		if (internetSimulator != false)
			status = sendMsg("SWITCH " + transnum3(switchNo) + " "
					+ transnum3(Position));
		else
			status = sendMsg("DEFINE SWITCH " + transnum3(switchNo) + " 001"
					+ " 000 " + transnum3(Position));
		return status;
	}

	/**
	 * This method sends a message ASSIGN or DEFINE BLOCK with the transferred parameters
	 * to the server.
	 * 
	 * @param blockNo
	 *            block number
	 * @param engineNo
	 *            engine number
	 * @return status   
	 * 				true if sent, false otherwise
	 */
	public static boolean sendMsgAssign(int blockNo, int engineNo) {
		boolean status = false;
		internetSimulator = false;
		if (internetSimulator != false)
			status = sendMsg("ASSIGN " + transnum3(blockNo) + " "
					+ transnum3(engineNo));
		else
			status = sendMsg("DEFINE BLOCK " + transnum3(blockNo) + " 001"
					+ " 000 000 " + transnum3(engineNo));
		return status;
	}

	/**
	 * This method sends a message RELEASE or DEFINE BLOCK with the transferred parameters
	 * to the server.
	 * 
	 * @param blockNo   Block Number
	 * @return status   
	 * 				true if sent, false otherwise
	 */
	public static boolean sendMsgRelease(int blockNo) {
		boolean status = false;
		internetSimulator = false;
		if (internetSimulator != false)
			status = sendMsg("RELEASE " + transnum3(blockNo));
		else
			status = sendMsg("DEFINE BLOCK " + transnum3(blockNo) + " 001"
					+ " 000 000 000");
		return status;
	}

	/**
	 * This method sends a message ENGINE SPEED with the transferred parameters
	 * to the server.
	 * 
	 * @param engineNo  
	 * 			engine number
	 * @param speed   
	 * 			speed of the engine
	 * @return status 
	 * 			true if sent, false otherwise
	 */
	public static boolean sendMsgEngineSpeed(int engineNo, int speed) {
		boolean status = false;
		internetSimulator = false;
		if (internetSimulator != false)
			status = sendMsg("ENGINE SPEED " + transnum3(engineNo) + " "
					+ transnum3(speed));
		else
			status = sendMsg("ENGINE SPEED " + transnum3(engineNo) + " "
					+ transnum3(speed));
		return status;
	}

	/**
	 * This method sends a message DEFINE ENGINE setting parameter 9 to 0
	 * (forward direction) to the server.
	 * 
	 * @param engineNo   
	 * 			engine number
	 * @return status 
	 * 			true if sent, false otherwise
	 */
	public static boolean sendMsgEngineForw(int engineNo) {
		// Parameter 9 carries the direction: 0 means forward and 1 means reverse.
		return sendMsgDefineEngine(engineNo, 9, 0);
	}

	/**
	 * This method sends a message DEFINE ENGINE setting parameter 9 to 1
	 * (reverse direction) to the server.
	 * 
	 * @param engineNo   
	 * 			engine number
	 * @return status 
	 * 			true if sent, false otherwise
	 */
	public static boolean sendMsgEngineRew(int engineNo) {
		return sendMsgDefineEngine(engineNo, 9, 1);
	}

	/**
	 * This method sends a message DEFINE ENGINE with the transferred parameters
	 * to the server.
	 * 
	 * @param engineNo 
	 * 			engine number
	 * @param parameter 
	 * 			parameter value which has to be changed
	 * @param value 
	 * 			new value
	 * @return status 
	 * 				true if sent, false otherwise
	 */
	public static boolean sendMsgDefineEngine(int engineNo, int parameter,
			int value) {
		boolean status = false;
		internetSimulator = false;

		if (internetSimulator != false)
			status = sendMsg("DEFINE ENGINE " + transnum3(engineNo) + " "
					+ transnum3(parameter) + " " + transnum3(value));
		else
			status = sendMsg("DEFINE ENGINE " + transnum3(engineNo) + " "
					+ transnum3(parameter) + " " + transnum3(value));

		return status;
	}

	/**
	 * This method sends a message GET ENGINE with the transferred parameters
	 * to the server.
	 * 
	 * @param engineNo   
	 * 			engine number
	 * @param parameter   
	 * 			parameter which has to be got
	 * @return status 
	 * 			true if sent, false otherwise
	 */
	public static boolean sendMsgGetEngine(int engineNo, int parameter) {
		return sendMsg("GET ENGINE " + transnum3(engineNo) + " "
				+ transnum3(parameter));
	}

	/**
	 * This method sends a message CONFIG with the transferred parameters
	 * to the server.
	 * 
	 * @param parameter  
	 * 			parameter which will be changed
	 * @param value   
	 * 			new value
	 * @return status 
	 * 			true if sent, false otherwise
	 */
	public static boolean sendMsgConfig(int parameter, int value) {
		return sendMsg("CONFIG " + transnum3(parameter) + " "
				+ transnum3(value));
	}

	/**
	 * This method sends a message DUMP with a parameter
	 * to the server.
	 * 
	 * @param parameter  
	 * 			parameter which will be dumped
	 * @return status 
	 * 			true if sent, false otherwise
	 */
	public static boolean sendMsgDump(int parameter) {
		return sendMsg("DUMP " + transnum3(parameter));
	}

	/**
	 * Connects to a Server, creates a Socket object and a Thread for I/O
	 * Streams.
	 * 
	 * @param host
	 *            Hostname of the Server
	 * @param port
	 *            Portnumber for the server connection
	 * @return true if connection is possible, false otherwise
	 */
	public static boolean connect(String host, int port, String userName,
			String passWord) {
		try {
			s = new Socket(host, port);
			// With this one-second timeout, readUTF throws once no data arrives in time.
			// receiveMsg then returns "" rather than blocking.
			s.setSoTimeout(1000);
			new RCSClLib(s.getInputStream(), s.getOutputStream());
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Sends one Message to the Server.
	 * 
	 * @param msg
	 *            String message to be sent
	 * @return False if an IOException occurs and Thread is interrupted
	 */
	public static boolean sendMsg(String msg) {
		try {
			// writeUTF sends a two-byte length followed by modified UTF-8, which matches readUTF
			// on the other side. A message is limited to 65535 encoded bytes.
			o.writeUTF(msg);
			o.flush();
		} catch (java.io.IOException ex) {
			listener.interrupt();
			return false;
		}
		return true;
	}

	/**
	 * Receives one Message from a Server and returns it as a String.
	 * 
	 * @return String received, with a trailing space; flags and layout data
	 *         are updated on status messages; empty on read errors
	 */
	public static String receiveMsg() {
		try {
			// The trailing space ends the last word with a space as well, so getMsgWord can find
			// every word by searching for the next space. As a result, getMsgLen counts this extra
			// space.
			receivedMsg = i.readUTF() + " ";

		} catch (java.io.IOException ex) {
			// On a read error or timeout, receivedMsg keeps the previous message and the layout
			// tables are left unchanged.
			return "";
		}
		if (RCSClLib.getMsgClass() == "STATUS DEFINE BLOCK")
			storeDefBlock();
		if (RCSClLib.getMsgClass() == "STATUS DETECT")
			storeDetect();
		if (RCSClLib.getMsgClass() == "STATUS DEFINE SWITCH")
			storeDefSwitch();

		if (RCSClLib.getMsgClass().equals("STATUS DEFINE START VERSION")) {
			DefineLayoutStart = true;
		}

		if (RCSClLib.getMsgClass().equals("STATUS DEFINE INTERNET SERVER SIMULATOR")) {
			internetSimulator = true;
		}

		// The end flag is set only if a start message was seen earlier. An END BUFFER message with
		// no preceding start leaves getDefineLayoutStatus false.
		if (RCSClLib.getMsgClass().equals("STATUS DEFINE END BUFFER")
				&& DefineLayoutStart)
			DefineLayoutEnd = true;
		return receivedMsg;
	}

	/**
	 * Returns the length of the current message.
	 * 
	 * @return int Length containing or 0 on empty messages
	 */
	public static int getMsgLen() {
		return receivedMsg.length();
	}

	/**
	 * Returns the position of the first occurrence of testChar in String message
	 * starting at position start.
	 * 
	 * @param testChar
	 *            char or substring to be searched for
	 * @param start
	 *            offset position to start the search
	 * @return int position of the first occurrence of the char
	 *         testChar[1..msgLen], if testChar is not found, 0 is returned
	 */
	public static int getMsgIndexOf(String testChar, int start) {
		// The result is 1-based: the index found plus 1, or 0 when the text is not found. start is
		// passed as a 0-based offset.
		return receivedMsg.indexOf(testChar, start) + 1;
	}

	/**
	 * Returns the number of Words seperated by <SP> or messages
	 * end
	 * 
	 * @return int numOfWords starting with 1 0 if no message is available
	 */
	public static int getmsgNoOfWords() {
		String tempWord;
		int i = 0;

		// Words are counted until the first empty word. For "STATUS TIME 012 ", words 1 to 3 are
		// found and word 4 is empty, so the result is 3.
		do {
			i = i + 1;
			tempWord = getMsgWord(i);
		} while (tempWord != "");

		return i - 1;
	}

	/**
	 * Returns the value of a numerical field in the current message received
	 * 
	 * @param wordNo
	 *            integer number of the word in the received message
	 * @return int value of the first three digits of the word, 0 if the word
	 *         is shorter or not numeric
	 */
	public static int getMsgWord3Int(int wordNo) {
		String tmpString = getMsgWord(wordNo);
		int strLen = tmpString.length();
		if (tmpString == "")
			return 0;
		if (tmpString == " ")
			return 0;
		// Only the first three characters are read. "047" gives 47 and "1234" gives 123. Words of
		// one or two characters give 0.
		if (strLen >= 3) {
			char c1 = tmpString.charAt(0);
			char c2 = tmpString.charAt(1);
			char c3 = tmpString.charAt(2);
			int i = Character.digit(c1, 10) * 100 + Character.digit(c2, 10)
					* 10 + Character.digit(c3, 10);
			if (i < 0)
				i = 0;
			return i;
		} else {
			return 0;
		}
	}

	/**
	 * Returns the value of a word in the message received. Words are separated
	 * by single <SP>.
	 * 
	 * @param wordNo
	 *            integer number of the word in the received message
	 * @return String of this word else an empty string
	 */
	public static String getMsgWord(int wordNo) {
		String tmpWord = "";
		int startPos;
		int endPos;

		startPos = getMsgWordStart(wordNo);
		if (startPos == 0)
			return "";
		// endPos is the 1-based position of the next space, so endPos - 1 is the 0-based index
		// where the substring stops, just before that space.
		endPos = getMsgIndexOf(" ", startPos);
		if (endPos == 0)
			return "";
		tmpWord = receivedMsg.substring(startPos - 1, endPos - 1);
		if (tmpWord == " ")
			return "";
		return tmpWord;
	}

	/**
	 * Returns the position of the word number wordNo, starting with 1.
	 * 
	 * @param wordNo
	 *            integer word number
	 * @return integer start position of the word in the string, 0 if not found
	 */
	public static int getMsgWordStart(int wordNo) {
		int startPos = 1;

		// if first word return immediately
		if (wordNo == 1)
			return 1;
		// get startPos of desired word
		for (int i = 1; i <= wordNo - 1; i++) {
			// Each pass searches from just after the previous space and keeps the 1-based position
			// of the next one. In "STATUS BLOCK 005 ", word 3 finds spaces at 7 and 13 and returns
			// 14, the position of the "0".
			startPos = getMsgIndexOf(" ", startPos + 1);
		}

		// return if invalid or incorrect
		if (startPos < 2)
			return 0;

		// return regular
		return startPos + 1;
	}

	/**
	 * Returns the len of a msg word starting at wordNo
	 * 
	 * @param wordNo
	 *            word number for which the length should be returned
	 * @return wordLen length of the word
	 */
	public static int getMsgWordLen(int wordNo) {
		return getMsgWord(wordNo).length();
	}

	/**
	 * Returns the class of the message received
	 * 
	 * @return message class UNKNOWN otherwise
	 */
	public static String getMsgClass() {
		// Longer prefixes must be tested before shorter ones that they begin with. "STATUS DEFINE
		// CONNECT" comes before "STATUS DEFINE CON", and plain "STATUS" comes last.
		if (receivedMsg.startsWith("DEBUG"))
			return "DEBUG";
		if (receivedMsg.startsWith("STATUS DEFINE INTERNET SERVER SIMULATOR"))
			return "STATUS DEFINE INTERNET SERVER SIMULATOR";
		if (receivedMsg.startsWith("STATUS LOGIN"))
			return "STATUS LOGIN";
		// A "STATUS BLOCK" message is reported under the class name "STATUS DETECT". This is the
		// name receiveMsg tests for.
		if (receivedMsg.startsWith("STATUS BLOCK"))
			return "STATUS DETECT";
		if (receivedMsg.startsWith("STATUS DEFINE START VERSION"))
			return "STATUS DEFINE START VERSION";
		if (receivedMsg.startsWith("STATUS DEFINE BLOCK"))
			return "STATUS DEFINE BLOCK";
		if (receivedMsg.startsWith("STATUS DEFINE SWITCH"))
			return "STATUS DEFINE SWITCH";
		if (receivedMsg.startsWith("STATUS DEFINE CONNECT"))
			return "STATUS DEFINE CONNECT";
		if (receivedMsg.startsWith("STATUS DEFINE CON"))
			return "STATUS DEFINE CON";
		if (receivedMsg.startsWith("STATUS DEFINE END BUFFER"))
			return "STATUS DEFINE END BUFFER";
		if (receivedMsg.startsWith("STATUS ENGINE"))
			return "STATUS ENGINE";
		if (receivedMsg.startsWith("STATUS TIME"))
			return "STATUS TIME";
		if (receivedMsg.startsWith("STATUS"))
			return "STATUS";
		return "UNKNOWN";
	}

	/**
	 * Disconnects from the server by closing the socket
	 * 
	 * @return boolean result false if closing fails
	 */
	public static boolean disconnect() {
		try {
			// The output stream is closed before the socket. If closing the output fails, the
			// method returns without closing the socket.
			o.close();
		} catch (java.io.IOException ex) {
			return false;
		}
		try {
			s.close();
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	/**
	 * Pauses the current thread for the given period.
	 * 
	 * @param millis   
	 			number of sleep milli seconds
	 */
	private void sleep(int millis) {
		try {
			currentThread().sleep(millis);
		} catch (InterruptedException e) {
			;
		}
	}

}
