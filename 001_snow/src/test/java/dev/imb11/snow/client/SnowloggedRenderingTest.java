/*
 * Checks on the client mesh how snowlogged plants and snowy leaves render. meshAt builds a
 * section's quads and keeps only those at one block. The first test expects a snowlogged grass
 * block to mesh as plain snow followed by the grass model, shifted by its random offset and
 * tinted. The second counts snowflake particles under snow-capped leaves over 800 ticks. Each test
 * starts its own game and places blocks through the server, then reads what the client meshes or
 * spawns.
 */
package dev.imb11.snow.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.imb11.snow.util.SnowColumn;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.block.dispatch.BlockStateModelPart;
import net.minecraft.client.resources.model.geometry.BakedQuad;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.SectionPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

import standin.Game;
import standin.Mesher;

class SnowloggedRenderingTest {
    /**
     * Meshes the whole section holding pos, then filters to quads at exactly pos, so neighbouring
     * blocks' quads never enter the comparison.
     */
    private static List<Mesher.Quad> meshAt(Game game, BlockPos pos) {
        return Mesher.mesh(game, SectionPos.of(pos)).stream().filter(quad -> quad.pos().equals(pos)).toList();
    }

    @Test
    void snowloggedGrassIsDrawnInsideTheSnowAtItsOffsetWithItsTint() {
        Game game = Game.start();
        BlockPos pos = new BlockPos(1000, 65, 6000);
        BlockPos plain = pos.offset(2, 0, 0);
        BlockState grass = Blocks.SHORT_GRASS.defaultBlockState();
        BlockState snow = Blocks.SNOW.defaultBlockState();
        game.server.setBlock(pos.below(), Blocks.GRASS_BLOCK.defaultBlockState(), Block.UPDATE_ALL);
        game.server.setBlock(pos, grass, Block.UPDATE_ALL);
        // One layer of snow over the grass; snow placed over a plant is what snowlogs it.
        SnowColumn.place(game.server, pos, 1, Block.UPDATE_ALL, false);
        // Control column two blocks east: the same single layer on stone, with no plant inside.
        game.server.setBlock(plain.below(), Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);
        SnowColumn.place(game.server, plain, 1, Block.UPDATE_ALL, false);

        List<Mesher.Quad> plainSnow = meshAt(game, plain);
        // Plain snow quads carry colour -1, meaning no tint.
        assertTrue(plainSnow.stream().allMatch(quad -> quad.color() == -1));
        List<Mesher.Quad> snowlogged = meshAt(game, pos);
        // The snowlogged mesh must begin with exactly the plain snow quads, in the same order;
        // whatever follows is the plant.
        assertEquals(plainSnow.stream().map(Mesher.Quad::quad).toList(), snowlogged.subList(0, plainSnow.size()).stream().map(Mesher.Quad::quad).toList());

        List<BlockStateModelPart> parts = new ArrayList<>();
        // Rebuilds the grass model's quads independently from seed 0: unculled faces (null side)
        // plus the faces for each of the six directions.
        Minecraft.getInstance().getModelManager().getBlockStateModelSet().get(grass).collectParts(RandomSource.create(0), parts);
        List<BakedQuad> grassQuads = new ArrayList<>();
        for (BlockStateModelPart part : parts) {
            grassQuads.addAll(part.getQuads(null));
            for (Direction side : Direction.values()) grassQuads.addAll(part.getQuads(side));
        }
        List<Mesher.Quad> plant = snowlogged.subList(plainSnow.size(), snowlogged.size());
        // The counts must match one for one, so the plant part holds grass quads and nothing else.
        assertEquals(grassQuads.size(), plant.size());
        Vec3 offset = grass.getOffset(pos);
        int tint = Minecraft.getInstance().getBlockColors().getTintSource(grass, 0).colorInWorld(grass, game.client, pos);
        // The tint must be a real colour, so the per-quad check below can't pass with both sides
        // uncoloured.
        assertNotEquals(-1, tint);
        for (int i = 0; i < plant.size(); i++) {
            assertEquals(tint, plant.get(i).color());
            for (int vertex = 0; vertex < 4; vertex++) {
                // Only x and z are compared: each must be the model vertex plus the block's
                // offset, within 1e-5.
                assertEquals(grassQuads.get(i).position(vertex).x() + offset.x, plant.get(i).quad().position(vertex).x(), 1e-5);
                assertEquals(grassQuads.get(i).position(vertex).z() + offset.z, plant.get(i).quad().position(vertex).z(), 1e-5);
            }
        }

        // With no plant tracked, the snow's tint source leaves the texture white.
        var source = Minecraft.getInstance().getBlockColors().getTintSource(snow, 0);
        assertInstanceOf(SnowloggedTintSource.class, source);
        assertEquals(-1, source.colorInWorld(snow, game.client, plain));
    }

    @Test
    void snowyLeavesDropSnowflakesOnAboutOneAnimateTickInEight() {
        Game game = Game.start();
        BlockPos snowy = new BlockPos(1000, 70, 7000);
        // Leaves three blocks apart, one capped with snow and one bare, so any difference in
        // flakes comes from the snow.
        BlockPos bare = snowy.offset(3, 0, 0);
        BlockState leaves = Blocks.SPRUCE_LEAVES.defaultBlockState().setValue(LeavesBlock.PERSISTENT, true);
        game.server.setBlock(snowy, leaves, Block.UPDATE_ALL);
        game.server.setBlock(snowy.above(), Blocks.SNOW.defaultBlockState(), Block.UPDATE_ALL);
        game.server.setBlock(bare, leaves, Block.UPDATE_ALL);
        // The player stands at the snowy leaves, and old particles are cleared so only the coming
        // ticks count.
        Minecraft.getInstance().player.setPos(snowy.getX(), snowy.getY(), snowy.getZ());
        game.client.particles.clear();

        // At one animate tick in eight, 800 ticks give an expected 100 flakes; the 60 to 140
        // window below allows for randomness.
        for (int tick = 0; tick < 800; tick++) game.tick();

        // Particles are matched by the block column they fall in, flooring x and z, so any height
        // counts.
        long below = game.client.particles.stream().filter(p -> (int) Math.floor(p.x()) == snowy.getX() && (int) Math.floor(p.z()) == snowy.getZ()).count();
        long belowBare = game.client.particles.stream().filter(p -> (int) Math.floor(p.x()) == bare.getX() && (int) Math.floor(p.z()) == bare.getZ()).count();
        assertTrue(below > 60 && below < 140, "snowflakes: " + below);
        assertEquals(0, belowBare);
    }
}
