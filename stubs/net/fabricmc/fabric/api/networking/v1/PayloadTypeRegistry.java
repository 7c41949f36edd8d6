package net.fabricmc.fabric.api.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_2540;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

/** Stand-in for Fabric API's PayloadTypeRegistry (Fabric API can't be had here): the codec of each payload id. */
public final class PayloadTypeRegistry {
    private static final PayloadTypeRegistry PLAY_S2C = new PayloadTypeRegistry();
    private final Map<class_8710.class_9154<?>, class_9139<class_2540, ?>> codecs = new HashMap<>();

    public static PayloadTypeRegistry playS2C() { return PLAY_S2C; }

    public <T extends class_8710> void register(class_8710.class_9154<T> id, class_9139<class_2540, T> codec) {
        codecs.put(id, codec);
    }

    /** The codec registered for id, or null. */
    @SuppressWarnings("unchecked")
    public class_9139<class_2540, class_8710> codec(class_8710.class_9154<?> id) {
        return (class_9139<class_2540, class_8710>) codecs.get(id);
    }
}
