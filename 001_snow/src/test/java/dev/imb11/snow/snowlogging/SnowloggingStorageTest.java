/*
 * Checks that a poppy holding five snow layers keeps both the plant and the layer count after its
 * chunk is unloaded, so both must come back from the saved chunk.
 */
package dev.imb11.snow.snowlogging;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import dev.imb11.snow.util.SnowColumn;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

import standin.Game;

class SnowloggingStorageTest {
    @Test
    void snowloggedPoppyComesBackWithItsLayersAfterTheChunkIsSavedAndLoaded() {
        ServerLevel level = Game.start().server;
        BlockPos pos = new BlockPos(1000, 65, 2000);
        level.setBlock(pos.below(), Blocks.GRASS_BLOCK.defaultBlockState(), Block.UPDATE_ALL);
        level.setBlock(pos, Blocks.POPPY.defaultBlockState(), Block.UPDATE_ALL);
        SnowColumn.place(level, pos, 5, Block.UPDATE_ALL, false);

        // Shifting by 4 turns block coordinates into chunk coordinates: x 1000 is chunk 62 and z
        // 2000 is chunk 125.
        level.unloadChunk(pos.getX() >> 4, pos.getZ() >> 4);
        assertFalse(level.hasChunk(pos.getX() >> 4, pos.getZ() >> 4));

        assertEquals(5, SnowColumn.layers(level, pos));
        assertEquals(Blocks.POPPY.defaultBlockState(), Snowlogging.plantAt(level, pos));
    }
}
