package dev.imb11.snow.client.frost.compat;

import dev.imb11.snow.client.frost.FrostBackend;
import dev.imb11.snow.client.frost.LeafFrost;

import net.caffeinemc.mods.sodium.client.model.color.ColorProvider;
import net.caffeinemc.mods.sodium.client.model.quad.ModelQuadView;
import net.caffeinemc.mods.sodium.client.world.LevelSlice;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Tints Sodium's chunk meshes to match {@link LeafFrost}.
 *
 * <p>Delegating to the wrapped provider keeps its colors intact as the base,
 * while the wrapper blends each vertex color by the frost weight.
 */
public record SodiumFrostColorProvider(
    ColorProvider<BlockState> delegate
) implements ColorProvider<BlockState> {

    @Override
    public void getColors(
        LevelSlice slice,
        BlockPos pos,
        BlockPos.MutableBlockPos scratch,
        BlockState state,
        ModelQuadView quad,
        int[] colors,
        boolean blend
    ) {
        // Keep Sodium's own colors (foliage tinting) as the base.
        this.delegate.getColors(slice, pos, scratch, state, quad, colors, blend);

        // The delegate has already filled the colors, so frost blends over foliage tinting rather
        // than replacing it.
        float weight = LeafFrost.weight(slice, state, pos);
        // Zero or negative weight leaves the delegate's colors untouched and skips the blend loop.
        if (weight <= 0f) return;

        for (int i = 0; i < colors.length; i++) {
            // Each vertex entry is replaced in place; the result depends on the prior color, the
            // weight and the position.
            colors[i] = FrostBackend.INSTANCE.meshColor(colors[i], weight, pos);
        }
    }
}
