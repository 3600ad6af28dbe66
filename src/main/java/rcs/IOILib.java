/*
 * Keeps one static socket connection to the IO interface, and every method shares its two static
 * streams, so connect must succeed before any send or receive. Outgoing commands are built from
 * words padded to three digits by transnum3 and written as length-prefixed UTF strings. receiveMsg
 * reads one reply, classifies it by prefix through getMsgClass and, for block, detect and switch
 * reports, copies its three-digit fields into 256-entry tables indexed by block or switch number.
 * The getters read those tables back, while the row tables are filled only by callers.
 */
package rcs;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

/*
 * lib for reading data from IO
 */

public class IOILib extends Thread {
    /**
     * Static, so a later connect replaces the stream for every method.
     */
    protected static DataInputStream i;
    protected static DataOutputStream o;
    protected static Thread listener;
    protected static Socket s;
    /**
     * Last message read by receiveMsg, with one space appended; every getMsg parser works on this
     * string, so it changes under them whenever a new message arrives.
     */
    protected static String receivedMsg;

    /**
     * Set by a STATUS DEFINE START VERSION message; DefineLayoutEnd becomes true only at an END
     * BUFFER message that comes after it, and getDefineLayoutStatus reports that.
     */
    protected static boolean DefineLayoutStart = false;
    protected static boolean DefineLayoutEnd = false;  
    protected static boolean internetSimulator = false;

    /*
     * Data storage IOlib:
     */

    protected static int[] blockControllerType = new int[256]; // TMP table from Internet Server IO
    protected static int[] blockNoPhysical = new int[256]; // TMP table from Internet Server IO
    protected static int[] blockDetectorPhysical = new int[256]; // TMP table from Internet Server IO
    protected static int[] blockAssignEngineNo = new int[256]; 
    protected static int[] detectEngineNo = new int[256]; // TMP table from Internet Server IO
    protected static int[] detectStatus = new int[256]; // TMP table from Internet Server IO
    protected static int[] switchblock = new int[256]; // TMP table from Internet Server IO
    protected static int[] switchDefPos = new int[256]; 
    protected static int[] switchCurPos = new int[256]; // TMP table from Internet Server IO

    /**
     * Row numbers stored by callers through the set methods and read back only by the matching
     * getters.
     */
    protected static int[] blockNoRow = new int[256];
    protected static int[] detectNoRow = new int[256];
    protected static int[] switchNoRow = new int[256];

    // the IO Lib
    public IOILib(InputStream i, OutputStream o) {
        // Both streams are buffered, which is why sendMsg flushes after each write.
        IOILib.i = new DataInputStream(new BufferedInputStream(i));
        IOILib.o = new DataOutputStream(new BufferedOutputStream(o));
        listener = new Thread(this);
        listener.start();
    }

    // init val in the lib
    public static boolean initLib() {
        return(true);
    }

    public static boolean getDefineLayoutStatus() {
        return(DefineLayoutEnd);
    }

    /**
     * Pads a number to three digits: hundreds by division, units 1 to 9 by direct match, and for
     * 10 to 99 the tens digit by walking down the cascade until the last matching bound sets it.
     * Example 45: Digit2 goes 9, 8, 7, 6, 5, then 4 at num<50, and Digit3 is 5, giving 045; 123
     * gives 123; 0 or any negative gives 000, and 1000 gives the longer 1000.
     */
    public static String transnum3(int num) {
        String Digit1 = "0";
        String Digit2 = "0";
        String Digit3 = "0";
        if(num > 99) { Digit1 = String.valueOf(num / 100); num = num % 100; }
        if(num == 1) { Digit3 = "1"; }
        if(num == 2) { Digit3 = "2"; }
        if(num == 3) { Digit3 = "3"; }
        if(num == 4) { Digit3 = "4"; }
        if(num == 5) { Digit3 = "5"; }
        if(num == 6) { Digit3 = "6"; }
        if(num == 7) { Digit3 = "7"; }
        if(num == 8) { Digit3 = "8"; }
        if(num == 9) { Digit3 = "9"; }
        if(num > 9) {
            if(num < 100) { Digit2 = "9"; Digit3 = String.valueOf(num % 10); }
            if(num < 90) { Digit2 = "8"; }
            if(num < 80) { Digit2 = "7"; }
            if(num < 70) { Digit2 = "6"; }
            if(num < 60) { Digit2 = "5"; }
            if(num < 50) { Digit2 = "4"; }
            if(num < 40) { Digit2 = "3"; }
            if(num < 30) { Digit2 = "2"; }
            if(num < 20) { Digit2 = "1"; }
        }
        return((Digit1) + (Digit2) + (Digit3));
    }

    public static void storeDefBlock() {
        // Word 4 of a STATUS DEFINE BLOCK message is the block number, and words 5 to 8 fill the
        // four tables; an out-of-range number drops the message instead of indexing past the
        // arrays.
        int BlockNo = getMsgWord3Int(4);
        if(BlockNo < 0 || BlockNo >= blockControllerType.length) { return; }
        blockControllerType[BlockNo]    = getMsgWord3Int(5);
        blockNoPhysical[BlockNo]        = getMsgWord3Int(6);
        blockDetectorPhysical[BlockNo]  = getMsgWord3Int(7);
        blockAssignEngineNo[BlockNo]    = getMsgWord3Int(8);
    }

    /**
     * Block 0 and numbers above 255 never count as defined; otherwise a block is defined once a
     * nonzero controller type has been stored for it.
     */
    public static boolean getBlockDefined(int BlockNo) {
        if(BlockNo < 1) { return(false); }
        if(BlockNo > 255) { return(false); }
        if(blockControllerType[BlockNo] == 0) { return(false); }
        return(true);
    }

    /**
     * No bounds check here: BlockNo must be 0 to 255 or the array access throws.
     */
    public static void setBlockNoRow(int BlockNo, int RowNo) {
        blockNoRow[BlockNo] = RowNo; // set Row
    }
    public static int getBlockNoRow(int BlockNo) {
        return(blockNoRow[BlockNo]);
    }

    /**
     * Returns three spaces when no engine is assigned, keeping the three-character width of
     * transnum3; engine 7 gives 007.
     */
    public static String getBlockAssignStr(int BlockNo) {
        int num = blockAssignEngineNo[BlockNo];
        if(num == 0) { return("   "); }
        return(transnum3(num));
    }
    public static int getBlockAssign(int BlockNo) {
        return(blockAssignEngineNo[BlockNo]);
    }

    //
    // DETECT
    //

    public static void storeDetect() {
        // Reached because getMsgClass maps STATUS BLOCK to STATUS DETECT, so after those two
        // words, word 3 is the block number and words 4 and 5 are the engine and status.
        int blockNo = getMsgWord3Int(3);
        if(blockNo < 0 || blockNo >= detectEngineNo.length) { return; }
        detectEngineNo[blockNo]     = getMsgWord3Int(4);
        detectStatus[blockNo]       = getMsgWord3Int(5);
    }

    public static void setDetectNoRow(int blockNo, int RowNo) {
        detectNoRow[blockNo] = RowNo; // set Row
    }
    public static int getDetectNoRow(int blockNo) {
        return(detectNoRow[blockNo]);
    }

    /**
     * Same blank-or-three-digit rule as getBlockAssignStr.
     */
    public static String getDetectStatusStr(int blockNo) {
        int num = detectStatus[blockNo];
        if(num == 0) { return("   "); }
        return(transnum3(num));
    }

    public static int getDetectStatus(int blockNo) {
        return(detectStatus[blockNo]);
    }


    public static String getDetectEngineStr(int blockNo) {
        int num = detectEngineNo[blockNo];
        if(num == 0) { return("   "); }
        return(transnum3(num));
    }

    public static int getDetectEngine(int blockNo) {
        return(detectEngineNo[blockNo]);
    }

    //
    // switches
    //

    public static void storeDefSwitch() {
        // Word 4 is the switch number, and words 5 to 7 are its block, default position and
        // current position.
        int SwitchNo = getMsgWord3Int(4);
        if(SwitchNo < 0 || SwitchNo >= switchblock.length) { return; }
        switchblock[SwitchNo]       = getMsgWord3Int(5);
        switchDefPos[SwitchNo]      = getMsgWord3Int(6);
        switchCurPos[SwitchNo]      = getMsgWord3Int(7);
    }

    /**
     * Defined means a number from 1 to 255 with a nonzero block stored.
     */
    public static boolean getSwitchDefined(int SwitchNo) {
        if(SwitchNo < 1) { return(false); }
        if(SwitchNo > 255) { return(false); }
        if(switchblock[SwitchNo] == 0) { return(false); }
        return(true);
    }

    public static void setSwitchNoRow(int SwitchNo, int RowNo) {
        switchNoRow[SwitchNo] = RowNo; // set Row
    }
    public static int getSwitchNoRow(int SwitchNo) {
        return(switchNoRow[SwitchNo]);
    }

    /**
     * Any nonzero position, not only 1, reads as "1".
     */
    public static String getSwitchCurPosStr(int switchNo) {
        int num = switchCurPos[switchNo];
        if(num == 0) { return("0"); }
        return("1");
    }
    public static int getSwitchCurPos(int switchNo) {
        return(switchCurPos[switchNo]);
    }

    public static String getSwitchDefPosStr(int switchNo) {
        int num = switchDefPos[switchNo];
        if(num == 0) { return("0"); }
        return("1");
    }
    public static int getSwitchDefPos(int switchNo) {
        return(switchDefPos[switchNo]);
    }

    // version of IO

    public static String getVersionString() {
        return("05.00.09");
    }
    public static int getVersionNo() {
        return(5);
    }

    //
    // all Send routines
    //

    public static boolean sendMsgSwitch(int switchNo, int Position) {
        boolean status = false;
        internetSimulator = false;
        // The flag is cleared just above, so the DEFINE SWITCH form is sent; switch 5 to position
        // 1 sends DEFINE SWITCH 005 001 000 001.
        if(internetSimulator) {
            status = sendMsg("SWITCH "+
            transnum3(switchNo)+ " " +
            transnum3(Position));
        } else {
            // DEFINE SWITCH 001 001 000 000
            status = sendMsg("DEFINE SWITCH "+transnum3(switchNo)+" 001 000 "+
            transnum3(Position));
        }
        return(status);
    }

    public static boolean sendMsgAssign(int blockNo, int engineNo) {
        boolean status = false;
        internetSimulator = false;
        // As in sendMsgSwitch, the DEFINE BLOCK form is sent with the engine in the last word;
        // block 12 with engine 3 sends DEFINE BLOCK 012 001 000 000 003.
        if(internetSimulator) {
            status = sendMsg("ASSIGN "+
            transnum3(blockNo)+ " " +
            transnum3(engineNo));
        } else {
            // DEFINE BLOCK 001 001 000 000 000 
            status = sendMsg("DEFINE BLOCK "+transnum3(blockNo)+" 001 000 000 "+
            transnum3(engineNo));
        }
        return(status);
    }

    public static boolean sendMsgRelease(int blockNo) {
        boolean status = false;
        internetSimulator = false;
        // Release is the same DEFINE BLOCK message with engine 000.
        if(internetSimulator) {
            status = sendMsg("RELEASE "+
            transnum3(blockNo));
        } else {
            // DEFINE BLOCK 001 001 000 000 000 
            status = sendMsg("DEFINE BLOCK "+transnum3(blockNo)+" 001 000 000 000");
        }
        return(status);
    }

    public static boolean sendMsgEngineSpeed(int engineNo, int speed) {
        boolean status = false;
        internetSimulator = false;
        // Both branches build the identical ENGINE SPEED command.
        if(internetSimulator) {
            status = sendMsg("ENGINE SPEED "+
            transnum3(engineNo)+ " " +
            transnum3(speed));
        } else {
            status = sendMsg("ENGINE SPEED "+
            transnum3(engineNo)+ " " +
            transnum3(speed));
        }
        return(status);
    }

    // direction is set through the define engine command
    public static boolean sendMsgEngineForw(int engineNo) {
        // Direction travels as engine parameter 9: value 0 here, 1 in sendMsgEngineRew.
        return(sendMsgDefineEngine(engineNo, 9, 0));
    }

    public static boolean sendMsgEngineRew(int engineNo) {
        return(sendMsgDefineEngine(engineNo, 9, 1));
    }

    public static boolean sendMsgDefineEngine(int engineNo, int parameter, int value) {
        boolean status = false;
        internetSimulator = false;
        if(internetSimulator) {
            status = sendMsg("DEFINE ENGINE "+
            transnum3(engineNo)+ " " +
            transnum3(parameter)+ " " +
            transnum3(value));
        } else {
            status = sendMsg("DEFINE ENGINE "+
            transnum3(engineNo)+ " " +
            transnum3(parameter)+ " " +
            transnum3(value));
        }
        return(status);
    }

    // request data from interface or send header for dump

    public static boolean sendMsgGetEngine(int engineNo, int parameter) {
        // Only sends the request; any reply arrives later through receiveMsg, not as this method's
        // result.
        return(sendMsg("GET ENGINE "+
        transnum3(engineNo)+ " " +
        transnum3(parameter)));
    }

    public static boolean sendMsgConfig(int parameter, int value) {
        return(sendMsg("CONFIG "+
        transnum3(parameter)+ " " +
        transnum3(value)));
    }

    public static boolean sendMsgDump(int parameter) {
        return(sendMsg("DUMP "+
        transnum3(parameter)));
    }

    // connect to and disconnect from io

    public static boolean connect(String host, int port, String userName, String passWord) {
        // Any failure, including an unknown host or a refused connection, returns false and leaves
        // the earlier streams in place; on success the constructor replaces the shared streams.
        // Logging in is a separate sendMsg call.
        try {
            s = new Socket(host, port);
             // Start listener thread
            new IOILib(s.getInputStream(), s.getOutputStream());
            return(true);
        } catch (Exception e) {
            return(false);
        }
    }

    // message thru socket link

    public static boolean sendMsg(String msg) {
        // Needs a successful connect first, since o is set only by the constructor. writeUTF sends
        // a two-byte length and then the text, so the peer must read with readUTF, and the flush
        // pushes it out of the buffer. A write failure interrupts the listener thread and returns
        // false.
        try {
            o.writeUTF(msg);
            o.flush();
            return(true);
        } catch (IOException ex) { 
            listener.interrupt();
            return(false);
        }
    }

    /**
     * Blocks until one whole length-prefixed string arrives. The appended space makes the last
     * word end in a space like the others, which getMsgWord needs to find its end. On a read error
     * it returns an empty string and leaves receivedMsg and the tables unchanged.
     */
    public static String receiveMsg() {
        try {
            // Receive msg from server
            receivedMsg = (i.readUTF()) + " ";
        } catch (IOException ex) {
            return(""); // dummy return
        }
        // The == tests match because getMsgClass returns these same string literals, which Java
        // interns; a report updates the tables before the text is returned.
        if (getMsgClass() == "STATUS DEFINE BLOCK") {
            storeDefBlock();
        }
        if (getMsgClass() == "STATUS DETECT") {
            storeDetect();
        }
        if (getMsgClass() == "STATUS DEFINE SWITCH") {
            storeDefSwitch();
        }
        if (getMsgClass() == "STATUS DEFINE START VERSION") {
            DefineLayoutStart = true;
        }
        if(getMsgClass() == "STATUS DEFINE INTERNET SERVER SIMULATOR") {
            internetSimulator = true;
        }
        // END BUFFER completes the layout only if a START VERSION message was seen first.
        if (getMsgClass() == "STATUS DEFINE END BUFFER") {
            if(DefineLayoutStart) { DefineLayoutEnd = true; }
        }
        return(receivedMsg);
    }

    // stuff for reading in received msg in api format

    public static int getMsgLen() {
        return(receivedMsg.length());
    }

    /**
     * Returns a 1-based position, or 0 when nothing is found, while start is a 0-based index as in
     * String.indexOf.
     */
    public static int getMsgIndexOf(String testChar, int start) {
         return(receivedMsg.indexOf(testChar, start)+1);
    }

    /**
     * Counts words by asking for word 1, 2 and onward until one comes back empty; for "DUMP 001 "
     * word 3 is empty, so i ends at 3 and 2 is returned.
     */
    public static int getmsgNoOfWords() {
        int i=0;
        String tempWord = "";
        do { i++; tempWord = getMsgWord(i); }
        while(tempWord != "");
        return(i-1); // do not count last deleting word
    }

    /**
     * Reads the first three characters as decimal digits, so "045" gives 45 and "12345" gives 123.
     * Empty words and words shorter than three characters give 0, and a sum made negative by a
     * non-digit, which Character.digit maps to -1, is clamped to 0.
     */
    public static int getMsgWord3Int(int wordNo) {
        String tmpString = getMsgWord(wordNo);
        int strLen = tmpString.length();
        if(tmpString == "") { return(0); }
        if(tmpString == " ") { return(0); }
        if(strLen >= 3) {
            char c1 = tmpString.charAt(0);
            char c2 = tmpString.charAt(1);
            char c3 = tmpString.charAt(2);
            int i = Character.digit( c1, 10 ) * 100
                  + Character.digit( c2, 10 ) * 10
                  + Character.digit( c3, 10 );
            if(i < 0) { i = 0; }
            return(i);
        }
        return(0);
    }

    /**
     * Cuts from the 1-based start to the next space, shifting both positions down by one for
     * substring; returns an empty string when the word or its ending space is missing.
     */
    public static String getMsgWord(int wordNo) {
        String tmpWord = "";
        int startPos = getMsgWordStart(wordNo);
        if(startPos == 0) {
            return ""; // no such word
        } else {
            int endPos = getMsgIndexOf (" ", startPos);
            if(endPos == 0) { return(""); }
            tmpWord = receivedMsg.substring(startPos-1, endPos-1);
        }
        if(tmpWord == " ") { return(""); }
        return(tmpWord); 
    }

    /**
     * Each step looks for the next space after the previous one and returns the position just
     * after it. For word 3 of STATUS DEFINE BLOCK the spaces are at 7 and 14, so 15 is returned,
     * where BLOCK begins.
     */
    public static int getMsgWordStart(int wordNo) {
        int startPos = 1;
        if(wordNo == 1) { return(1); }
        for(int i = 1; i<=wordNo-1; i++) {
            startPos = getMsgIndexOf (" ", startPos+1);
        }
        if(startPos < 2) {
            return(0);
        } else {
            return(startPos + 1);
        }
    }

    public static int getMsgWordLen(int wordNo) {
        return(getMsgWord(wordNo).length());
    }

    /**
     * The first matching prefix wins, so STATUS DEFINE CONNECT is tested before the shorter STATUS
     * DEFINE CON, and the bare STATUS catch-all comes last; STATUS BLOCK is reported as STATUS
     * DETECT. A message must have been received first, as receivedMsg starts as null.
     */
    public static String getMsgClass() {
        if (receivedMsg.startsWith("DEBUG")) {
            return("DEBUG");
        } else if (receivedMsg.startsWith("STATUS DEFINE INTERNET SERVER SIMULATOR")) {
            return("STATUS DEFINE INTERNET SERVER SIMULATOR");
        } else if (receivedMsg.startsWith("STATUS LOGIN")) {
            return("STATUS LOGIN");
        } else if (receivedMsg.startsWith("STATUS BLOCK")) {
            return("STATUS DETECT");
        } else if (receivedMsg.startsWith("STATUS DEFINE START VERSION")) {
            return("STATUS DEFINE START VERSION");
        } else if (receivedMsg.startsWith("STATUS DEFINE BLOCK")) {
            return("STATUS DEFINE BLOCK");
        } else if (receivedMsg.startsWith("STATUS DEFINE SWITCH")) {
            return("STATUS DEFINE SWITCH");
        } else if (receivedMsg.startsWith("STATUS DEFINE CONNECT")) {
            return("STATUS DEFINE CONNECT");
        } else if (receivedMsg.startsWith("STATUS DEFINE CON")) {
            return("STATUS DEFINE CON");
        } else if (receivedMsg.startsWith("STATUS DEFINE END BUFFER")) {
            return("STATUS DEFINE END BUFFER");
        } else if (receivedMsg.startsWith("STATUS ENGINE")) {
            return("STATUS ENGINE");
        } else if (receivedMsg.startsWith("STATUS TIME")) {
            return("STATUS TIME");
        } else if (receivedMsg.startsWith("STATUS")) {
            return("STATUS");
        } else {
            return("UNKNOWN");
        }
    }

    /**
     * Closes the output stream first and then the socket; a failure at either step returns false.
     */
    public static boolean disconnect() {
        try {
            o.close(); }
        catch (IOException ex) {
            return(false);
        }
        try { s.close(); 
            return(true);
        } catch (Exception e) {
            return(false);
        }
    }
}
/* END IOILib Class */
