/*
 * Starts RCSvr and sends switch, assign and block messages through RCSClLib, then checks that its
 * lookups follow what the server sent back. It then defines two tables whose names share a prefix
 * and checks that RCSWClLib reads the columns of the exact table, and that the lookup gives an
 * empty name once the server has ended.
 */
package rcs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class RCSClLibTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void layoutTablesAreFilledFromWhatTheServerSendsBack() throws Exception {
        int port = Programs.freePort();
        Process server = Programs.startServer(folder.getRoot(), port);
        try {
            assertTrue(RCSClLib.connect("localhost", port, "ADMIN", "adm1"));
            RCSClLib.sendMsg("LOGIN ADMIN adm1");
            RCSClLib.sendMsgSwitch(105, 1);
            RCSClLib.sendMsgAssign(3, 7);
            RCSClLib.sendMsg("BLOCK 003 007 001");
            // Reads at most 50 frames looking for the answer to BLOCK 003, so a missing answer
            // shows up in the asserts rather than as a hang.
            for (int i = 0; i < 50 && !RCSClLib.receiveMsg().startsWith("STATUS BLOCK 003"); i++) {
            }
            assertTrue(RCSClLib.getSwitchDefined(105));
            assertEquals("1", RCSClLib.getSwitchCurPosStr(105));
            assertTrue(RCSClLib.getBlockDefined(3));
            assertEquals("007", RCSClLib.getBlockAssignStr(3));
            assertEquals("007", RCSClLib.getDetectEngineStr(3));
            assertEquals(1, RCSClLib.getDetectStatus(3));

            // RCSWClLib: a table's columns, not those of a table whose name starts with its name
            RCSClLib.sendMsg("LOGIN SYSTEM sys1");
            RCSClLib.sendMsg("SYSTEM RCS DEFINE TABLE ARTS");
            RCSClLib.sendMsg("SYSTEM RCS DEFINE COLUMN ARTS CODE");
            // ART is a prefix of ARTS, which was defined first with a different column, CODE.
            RCSClLib.sendMsg("SYSTEM RCS DEFINE TABLE ART");
            RCSClLib.sendMsg("SYSTEM RCS DEFINE COLUMN ART NAME");
            assertEquals("NAME", RCSWClLib.getColumnName("ART", 1));
            server.destroy();
            // waitFor makes sure the server has ended before the next lookup.
            server.waitFor();
            assertEquals("", RCSWClLib.getColumnName("ART", 1));
        } finally {
            // Also reached after the destroy above; destroying a process that has ended has no
            // effect.
            server.destroy();
        }
    }
}
