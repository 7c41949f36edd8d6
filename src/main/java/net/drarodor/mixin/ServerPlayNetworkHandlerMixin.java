/*
 * Mixin on class_3244 that declares no members or injections, so it changes nothing.
 */
package net.drarodor.mixin;

import net.minecraft.class_3244;

import org.spongepowered.asm.mixin.Mixin;

@Mixin(class_3244.class)
public class ServerPlayNetworkHandlerMixin {
}
