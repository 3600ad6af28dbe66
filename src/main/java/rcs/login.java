/*
 * Checks a login message against the role passwords held by securityFile. On success it records
 * role, user name and password in RCSvrH. It returns the result and, when debug_level is above
 * zero, also broadcasts it as a status line.
 */
package rcs;

//#########################################################################
public class login{
//#########################################################################

    //=================== LOGIN ==============================
    public static boolean loginx(String msg){
        String msg2 = msg+" ";
        boolean loginStatus = false;
        if (libString.getmsgNoOfWords(msg2)<4) {
            // With fewer than four words the third word is the password. Otherwise the fourth is,
            // and the third word is kept only as the user name.
            loginStatus=securityFile.checkPassWord(libString.getMsgWord(msg2,2),libString.getMsgWord(msg2,3));
        }else {
            loginStatus=securityFile.checkPassWord(libString.getMsgWord(msg2,2),libString.getMsgWord(msg2,4));
        }
        if (loginStatus==true) {
            RCSvrH.setUserRole(libString.getMsgWord(msg2,2));
            RCSvrH.setUserName(libString.getMsgWord(msg2,3));
            RCSvrH.setPassWord(libString.getMsgWord(msg2,4));
            // In the short form the role word doubles as the user name, and these two setters
            // overwrite what the three setters above stored.
            if (libString.getmsgNoOfWords(msg2)<4) {
                RCSvrH.setPassWord(libString.getMsgWord(msg2,3));
                RCSvrH.setUserName(libString.getMsgWord(msg2,2));
            }
            if (debug.debug_level>0) broadcast.broadcast("STATUS LOGIN "+RCSvrH.userNameTmp+" AS "+RCSvrH.userRoleTmp);
            return true;
        } else {
            if (debug.debug_level>0) broadcast.broadcast("STATUS LOGIN ERROR");
            return false;
        }
    }
}
