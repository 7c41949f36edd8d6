/*
 * Enforces town permissions on the server side for three player actions: attacking a block, using
 * a block and attacking another player. Each handler finds the town that owns the chunk at the
 * relevant position, using that position's chunk and getDimKey. A chunk with no town lets the
 * action through with field_5811. Otherwise the handler reads the member or guest value of one
 * Town.Permission, depending on whether the acting player's id is a member. A refusal returns
 * field_5814 and, for class_3222 players, sends a message naming the town.
 */
package net.drarodor.event;

import net.fabricmc.fabric.api.event.player.AttackBlockCallback;
import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.minecraft.class_124;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1747;
import net.minecraft.class_1923;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.drarodor.data.Town;
import net.drarodor.data.TownManager;

public class TownEventHandler {

    public static void register() {
        // Attacking a block needs only BUILD_BREAK, so the whole decision is left to
        // checkBuildBreak.
        AttackBlockCallback.EVENT.register((player, world, hand, pos, direction) -> {
            // When method_8608 is true the event is passed through, so permission checks and
            // messages happen only in the other case.
            if (world.method_8608()) return class_1269.field_5811;
            return checkBuildBreak(player, world, pos);
        });

        UseBlockCallback.EVENT.register((player, world, hand, hitResult) -> {
            if (world.method_8608()) return class_1269.field_5811;
            // Both INTERACT and the possible BUILD_BREAK check use this clicked block's position
            // to pick the town.
            class_2338 pos = hitResult.method_17777();
            var town = TownManager.getInstance().getTownByChunk(new class_1923(pos), getDimKey(world));
            if (town == null) return class_1269.field_5811;

            boolean isMember = town.isMember(player.method_5667());
            boolean allowed = isMember
                    ? town.getMemberPermission(Town.Permission.INTERACT)
                    : town.getGuestPermission(Town.Permission.INTERACT);

            // field_5811 is returned whenever an action is allowed or out of scope. field_5814 is
            // returned only when a permission check fails.
            // Holding a block places it, so that needs BUILD_BREAK as well.
            if (allowed) return player.method_5998(hand).method_7909() instanceof class_1747
                    ? checkBuildBreak(player, world, pos) : class_1269.field_5811;
            // Only class_3222 players get the message, but any player is still refused.
            if (player instanceof class_3222 sp) {
                sp.method_7353(class_2561.method_43470("You cannot interact with blocks in " + town.getName() + ".")
                        .method_27692(class_124.field_1061), true);
            }
            return class_1269.field_5814;
        });

        // Only hits on class_1657 targets are checked, and the target's position, not the
        // attacker's, decides which town's rules apply.
        AttackEntityCallback.EVENT.register((player, world, hand, entity, hitResult) -> {
            if (world.method_8608()) return class_1269.field_5811;
            if (!(entity instanceof class_1657))
                return class_1269.field_5811;

            class_2338 targetPos = entity.method_24515();
            var town = TownManager.getInstance().getTownByChunk(new class_1923(targetPos), getDimKey(world));
            if (town == null) return class_1269.field_5811;

            // Forced PvP comes before permissions, so even a guest whose PVP permission is off may
            // attack here.
            if (town.isPvpForced()) return class_1269.field_5811;

            // Check if attacker can PvP inside this town
            boolean attackerMember = town.isMember(player.method_5667());

            // For example, a non-member hitting a player inside a town whose guest PVP value is
            // false makes attackerCanPvp false, and the hit is refused with field_5814.
            boolean attackerCanPvp = attackerMember
                    ? town.getMemberPermission(Town.Permission.PVP)
                    : town.getGuestPermission(Town.Permission.PVP);

            if (!attackerCanPvp) {
                if (player instanceof class_3222 sp) {
                    sp.method_7353(class_2561.method_43470("PvP is disabled in " + town.getName() + ".")
                            .method_27692(class_124.field_1061), true);
                }
                return class_1269.field_5814;
            }
            return class_1269.field_5811;
        });
    }

    /**
     * Returns field_5811 for unclaimed chunks or permitted players, and field_5814 after messaging
     * a refused player.
     */
    private static class_1269 checkBuildBreak(class_1657 player, class_1937 world,
                                              class_2338 pos) {
        // Used for the attack-block event and for placing a block, so the BUILD_BREAK permission is
        // checked here when a block is attacked or placed.
        var town = TownManager.getInstance().getTownByChunk(new class_1923(pos), getDimKey(world));
        if (town == null) return class_1269.field_5811;

        boolean isMember = town.isMember(player.method_5667());
        boolean allowed = isMember
                ? town.getMemberPermission(Town.Permission.BUILD_BREAK)
                : town.getGuestPermission(Town.Permission.BUILD_BREAK);

        if (allowed) return class_1269.field_5811;

        if (player instanceof class_3222 sp) {
            sp.method_7353(class_2561.method_43470("You cannot build or break in " + town.getName() + ".")
                    .method_27692(class_124.field_1061), true);
        }
        return class_1269.field_5814;
    }

    /**
     * The world's registry key identifier turned into a string; GuiMapMixin compares the dimension
     * part of claim keys with the same expression on the client.
     */
    public static String getDimKey(class_1937 world) {
        return world.method_27983().method_29177().toString();
    }
}
