package net.drarodor;

import static host.TestConsole.has;
import static host.TestConsole.lacks;
import static host.TestConsole.run;
import static org.junit.jupiter.api.Assertions.assertEquals;

import host.TestConsole;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Towns written to towns_data.json by one server run and loaded by the next on the same world folder, PvP forced and the founding date set by hand in the file;
 * then another world started in the same process. */
class SavedTownsTest {

    @Test
    void townsSurviveARestart(@TempDir Path world, @TempDir Path otherWorld) throws Exception {
        serve(world, "Ada joins", "Bea joins", "Ada /town create Ash Grove", "Bea /town join Ash Grove", "Ada /town claim",
                "Ada goes 16 64 0", "Ada /town claim", "Ada goes 32 64 0", "Ada /town claim", "Ada /town unclaim", "Cid joins",
                "Cid /town create Cedar", "Cid goes 0 64 160", "Cid /town claim", "Cid /town setmotd Gone soon",
                "Ada /town transfer Bea", "Bea /town rename Ash Vale");
        // Each run ends on the change it checks, so no later change saves it by the way.
        serve(world, "Bea joins", "Bea /town setmotd Welcome home");
        serve(world, "Bea joins", "Bea /town setperm guest interact on");
        serve(world, "Cid joins", "Cid /town setmotd");
        serve(world, "Cid joins", "Cid /town unclaimall");

        Path saved = world.resolve("towns_data.json");
        Files.writeString(saved, Files.readString(saved).replaceFirst("(?<town>\"name\": \"Ash Vale\"[^}]*?\"createdAt\": )\\d+(,\\s*\"pvpForced\": )false", "${town}1577880000000$2true"));
        TestConsole.start(world);
        String out = run("Ada joins", "Ada /town info Ash Vale", "Ada /town info Ash Grove", "Dan joins", "Dan /town create Ash Grove",
                "Dan uses 20 64 0", "Dan breaks 20 64 0", "Dan hits Ada");
        has(out, "[Ada] [Ash Vale] Welcome home", "--- Town: Ash Vale ---\nMayor: Bea\nMembers: 2\nClaims: 2 chunks",
                "Founded: 01 Jan 2020", "MOTD: Welcome home", "--- Guest Permissions ---\n  Build/Break: ✘\n  PvP: ✘\n  Interact: ✔",
                "[Ada] ✘ No town found with that name.", "[Dan] ✔ Town 'Ash Grove' created!", "Dan uses 20 64 0: allowed",
                "Dan breaks 20 64 0: refused", "Dan hits Ada: allowed");
        out = run("Cid joins", "Cid /town info");
        has(out, "--- Town: Cedar ---", "Claims: 0 chunks");
        lacks(out, "MOTD:");

        ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(new MinecraftServer(otherWorld));
        has(run("Cid /town list", "Cid /town create Elm"), "There are no towns yet.", "[Cid] ✔ Town 'Elm' created!");
        lacks(Files.readString(otherWorld.resolve("towns_data.json")), "Ash Vale");
    }

    /** One server run in a JVM of its own, as a restart gives. */
    private static void serve(Path world, String... lines) throws Exception {
        Process server = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), "host.Console", world.toString())
                .redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        server.getOutputStream().write((String.join("\n", lines) + "\nstop\n").getBytes(StandardCharsets.UTF_8));
        server.getOutputStream().close();
        assertEquals(0, server.waitFor());
    }
}
