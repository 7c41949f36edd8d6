package net.fabricmc.fabric.api.networking.v1;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2540;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

/**
 * Stand-in for Fabric API's ServerPlayNetworking (Fabric API can't be had here): encodes a payload with
 * its registered codec and, when the player is the one whose client runs in this process, decodes it
 * there and hands it to that client's receiver.
 */
public final class ServerPlayNetworking {
    public static void send(class_3222 player, class_8710 payload) {
        class_9139<class_2540, class_8710> codec = PayloadTypeRegistry.playS2C().codec(payload.method_56479());
        if (codec == null) throw new IllegalArgumentException("Payload type " + payload.method_56479().id() + " is not registered");
        class_2540 buf = new class_2540();
        codec.encoder().accept(payload, buf);
        if (class_310.method_1551().connectedAs == player) ClientPlayNetworking.receive(codec.decoder().apply(buf));
    }
}
