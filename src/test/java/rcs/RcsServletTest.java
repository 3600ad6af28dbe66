/*
 * Checks the HTTP front end, RCSHttp, which logs on to an RCS server as ADMIN and renders its
 * tables as HTML pages. Class setup writes a definition file and a 14-row data file for a STATION
 * table. It then starts the RCS server, loads both files through a SYSTEM session and starts
 * RCSHttp against it. Tests send raw HTTP/1.0 requests and search the returned text. Extra RCSHttp
 * processes, pointed at a port with no server or given a wrong password, check the error pages.
 */
package rcs;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import rcs.Programs.Client;

public class RcsServletTest {
    @ClassRule
    public static TemporaryFolder folder = new TemporaryFolder();
    static Process server;
    static Process http;
    static int serverPort;
    static int httpPort;

    @BeforeClass
    public static void startServerAndHttp() throws Exception {
        File dir = folder.getRoot();
        // The definition file holds one SYSTEM command per line, creating the table and its two
        // columns.
        Files.write(new File(dir, "\\mr\\rcs\\config\\station.def").toPath(),
                "SYSTEM RCS DEFINE TABLE STATION\nSYSTEM RCS DEFINE COLUMN STATION NAME\nSYSTEM RCS DEFINE COLUMN STATION TRACKS\n".getBytes());
        StringBuilder data = new StringBuilder();
        // Long names over 14 rows make the browse page exceed 1000 characters, so a page cut short
        // would be caught.
        for (int row = 1; row <= 14; row++) {
            // For row 3 this writes "SET STATION 003 NAME Station_03_of_the_model_railway" and
            // "SET STATION 003 TRACKS 3".
            data.append(String.format("SET STATION %03d NAME Station_%02d_of_the_model_railway\nSET STATION %03d TRACKS %d\n", row, row, row, row));
        }
        Files.write(new File(dir, "\\mr\\rcs\\config\\station.dat").toPath(), data.toString().getBytes());
        serverPort = Programs.freePort();
        server = Programs.startServer(dir, serverPort);
        try (Client client = new Client(serverPort).login("SYSTEM", "sys1")) {
            client.send("SYSTEM RCS LOAD TABLE HEADER STATION station.def");
            client.send("SYSTEM RCS LOAD TABLE DATA STATION station.dat");
            // Waiting for the data load's status keeps RCSHttp from starting before the table is
            // filled.
            client.expect("STATUS SYSTEM RCS LOAD TABLE DATA");
        }
        httpPort = Programs.freePort();
        http = startHttp(httpPort, serverPort, "adm1");
    }

    static Process startHttp(int port, int rcsPort, String password) throws Exception {
        // RCSHttp takes its settings as name and value pairs.
        Process process = Programs.start(folder.getRoot(), "rcs.RCSHttp", "Port", "" + port, "Debug", "1",
                "RcsPort", "" + rcsPort, "RcsUser", "ADMIN", "RcsPassword", password);
        // Returns only once RCSHttp accepts connections, so the first request does not fail.
        Programs.waitForPort(port);
        return process;
    }

    @AfterClass
    public static void stop() {
        http.destroy();
        server.destroy();
    }

    static String get(int port, String path) throws Exception {
        // An empty line ends the request headers; HTTP/1.0 has the server close the connection
        // after the reply.
        return Programs.http(port, "GET " + path + " HTTP/1.0\r\n\r\n");
    }

    @Test
    public void tablesListsTheDatabaseTablesWithTheirLinks() throws Exception {
        String page = get(httpPort, "/servlet/tables");
        assertTrue(page.contains("<A HREF=\"/servlet/browse?table=SYSRCSTAB\">SYSRCSTAB</A>"));
        assertTrue(page.contains("<A HREF=\"/servlet/browse?table=STATION\">STATION</A>"));
        // Browse without a table parameter falls back to the table list.
        assertTrue(get(httpPort, "/servlet/browse").contains("<A HREF=\"/servlet/browse?table=STATION\">STATION</A>"));
    }

    @Test
    public void browseShowsTheColumnNamesAndEveryRowWhole() throws Exception {
        String page = get(httpPort, "/servlet/browse?table=STATION");
        assertTrue(page.length() > 1000);
        assertTrue(page.contains("<TR><TH>NAME</TH><TH>TRACKS</TH></TR>"));
        for (int row = 1; row <= 14; row++) {
            assertTrue(page.contains(String.format("<TR><TD>Station_%02d_of_the_model_railway</TD><TD>%d</TD></TR>", row, row)));
        }
        // The page must reach its closing tags with either line ending, so it is not cut off after
        // the last row.
        assertTrue(page.endsWith("</BODY></HTML>\r\n") || page.endsWith("</BODY></HTML>\n"));
    }

    @Test
    public void testShowsTheLibraryVersionAndThatTheServerAnswers() throws Exception {
        String page = get(httpPort, "/servlet/test");
        assertTrue(page.contains("RCSClLib version " + RCSClLib.getVersionString()));
        assertTrue(page.contains("answers"));
    }

    @Test
    public void aServerThatCannotBeReachedOrRefusesTheLoginGivesAPageThatSaysSo() throws Exception {
        int downPort = Programs.freePort();
        // A second free port has no server on it, so this RCSHttp cannot reach the RCS server.
        Process down = startHttp(downPort, Programs.freePort(), "adm1");
        int refusedPort = Programs.freePort();
        Process refused = startHttp(refusedPort, serverPort, "wrong");
        try {
            assertTrue(get(downPort, "/servlet/tables").contains("The RCS server localhost:"));
            assertTrue(get(downPort, "/servlet/tables").contains("cannot be reached"));
            // Static pages are still served while the RCS server is down.
            assertTrue(get(downPort, "/test.html").startsWith("HTTP/1.0 200 OK"));
            // The server is running, but the wrong password makes it refuse the ADMIN logon.
            assertTrue(get(refusedPort, "/servlet/browse?table=STATION").contains("refused the login of ADMIN"));
        } finally {
            down.destroy();
            refused.destroy();
        }
    }
}
