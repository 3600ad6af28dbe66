/*
 * Starts RCSvr on a free port in a temporary folder, drives it through IOILib and checks that
 * IOILib's switch, block and detector lookups hold what was sent once the server has answered the
 * BLOCK message. The server process is destroyed in finally even when an assertion fails.
 */
package rcs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class IOILibTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test(timeout = 30000)
    public void layoutTablesAreFilledFromWhatTheServerSendsBack() throws Exception {
        File dir = folder.getRoot();
        int port = Programs.freePort();
        Process server = Programs.startServer(dir, port);
        try {
            assertTrue(IOILib.connect("localhost", port, "ADMIN", "adm1"));
            IOILib.sendMsg("LOGIN ADMIN adm1");
            IOILib.sendMsgSwitch(105, 1);
            IOILib.sendMsgAssign(3, 7);
            IOILib.sendMsg("BLOCK 003 007 001");
            // Drops frames until the answer to BLOCK 003 arrives; if it never comes, the 30 second
            // timeout ends the test.
            while (!IOILib.receiveMsg().startsWith("STATUS BLOCK 003")) {
            }
            assertTrue(IOILib.getSwitchDefined(105));
            assertEquals(1, IOILib.getSwitchCurPos(105));
            assertTrue(IOILib.getBlockDefined(3));
            assertEquals("007", IOILib.getBlockAssignStr(3));
            // The BLOCK line named block 3, engine 7 and status 1, and the detector lookups return
            // those numbers.
            assertEquals(7, IOILib.getDetectEngine(3));
            assertEquals(1, IOILib.getDetectStatus(3));
            assertTrue(IOILib.disconnect());
        } finally {
            server.destroy();
        }
    }
}
