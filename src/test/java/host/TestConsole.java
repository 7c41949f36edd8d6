/*
 * Feeds lines to one shared Console and returns what they printed: run starts that console on a
 * new temporary world folder if start has not been called, and sends System.out to a UTF-8 buffer
 * while the lines run. has and lacks assert that each part is or is not a substring of the output,
 * and quote all of it on failure.
 */
package host;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

/** One console per test class (the mod keeps its state in statics, so one per JVM): feeds it lines, returns what they print. */
public final class TestConsole {
    private static Console console;

    public static void start(Path worldFolder) throws Exception {
        console = new Console(worldFolder);
    }

    public static String run(String... lines) throws Exception {
        if (console == null) start(Files.createTempDirectory("world"));
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true, StandardCharsets.UTF_8));
        try {
            for (String line : lines) console.handle(line);
        } finally {
            // Restoring in finally keeps a line that throws from leaving System.out pointed at
            // this buffer.
            System.setOut(out);
        }
        return printed.toString(StandardCharsets.UTF_8);
    }

    public static void has(String output, String... parts) {
        for (String part : parts) assertTrue(output.contains(part), "missing \"" + part + "\" in:\n" + output);
    }

    public static void lacks(String output, String... parts) {
        for (String part : parts) assertFalse(output.contains(part), "unwanted \"" + part + "\" in:\n" + output);
    }
}
