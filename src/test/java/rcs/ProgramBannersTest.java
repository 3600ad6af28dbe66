/*
 * Runs RCSHello and RCTCOM1 to their end, each in a JVM of its own, and checks lines in what they
 * printed.
 */
package rcs;

import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ProgramBannersTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void rcsHelloPrintsTheHeaderAndEndLines() throws Exception {
        // run returns stdout and stderr together, read from the file start wrote them to.
        String output = Programs.run(folder.getRoot(), "rcs.RCSHello");
        assertTrue(output.contains("RCSHello - Hello Test Program"));
        assertTrue(output.contains("End OK!"));
    }

    @Test
    public void rctcom1WritesItsTestLineToCom1() throws Exception {
        String output = Programs.run(folder.getRoot(), "rcs.RCTCOM1");
        assertTrue(output.contains("RCTCOM1 - COM1 write test"));
        assertTrue(output.contains("WRITE JAVA TEST"));
        // The trailing space after the exclamation mark is part of the text matched.
        assertTrue(output.contains("OK ! "));
    }
}
