/*
 * Dispatches SYSTEM commands by message prefix. Shutdown broadcasts and clears
 * RCSvr.serverRunning, and reload re-reads the password file. The two table-load commands pass a
 * config-folder file to cacheFromFileDef. It returns true when a branch handled the message, and
 * false for an unknown command or a rejected file name.
 */
package rcs;

import java.io.DataOutputStream;

//#####################################################################
public class system{
//#####################################################################

        //=================== SYSTEM ==============================
        public static boolean systemx(String msg,DataOutputStream o){
            if (msg.startsWith("SYSTEM SHUTDOWN")) {
                if (debug.debug_level>0) broadcast.privateMsg("STATUS SYSTEM SHUTDOWN",o);
                broadcast.broadcast("STATUS SYSTEM SHUTDOWN");
                // The status messages go out before serverRunning is cleared, and the caller then
                // waits about one second before true is returned.
                RCSvr.serverRunning = false;
                debug.msg(1,"Shuting system down in 1 second ...");
                libString.sleep(1000);
                debug.msg(1,"Saving system state to database ...");
                debug.msg(1,"Saving system state to database not implemented ...");
                return true;
            }
            else if (msg.startsWith("SYSTEM RELOAD")) {
                securityFile.readSecurity();
                if (debug.debug_level>0) broadcast.privateMsg("STATUS SYSTEM RELOAD",o);
                broadcast.broadcast("STATUS SYSTEM RELOAD");
                return true;
            }
            //SYSTEM RCS LOAD TABLE HEADER TABLE <tableName> FILE
            else if (msg.startsWith("SYSTEM RCS LOAD TABLE HEADER")){
                // The file word is checked before any path is built, and a rejected name returns
                // false. The folder is a literal path, separate from rcsEnvVar.rootConfig.
                if (!isConfigFileName(libString.getMsgWord(msg,7))) return false;
                String fileName = "\\mr\\rcs\\config\\"+libString.getMsgWord(msg,7);
                debug.msg(10,"load header "+libString.getMsgWord(msg,6)+", File:"+fileName);
                cacheFromFileDef.readTabDef(fileName);
                if (debug.debug_level>0) broadcast.privateMsg("STATUS SYSTEM LOAD TABLE HEADER",o);
                return true;
            }
            //SYSTEM RCS LOAD TABLE DATA TABLE <tableName> FILE
            else if (msg.startsWith("SYSTEM RCS LOAD TABLE DATA")){
                if (!isConfigFileName(libString.getMsgWord(msg,7))) return false;
                String fileName = "\\mr\\rcs\\config\\"+libString.getMsgWord(msg,7);
                debug.msg(10,"load header "+libString.getMsgWord(msg,6)+", File:"+fileName);
                cacheFromFileDef.readTabData(fileName);
                if (debug.debug_level>0) broadcast.privateMsg("STATUS SYSTEM LOAD TABLE DATA",o);
                return true;
            }

            return false;
        }

        // The file word names a file in the config folder: no folder in it, no parent folder
        private static boolean isConfigFileName(String fileName){
            // For example, "engine.rcs" passes, while "sub\a.rcs" and "x/y" fail on their
            // separators.
            return fileName.indexOf('/')<0 && fileName.indexOf('\\')<0 && !fileName.equals("..");
        }

}
