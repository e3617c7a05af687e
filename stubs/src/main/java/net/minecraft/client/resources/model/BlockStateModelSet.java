// Stand-in for Minecraft's baked block state models, which loaders may replace after baking.
package net.minecraft.client.resources.model;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import net.minecraft.client.renderer.block.dispatch.BlockStateModel;
import net.minecraft.client.renderer.block.dispatch.SimpleModel;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public record BlockStateModelSet(Map<BlockState, BlockStateModel> models) {
	public static BlockStateModelSet bake() {
		Map<BlockState, BlockStateModel> models = new HashMap<>();
		for (Block block : BuiltInRegistries.BLOCK) block.getPossibleStates().forEach(state -> models.put(state, SimpleModel.forState(state)));
		return new BlockStateModelSet(models);
	}

	/**
	 * An unbaked state gets a freshly built model here; the game's set returns the missing model.
	 */
	public BlockStateModel get(BlockState state) { return Objects.requireNonNullElseGet(models.get(state), () -> SimpleModel.forState(state)); }
}
