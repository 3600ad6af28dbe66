/*
 * Starts one RCSHttp for the whole class on a free port, serving a docs folder inside a temporary
 * folder, and sends raw HTTP/1.0 requests through Programs.http. The tests check static files with
 * their headers, the built-in test page, 404 answers for missing files, paths above the root and
 * other methods, that a request without a path does not stop the server, and a start with a single
 * name and value pair.
 */
package rcs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class RCSHttpTest {
    @ClassRule
    public static TemporaryFolder folder = new TemporaryFolder();
    static int port;
    static Process http;

    @BeforeClass
    public static void startHttp() throws Exception {
        File docs = folder.newFolder("docs");
        Files.write(new File(docs, "index.html").toPath(), "<html>RCS index</html>".getBytes());
        // secret.txt lies one level above the document root, so only a path climbing out of docs
        // could reach it.
        Files.write(new File(folder.getRoot(), "secret.txt").toPath(), "secret".getBytes());
        port = Programs.freePort();
        // Arguments come in name and value pairs; the document root is given relative to the
        // working folder.
        http = Programs.start(folder.getRoot(), "rcs.RCSHttp", "Port", "" + port, "Debug", "1", "DocumentRoot", "docs");
        Programs.waitForPort(port);
    }

    @AfterClass
    public static void stopHttp() {
        http.destroy();
    }

    static String get(String path) throws Exception {
        return Programs.http(port, "GET " + path + " HTTP/1.0\r\n\r\n");
    }

    @Test
    public void staticFilesAreServedAndHeadGetsTheHeaderAlone() throws Exception {
        // The path / serves index.html; Content-Length 22 is the length of its text.
        assertEquals("HTTP/1.0 200 OK\r\nContent-type: text/html\r\nContent-Length: 22\r\n\r\n<html>RCS index</html>", get("/"));
        // HEAD gets the same header as GET and an empty body; a Host header line does not change
        // the answer.
        assertEquals("HTTP/1.0 200 OK\r\nContent-type: text/html\r\nContent-Length: 22\r\n\r\n",
                Programs.http(port, "HEAD /index.html HTTP/1.0\r\nHost: localhost\r\n\r\n"));
    }

    @Test
    public void theTestPageIsServedWhole() throws Exception {
        String page = get("/test.html");
        assertTrue(page.startsWith("HTTP/1.0 200 OK\r\n"));
        assertTrue(page.contains("<A HREF=\"servlet/browse\">RCS DataBrowser</A>"));
        assertTrue(page.endsWith("</BODY></HTML>"));
        // The test page comes without Content-Length, so Programs.http returns everything sent
        // until the connection closes.
        assertFalse(page.contains("Content-Length"));
    }

    @Test
    public void missingFilesParentPathsAndOtherMethodsGet404() throws Exception {
        assertEquals("HTTP/1.0 404 NOT_FOUND\r\n\r\n", get("/missing.html"));
        // A path climbing above the document root gets the same 404 as a missing file.
        assertEquals("HTTP/1.0 404 NOT_FOUND\r\n\r\n", get("/../secret.txt"));
        assertEquals("HTTP/1.0 404 NOT_FOUND\r\n\r\n", Programs.http(port, "POST /index.html HTTP/1.0\r\n\r\n"));
        // a request line without a path is dropped, and the server goes on
        assertEquals("", Programs.http(port, "GET HTTP/1.0\r\n\r\n"));
        // A later request is still answered, so the server went on after the dropped one.
        assertTrue(get("/index.html").startsWith("HTTP/1.0 200 OK"));
    }

    @Test
    public void onePairOfArgumentsIsEnoughToStart() throws Exception {
        // run fails the test unless the program ends within 30 seconds; the output must echo the
        // port and show no exception.
        String output = Programs.run(folder.newFolder(), "rcs.RCSHttp", "Port", "8081");
        assertTrue(output.contains("Port        : 8081"));
        assertFalse(output.contains("Exception"));
    }
}
