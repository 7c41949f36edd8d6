/*
 * Each action line prints "refused" or "allowed", and the tests expect some refusals to follow an
 * action-bar message naming the town. Fort's one claim is overworld chunk 6,6 (100 / 16 = 6.25,
 * rounded down), so x and z of 101 fall inside it, while 200, 300 and 500 do not.
 */
package net.drarodor;

import static host.TestConsole.has;
import static host.TestConsole.run;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Breaking, using and placing blocks and hitting players inside claims, as guest or member; Gus is a guest of Fort throughout. */
class ProtectionTest {

    @BeforeAll
    static void fortWithAMember() throws Exception {
        run("May joins", "Mem joins", "Gus joins", "May /town create Fort", "Mem /town join Fort", "May goes 100 64 100",
                "May /town claim");
    }

    @Test
    void breakingNeedsBuildBreak() throws Exception {
        // x 200 is chunk 12, outside the claim. The nether at 100,100 is another dimension, so Gus
        // is allowed there too.
        has(run("Gus breaks 100 70 100", "Mem breaks 100 70 100", "Gus breaks 100 70 200",
                        "Gus goes 0 64 0 minecraft:the_nether", "Gus breaks 100 70 100"),
                "[Gus] (action bar) You cannot build or break in Fort.\nGus breaks 100 70 100: refused",
                "Mem breaks 100 70 100: allowed", "Gus breaks 100 70 200: allowed", "Gus breaks 100 70 100: allowed");
        // Gus first returns to the overworld, since a break is checked in the world the breaker
        // stands in. Guest build_break on lets him break; member build_break off refuses Mem.
        has(run("Gus goes 0 64 0", "May /town setperm guest build_break on", "Gus breaks 100 70 100",
                        "May /town setperm member build_break off", "Mem breaks 100 70 100", "May /town setperm guest build_break off"),
                "Gus breaks 100 70 100: allowed", "[Mem] (action bar) You cannot build or break in Fort.\nMem breaks 100 70 100: refused");
    }

    @Test
    void usingBlocksNeedsInteractAndPlacingThemBuildBreak() throws Exception {
        // x 300 is chunk 18, which is unclaimed. A member's place passes as long as build_break is
        // on for members.
        has(run("Gus uses 101 64 101", "Mem uses 101 64 101", "Mem places 101 64 101", "Gus uses 300 64 101"),
                "[Gus] (action bar) You cannot interact with blocks in Fort.\nGus uses 101 64 101: refused",
                "Mem uses 101 64 101: allowed", "Mem places 101 64 101: allowed", "Gus uses 300 64 101: allowed");
        // With interact on for guests, Gus may use the block but still not place one, because
        // placing is gated by build_break, which stays off for guests.
        has(run("May /town setperm member interact off", "Mem uses 101 64 101", "May /town setperm guest interact on",
                        "Gus uses 101 64 101", "Gus places 101 64 101", "May /town setperm member interact on",
                        "May /town setperm guest interact off"),
                "Mem uses 101 64 101: refused", "Gus uses 101 64 101: allowed",
                "[Gus] (action bar) You cannot build or break in Fort.\nGus places 101 64 101: refused");
    }

    @Test
    void hittingPlayersNeedsPvpWhereTheTargetStands() throws Exception {
        // Gus stands at 500,500, chunk 31, outside any claim, and is still refused, because PvP is
        // checked where Mem, the target, stands.
        has(run("Mem goes 100 64 100", "Gus goes 500 64 500", "Gus hits Mem", "Mem hits May"),
                "[Gus] (action bar) PvP is disabled in Fort.\nGus hits Mem: refused", "Mem hits May: allowed");
        // The reverse case: the attacker is inside Fort and the target outside, so the hit is
        // allowed. Mem then moves back into Fort for the next block.
        has(run("Mem goes 500 64 500", "Gus goes 100 64 100", "Gus hits Mem", "Mem goes 100 64 100"), "Gus hits Mem: allowed");
        // Guest pvp on lets Gus hit Mem; member pvp off refuses Mem hitting May inside Fort. Both
        // flags are set back at the end.
        has(run("May /town setperm guest pvp on", "Gus hits Mem", "May /town setperm member pvp off", "Mem hits May",
                        "May /town setperm guest pvp off", "May /town setperm member pvp on"),
                "Gus hits Mem: allowed", "[Mem] (action bar) PvP is disabled in Fort.\nMem hits May: refused");
    }
}
