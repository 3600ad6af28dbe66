/*
 * Drives the RCSIC window against a real RCSvr. One test calls main in this JVM and checks that
 * the login answer and the answer to a typed line show in the window's output. The other starts
 * ClosedWindow in a JVM of its own, which closes the window after login, and checks that the
 * process ends. Both tests are skipped when there is no display.
 */
package rcs;

import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeFalse;

import java.awt.Event;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.event.WindowEvent;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class RCSICTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    boolean shows(RCSIC window, String text) throws InterruptedException {
        // Polls the output area every 100 ms, at most 100 times, about 10 seconds.
        for (int i = 0; i < 100 && !window.output.getText().contains(text); i++) {
            Thread.sleep(100);
        }
        return window.output.getText().contains(text);
    }

    @Test
    public void theWindowLogsInShowsWhatTheServerSendsAndSendsTypedLines() throws Exception {
        assumeFalse("RCSIC needs a display (Xvfb)", GraphicsEnvironment.isHeadless());
        int port = Programs.freePort();
        Process server = Programs.startServer(folder.getRoot(), port);
        try {
            // main connects to the port it is given and returns once the login is confirmed
            RCSIC.main(new String[] {"localhost", "" + port, "ADMIN", "adm1"});
            // The first frame of this JVM is taken to be the window main has just opened.
            RCSIC window = (RCSIC) Frame.getFrames()[0];
            assertTrue(shows(window, "STATUS LOGIN ADMIN AS ADMIN"));
            window.input.setText("BOGUS 001");
            // An ACTION_EVENT on the input field, with the typed text as its argument, makes the
            // window send that line to the server.
            window.handleEvent(new Event(window.input, Event.ACTION_EVENT, "BOGUS 001"));
            // The server answers the unknown command with a STATUS frame naming it.
            assertTrue(shows(window, "STATUS BOGUS 001"));
            // The window is disposed before the server is stopped in finally.
            window.dispose();
        } finally {
            server.destroy();
        }
    }

    /** RCSIC whose window is closed once it has logged in. */
    public static class ClosedWindow {
        /**
         * Runs in a separate JVM so the test can see whether closing the window ends the whole
         * process.
         */
        public static void main(String[] args) throws Exception {
            RCSIC.main(args);
            Frame window = Frame.getFrames()[0];
            // The close event is dispatched on the AWT event thread, and invokeAndWait returns
            // only after it is handled.
            EventQueue.invokeAndWait(() -> window.dispatchEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSING)));
        }
    }

    @Test
    public void closingTheWindowEndsTheProgram() throws Exception {
        assumeFalse("RCSIC needs a display (Xvfb)", GraphicsEnvironment.isHeadless());
        int port = Programs.freePort();
        Process server = Programs.startServer(folder.getRoot(), port);
        try {
            Process client = Programs.start(folder.getRoot(), ClosedWindow.class.getName(), "localhost", "" + port, "ADMIN", "adm1");
            // The process must end on its own within 20 seconds; destroyForcibly only cleans up
            // when it did not.
            boolean ended = client.waitFor(20, TimeUnit.SECONDS);
            client.destroyForcibly();
            assertTrue(ended);
        } finally {
            server.destroy();
        }
    }
}
