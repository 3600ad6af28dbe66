/*
 * Helpers the tests share: start launches a main class in a new JVM with the test's class path,
 * working in a given folder and appending stdout and stderr to a file named after the class. run,
 * output and waitForOutput read that file back. freePort and waitForPort pick a port and wait
 * until a program listens on it, and startServer combines them to bring up RCSvr with a password
 * file. http sends one raw HTTP request, and Client speaks RCSvr's framed message protocol.
 */
package rcs;

import static org.junit.Assert.fail;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Starts the RCS programs from their main in JVMs of their own, with a folder of the test's as the
 * working folder (where the programs' Windows paths become file names), and talks to RCSvr.
 */
class Programs {
    /**
     * One line per role in the form RCS USER role password; tests log in with these pairs, and a
     * test that changes a password reads the changed line back from pw.txt.
     */
    static final String PASSWORDS = "RCS USER SYSTEM sys1\nRCS USER ADMIN adm1\nRCS USER ENGINEER eng1\nRCS USER GUEST gst1\n";

    /**
     * The child uses this JVM's java binary and class path, so it sees the same compiled classes
     * as the test.
     */
    static Process start(File dir, String mainClass, String... args) throws IOException {
        List<String> command = new ArrayList<>(Arrays.asList(
                System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"), mainClass));
        command.addAll(Arrays.asList(args));
        // Output is appended, so a second start of the same class in the same folder adds to the
        // earlier text and output returns both.
        return new ProcessBuilder(command).directory(dir).redirectErrorStream(true)
                .redirectOutput(ProcessBuilder.Redirect.appendTo(new File(dir, mainClass + ".out"))).start();
    }

    /** Runs a program to its end and returns what it printed. */
    static String run(File dir, String mainClass, String... args) throws Exception {
        Process process = start(dir, mainClass, args);
        // On timeout the process is killed before fail, so a hung program does not outlive the
        // test.
        if (!process.waitFor(30, TimeUnit.SECONDS)) {
            process.destroyForcibly();
            fail(mainClass + " did not end");
        }
        return output(dir, mainClass);
    }

    static String output(File dir, String mainClass) throws IOException {
        return new String(Files.readAllBytes(new File(dir, mainClass + ".out").toPath()));
    }

    static void waitForOutput(File dir, String mainClass, String text) throws Exception {
        // Polls the output file every 100 ms, at most 100 times, about 10 seconds.
        for (int i = 0; i < 100 && !output(dir, mainClass).contains(text); i++) {
            Thread.sleep(100);
        }
        // Checked once more after the loop so the failure message carries everything printed so
        // far.
        if (!output(dir, mainClass).contains(text)) {
            fail(mainClass + " did not print " + text + ":\n" + output(dir, mainClass));
        }
    }

    static int freePort() throws IOException {
        // Port 0 lets the system pick a free port; the socket closes on return so the program
        // started next can bind it.
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    static void waitForPort(int port) throws InterruptedException {
        // Up to 200 connection attempts 50 ms apart, about 10 seconds; a connection that opens
        // means something listens, and it is closed at once.
        for (int i = 0; i < 200; i++) {
            try (Socket socket = new Socket("localhost", port)) {
                return;
            } catch (IOException e) {
                Thread.sleep(50);
            }
        }
        fail("nothing listens on port " + port);
    }

    /** RCSvr on the port with the password file pw.txt (written when missing), listening. */
    static Process startServer(File dir, int port, String... debugLevel) throws Exception {
        File passwords = new File(dir, "pw.txt");
        // An existing pw.txt is kept, so a test can write its own file before restarting the
        // server.
        if (!passwords.exists()) {
            Files.write(passwords.toPath(), PASSWORDS.getBytes());
        }
        // The SYSTEM login, the password file, the port and COM1, then the optional debug level
        // words.
        List<String> args = new ArrayList<>(Arrays.asList("SYSTEM", "sys1", "pw.txt", "" + port, "COM1"));
        args.addAll(Arrays.asList(debugLevel));
        Process server = start(dir, "rcs.RCSvr", args.toArray(new String[0]));
        // Returns only once the port accepts connections, so callers can connect right away.
        waitForPort(port);
        return server;
    }

    /** Sends one HTTP request and returns the response, its body cut at Content-Length as a client does. */
    static String http(int port, String request) throws IOException {
        try (Socket socket = new Socket("localhost", port)) {
            socket.setSoTimeout(30000);
            socket.getOutputStream().write(request.getBytes());
            // Reads until the server closes the connection; a silence of 30 seconds throws
            // instead.
            String response = new String(socket.getInputStream().readAllBytes());
            Matcher length = Pattern.compile("\r\nContent-Length: *(\\d+)\r\n").matcher(response);
            // Index just past the blank line that ends the header; with no blank line, indexOf
            // gives -1 and body becomes 3.
            int body = response.indexOf("\r\n\r\n") + 4;
            // Cut only when a Content-Length header is present and more text follows the body:
            // with the body at 60 and a length of 22, the first 82 characters are kept.
            if (length.find() && body + Integer.parseInt(length.group(1)) < response.length()) {
                return response.substring(0, body + Integer.parseInt(length.group(1)));
            }
            return response;
        }
    }

    /** A client of RCSvr: writeUTF / readUTF frames. */
    static class Client implements AutoCloseable {
        final Socket socket;
        final DataInputStream in;
        final DataOutputStream out;

        Client(int port) throws IOException {
            socket = new Socket("localhost", port);
            // A read that waits 10 seconds throws, which until turns into a test failure.
            socket.setSoTimeout(10000);
            in = new DataInputStream(socket.getInputStream());
            out = new DataOutputStream(socket.getOutputStream());
        }

        Client login(String role, String password) throws IOException {
            send("LOGIN " + role + " " + password);
            // The server confirms a login as STATUS LOGIN role AS role; frames before it are
            // skipped.
            expect("STATUS LOGIN " + role + " AS " + role);
            return this;
        }

        void send(String message) throws IOException {
            // writeUTF sends a two-byte length before the text, the framing readUTF expects on the
            // other side.
            out.writeUTF(message);
            out.flush();
        }

        /** The first frame from now on that starts with prefix. */
        String expect(String prefix) throws IOException {
            List<String> frames = until(prefix);
            // until ends its list with the frame that matched.
            return frames.get(frames.size() - 1);
        }

        /** The frames from now on up to the first that starts with prefix. */
        List<String> until(String prefix) throws IOException {
            List<String> frames = new ArrayList<>();
            try {
                do {
                    // At least one frame is read, and the one that matches is kept as the last in
                    // the list.
                    frames.add(in.readUTF());
                } while (!frames.get(frames.size() - 1).startsWith(prefix));
            } catch (SocketTimeoutException e) {
                // A read timeout fails the test with every frame seen so far in the message.
                fail("no " + prefix + " after " + frames);
            }
            return frames;
        }

        public void close() throws IOException {
            socket.close();
        }
    }
}
