/*
 * Runs a fresh RCSvr for each test in a temporary folder, and restartServer can start it again
 * mid-test on a new port in the same folder, so files one run writes are read by the next. Tests
 * talk to it through Programs.Client. They check the answers to SYSTEM load and unknown commands,
 * password changes that are saved and survive a reload, that login passwords and refused commands
 * are not echoed, WHERE and UPDATE on repeated values, and that a default database and its change
 * log are read back after a restart.
 */
package rcs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import rcs.Programs.Client;

public class RCSvrCommandsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Shared by restartServer and stopServer; server stays null until the first start.
     */
    File dir;
    int port;
    Process server;

    @Before
    public void startServer() throws Exception {
        dir = folder.getRoot();
        restartServer();
    }

    @After
    public void stopServer() throws Exception {
        server.destroy();
        // Waiting for the end keeps the old server from still running when the next one starts in
        // the same folder.
        server.waitFor();
    }

    void restartServer() throws Exception {
        // On the first call, from startServer, no server runs yet and there is nothing to stop.
        if (server != null) {
            stopServer();
        }
        // A new free port for each start; tests read port only after this call.
        port = Programs.freePort();
        server = Programs.startServer(dir, port);
    }

    @Test
    public void systemCommandsAreAnsweredByTheirResult() throws Exception {
        // The backslash name becomes a file in the working folder, where the server's config path
        // points.
        Files.write(new File(dir, "\\mr\\rcs\\config\\art.def").toPath(),
                "SYSTEM RCS DEFINE TABLE LOADED\nSYSTEM RCS DEFINE COLUMN LOADED NAME\n".getBytes());
        Files.write(new File(dir, "\\mr\\rcs\\config\\art.dat").toPath(), "SET LOADED 001 NAME X1\n".getBytes());
        try (Client client = new Client(port).login("SYSTEM", "sys1")) {
            // the private answer comes before COM1's echo of the command
            client.send("SYSTEM RCS LOAD TABLE HEADER LOADED art.def");
            // until collects every frame up to the echo, so the reload answer is looked for among
            // them.
            assertTrue(client.until("STATUS SYSTEM RCS LOAD TABLE HEADER").contains("STATUS SYSTEM RELOAD"));
            client.send("SYSTEM RCS LOAD TABLE DATA LOADED art.dat");
            assertTrue(client.until("STATUS SYSTEM RCS LOAD TABLE DATA").contains("STATUS SYSTEM RELOAD"));
            client.send("RCS SELECT NAME FROM LOADED ROW 001");
            // Row 001 holds the value loaded from art.dat, so the load reached the table.
            assertEquals("STATUS RCS TABLE LOADED COLUMN NAME ROW 001 X1", client.expect("STATUS RCS TABLE"));
            // a file word is a name in the config folder, not a path
            client.send("SYSTEM RCS LOAD TABLE DATA LOADED sub/art.dat");
            // The slash in the file word makes the command a syntax error.
            assertTrue(client.until("STATUS SYSTEM RCS LOAD TABLE DATA").contains("STATUS SYSTEM SYNTAX ERROR"));
            client.send("SYSTEM NONSENSE");
            // An unknown SYSTEM word is a syntax error.
            assertTrue(client.until("STATUS SYSTEM NONSENSE").contains("STATUS SYSTEM SYNTAX ERROR"));
            client.send("SYSTEM SHUTDOWN");
            // Frames up to the reload that follows a shutdown; the shutdown must be acknowledged
            // and not answered as a syntax error.
            List<String> answer = client.until("STATUS SYSTEM RELOAD");
            assertTrue(answer.contains("STATUS SYSTEM SHUTDOWN"));
            assertFalse(answer.contains("STATUS SYSTEM SYNTAX ERROR"));
        }
    }

    @Test
    public void passwordChangesAreSavedAndHoldAfterReload() throws Exception {
        try (Client engineer = new Client(port).login("ENGINEER", "eng1")) {
            // A role changes its own password with RCS PASSWORD.
            engineer.send("RCS PASSWORD eng2");
            assertEquals("STATUS RCS OK", engineer.expect("STATUS RCS "));
        }
        try (Client admin = new Client(port).login("ADMIN", "adm1")) {
            // ADMIN sets another role's password with RCS USER role password.
            admin.send("RCS USER GUEST gst2");
            assertEquals("STATUS RCS OK", admin.expect("STATUS RCS "));
        }
        // The change is written to the same pw.txt the server started with, in the line form of
        // PASSWORDS.
        assertTrue(new String(Files.readAllBytes(new File(dir, "pw.txt").toPath())).contains("RCS USER ENGINEER eng2"));
        try (Client client = new Client(port).login("SYSTEM", "sys1")) {
            // A reload reads pw.txt again, so the changed passwords must survive it.
            client.send("SYSTEM RELOAD");
            client.expect("STATUS SYSTEM RELOAD");
            client.send("LOGIN ENGINEER eng1");
            // The old ENGINEER password is now refused.
            assertEquals("STATUS LOGIN ERROR", client.expect("STATUS LOGIN"));
            // Further logins on the same connection confirm both new passwords.
            client.login("ENGINEER", "eng2");
            client.login("GUEST", "gst2");
        }
    }

    @Test
    public void loginLinesAndRefusedCommandsStayOffCom1AndARoleWithoutPasswordCannotLogIn() throws Exception {
        try (Client guest = new Client(port).login("GUEST", "gst1")) {
            // GUEST may not switch; the refusal must leave no echo of the command in the frames.
            guest.send("SWITCH 003 001");
            guest.send("DUMP 001");
            // The answer to DUMP 001 marks how far frames are collected.
            List<String> frames = guest.until("STATUS DUMP 001");
            assertTrue(frames.contains("STATUS MESSAGE ERROR"));
            // The login password never shows up in what the server sends.
            assertFalse(frames.toString().contains("gst1"));
            assertFalse(frames.toString().contains("SWITCH"));
        }
        // A password file with no GUEST line; the restart makes the server read it.
        Files.write(new File(dir, "pw.txt").toPath(), "RCS USER SYSTEM sys1\nRCS USER ADMIN adm1\n".getBytes());
        restartServer();
        try (Client client = new Client(port)) {
            // A login without a password word is refused.
            client.send("LOGIN GUEST");
            assertEquals("STATUS LOGIN ERROR", client.expect("STATUS LOGIN"));
        }
    }

    @Test
    public void whereSkipsRowsWithoutTheKeyAndUpdateSetsEveryMatchOnce() throws Exception {
        try (Client client = new Client(port).login("SYSTEM", "sys1")) {
            client.send("SYSTEM RCS DEFINE TABLE ART");
            client.send("SYSTEM RCS DEFINE COLUMN ART NAME");
            client.send("SYSTEM RCS DEFINE COLUMN ART COLOR");
            // Four rows: A1 once and A2 three times, with COLOR given no value.
            for (String name : new String[] {"A1", "A2", "A2", "A2"}) {
                client.send("RCS INSERT INTO ART VALUE " + name);
            }
            client.send("RCS SELECT NAME FROM ART WHERE COLOR EQUAL RED");
            // No row has a COLOR yet, so the only matching frame is the END line itself.
            assertEquals(1, client.until("STATUS RCS TABLE ART COLUMN NAME KEY COLOR EQUAL RED END").stream()
                    .filter(frame -> frame.startsWith("STATUS RCS TABLE ART")).count());
            client.send("RCS UPDATE ART SET COLOR EQUAL RED WHERE NAME EQUAL A2");
            // The three A2 rows are set, and the answer ends with the count of rows changed.
            assertTrue(client.expect("STATUS RCS TABLE UPDATE").endsWith(" ROWS 3"));
            client.send("RCS UPDATE ART SET NAME EQUAL B2 WHERE NAME EQUAL A2");
            // Changing the column the WHERE tests still sets each of the three rows once, so the
            // count stays 3.
            assertTrue(client.expect("STATUS RCS TABLE UPDATE").endsWith(" ROWS 3"));
            client.send("RCS SELECT NAME FROM ART WHERE COLOR EQUAL RED");
            List<String> answer = client.until("STATUS RCS TABLE ART COLUMN NAME KEY COLOR EQUAL RED END");
            // Every red row now reads B2.
            assertEquals(3, answer.stream().filter(frame -> frame.endsWith(" VALUE B2")).count());
        }
    }

    @Test
    public void theDefaultDatabaseIsLoadedAtStartAndEveryChangeGoesToItsLog() throws Exception {
        try (Client client = new Client(port).login("SYSTEM", "sys1")) {
            for (int table = 1; table <= 8; table++) {
                client.send("SYSTEM RCS DEFINE TABLE T" + table);
            }
            client.send("SYSTEM RCS DEFINE TABLE ART");
            client.send("SYSTEM RCS DEFINE COLUMN ART NAME");
            client.send("RCS INSERT INTO ART VALUE A1");
            // Creates RAIL as the default database; A1 is inserted before this and A2 after.
            client.send("SYSTEM RCS DB CREATE RAIL DEFAULT");
            client.expect("STATUS SYSTEM RCS DB CREATE RAIL DEFAULT");
            client.send("RCS INSERT INTO ART VALUE A2");
            // The save comes after A2, so both rows are in the saved database.
            client.send("SYSTEM RCS DB SAVE");
            client.expect("STATUS SYSTEM RCS DB SAVE");
        }
        restartServer();
        try (Client client = new Client(port).login("ADMIN", "adm1")) {
            client.send("RCS SELECT COUNT FROM ART");
            // After the restart ART holds two rows, shown as 002, so the default database was read
            // at start.
            assertEquals("STATUS RCS TABLE ART COUNT VALUE 002", client.expect("STATUS RCS TABLE"));
            client.send("RCS INSERT INTO ART VALUE A3");
            // A3 is inserted with no save after it.
            client.expect("STATUS RCS TABLE INSERT");
        }
        // With / as separator, the part up to RAIL is one folder name in the working folder and
        // sysdblog.rcs a file inside it.
        String log = new String(Files.readAllBytes(new File(dir, "c:\\mr\\rcs\\db\\RAIL/sysdblog.rcs").toPath()));
        // The insert after the save is logged as a SET line for row 003.
        assertTrue(log.contains("SET ART 003 NAME A3"));
        restartServer();
        try (Client client = new Client(port).login("ADMIN", "adm1")) {
            client.send("RCS SELECT NAME FROM ART ROW 003");
            // No save followed A3, yet row 003 must still read A3 after this restart.
            assertEquals("STATUS RCS TABLE ART COLUMN NAME ROW 003 A3", client.expect("STATUS RCS TABLE"));
        }
    }
}
