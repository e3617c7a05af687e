/*
 * Colors snow blocks for rendering: in the world it borrows the tint of the plant recorded under
 * the snow at that position, and stays white elsewhere.
 */
package dev.imb11.snow.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.color.block.BlockTintSource;
import net.minecraft.client.renderer.block.BlockAndTintGetter;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Tints a snowlogged block with its plant's tint source; white everywhere else.
 */
public class SnowloggedTintSource implements BlockTintSource {

    /**
     * -1 sets every bit, giving fully opaque white, which leaves textures untinted.
     */
    private static final int WHITE = -1;

    @Override
    public int color(BlockState state) {
        return WHITE;
    }

    @Override
    public int colorInWorld(BlockState state, BlockAndTintGetter level, BlockPos pos) {
        BlockState plant = SnowloggingClient.INSTANCE.plantAt(pos);
        if (plant == null) {
            return WHITE;
        }
        // Only tint index 0 is looked up; a plant with no tint source stays white.
        BlockTintSource source = Minecraft.getInstance().getBlockColors().getTintSource(plant, 0);
        return source == null ? WHITE : source.colorInWorld(plant, level, pos);
    }

    @Override
    public int colorAsTerrainParticle(BlockState state, BlockAndTintGetter level, BlockPos pos) {
        return WHITE;
    }
}
