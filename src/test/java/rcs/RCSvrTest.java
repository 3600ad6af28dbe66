/*
 * Checks the RCS server as a separate process that shares one temporary working folder and one
 * port across all tests. Class setup starts the server, then waits for "IO enabled" in its output
 * before any test connects. Most tests talk to it through Client, which sends command lines and
 * reads status lines. Commands the server does not handle itself go out on COM1, whose far end
 * answers each line with "STATUS " plus the line. One test instead drives the in-process handler
 * list directly.
 */
package rcs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.ServerSocket;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import rcs.Programs.Client;

public class RCSvrTest {
    @ClassRule
    public static TemporaryFolder folder = new TemporaryFolder();
    static File dir;
    static int port;
    static Process server;

    @BeforeClass
    public static void startServer() throws Exception {
        // The server's output is looked up by this folder, so each server process needs its own
        // folder.
        dir = folder.newFolder();
        port = Programs.freePort();
        server = Programs.startServer(dir, port, "1");
        // Blocks until the serial IO is open; before that, commands that go to COM1 would get no
        // answer.
        Programs.waitForOutput(dir, "rcs.RCSvr", "IO enabled");
    }

    @AfterClass
    public static void stopServer() {
        server.destroy();
    }

    @Test
    public void startChecksTheSystemLogonAndOpensCom1() throws Exception {
        assertTrue(Programs.output(dir, "rcs.RCSvr").contains("Logon ok"));

        // A fresh folder keeps these short runs' output apart from the running server's output.
        File other = folder.newFolder();
        java.nio.file.Files.write(new File(other, "pw.txt").toPath(), Programs.PASSWORDS.getBytes());
        // With only three arguments the server prints its usage line and does not log on.
        assertTrue(Programs.run(other, "rcs.RCSvr", "SYSTEM", "sys1", "pw.txt").contains("Usage: java RCSvr"));
        // The right argument count but a wrong SYSTEM password stops start-up at the logon check.
        assertTrue(Programs.run(other, "rcs.RCSvr", "SYSTEM", "wrong", "pw.txt", "" + port, "COM1")
                .contains("Logon error ! exit"));
    }

    @Test
    public void loginChecksThePasswordAndTheRoleLimitsTheCommands() throws Exception {
        try (Client client = new Client(port)) {
            client.send("LOGIN ADMIN wrong");
            assertEquals("STATUS LOGIN ERROR", client.expect("STATUS LOGIN"));
            client.send("LOGIN GUEST gst1");
            client.expect("STATUS LOGIN GUEST AS GUEST");
            client.send("RCS SELECT SYSRCSTABLENAME FROM SYSRCSTAB ROW 001");
            // A GUEST may not read the system table, so the select is refused.
            client.expect("STATUS MESSAGE ERROR");
            client.send("LOGIN ADMIN Fred adm1");
            client.expect("STATUS LOGIN Fred AS ADMIN");
            // no client is sent the login line with its password, also not as debug output
            client.send("BOGUS 001");
            // BOGUS is not a server command, so it goes to COM1 and its echo "STATUS BOGUS 001"
            // ends the read; every line before it is checked for the admin password.
            assertFalse(client.until("STATUS BOGUS 001").toString().contains("adm1"));
        }
    }

    @Test
    public void definedTablesAnswerWithTheStoredValues() throws Exception {
        try (Client client = new Client(port).login("SYSTEM", "sys1")) {
            client.send("SYSTEM RCS DEFINE TABLE ART 010 002");
            client.send("SYSTEM RCS DEFINE COLUMN ART NAME");
            client.send("SYSTEM RCS DEFINE COLUMN ART COLOR");
            client.send("RCS INSERT INTO ART VALUE A1");
            client.send("RCS INSERT INTO ART VALUE A2");
            // Waiting for the second insert's status makes sure row A2 exists before the update
            // looks for it.
            assertEquals("STATUS RCS TABLE INSERT ART COLUMN NAME VALUE A2", client.expect("STATUS RCS TABLE INSERT ART COLUMN NAME VALUE A2"));
            client.send("RCS UPDATE ART SET COLOR EQUAL RED WHERE NAME EQUAL A2");
            assertEquals("STATUS RCS TABLE UPDATE ART COLUMN COLOR KEY NAME VALUE A2 ROWS 1", client.expect("STATUS RCS TABLE UPDATE"));
            client.send("RCS SELECT COLOR FROM ART ROW 002");
            // Row 002 is A2, the second row inserted, which the update set to RED.
            assertEquals("STATUS RCS TABLE ART COLUMN COLOR ROW 002 RED", client.expect("STATUS RCS TABLE ART"));
            client.send("RCS SELECT COUNT FROM ART");
            assertEquals("STATUS RCS TABLE ART COUNT VALUE 002", client.expect("STATUS RCS TABLE ART"));
            client.send("RCS SELECT COLOR FROM ART WHERE NAME EQUAL A2");
            // A keyed select may answer several VALUE lines, so all lines up to the closing END
            // line are collected.
            List<String> answer = client.until("STATUS RCS TABLE ART COLUMN COLOR KEY NAME EQUAL A2 END");
            assertTrue(answer.contains("STATUS RCS TABLE ART COLUMN COLOR KEY NAME EQUAL A2 VALUE RED"));
        }
    }

    @Test
    public void engineCommandsAreAnsweredAndItsSpeedReachesCom1() throws Exception {
        try (Client system = new Client(port).login("SYSTEM", "sys1")) {
            system.send("SYSTEM RCS DEFINE TABLE ENGINE");
            system.send("SYSTEM RCS DEFINE COLUMN ENGINE REGNO");
            system.send("SYSTEM RCS DEFINE COLUMN ENGINE CONTROLID");
            system.send("RCS INSERT INTO ENGINE VALUE 1001");
            system.send("RCS INSERT INTO ENGINE VALUE 1002");
            system.send("RCS UPDATE ENGINE SET CONTROLID EQUAL 002 WHERE REGNO EQUAL 1002");
            // The update must be applied before this session closes, so the ADMIN session below
            // finds engine 1002 with controller id 002.
            system.expect("STATUS RCS TABLE UPDATE");
        }
        try (Client client = new Client(port).login("ADMIN", "adm1")) {
            client.send("INFO ENGINE TEST SPEED 000 100 050");
            // Before ENGINE ACTIVATE, even the speed test reports that no engine is active.
            assertTrue(client.until("STATUS ENGINE 000 TEST SPEED END").contains("STATUS ENGINE 000 TEST SPEED NOT ACTIVATED"));
            client.send("ENGINE FORWARD");
            assertEquals("STATUS ENGINE FORWARD ERROR STATUS NOT ACTIVATED", client.expect("STATUS ENGINE FORWARD"));
            client.send("ENGINE ACTIVATE 002");
            assertTrue(client.expect("STATUS ENGINE ACTIVATE 002 ").endsWith("OK - engine instantiated"));
            client.send("ENGINE SET SPEED MAXIMUM 100");
            client.send("ENGINE SET STEP MAXIMUM 120");
            client.send("INFO ENGINE CONTROL");
            List<String> control = client.until("STATUS ENGINE 000 CONTROL END");
            assertTrue(control.contains("STATUS ENGINE 000 CONTROL SPEED MODE SIMPLE MAX"));
            assertTrue(control.contains("STATUS ENGINE 000 CONTROL STEP MAX 120"));
            client.send("INFO ENGINE TEST SPEED 000 100 050");
            List<String> test = client.until("STATUS ENGINE 000 TEST SPEED END");
            // 60.0 is 50/100 of the step maximum 120 set above.
            assertTrue(test.contains("STATUS ENGINE 000 TEST SPEED 50 STEP 60.0"));
            // the IO answers, so the speed goes out on COM1 to the controller address of engine 002
            // and its answer comes back to the client
            client.send("ENGINE SPEED 000 050");
            // COM1 answers with "STATUS " plus the line it got, so this shows the server wrote
            // "ENGINE SPEED 002 060": the controller id 002 and step 60.
            assertEquals("STATUS ENGINE SPEED 002 060", client.expect("STATUS ENGINE SPEED"));
        }
    }

    @Test
    public void otherCommandsGoToCom1AndItsAnswerToEveryClient() throws Exception {
        try (Client sender = new Client(port).login("ADMIN", "adm1"); Client other = new Client(port).login("GUEST", "gst1")) {
            sender.send("SWITCH 003 001");
            // The sender gets COM1's answer like any other client.
            assertEquals("STATUS SWITCH 003 001", sender.expect("STATUS SWITCH"));
            // The GUEST sent nothing, yet it gets the same answer.
            assertEquals("STATUS SWITCH 003 001", other.expect("STATUS SWITCH"));
        }
    }

    @Test
    public void aLineFromTheIoEndsAtItsControlCharAlsoAfterASpace() throws Exception {
        // This test acts as the client end of a handler inside the test's own JVM, not the
        // separate server process.
        try (ServerSocket listener = new ServerSocket(0); Client client = new Client(listener.getLocalPort())) {
            // HandleRS232Input sends to the handlers in this list, so the accepted socket must be
            // registered before the call.
            RCShandlers.handlers.addElement(new RCSvrH(listener.accept()));
            // Two CR-ended lines; the first keeps a trailing space, which must not end or be
            // stripped from that line.
            byte[] lines = "BLOCK 001 \rBLOCK 002\r".getBytes();
            RCSvr.HandleRS232Input(lines, lines.length);
            assertEquals("BLOCK 001 ", client.in.readUTF());
            assertEquals("BLOCK 002", client.in.readUTF());
        }
    }

    @Test
    public void traceGoesToTheScreenFromLevelToStop() throws Exception {
        try (Client client = new Client(port).login("SYSTEM", "sys1")) {
            client.send("SYSTEM RCS TRACE SCREEN LEVEL 005");
            // Level 005 switches screen tracing on, and its start marker shows up in the server's
            // output.
            Programs.waitForOutput(dir, "rcs.RCSvr", ":traceStart:Screen:");
            client.send("SYSTEM RCS TRACE SCREEN STOP");
            client.send("SYSTEM RCS TRACE SCREEN RESTART");
            // After STOP, RESTART writes its own marker, with "screen" in lower case.
            Programs.waitForOutput(dir, "rcs.RCSvr", ":traceRestart:screen:");
        }
    }
}
