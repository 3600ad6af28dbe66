package rcs;

import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeFalse;

import java.awt.Event;
import java.awt.GraphicsEnvironment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class RCSICTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    boolean shows(RCSIC window, String text) throws InterruptedException {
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
            RCSIC window = new RCSIC("RCSIC test", "localhost", port, "ADMIN", "adm1");
            assertTrue(shows(window, "STATUS LOGIN ADMIN AS ADMIN"));
            window.input.setText("BOGUS 001");
            window.handleEvent(new Event(window.input, Event.ACTION_EVENT, "BOGUS 001"));
            assertTrue(shows(window, "STATUS BOGUS 001"));
            window.dispose();
        } finally {
            server.destroy();
        }
    }
}
