// Stand-in for Minecraft's BlockStateModel, with NeoForge's and Fabric's additions.
package net.minecraft.client.renderer.block.dispatch;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.fabricmc.fabric.api.client.renderer.v1.mesh.QuadEmitter;
import net.minecraft.client.renderer.block.BlockAndTintGetter;
import net.minecraft.client.resources.model.sprite.Material;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

public interface BlockStateModel {
	void collectParts(RandomSource random, List<BlockStateModelPart> output);
	Material.Baked particleMaterial();
	int materialFlags();

	// NeoForge
	default void collectParts(BlockAndTintGetter level, BlockPos pos, BlockState state, RandomSource random, List<BlockStateModelPart> output) {
		collectParts(random, output);
	}

	default int materialFlags(BlockAndTintGetter level, BlockPos pos, BlockState state) { return materialFlags(); }

	// Fabric
	default void emitQuads(QuadEmitter emitter, BlockAndTintGetter level, BlockPos pos, BlockState state, RandomSource random, Predicate<@Nullable Direction> cullTest) {
		List<BlockStateModelPart> parts = new ArrayList<>();
		collectParts(random, parts);
		for (BlockStateModelPart part : parts) {
			for (int i = -1; i < 6; i++) {
				Direction side = i < 0 ? null : Direction.values()[i];
				if (!cullTest.test(side)) part.getQuads(side).forEach(quad -> emitter.fromBakedQuad(quad).emit());
			}
		}
	}

	default @Nullable Object createGeometryKey(BlockAndTintGetter level, BlockPos pos, BlockState state, RandomSource random) { return state; }
	default int materialFlags(BlockAndTintGetter level, BlockPos pos, BlockState state, RandomSource random) { return materialFlags(); }
}
