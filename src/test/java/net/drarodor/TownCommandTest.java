/*
 * Runs command lines through the shared console and matches the chat each player receives, printed
 * as "[Name] " followed by the message. Every check is a substring match on all the output of a
 * run, so a message proves only that some line printed it. Effects are confirmed by a later info,
 * list or map rather than by the confirmation text alone.
 */
package net.drarodor;

import static host.TestConsole.has;
import static host.TestConsole.lacks;
import static host.TestConsole.run;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** The /town and /towns commands, typed by players at the console; each test keeps to its own players, towns and chunks. */
class TownCommandTest {

    /**
     * The three names Ann tries before Oak_Vale-1 must all be refused, or that create would answer
     * "already in a town". "Ab" has 2 characters, "Bad!" has a "!", and 33 x's is one too many.
     */
    @Test
    void createAndItsNameRules() throws Exception {
        String out = run("Ann joins", "Ann /town create Ab", "Ann /town create Bad!", "Ann /town create " + "x".repeat(33),
                "Ann /town create Oak_Vale-1", "Ann /town create Other", "Abe joins", "Abe /town create oak_vale-1");
        // Abe's lower-case "oak_vale-1" clashes with Ann's town, so names are unique ignoring
        // case. "Other" fails because Ann already leads a town.
        has(out, "[Ann] ✘ Invalid name. Use 3-32 characters", "[Ann] ✔ Town 'Oak_Vale-1' created! You are the Mayor.",
                "[Ann] ✘ You are already in a town. Leave it first.", "[Abe] ✘ A town with that name already exists.");
        // Exactly 32 characters is still allowed, so the upper limit is inclusive.
        has(run("Abe /town create " + "y".repeat(32)), "[Abe] ✔ Town '" + "y".repeat(32) + "' created!");
    }

    @Test
    void infoOfOwnTownAndByName() throws Exception {
        // Ivy's first info finds no own town and has no name to look up. Ivo finds "Ivy Hill"
        // through "ivy hill", so the lookup ignores case.
        String out = run("Ivy joins", "Ivy /town info", "Ivy /town create Ivy Hill", "Ivy /town info", "Ivo joins",
                "Ivo /town info ivy hill", "Ivo /town info Nowhere");
        // A new town counts its mayor as its one member and has no claims; member Build/Break
        // starts allowed.
        has(out, "[Ivy] ✘ You are not in a town. Use /town info <name> to look up a town.",
                "[Ivy] --- Town: Ivy Hill ---\nMayor: Ivy\nMembers: 1\nClaims: 0 chunks",
                "[Ivo] --- Town: Ivy Hill ---", "--- Member Permissions ---\n  Build/Break: ✔",
                "[Ivo] ✘ No town found with that name.");
    }

    @Test
    void joinLeaveAndTheMayorWhoCannotLeave() throws Exception {
        // Jay joins through "jade" in lower case. The repeat join is refused, and so is "Nowhere",
        // tried after Jay has left.
        String out = run("Jo joins", "Jay joins", "Jo /town create Jade", "Jay /town join jade", "Jay /town join Jade",
                "Jo /town leave", "Jay /town leave", "Jay /town leave", "Jay /town join Nowhere");
        // The first leave is the mayor's and is refused. Jay's second leave finds him in no town.
        has(out, "[Jay] ✔ You joined Jade!", "[Jo] Jay has joined the town!", "[Jay] ✘ You are already in a town.",
                "[Jo] ✘ You are the Mayor. Transfer ownership", "[Jo] Jay has left the town.", "[Jay] ✔ You left Jade.",
                "[Jay] ✘ You are not in a town.", "[Jay] ✘ No town found with that name.");
        // One member, the mayor, shows that Jay's leave took effect.
        has(run("Jo /town info"), "Members: 1");
    }

    @Test
    void kickByExactNameOrByMemberName() throws Exception {
        // Kai is kicked by exact name; Ken is kicked through "ken". After the two kicks, Kim kicks
        // himself and Kai again, and names a player who is not online.
        String out = run("Kim joins", "Kai joins", "Ken joins", "Kim /town create Kelp", "Kai /town join Kelp",
                "Ken /town join Kelp", "Kim /town kick Kai", "Kim /town kick ken", "Kim /town kick Kim", "Kim /town kick Kai",
                "Kim /town kick Nobody");
        has(out, "[Kim] ✔ Kicked Kai from the town.", "[Kai] ✘ You have been kicked from Kelp.",
                "[Kim] ✔ Kicked Ken from the town.", "[Kim] ✘ Could not kick that player.",
                "[Kim] ✘ Player not found or not online.");
        // The kick through "ken" removes Ken but sends him no notice, unlike Kai's.
        lacks(out, "[Ken] ✘ You have been kicked");
        // One member left after two kicks confirms that the lower-case kick removed Ken too.
        has(run("Kim /town info"), "Members: 1");
    }

    @Test
    void claimUnclaimAndUnclaimAll() throws Exception {
        // x 1000 is chunk 62 (1000 / 16 = 62.5, rounded down) and x 1020 is chunk 63.
        String out = run("Cy joins", "Cal joins", "Cy /town create Cove", "Cal /town create Cliff", "Cy goes 1000 64 0",
                "Cy /town claim", "Cy /town claim", "Cal goes 1000 64 0", "Cal /town claim", "Cal /town unclaim",
                "Cy goes 1020 64 0", "Cy /town claim", "Cy /town unclaim", "Cy /town unclaim", "Cy /town claim");
        // Both attempts on a taken chunk, Cy's own second try and Cal's, name Cove. Cal cannot
        // unclaim a chunk his town does not hold.
        has(out, "[Cy] ✔ Chunk [62, 0] claimed for Cove.", "[Cy] ✘ This chunk is already claimed by Cove.",
                "[Cal] ✘ This chunk is already claimed by Cove.", "[Cal] ✘ This chunk is not claimed by your town.",
                "[Cy] ✔ Chunk [63, 0] unclaimed.", "[Cy] ✘ This chunk is not claimed by your town.");
        // Chunks 62 and 63: Cy unclaimed 63, failed a second unclaim, then claimed it again.
        has(run("Cy /town info"), "Claims: 2 chunks");
        // After unclaimall, chunk 62 is free for Cal's town.
        has(run("Cy /town unclaimall", "Cy /town info", "Cal /town claim"), "[Cy] ✔ All chunks unclaimed.",
                "Claims: 0 chunks", "[Cal] ✔ Chunk [62, 0] claimed for Cliff.");
    }

    @Test
    void claimLimitOf64() throws Exception {
        // Lynx takes chunk 125,125 (2000 / 16 = 125) before Lu claims, so that chunk can be tried
        // later while Lu is at the limit.
        StringBuilder lines = new StringBuilder("Lu joins\nLee joins\nLee /town create Lynx\nLee goes 2000 64 2000\nLee /town claim\n");
        lines.append("Lu /town create Lark\n");
        // Walks an 8 by 8 grid. For example, i = 9 goes to x 2016, z -16, which is chunk 126,-1. i
        // runs from 0 to 63, covering chunks 125..132 by 0..-7: 64 distinct ones.
        for (int i = 0; i < 64; i++) lines.append("Lu goes ").append(2000 + 16 * (i % 8)).append(" 64 ").append(-16 * (i / 8)).append("\nLu /town claim\n");
        String out = run(lines.toString().split("\n"));
        // None of the 64 claims may hit the limit, so the 64th is still allowed.
        lacks(out, "maximum claim limit");
        // At 64 chunks, the Lynx chunk still answers "already claimed", so that check comes before
        // the limit. Chunk 125,62 (z 1000) is free and hits the limit, and the count stays at 64.
        has(run("Lu goes 2000 64 2000", "Lu /town claim", "Lu goes 2000 64 1000", "Lu /town claim", "Lu /town info"),
                "[Lu] ✘ This chunk is already claimed by Lynx.",
                "[Lu] ✘ Your town has reached the maximum claim limit (64 chunks).", "Claims: 64 chunks");
    }

    @Test
    void setMotdShownOnJoinAndCleared() throws Exception {
        // 101 characters are refused and exactly 100 are accepted. Max sees the final MOTD on
        // rejoining, prefixed with the town name.
        String out = run("Mo joins", "Max joins", "Mo /town create Moor", "Max /town join Moor", "Mo /town setmotd " + "m".repeat(101),
                "Mo /town setmotd " + "m".repeat(100), "Mo /town setmotd Market at noon", "Max leaves", "Max joins", "Mo /town info");
        has(out, "[Mo] ✘ MOTD must be 100 characters or less.", "[Mo] ✔ MOTD updated.", "[Max] [Moor] Market at noon",
                "MOTD: Market at noon");
        // setmotd with no text clears the MOTD: info drops its MOTD line, and Max's next rejoin
        // shows no town message.
        out = run("Mo /town setmotd", "Mo /town info", "Max leaves", "Max joins");
        has(out, "[Mo] ✔ MOTD cleared.");
        lacks(out, "MOTD:", "[Max] [Moor]");
    }

    @Test
    void renameUpdatesTheNameIndex() throws Exception {
        // "rock" is taken by Rex's Rock ignoring case, and "R!" is invalid. After the rename, the
        // new name finds the town, while the old one finds nothing and is free for Roy to found.
        String out = run("Ray joins", "Rex joins", "Roy joins", "Ray /town create Reed", "Rex /town create Rock",
                "Ray /town rename rock", "Ray /town rename R!", "Ray /town rename Rye Field", "Roy /town info Rye Field",
                "Roy /town info Reed", "Rex /town join rye field", "Roy /town create Reed");
        has(out, "[Ray] ✘ A town with that name already exists.", "[Ray] ✘ Invalid name.",
                "[Ray] ✔ Town renamed from 'Reed' to 'Rye Field'.", "[Roy] --- Town: Rye Field ---",
                "[Roy] ✘ No town found with that name.", "[Rex] ✘ You are already in a town.", "[Roy] ✔ Town 'Reed' created!");
    }

    @Test
    void transferNamesTheNewMayor() throws Exception {
        // Ted is online but in no town, so he is not a member. Nobody is also no member but gets
        // the online message, so the online check comes first. Once Tom joins, the transfer goes
        // through, and info and list both name Tom.
        String out = run("Tia joins", "Tom joins", "Ted joins", "Tia /town create Teal", "Tia /town transfer Ted",
                "Tia /town transfer Nobody", "Tom /town join Teal", "Tia /town transfer Tom", "Tia /town info", "Tom /town list");
        has(out, "[Tia] ✘ That player is not a member of your town.",
                "[Tia] ✘ That player must be online to transfer ownership.",
                "[Tia] ✔ You transferred Mayor to Tom. You are now a member.", "[Tom] ✔ You are now the Mayor of Teal!",
                "Mayor: Tom\nMembers: 2", "[Tom]   [Teal] Mayor: Tom | Members: 2 | Claims: 0");
        // The roles swap fully: Tom, now mayor, cannot leave, while Tia can.
        has(run("Tom /town leave", "Tia /town leave"), "[Tom] ✘ You are the Mayor.", "[Tia] ✔ You left Teal.");
    }

    @Test
    void listByTownAndTowns() throws Exception {
        run("Lia joins", "Lia /town create Lime");
        // /town list, /towns and /towns list must each print the listing header and Lime's entry.
        for (String command : new String[] {"/town list", "/towns", "/towns list"}) {
            String out = run("Lia " + command);
            has(out, "[Lia] --- All Towns (", "[Lia]   [Lime] Mayor: Lia | Members: 1 | Claims: 0");
        }
    }

    @Test
    void setPermSpellingsAndBadArguments() throws Exception {
        // Permission names ignore case and take "-" or "_" (build-break, Mob_Spawning), and roles
        // ignore case (MEMBER). on/off, true/false and allow/deny all set values. "fly", "maybe"
        // and "mayor" each meet their own refusal.
        String out = run("Pia joins", "Pia /town create Pond", "Pia /town setperm guest build-break on",
                "Pia /town setperm MEMBER pvp deny", "Pia /town setperm guest Mob_Spawning false", "Pia /town setperm guest interact allow",
                "Pia /town setperm guest fly on", "Pia /town setperm guest pvp maybe", "Pia /town setperm mayor pvp on",
                "Pia /town info");
        // Guest PvP stays at its default ✘ because the "maybe" value was refused; guest
        // Build/Break and Interact show the on and allow set above.
        has(out, "[Pia] ✔ Guest permission Build/Break set to true.", "[Pia] ✔ Member permission PvP set to false.",
                "[Pia] ✔ Guest permission Mob Spawning set to false.",
                "[Pia] ✘ Invalid permission. Options: BUILD_BREAK, PVP, INTERACT, MOB_SPAWNING",
                "[Pia] ✘ Value must be true/false or on/off or allow/deny.", "[Pia] ✘ Role must be 'guest' or 'member'.",
                "--- Guest Permissions ---\n  Build/Break: ✔\n  PvP: ✘\n  Interact: ✔\n  Mob Spawning: ✘",
                "--- Member Permissions ---\n  Build/Break: ✔\n  PvP: ✘");
    }

    @Test
    void disband() throws Exception {
        // x 3000 is chunk 187 (3000 / 16 = 187.5, rounded down).
        String out = run("Dee joins", "Dot joins", "Dee /town create Dune", "Dot /town join Dune", "Dee goes 3000 64 0",
                "Dee /town claim", "Dee /town disband", "Dee /town info", "Dot /town info Dune",
                "Dot goes 3000 64 0", "Dot /town create Dune", "Dot /town claim");
        // The member is told of the disband as well as the mayor. The name and the chunk are then
        // free for Dot.
        has(out, "[Dot] Town 'Dune' has been disbanded.", "[Dee] Town 'Dune' has been disbanded.",
                "[Dee] ✘ You are not in a town.", "[Dot] ✘ No town found with that name.",
                "[Dot] ✔ Town 'Dune' created!", "[Dot] ✔ Chunk [187, 0] claimed for Dune.");
    }

    @Test
    void mayorOnlyCommandsRefusedToMembersAndOutsiders() throws Exception {
        run("Mia joins", "Mel joins", "Out joins", "Mia /town create Mint", "Mel /town join Mint");
        // A member and an outsider get the same mayor-only refusals for all nine commands, so
        // these refusals do not depend on being in the town.
        for (String player : new String[] {"Mel", "Out"}) {
            String out = run(player + " /town kick Mia", player + " /town claim",
                    player + " /town unclaim", player + " /town unclaimall", player + " /town setmotd Hi", player + " /town setmotd",
                    player + " /town rename Minty", player + " /town transfer Mia", player + " /town setperm guest pvp on");
            has(out, "You must be a Mayor to kick players.",
                    "Only a Mayor can claim land.", "Only a Mayor can unclaim land.", "Only a Mayor can unclaim all land.",
                    "Only a Mayor can set the MOTD.", "Only a Mayor can clear the MOTD.", "Only a Mayor can rename the town.",
                    "Only the Mayor can transfer ownership.", "Only a Mayor can change permissions.");
        }
        // Disband differs: the outsider is told he has no town rather than that he is not mayor.
        has(run("Mel /town disband", "Out /town disband"), "[Mel] ✘ Only the Mayor can disband the town.",
                "[Out] ✘ You are not in a town.");
        // Mia is still mayor with 2 members, so the refused kick and transfer changed nothing.
        has(run("Mel /town info"), "[Mel] --- Town: Mint ---\nMayor: Mia\nMembers: 2");
    }

    @Test
    void mapMarksOwnOtherAndFreeChunks() throws Exception {
        // Ma's chunk is 250,0 (4000 / 16) and Mu's is 251,1. Ma then stands in 251,0.
        String out = run("Ma joins", "Mu joins", "Ma /town create Maple", "Mu /town create Mulberry", "Ma goes 4000 64 0",
                "Ma /town claim", "Mu goes 4016 64 16", "Mu /town claim", "Ma goes 4016 64 0", "Ma /town map");
        // Each row has nine cells with the player in the fifth. Ma's claim lies just west, and
        // Mu's sits in the same column on the next row, so rows go down as z grows.
        has(out, "[Ma] --- Chunk Map (you are [+]) ---",
                "[Ma] [ ][ ][ ][T][+][ ][ ][ ][ ]\n[Ma] [ ][ ][ ][ ][X][ ][ ][ ][ ]\n",
                "[Ma] [+]=You  [T]=Your Town  [X]=Other Town  [ ]=Unclaimed");
    }

    @Test
    void help() throws Exception {
        String out = run("Hal joins", "Hal /town help");
        has(out, "[Hal] --- Town Commands ---", "[Hal]   /town create <name> - Create a new town",
                "[Hal]   /towns - List all towns");
        // The header plus one line per command must come to exactly 18 lines, so adding or
        // removing a help entry changes this count.
        assertEquals(18, out.split("\n").length);
    }

    @Test
    void consoleIsNotAPlayer() throws Exception {
        // Lines with no player name run with no player as the source. Both commands refuse, so the
        // message appears twice in a row.
        has(run("/town create Server Town", "/towns"), "This command can only be used by a player.\nThis command can only be used by a player.");
    }
}
