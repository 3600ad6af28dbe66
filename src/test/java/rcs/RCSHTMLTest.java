/*
 * Runs RCSHTML on a command file that loads a table definition and its data and writes an HTML
 * table, and compares the file it writes character for character. A second test stores an engine
 * value through RCSHTML's static methods and finds it again.
 */
package rcs;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import RCS.RCSHTML;

public class RCSHTMLTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    void write(String name, String text) throws Exception {
        Files.write(new File(folder.getRoot(), name).toPath(), text.getBytes());
    }

    @Test
    public void aCommandFileBecomesAnHtmlTable() throws Exception {
        // The program's Windows paths become these single file names in the working folder, so the
        // files are written under those names.
        write("\\mr\\rcs\\config\\eng.def",
                "SYSTEM RCS DEFINE TABLE ENGINE\nSYSTEM RCS DEFINE COLUMN ENGINE REGNO\nSYSTEM RCS DEFINE COLUMN ENGINE TYPE\n");
        write("\\mr\\rcs\\config\\eng.dat",
                "SET ENGINE 001 REGNO 1001\nSET ENGINE 001 TYPE Pacific <4-6-2>\nSET ENGINE 002 REGNO 1002\n");
        write("\\mr\\rcs\\config\\head.txt", "<TABLE>\n");
        // The commands load the header and data, pick the output file and a text file copied in
        // front, then list the table and its two columns.
        write("commands.txt", "SYSTEM RCS LOAD TABLE HEADER ENGINE eng.def\nSYSTEM RCS LOAD TABLE DATA ENGINE eng.dat\n"
                + "HTML OUTPUT engines.html\nHTML INPUT head.txt\nHTML TABLE ENGINE REGNO TYPE\n");
        // The command file's name is the only argument.
        Programs.run(folder.getRoot(), "RCS.RCSHTML", "commands.txt");
        // The header cells come from the column words of the HTML TABLE line, followed by one row
        // per data row in row order.
        assertEquals("<TABLE>\n<TH>REGNO</TH><TH>TYPE</TH>\n"
                + "<TR><TD>1001</TD><TD>Pacific &lt;4-6-2&gt;</TD></TR>\n"
                + "<TR><TD>1002</TD><TD></TD></TR>\n</TABLE>\n",
                new String(Files.readAllBytes(new File(folder.getRoot(), "\\mr\\rcs\\html\\engines.html").toPath())));
    }

    @Test
    public void aStoredEngineValueIsFoundByItsText() {
        RCSHTML.StoreSysEngD(1, "REGNO");
        RCSHTML.StoreEng(1, "REGNO", "1001");
        // GetEng is given the column and the text stored in it and returns that text.
        assertEquals("1001", RCSHTML.GetEng("REGNO", "1001"));
    }
}
