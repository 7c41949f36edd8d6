/*
 * Server-to-client packet giving the receiving player's town name and mayor flag. The name and
 * flag are written only when inTown is true. When it is false the decoder returns (false, null,
 * false).
 */
package net.drarodor.network;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

/**
 * Sent from server → client with the town info of that player.
 * Also usable for syncing town membership changes.
 */
public record PlayerTownPayload(boolean inTown, String townName, boolean isMayor) implements class_8710 {

    public static final class_8710.class_9154<PlayerTownPayload> ID =
            new class_8710.class_9154<>(class_2960.method_60655("towns", "sync_player_town"));

    public static final class_9139<class_2540, PlayerTownPayload> CODEC =
            class_9139.method_56438(
                    (payload, buf) -> {
                        buf.method_52964(payload.inTown());
                        if (payload.inTown()) {
                            buf.method_10814(payload.townName());
                            buf.method_52964(payload.isMayor());
                        }
                    },
                    buf -> {
                        boolean inTown = buf.readBoolean();
                        // Java evaluates constructor arguments left to right, so the name is read
                        // before the mayor flag, matching the writer's order.
                        if (inTown) return new PlayerTownPayload(true, buf.method_19772(), buf.readBoolean());
                        return new PlayerTownPayload(false, null, false);
                    }
            );

    @Override public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
}
