/*
 * Holds one password per role (SYSTEM, ADMIN, ENGINEER, GUEST) in static fields, read from a text
 * file of "RCS USER <role> <password>" lines. The file is written back in the same form.
 * readSecurity(String) records the file path in systemPwdFileStatic, and the no-argument reload
 * and SaveSecurity use it. setPassWord changes the fields only in memory until SaveSecurity runs.
 */
package rcs;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.PrintWriter;

//#####################################################################################
public class securityFile{
//#####################################################################################

    //Passwords per role

    private static String passWordSystem     = "";
    private static String passWordAdmin      = "";
    private static String passWordEngineer   = "";
    private static String passWordGuest      = "";

    private static String systemPwdFile      = "";
    static String systemPwdFileStatic;

    //---------------------------------
    public static boolean checkPassWordAndRole(String userName, String userRole, String passWord){
        debug.msg(50,"chechPassWordAndRole:*****::"+userName+":"+userRole+":*****:");
        // Both this check and checkRole require userName and userRole to be the same string, case
        // included. Any other pair is refused without looking at the password.
        if(userName.equals(userRole)) return checkPassWord(userName, passWord);
        return false;
    }

    public static boolean checkRole(String userName, String userRole){
        debug.msg(50,"chechRole:*****::"+userName+":"+userRole+":");
        if(userName.equals(userRole)) return true;
        return false;
    }


    public static void setPassWord(String userRole,String passWord){
        // Role names match exactly in upper case. An unknown role such as "admin" changes nothing
        // and reports nothing.
        if(userRole.equals("SYSTEM")) passWordSystem=passWord;
        if(userRole.equals("ADMIN")) passWordAdmin=passWord;
        if(userRole.equals("ENGINEER")) passWordEngineer=passWord;
        if(userRole.equals("GUEST")) passWordGuest=passWord;
    }

    //---------------------------------
    public static boolean checkPassWord(String userName, String passWord){
        debug.msg(50,"chechPassWord:"+userName+":*****:");
        // a role without a password line keeps the empty password, which never logs in
        if(passWord.equals("")) return false;
        // Each role is compared only with its own password, case-sensitively, so "ADMIN" with the
        // GUEST password is refused.
        if(userName.equals("SYSTEM") && passWord.equals(passWordSystem)) return true;
        if(userName.equals("ADMIN") && passWord.equals(passWordAdmin)) return true;
        if(userName.equals("ENGINEER") && passWord.equals(passWordEngineer)) return true;
        if(userName.equals("GUEST") && passWord.equals(passWordGuest)) return true;
        debug.msg(50,"chechPassWord: WRONG PASSWORD");
        return false;
    }

    //----------------------------------------
    static void readSecurity(){
        readSecurity(systemPwdFileStatic);
    }

    //----------------------------------------
    static void readSecurity(String systemPwdFile){
        debug.msg(20,"----------------------------------------------------------");
        debug.msg(10,"Init Security module ... ");
        debug.msg(20,"pwdfile "+ systemPwdFile);
        // The path is stored before the file is opened, so a later reload or SaveSecurity uses it
        // even if this read fails.
        systemPwdFileStatic = systemPwdFile;

        String s;
        try {
            BufferedReader in = new BufferedReader(new FileReader(systemPwdFile));
            while ((s = in.readLine()) != null) {
                //------------PwD SECTION -----------------------
                s=s+" ";

                // Unrecognised lines are skipped, and a later line for the same role overrides an
                // earlier one. A role with no line keeps its current password, so a reload does
                // not clear it.
                if (s.startsWith("RCS USER SYSTEM")){
                    debug.msg(20,"Setting SYSTEM pwd");
                    passWordSystem = libString.getMsgWord(s,4);
                }
                if (s.startsWith("RCS USER ADMIN")){
                    debug.msg(20,"Setting ADMIN pwd");
                    passWordAdmin = libString.getMsgWord(s,4);
                }
                if (s.startsWith("RCS USER ENGINEER")){
                    debug.msg(20,"Setting ENGINEER pwd");
                    passWordEngineer = libString.getMsgWord(s,4);
                }
                if (s.startsWith("RCS USER GUEST")){
                    debug.msg(20,"Setting GUEST pwd");
                    passWordGuest = libString.getMsgWord(s,4);
                }
                //--------------------------------------
            }
            debug.msg(20,"Close pwd file ");
            in.close();
        }
        catch( Exception e ) {
            // Any exception, read errors included, lands here with this same message. Passwords
            // read before the failure stay set.
            System.err.println( "File not found" );
        }
        debug.msg(20,"----------------------------------------------------------");
    }

    //---------------------------------------------------------------------

    //----------------------------------------
    public static void SaveSecurity(){
        debug.msg(20,"----------------------------------------------------------");
        debug.msg(10,"Save Security ... ");
        debug.msg(20,"pwdfile "+ systemPwdFileStatic);

        try {
            // FileWriter truncates the file, so it is rewritten with exactly these four lines in
            // fixed order and any other content is dropped.
            PrintWriter outfile=new PrintWriter(new BufferedWriter(new FileWriter(systemPwdFileStatic)));

            outfile.println("RCS USER SYSTEM "+passWordSystem);
            outfile.println("RCS USER ADMIN "+passWordAdmin);
            outfile.println("RCS USER ENGINEER "+passWordEngineer);
            outfile.println("RCS USER GUEST "+passWordGuest);
            debug.msg(20,"Close pwd file ");
            outfile.close();
        }
        catch( Exception e ) {
            System.err.println( "Output file error" );
        }
        debug.msg(20,"----------------------------------------------------------");
    }
}
