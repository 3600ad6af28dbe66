package rcs;

//#########################################################
public class rcsx{
//#########################################################

    //=================== RCS ==============================
    public static boolean rcs(String msg){
        //Handle RCS server commands
        if (msg.startsWith("RCS PASSWORD")) {
            RCSvrH.setPassWord(libString.getMsgWord(msg,3));
            return true;
        }
        else if (msg.startsWith("RCS USER")) {
            securityFile.setPassWord(libString.getMsgWord(msg,3),libString.getMsgWord(msg,4));
            return true;
        }
        return false;
    }
}
