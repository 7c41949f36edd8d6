/*
 * Draws one quad per claimed chunk, and only for the dimension Cat's client is in: Cat's nether
 * chunk 0,6 appears only after Cat moves there, and nothing is drawn once Cat has left.
 */
package net.drarodor;

import static host.TestConsole.has;
import static host.TestConsole.run;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** Xaero's World Map, opened on Cat's client (the first to join): own-town claims blue, others' red, where the camera puts them. */
class WorldMapOverlayTest {

    @Test
    void claimsDrawnInTheClientsDimension() throws Exception {
        run("Cat joins", "Dan joins", "Dan /town create Red Town", "Dan /town claim", "Cat /town create Blue Town",
                "Cat goes 40 64 -20", "Cat /town claim", "Cat goes 0 64 100 minecraft:the_nether", "Cat /town claim");
        String out = run("Cat goes 0 64 0", "map 0 0 2");
        has(out, "quad 400.0,300.0 to 432.0,332.0 colour 0x60FF4444\n", "quad 464.0,236.0 to 496.0,268.0 colour 0x6000AAFF\n");
        assertEquals(2, out.split("quad").length - 1);
        // Quad x is 400 + (block x - map x) × zoom and y is 300 + (block z - map z) × zoom. Chunk
        // 2,-2 starts at block 32,-32, so at map 16,-16 zoom 1 it begins at 416,284. The lines are
        // sorted, so drawing order does not matter.
        assertEquals("quad 384.0,316.0 to 400.0,332.0 colour 0x60FF4444\nquad 416.0,284.0 to 432.0,300.0 colour 0x6000AAFF\n",
                run("map 16 -16 1").lines().sorted().map(line -> line + "\n").reduce("", String::concat));
        assertEquals("quad 400.0,396.0 to 432.0,428.0 colour 0x6000AAFF\n", run("Cat goes 0 64 0 minecraft:the_nether", "map 0 48 2"));
        assertEquals("", run("Cat leaves", "map 0 0 2"));
    }
}
