package xaero.map.gui;

import java.lang.reflect.Method;
import java.util.Arrays;

import net.drarodor.mixin.xaero.GuiMapMixin;
import net.minecraft.class_332;

import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Stand-in for Xaero's World Map screen (another mod, not to be had here): holds the map camera, and at
 * the end of render runs GuiMapMixin's handlers injected into render on itself, as the woven class would.
 */
public class GuiMap extends GuiMapMixin {
    public double mapX;
    public double mapZ;
    public double zoom;

    public GuiMap(double mapX, double mapZ, double zoom) {
        this.mapX = mapX;
        this.mapZ = mapZ;
        this.zoom = zoom;
    }

    public void render(class_332 context, int mouseX, int mouseY, float delta) throws ReflectiveOperationException {
        for (Method handler : GuiMapMixin.class.getDeclaredMethods()) {
            Inject inject = handler.getAnnotation(Inject.class);
            if (inject == null || !Arrays.asList(inject.method()).contains("render")) continue;
            handler.setAccessible(true);
            handler.invoke(this, context, mouseX, mouseY, delta, new CallbackInfo("render", false));
        }
    }
}
