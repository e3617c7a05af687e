/*
 * Tests SnowloggingClient's record of which plant sits inside each snow block on the client. The
 * first test covers served data, a client-only prediction that lapses after 60 ticks, and served
 * data outlasting a prediction. It also follows a chunk through unload and reload. The second test
 * checks that leaving the world forgets every plant and rejoining restores them. poppy sets each
 * case up through the server, so the client receives the blocks.
 */
package dev.imb11.snow.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.imb11.snow.util.SnowColumn;

import net.minecraft.core.BlockPos;
import net.minecraft.core.SectionPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

import org.junit.jupiter.api.Test;

import standin.Game;

class SnowloggingClientTest {
    private static final BlockState POPPY = Blocks.POPPY.defaultBlockState();

    /** A poppy on grass at pos, on the server and so on the client. */
    private static void poppy(Game game, BlockPos pos) {
        game.server.setBlock(pos.below(), Blocks.GRASS_BLOCK.defaultBlockState(), Block.UPDATE_ALL);
        game.server.setBlock(pos, POPPY, Block.UPDATE_ALL);
    }

    @Test
    void servedPlantsAndPredictionsAreTrackedUntilTheyExpireOrTheChunkUnloadsAndComeBackWithIt() {
        Game game = Game.start();
        BlockPos pos = new BlockPos(1000, 65, 3000);
        poppy(game, pos);
        game.client.dirtySections.clear();

        // Two layers of snow over the poppy on the server; the client should learn which plant is
        // behind it.
        SnowColumn.place(game.server, pos, 2, Block.UPDATE_ALL, false);
        assertEquals(POPPY, SnowloggingClient.INSTANCE.plantAt(pos));
        SectionPos section = SectionPos.of(pos);
        // A neighbouring section, offset by +1 x, -1 y and +1 z from the poppy's, must be marked
        // dirty too, not only the poppy's own.
        assertTrue(game.client.dirtySections.contains(SectionPos.asLong(section.x() + 1, section.y() - 1, section.z() + 1)));

        // Snow replacing a poppy on the client alone is predicted for 60 ticks.
        BlockPos predicted = pos.east();
        poppy(game, predicted);
        // Snow set on the client alone, with no matching server change, is a prediction.
        game.client.setBlock(predicted, Blocks.SNOW.defaultBlockState(), Block.UPDATE_ALL);
        // After 59 ticks the prediction still holds; the 60th tick below drops it.
        for (int tick = 0; tick < 59; tick++) game.tick();
        assertEquals(POPPY, SnowloggingClient.INSTANCE.plantAt(predicted));
        game.tick();
        assertNull(SnowloggingClient.INSTANCE.plantAt(predicted));

        // Served data replaces a prediction, and outlasts it.
        BlockPos served = pos.west();
        poppy(game, served);
        game.client.setBlock(served, Blocks.SNOW.defaultBlockState(), Block.UPDATE_ALL);
        // The server now confirms the prediction, so the check after 60 ticks shows served data
        // outlasting the prediction's lifetime.
        SnowColumn.place(game.server, served, 1, Block.UPDATE_ALL, false);
        for (int tick = 0; tick < 60; tick++) game.tick();
        assertEquals(POPPY, SnowloggingClient.INSTANCE.plantAt(served));

        // Block x 1000 >> 4 = 62 and z 3000 >> 4 = 187 give the chunk; unloading it drops its
        // plants on the client.
        game.server.unloadChunk(pos.getX() >> 4, pos.getZ() >> 4);
        assertNull(SnowloggingClient.INSTANCE.plantAt(pos));

        // A read loads the saved chunk again, and its plants reach the client with it.
        game.server.getBlockState(pos);
        assertEquals(POPPY, SnowloggingClient.INSTANCE.plantAt(pos));
        // served sits at x 999, and 999 >> 4 = 62, so it is in the same chunk and returns with it.
        assertEquals(POPPY, SnowloggingClient.INSTANCE.plantAt(served));
    }

    @Test
    void leavingTheWorldForgetsEveryPlant() {
        Game game = Game.start();
        BlockPos pos = new BlockPos(1000, 65, 4000);
        poppy(game, pos);
        SnowColumn.place(game.server, pos, 1, Block.UPDATE_ALL, false);
        // Joining registered the client level with SnowClient.
        assertEquals(game.client, SnowClient.level());

        // Leaving hands null to SnowClient, which clears the level and every tracked plant.
        game.leave();
        assertNull(SnowClient.level());
        assertNull(SnowloggingClient.INSTANCE.plantAt(pos));

        // Rejoining resends the chunk, so the plant is known again without placing any snow.
        game.join();
        assertEquals(POPPY, SnowloggingClient.INSTANCE.plantAt(pos));
    }
}
