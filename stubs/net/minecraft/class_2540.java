package net.minecraft;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/** Stand-in for Minecraft's PacketByteBuf (Minecraft can't be had here), on a netty buffer. */
public class class_2540 {
    private final ByteBuf buf = Unpooled.buffer();

    public void method_53002(int value) { buf.writeInt(value); }

    public int readInt() { return buf.readInt(); }

    public void method_52964(boolean value) { buf.writeBoolean(value); }

    public boolean readBoolean() { return buf.readBoolean(); }

    public void method_10797(UUID uuid) {
        buf.writeLong(uuid.getMostSignificantBits());
        buf.writeLong(uuid.getLeastSignificantBits());
    }

    public UUID method_10790() { return new UUID(buf.readLong(), buf.readLong()); }

    /**
     * Writes a four-byte int length and no size check, unlike Minecraft's VarInt length and
     * maximum-length check.
     */
    public void method_10814(String value) {
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        buf.writeInt(bytes.length);
        buf.writeBytes(bytes);
    }

    public String method_19772() { return buf.readCharSequence(buf.readInt(), StandardCharsets.UTF_8).toString(); }
}
