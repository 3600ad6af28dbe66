package rcs;

//#########################################################
public class rcsx{
//#########################################################

    //=================== RCS ==============================
    public static boolean rcs(String msg,String userRole){
        //Handle RCS server commands; RCS PASSWORD sets the password of the sender's role
        if (msg.startsWith("RCS PASSWORD")) {
            // Word 3 is the new password; it only changes the value held in memory, and nothing is
            // written to the file here.
            securityFile.setPassWord(userRole,libString.getMsgWord(msg,3));
            return true;
        }
        else if (msg.startsWith("RCS USER")) {
            // Word 3 names the role and word 4 is its password; an unknown role name changes
            // nothing.
            securityFile.setPassWord(libString.getMsgWord(msg,3),libString.getMsgWord(msg,4));
            return true;
        }
        return false;
    }
}
