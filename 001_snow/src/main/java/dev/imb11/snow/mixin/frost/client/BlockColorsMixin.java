/*
 * Post-processes BlockColors.getTintSources: for states FrostableLeaves accepts, the returned list
 * is swapped for a copy whose first source wraps the original in a FrostedLeafTintSource. Wrapped
 * lists are memoised per original list, so repeated lookups return the same instance.
 */
package dev.imb11.snow.mixin.frost.client;

import dev.imb11.snow.client.frost.FrostedLeafTintSource;
import dev.imb11.snow.frost.FrostableLeaves;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.color.block.BlockColors;
import net.minecraft.client.color.block.BlockTintSource;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Wraps the first tint source of frostable leaves in a frosted one, caching each wrapped list.
 */
@Mixin(BlockColors.class)
public class BlockColorsMixin {
    /**
     * Keys match by List.equals, so equal source lists share one wrapped list; entries are never
     * removed.
     */
    @Unique
    private final Map<List<BlockTintSource>, List<BlockTintSource>> snow$frostedSources = new ConcurrentHashMap<>();

    @Inject(method = "getTintSources", at = @At("RETURN"), cancellable = true)
    private void snow$frostLeaves(BlockState state, CallbackInfoReturnable<List<BlockTintSource>> cir) {
        List<BlockTintSource> sources = cir.getReturnValue();
        // An empty list has no first source to wrap, so it passes through unchanged, as do
        // non-frostable states.
        if (sources.isEmpty() || !FrostableLeaves.contains(state)) {
            return;
        }

        cir.setReturnValue(snow$frostedSources.computeIfAbsent(sources, original -> {
            List<BlockTintSource> frosted = new ArrayList<>(original);
            frosted.set(0, new FrostedLeafTintSource(original.getFirst()));
            // List.copyOf makes the cached list unmodifiable, so callers cannot alter the shared
            // entry.
            return List.copyOf(frosted);
        }));
    }
}
