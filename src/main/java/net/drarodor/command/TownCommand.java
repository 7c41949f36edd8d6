/*
 * Defines the /town command tree and its handlers for player-run towns: creating, joining, leaving
 * and disbanding towns, managing members and the mayor role, claiming chunks, a message of the
 * day, permissions, a claim map and help text. register adds the /town tree and a /towns alias to
 * the dispatcher, and each leaf node runs one private static handler. Every handler first resolves
 * the caller through getPlayer and returns 0 if there is none. It then reads and changes town
 * state through the TownManager singleton and the Town objects it returns. Handlers that change a
 * Town directly call TownManager.save afterwards, and broadcastToTown sends a text to the town's
 * members and mayor.
 */
package net.drarodor.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;

import java.util.Collection;
import java.util.UUID;

import net.minecraft.class_124;
import net.minecraft.class_1923;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_3324;
import net.drarodor.data.Town;
import net.drarodor.data.TownManager;
import net.drarodor.event.TownEventHandler;
import net.drarodor.util.TownTextUtil;

public class TownCommand {

    /**
     * Adds two literal roots to the dispatcher, /town and /towns; every subcommand below exists
     * only as a child node of these roots.
     */
    public static void register(CommandDispatcher<class_2168> dispatcher) {

        // Town names and the motd use greedyString, so they take the whole rest of the input with
        // its spaces ("/town create New Haven" gives "New Haven"), while player, role, permission
        // and value use word and stop at the first space. The info and setmotd literals also carry
        // their own executes, so "/town info" alone shows the caller's own town and "/town
        // setmotd" with no text clears the message.
        dispatcher.register(
                class_2170.method_9247("town")
                .then(class_2170.method_9247("create")
                    .then(class_2170.method_9244("name", StringArgumentType.greedyString())
                        .executes(ctx -> createTown(ctx, StringArgumentType.getString(ctx, "name")))))
                .then(class_2170.method_9247("disband")
                    .executes(TownCommand::disbandTown))
                .then(class_2170.method_9247("info")
                    .executes(TownCommand::ownTownInfo)
                    .then(class_2170.method_9244("name", StringArgumentType.greedyString())
                        .executes(ctx -> townInfo(ctx, StringArgumentType.getString(ctx, "name")))))
                .then(class_2170.method_9247("join")
                    .then(class_2170.method_9244("name", StringArgumentType.greedyString())
                        .executes(ctx -> joinTown(ctx, StringArgumentType.getString(ctx, "name")))))
                .then(class_2170.method_9247("leave")
                    .executes(TownCommand::leaveTown))
                .then(class_2170.method_9247("kick")
                    .then(class_2170.method_9244("player", StringArgumentType.word())
                        .executes(ctx -> kickPlayer(ctx, StringArgumentType.getString(ctx, "player")))))
                .then(class_2170.method_9247("claim")
                    .executes(TownCommand::claimChunk))
                .then(class_2170.method_9247("unclaim")
                    .executes(TownCommand::unclaimChunk))
                .then(class_2170.method_9247("unclaimall")
                    .executes(TownCommand::unclaimAll))
                .then(class_2170.method_9247("setmotd")
                    .then(class_2170.method_9244("motd", StringArgumentType.greedyString())
                        .executes(ctx -> setMotd(ctx, StringArgumentType.getString(ctx, "motd"))))
                    .executes(ctx -> clearMotd(ctx)))
                .then(class_2170.method_9247("rename")
                    .then(class_2170.method_9244("name", StringArgumentType.greedyString())
                        .executes(ctx -> renameTown(ctx, StringArgumentType.getString(ctx, "name")))))
                .then(class_2170.method_9247("transfer")
                    .then(class_2170.method_9244("player", StringArgumentType.word())
                        .executes(ctx -> transferMayor(ctx, StringArgumentType.getString(ctx, "player")))))
                .then(class_2170.method_9247("list")
                    .executes(TownCommand::listTowns))
                .then(class_2170.method_9247("setperm")
                    .then(class_2170.method_9244("role", StringArgumentType.word())
                        .then(class_2170.method_9244("permission", StringArgumentType.word())
                            .then(class_2170.method_9244("value", StringArgumentType.word())
                                .executes(ctx -> setPermission(ctx,
                                    StringArgumentType.getString(ctx, "role"),
                                    StringArgumentType.getString(ctx, "permission"),
                                    StringArgumentType.getString(ctx, "value")))))))
                .then(class_2170.method_9247("map")
                    .executes(TownCommand::showMap))
                .then(class_2170.method_9247("help")
                    .executes(TownCommand::showHelp))
        );

        // Both /towns alone and /towns list run listTowns, the same handler as /town list.
        dispatcher.register(
                class_2170.method_9247("towns")
                    .executes(TownCommand::listTowns)
                    .then(class_2170.method_9247("list")
                        .executes(TownCommand::listTowns))
        );
    }

    // ── Town Management ───────────────────────────────────────────────────────

    private static int createTown(CommandContext<class_2168> ctx, String name) {
        // getPlayer has already sent the error to the command source when it returns null, so the
        // handler only needs to return 0.
        class_3222 player = getPlayer(ctx);
        if (player == null) return 0;

        // Name validation and the duplicate and membership checks all happen inside the manager.
        // The handler only maps each CreateResult to a reply, passing the caller's UUID and name
        // for the mayor that the success text announces.
        TownManager.CreateResult result = TownManager.getInstance().createTown(
            name, player.method_5667(), player.method_5477().getString());

        switch (result) {
            case SUCCESS -> player.method_7353(
                TownTextUtil.success("Town '" + name + "' created! You are the Mayor."), false);
            case NAME_TAKEN -> player.method_7353(
                TownTextUtil.error("A town with that name already exists."), false);
            case ALREADY_IN_TOWN -> player.method_7353(
                TownTextUtil.error("You are already in a town. Leave it first."), false);
            case INVALID_NAME -> player.method_7353(
                TownTextUtil.error("Invalid name. Use 3-32 characters, letters, numbers, spaces, hyphens and underscores only."), false);
        }

        // Returns 1 for every CreateResult, NAME_TAKEN and INVALID_NAME included; only a missing
        // player gives 0.
        return 1;
    }

    /**
     * Only the mayor of the caller's own town can disband it; there is no name argument.
     */
    private static int disbandTown(CommandContext<class_2168> ctx) {
        class_3222 player = getPlayer(ctx);
        if (player == null) return 0;

        // A null town here means the caller's UUID belongs to no town.
        Town town = TownManager.getInstance().getTownByPlayer(player.method_5667());
        if (town == null) {
            player.method_7353(TownTextUtil.error("You are not in a town."), false);
            return 0;
        }
        if (!town.isMayor(player.method_5667())) {
            player.method_7353(TownTextUtil.error("Only the Mayor can disband the town."), false);
            return 0;
        }

        String townName = town.getName();
        // The broadcast is sent before disbandTown is called, while the Town still lists its
        // members and mayor, so those online get the notice. The name is read into a local before
        // the manager call for the same message.
        broadcastToTown(ctx, town, TownTextUtil.info("Town '" + townName + "' has been disbanded."));
        TownManager.getInstance().disbandTown(town.getId(), player.method_5667());
        return 1;
    }

    /**
     * Handles "/town info" with no argument by looking the town up through the caller's membership
     * rather than by name.
     */
    private static int ownTownInfo(CommandContext<class_2168> ctx) {
        class_3222 player = getPlayer(ctx);
        if (player == null) return 0;

        Town town = TownManager.getInstance().getTownByPlayer(player.method_5667());
        if (town == null) {
            player.method_7353(TownTextUtil.error("You are not in a town. Use /town info <name> to look up a town."), false);
            return 0;
        }

        player.method_7353(TownTextUtil.formatTownInfo(town), false);
        return 1;
    }

    /**
     * The lookup uses the full greedy name, spaces included; no match gives an error and 0.
     */
    private static int townInfo(CommandContext<class_2168> ctx, String name) {
        class_3222 player = getPlayer(ctx);
        if (player == null) return 0;

        Town town = TownManager.getInstance().getTownByName(name);
        if (town == null) {
            player.method_7353(TownTextUtil.error("No town found with that name."), false);
            return 0;
        }

        player.method_7353(TownTextUtil.formatTownInfo(town), false);
        return 1;
    }

    /**
     * The name is resolved to a Town here so its id can be passed to joinTown; NOT_FOUND from the
     * manager is still handled below.
     */
    private static int joinTown(CommandContext<class_2168> ctx, String name) {
        class_3222 player = getPlayer(ctx);
        if (player == null) return 0;

        Town town = TownManager.getInstance().getTownByName(name);
        if (town == null) {
            player.method_7353(TownTextUtil.error("No town found with that name."), false);
            return 0;
        }

        TownManager.JoinResult result = TownManager.getInstance().joinTown(town.getId(), player.method_5667());
        switch (result) {
            case SUCCESS -> {
                player.method_7353(TownTextUtil.success("You joined " + town.getName() + "!"), false);
                // The town broadcast follows the joiner's own success reply and is built from the
                // Town fetched before the join.
                broadcastToTown(ctx, town, TownTextUtil.info(player.method_5477().getString() + " has joined the town!"));
            }
            case ALREADY_IN_TOWN -> player.method_7353(TownTextUtil.error("You are already in a town."), false);
            case NOT_FOUND -> player.method_7353(TownTextUtil.error("Town not found."), false);
        }

        return 1;
    }

    /**
     * Leaving needs membership and is refused for the mayor.
     */
    private static int leaveTown(CommandContext<class_2168> ctx) {
        class_3222 player = getPlayer(ctx);
        if (player == null) return 0;

        Town town = TownManager.getInstance().getTownByPlayer(player.method_5667());
        if (town == null) {
            player.method_7353(TownTextUtil.error("You are not in a town."), false);
            return 0;
        }
        // The mayor is stopped here and directed to transfer or disband, so leaveTown is only
        // called for a caller who is not the mayor.
        if (town.isMayor(player.method_5667())) {
            player.method_7353(TownTextUtil.error("You are the Mayor. Transfer ownership with /town transfer <player> or disband with /town disband."), false);
            return 0;
        }

        // Replies are sent only when the manager reports the caller removed; the return is 1
        // either way.
        boolean left = TownManager.getInstance().leaveTown(player.method_5667());
        if (left) {
            // Reuses the Town fetched before leaving for both the broadcast and the name in the
            // caller's reply.
            broadcastToTown(ctx, town, TownTextUtil.info(player.method_5477().getString() + " has left the town."));
            player.method_7353(TownTextUtil.success("You left " + town.getName() + "."), false);
        }

        return 1;
    }

    /**
     * Resolves a typed player name to a UUID and asks the manager to remove that player from the
     * mayor's town.
     */
    private static int kickPlayer(CommandContext<class_2168> ctx, String targetName) {
        class_3222 player = getPlayer(ctx);
        if (player == null) return 0;

        Town town = TownManager.getInstance().getTownByPlayer(player.method_5667());
        // One check covers both having no town and not being mayor, with a single error.
        if (town == null || !town.isMayor(player.method_5667())) {
            player.method_7353(TownTextUtil.error("You must be a Mayor to kick players."), false);
            return 0;
        }

        // Find the target player UUID — check online players first
        class_3222 target = ctx.getSource().method_9211().method_3760().method_14566(targetName);
        // targetUuid stays null unless one of the two lookups finds a player; resolvedName starts
        // as the typed text and is replaced by the player's own name once found.
        UUID targetUuid = null;
        String resolvedName = targetName;

        if (target != null) {
            targetUuid = target.method_5667();
            resolvedName = target.method_5477().getString();
        } else {
            // Fall back to matching online town members by name
            for (UUID member : town.getMembers()) {
                class_3222 p = ctx.getSource().method_9211().method_3760().method_14602(member);
                // The fallback compares names ignoring case, so "alex" matches a member whose name
                // is "Alex". Members whose UUID lookup returns null are skipped, matching the "not
                // online" error below.
                if (p != null && p.method_5477().getString().equalsIgnoreCase(targetName)) {
                    targetUuid = member;
                    resolvedName = p.method_5477().getString();
                    break;
                }
            }
        }

        if (targetUuid == null) {
            player.method_7353(TownTextUtil.error("Player not found or not online."), false);
            return 0;
        }

        // The first lookup can return any player found by name, member or not, so whether the
        // target belongs to this town is left to kickMember. A false result is reported as a
        // generic failure.
        boolean kicked = TownManager.getInstance().kickMember(town.getId(), player.method_5667(), targetUuid);
        if (kicked) {
            player.method_7353(TownTextUtil.success("Kicked " + resolvedName + " from the town."), false);
            // Only a target found by the first lookup is sent the kick notice; in the fallback
            // path target stays null.
            if (target != null) {
                target.method_7353(TownTextUtil.error("You have been kicked from " + town.getName() + "."), false);
            }
        } else {
            player.method_7353(TownTextUtil.error("Could not kick that player."), false);
        }

        return 1;
    }

    // ── Claims ────────────────────────────────────────────────────────────────

    private static int claimChunk(CommandContext<class_2168> ctx) {
        class_3222 player = getPlayer(ctx);
        if (player == null) return 0;

        Town town = TownManager.getInstance().getTownByPlayer(player.method_5667());
        if (town == null || !town.isMayor(player.method_5667())) {
            player.method_7353(TownTextUtil.error("Only a Mayor can claim land."), false);
            return 0;
        }

        // The chunk is built from the player's position, the one the help text calls the chunk
        // you're standing in. The dimension key is passed with it, so the same chunk coordinates
        // in another dimension are a separate lookup.
        class_1923 chunk = new class_1923(player.method_24515());
        String dim = TownEventHandler.getDimKey(player.method_37908());

        TownManager.ClaimResult result = TownManager.getInstance().claimChunk(
            town.getId(), player.method_5667(), chunk, dim);

        switch (result) {
            case SUCCESS -> player.method_7353(
                TownTextUtil.success("Chunk [" + chunk.field_9181 + ", " + chunk.field_9180 + "] claimed for " + town.getName() + "."), false);
            case ALREADY_CLAIMED -> {
                // For ALREADY_CLAIMED the owner is looked up again only to name it; a null result
                // falls back to the words "another town".
                Town owner = TownManager.getInstance().getTownByChunk(chunk, dim);
                String ownerName = owner != null ? owner.getName() : "another town";
                player.method_7353(TownTextUtil.error("This chunk is already claimed by " + ownerName + "."), false);
            }
            // The limit shown is read from getMaxClaims when the reply is built.
            case LIMIT_REACHED -> player.method_7353(
                TownTextUtil.error("Your town has reached the maximum claim limit (" + TownManager.getInstance().getMaxClaims() + " chunks)."), false);
            // default covers any other ClaimResult with a generic error.
            default -> player.method_7353(TownTextUtil.error("Could not claim this chunk."), false);
        }

        return 1;
    }

    private static int unclaimChunk(CommandContext<class_2168> ctx) {
        class_3222 player = getPlayer(ctx);
        if (player == null) return 0;

        Town town = TownManager.getInstance().getTownByPlayer(player.method_5667());
        if (town == null || !town.isMayor(player.method_5667())) {
            player.method_7353(TownTextUtil.error("Only a Mayor can unclaim land."), false);
            return 0;
        }

        class_1923 chunk = new class_1923(player.method_24515());
        String dim = TownEventHandler.getDimKey(player.method_37908());

        // A false result covers every refusal and is always worded as the chunk not being claimed
        // by this town.
        boolean success = TownManager.getInstance().unclaimChunk(town.getId(), player.method_5667(), chunk, dim);
        if (success) {
            player.method_7353(TownTextUtil.success("Chunk [" + chunk.field_9181 + ", " + chunk.field_9180 + "] unclaimed."), false);
        } else {
            player.method_7353(TownTextUtil.error("This chunk is not claimed by your town."), false);
        }

        return 1;
    }

    private static int unclaimAll(CommandContext<class_2168> ctx) {
        class_3222 player = getPlayer(ctx);
        if (player == null) return 0;

        Town town = TownManager.getInstance().getTownByPlayer(player.method_5667());
        if (town == null || !town.isMayor(player.method_5667())) {
            player.method_7353(TownTextUtil.error("Only a Mayor can unclaim all land."), false);
            return 0;
        }

        // Empties the town's claimed-chunk collection in place and then saves; unlike unclaimChunk
        // this does not go through a manager method, and it returns 1 even when there were no
        // claims.
        town.getClaimedChunks().clear();
        TownManager.getInstance().save();
        player.method_7353(TownTextUtil.success("All chunks unclaimed."), false);
        return 1;
    }

    // ── MOTD / Rename / Transfer ──────────────────────────────────────────────

    private static int setMotd(CommandContext<class_2168> ctx, String motd) {
        class_3222 player = getPlayer(ctx);
        if (player == null) return 0;

        Town town = TownManager.getInstance().getTownByPlayer(player.method_5667());
        if (town == null || !town.isMayor(player.method_5667())) {
            player.method_7353(TownTextUtil.error("Only a Mayor can set the MOTD."), false);
            return 0;
        }

        // A 100-character message passes and 101 is rejected; this runs only after the mayor
        // check.
        if (motd.length() > 100) {
            player.method_7353(TownTextUtil.error("MOTD must be 100 characters or less."), false);
            return 0;
        }

        // The Town is changed directly, so save follows.
        town.setMotd(motd);
        TownManager.getInstance().save();
        player.method_7353(TownTextUtil.success("MOTD updated."), false);
        return 1;
    }

    private static int clearMotd(CommandContext<class_2168> ctx) {
        class_3222 player = getPlayer(ctx);
        if (player == null) return 0;

        Town town = TownManager.getInstance().getTownByPlayer(player.method_5667());
        if (town == null || !town.isMayor(player.method_5667())) {
            player.method_7353(TownTextUtil.error("Only a Mayor can clear the MOTD."), false);
            return 0;
        }

        // Reached by /town setmotd with no text; it stores an empty string and saves.
        town.setMotd("");
        TownManager.getInstance().save();
        player.method_7353(TownTextUtil.success("MOTD cleared."), false);
        return 1;
    }

    private static int renameTown(CommandContext<class_2168> ctx, String newName) {
        class_3222 player = getPlayer(ctx);
        if (player == null) return 0;

        Town town = TownManager.getInstance().getTownByPlayer(player.method_5667());
        if (town == null || !town.isMayor(player.method_5667())) {
            player.method_7353(TownTextUtil.error("Only a Mayor can rename the town."), false);
            return 0;
        }

        Town existing = TownManager.getInstance().getTownByName(newName);
        // A match on this town's own id is ignored, so renaming to the current name passes this
        // check.
        if (existing != null && !existing.getId().equals(town.getId())) {
            player.method_7353(TownTextUtil.error("A town with that name already exists."), false);
            return 0;
        }

        // Applies the rule the create error states: 3 to 32 characters of letters, digits,
        // underscore, hyphen or space. "Ab" fails on length and "Town!" fails the pattern. Because
        // the duplicate check runs first, a taken name is reported as taken even when it is also
        // invalid.
        if (newName.length() < 3 || newName.length() > 32 || !newName.matches("[a-zA-Z0-9_\\- ]+")) {
            player.method_7353(TownTextUtil.error("Invalid name. Use 3-32 characters, letters, numbers, spaces, hyphens and underscores only."), false);
            return 0;
        }

        String oldName = town.getName();
        // The old name is read before renameTown so the reply can show both names.
        TownManager.getInstance().renameTown(town, newName);
        player.method_7353(TownTextUtil.success("Town renamed from '" + oldName + "' to '" + newName + "'."), false);
        return 1;
    }

    private static int transferMayor(CommandContext<class_2168> ctx, String targetName) {
        class_3222 player = getPlayer(ctx);
        if (player == null) return 0;

        Town town = TownManager.getInstance().getTownByPlayer(player.method_5667());
        if (town == null || !town.isMayor(player.method_5667())) {
            player.method_7353(TownTextUtil.error("Only the Mayor can transfer ownership."), false);
            return 0;
        }

        // The target has to be found by name here, because transferMayor needs both the target's
        // UUID and current name.
        class_3222 target = ctx.getSource().method_9211().method_3760().method_14566(targetName);
        if (target == null) {
            player.method_7353(TownTextUtil.error("That player must be online to transfer ownership."), false);
            return 0;
        }

        // Membership is checked before the manager is asked; transferMayor can still refuse,
        // reported as "Transfer failed."
        if (!town.isMember(target.method_5667())) {
            player.method_7353(TownTextUtil.error("That player is not a member of your town."), false);
            return 0;
        }

        boolean done = TownManager.getInstance().transferMayor(town.getId(), player.method_5667(), target.method_5667(), target.method_5477().getString());
        if (done) {
            player.method_7353(TownTextUtil.success("You transferred Mayor to " + target.method_5477().getString() + ". You are now a member."), false);
            target.method_7353(TownTextUtil.success("You are now the Mayor of " + town.getName() + "!"), false);
        } else {
            player.method_7353(TownTextUtil.error("Transfer failed."), false);
        }

        return 1;
    }

    private static int listTowns(CommandContext<class_2168> ctx) {
        class_3222 player = getPlayer(ctx);
        if (player == null) return 0;

        // An empty collection is not an error: an info text is sent and 1 is returned.
        Collection<Town> towns = TownManager.getInstance().getAllTowns();
        if (towns.isEmpty()) {
            player.method_7353(TownTextUtil.info("There are no towns yet. Use /town create <name> to start one!"), false);
            return 1;
        }

        player.method_7353(TownTextUtil.header("All Towns (" + towns.size() + ")"), false);
        // Each line is two spaces and the town tag, followed by " Mayor: <name> | Members: 3 |
        // Claims: 5" for a town with those counts.
        for (Town town : towns) {
            player.method_7353(
                class_2561.method_43470("  ")
                    .method_10852(TownTextUtil.townTag(town.getName()))
                    .method_10852(class_2561.method_43470(" Mayor: " + town.getMayorName() + " | Members: " + town.getMemberCount() + " | Claims: " + town.getClaimCount())
                        .method_27692(class_124.field_1080))
            , false);
        }
        return 1;
    }

    /**
     * Parses the permission and the value before it checks the role, so an unknown role is only
     * reported after both have parsed.
     */
    private static int setPermission(CommandContext<class_2168> ctx, String role, String permStr, String valueStr) {
        class_3222 player = getPlayer(ctx);
        if (player == null) return 0;

        Town town = TownManager.getInstance().getTownByPlayer(player.method_5667());
        if (town == null || !town.isMayor(player.method_5667())) {
            player.method_7353(TownTextUtil.error("Only a Mayor can change permissions."), false);
            return 0;
        }

        Town.Permission perm;
        try {
            // Normalizes the text before the enum lookup: "build-break" and "build break" both
            // become "BUILD_BREAK". valueOf throws IllegalArgumentException for unknown names,
            // which is caught to list the options.
            perm = Town.Permission.valueOf(permStr.toUpperCase().replace("-", "_").replace(" ", "_"));
        } catch (IllegalArgumentException e) {
            player.method_7353(TownTextUtil.error("Invalid permission. Options: BUILD_BREAK, PVP, INTERACT, MOB_SPAWNING"), false);
            return 0;
        }

        boolean value;
        // Accepts three spellings each, ignoring case: "ON" or "Allow" give true, "off" or "DENY"
        // give false, and anything else errors with 0.
        if (valueStr.equalsIgnoreCase("true") || valueStr.equalsIgnoreCase("on") || valueStr.equalsIgnoreCase("allow")) {
            value = true;
        } else if (valueStr.equalsIgnoreCase("false") || valueStr.equalsIgnoreCase("off") || valueStr.equalsIgnoreCase("deny")) {
            value = false;
        } else {
            player.method_7353(TownTextUtil.error("Value must be true/false or on/off or allow/deny."), false);
            return 0;
        }

        if (role.equalsIgnoreCase("guest")) {
            town.setGuestPermission(perm, value);
            TownManager.getInstance().save();
            player.method_7353(TownTextUtil.success("Guest permission " + TownTextUtil.permLabel(perm) + " set to " + value + "."), false);
        } else if (role.equalsIgnoreCase("member")) {
            town.setMemberPermission(perm, value);
            TownManager.getInstance().save();
            player.method_7353(TownTextUtil.success("Member permission " + TownTextUtil.permLabel(perm) + " set to " + value + "."), false);
        } else {
            // An unknown role gets an error but the handler still returns 1.
            player.method_7353(TownTextUtil.error("Role must be 'guest' or 'member'."), false);
        }

        return 1;
    }

    private static int showMap(CommandContext<class_2168> ctx) {
        class_3222 player = getPlayer(ctx);
        if (player == null) return 0;

        // A radius of 4 gives 9 rows of 9 cells of three characters each, so 27 characters per
        // row. At chunk x=10, z=-3 the rows cover z=-7 to 1 and each row covers x=6 to 14.
        class_1923 center = new class_1923(player.method_24515());
        String dim = TownEventHandler.getDimKey(player.method_37908());
        int radius = 4;

        player.method_7353(TownTextUtil.header("Chunk Map (you are [+])"), false);

        // Rows step through z and cells within a row through x, so each line sent covers one z
        // value.
        for (int z = center.field_9180 - radius; z <= center.field_9180 + radius; z++) {
            StringBuilder row = new StringBuilder();
            for (int x = center.field_9181 - radius; x <= center.field_9181 + radius; x++) {
                class_1923 pos = new class_1923(x, z);
                // The centre cell is always [+], even when that chunk is claimed.
                if (x == center.field_9181 && z == center.field_9180) {
                    row.append("[+]");
                } else {
                    Town t = TownManager.getInstance().getTownByChunk(pos, dim);
                    if (t != null) {
                        // Claims owned by the caller's own town, compared by id, show as [T] and
                        // any other owner as [X]; the caller's town is looked up again for each
                        // claimed cell.
                        Town playerTown = TownManager.getInstance().getTownByPlayer(player.method_5667());
                        if (playerTown != null && t.getId().equals(playerTown.getId())) {
                            row.append("[T]");
                        } else {
                            row.append("[X]");
                        }
                    } else {
                        row.append("[ ]");
                    }
                }
            }
            player.method_7353(
                class_2561.method_43470(row.toString()).method_27692(class_124.field_1080)
            , false);
        }

        // The legend line follows the 9 rows so the symbols can be read.
        player.method_7353(
            class_2561.method_43470("[+]=You  [T]=Your Town  [X]=Other Town  [ ]=Unclaimed")
                .method_27692(class_124.field_1063)
        , false);

        return 1;
    }

    private static int showHelp(CommandContext<class_2168> ctx) {
        class_3222 player = getPlayer(ctx);
        if (player == null) return 0;

        player.method_7353(TownTextUtil.header("Town Commands"), false);
        // Each row pairs the command syntax at index 0 with its description at index 1; the loop
        // below relies on that two-element shape.
        String[][] cmds = {
            {"/town create <name>",              "Create a new town"},
            {"/town disband",                    "Disband your town (Mayor only)"},
            {"/town info [name]",                "View town info"},
            {"/town join <name>",                "Join a town"},
            {"/town leave",                      "Leave your current town"},
            {"/town kick <player>",              "Kick a member (Mayor only)"},
            {"/town claim",                      "Claim the chunk you're standing in (Mayor only)"},
            {"/town unclaim",                    "Unclaim the chunk you're standing in (Mayor only)"},
            {"/town unclaimall",                 "Unclaim all chunks (Mayor only)"},
            {"/town map",                        "View a chunk map of nearby claims"},
            {"/town setmotd <message>",          "Set a message of the day (Mayor only)"},
            {"/town setmotd",                    "Clear the MOTD (Mayor only)"},
            {"/town rename <name>",              "Rename your town (Mayor only)"},
            {"/town transfer <player>",          "Transfer Mayor to a member"},
            {"/town setperm <guest|member> <permission> <true|false>", "Set permissions"},
            {"/town list",                       "List all towns"},
            {"/towns",                           "List all towns"},
        };

        for (String[] cmd : cmds) {
            player.method_7353(
                class_2561.method_43470("  " + cmd[0]).method_27692(class_124.field_1065)
                    .method_10852(class_2561.method_43470(" - " + cmd[1]).method_27692(class_124.field_1080))
            , false);
        }

        return 1;
    }

    // ── Helpers ───────────────────────────────────────────────────────────────

    private static void broadcastToTown(CommandContext<class_2168> ctx, Town town, class_2561 message) {
        // Each member UUID is looked up in the player list and those returning null are skipped.
        class_3324 playerManager = ctx.getSource().method_9211().method_3760();
        for (UUID memberUuid : town.getMembers()) {
            class_3222 member = playerManager.method_14602(memberUuid);
            if (member != null) member.method_7353(message, false);
        }
        // The mayor is looked up separately through getMayorUuid and sent the same message.
        class_3222 mayor = playerManager.method_14602(town.getMayorUuid());
        if (mayor != null) mayor.method_7353(message, false);
    }

    /**
     * method_9207 throws when the source cannot supply a player. Any exception is caught, the
     * source is sent the "only by a player" failure text through method_9213, and null is returned
     * for the handler to turn into 0.
     */
    private static class_3222 getPlayer(CommandContext<class_2168> ctx) {
        try {
            return ctx.getSource().method_9207();
        } catch (Exception e) {
            ctx.getSource().method_9213(class_2561.method_43470("This command can only be used by a player."));
            return null;
        }
    }
}
