/*
 * Draws town claims on top of the Xaero World Map screen after each render call. It reads the
 * map's camera centre and zoom through reflection and parses each cached "dimension:x,z" claim
 * key. Keys in the current dimension become screen rectangles coloured by whether the claim
 * belongs to the player's town. All rectangles are collected in one buffer and drawn with blending
 * on and depth testing off, and the state is then restored. Any exception leaves the screen
 * unchanged.
 */
package net.drarodor.mixin.xaero;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_286;
import net.minecraft.class_287;
import net.minecraft.class_289;
import net.minecraft.class_290;
import net.minecraft.class_293;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4587;
import net.minecraft.class_757;
import net.minecraft.class_9801;
import net.drarodor.network.ClientTownCache;

import org.joml.Matrix4f;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Draws translucent claim overlays directly into Xaero's World Map screen
 * by injecting at the end of {@code GuiMap.render()}.
 *
 * <p>Own-town chunks are tinted blue; other-towns' chunks are tinted red.
 * When Xaero's World Map is not installed this mixin has no effect
 * (the target class is not found and {@code require = 0} suppresses the warning).
 */
@Environment(EnvType.CLIENT)
@Pseudo
@Mixin(targets = "xaero.map.gui.GuiMap", remap = false)
public class GuiMapMixin {

    // ── Colours (AARRGGBB) ────────────────────────────────────────────────
    // Blue   = own town
    private static final int COLOR_OWN_TOWN   = 0x60_00_AA_FF;
    // Red    = other town
    private static final int COLOR_OTHER_TOWN = 0x60_FF_44_44;

    /**
     * Injecting at RETURN places the overlay after the map has drawn, so the rectangles sit on top
     * of it.
     */
    @Inject(method = "render", at = @At("RETURN"), require = 0)
    private void towns$renderClaimOverlay(class_332 context, int mouseX, int mouseY,
                                          float delta, CallbackInfo ci) {
        try {
            class_310 client = class_310.method_1551();
            // With no client world there is no dimension to compare keys against, so nothing is
            // drawn.
            if (client.field_1687 == null) return;

            String playerTown = ClientTownCache.getPlayerTownName();
            String dimension  = client.field_1687.method_27983().method_29177().toString();

            // ── Read camera state via reflection, with a fallback set of field names ──
            Object guiMap = this;
            // getClass gives the runtime class of the screen object, and getDeclaredField looks
            // only at fields declared directly on that class.
            Class<?> clazz = guiMap.getClass();

            int screenW = client.method_22683().method_4486();
            int screenH = client.method_22683().method_4502();

            double mapX, mapZ, zoom;
            // The mapX/mapZ names are tried first and cameraX/cameraZ second. If the second set
            // also fails, the exception reaches the outer catch and nothing is drawn. Each cast
            // unboxes a Double, so a field of any other type also ends up in that catch.
            try {
                mapX = (double) clazz.getDeclaredField("mapX").get(guiMap);
                mapZ = (double) clazz.getDeclaredField("mapZ").get(guiMap);
                zoom = (double) clazz.getDeclaredField("zoom").get(guiMap);
            } catch (Exception e) {
                mapX = (double) clazz.getDeclaredField("cameraX").get(guiMap);
                mapZ = (double) clazz.getDeclaredField("cameraZ").get(guiMap);
                zoom = (double) clazz.getDeclaredField("zoom").get(guiMap);
            }

            Map<String, ClientTownCache.TownClaimData> allClaims = ClientTownCache.getAllClaims();
            // This returns before the matrix push, so the early exit leaves no state to undo.
            if (allClaims.isEmpty()) return;

            // ── GL setup ──────────────────────────────────────────────────
            class_4587 matrices = context.method_51448();
            matrices.method_22903();
            RenderSystem.enableBlend();
            RenderSystem.defaultBlendFunc();
            RenderSystem.disableDepthTest();
            RenderSystem.setShader(class_757::method_34540);

            class_289 tessellator = class_289.method_1348();
            class_287 buffer = tessellator.method_60827(
                    class_293.class_5596.field_27382,
                    class_290.field_1576);

            // One chunk is 16 blocks wide, so at zoom 2 each claim is a 32-pixel square.
            double chunkPixelSize = 16.0 * zoom;
            double centerX = screenW / 2.0;
            double centerZ = screenH / 2.0;

            Matrix4f matrix = matrices.method_23760().method_23761();

            for (Map.Entry<String, ClientTownCache.TownClaimData> entry : allClaims.entrySet()) {
                String key = entry.getKey();
                ClientTownCache.TownClaimData data = entry.getValue();

                // lastIndexOf is used because the dimension contains a colon itself:
                // "minecraft:overworld:3,-2" splits into "minecraft:overworld" and "3,-2".
                int colonIdx = key.lastIndexOf(':');
                if (colonIdx < 0) continue;
                String dimPart = key.substring(0, colonIdx);
                if (!dimPart.equals(dimension)) continue;

                String coordsPart = key.substring(colonIdx + 1);
                int commaIdx = coordsPart.indexOf(',');
                if (commaIdx < 0) continue;

                int cx, cz;
                try {
                    // Keys with non-numeric coordinates are skipped instead of stopping the whole
                    // overlay.
                    cx = Integer.parseInt(coordsPart.substring(0, commaIdx));
                    cz = Integer.parseInt(coordsPart.substring(commaIdx + 1));
                } catch (NumberFormatException e) { continue; }

                // When the player has no town, every claim takes the other-town colour.
                boolean isOwn = playerTown != null && data.townName().equals(playerTown);
                int color = isOwn ? COLOR_OWN_TOWN : COLOR_OTHER_TOWN;
                // Each channel is one byte scaled to 0–1; the 0x60 alpha of both colours gives
                // 96/255, about 0.38.
                float a = ((color >> 24) & 0xFF) / 255.0f;
                float r = ((color >> 16) & 0xFF) / 255.0f;
                float g = ((color >> 8)  & 0xFF) / 255.0f;
                float b =  (color        & 0xFF) / 255.0f;

                // The chunk's west edge is cx*16 in block space, shifted by the camera and scaled
                // from the screen centre. For example, with cx=3, mapX=40, zoom=2 and an 800-pixel
                // screen, x1 = 400 + (48-40)*2 = 416 and x2 = 448.
                float x1 = (float) (centerX + ((double) cx * 16 - mapX) * zoom);
                float y1 = (float) (centerZ + ((double) cz * 16 - mapZ) * zoom);
                float x2 = (float) (x1 + chunkPixelSize);
                float y2 = (float) (y1 + chunkPixelSize);

                // The four corners go in winding order to form one quad for the field_27382 mode
                // with the position-and-colour vertex format field_1576.
                buffer.method_22918(matrix, x1, y1, 0).method_22915(r, g, b, a);
                buffer.method_22918(matrix, x1, y2, 0).method_22915(r, g, b, a);
                buffer.method_22918(matrix, x2, y2, 0).method_22915(r, g, b, a);
                buffer.method_22918(matrix, x2, y1, 0).method_22915(r, g, b, a);
            }

            // All claims go out in one draw call after the loop, none when no claim is in this
            // dimension.
            class_9801 built = buffer.method_60794();
            if (built != null) class_286.method_43433(built);

            // Restores depth testing and blending and pops the matrix pushed before drawing, so
            // later rendering sees the previous state.
            RenderSystem.enableDepthTest();
            RenderSystem.disableBlend();
            matrices.method_22909();

        } catch (Exception ignored) {
            // Any failure is ignored so the map screen keeps working
        }
    }
}
