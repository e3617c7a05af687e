// Stand-in for Minecraft's baked block state models: one model per block state, which loaders may replace after baking.
package net.minecraft.client.resources.model;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.renderer.block.dispatch.BlockStateModel;
import net.minecraft.client.renderer.block.dispatch.SimpleModel;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class BlockStateModelSet {
	private final Map<BlockState, BlockStateModel> models = new HashMap<>();

	/** Bakes the plain model of every state of every registered block. */
	public static BlockStateModelSet bake() {
		BlockStateModelSet set = new BlockStateModelSet();
		for (Block block : BuiltInRegistries.BLOCK) block.getPossibleStates().forEach(state -> set.models.put(state, SimpleModel.forState(state)));
		return set;
	}

	/** A state baked after this set was (none in the stand-in game) gets its plain model. */
	public BlockStateModel get(BlockState state) {
		BlockStateModel model = models.get(state);
		return model != null ? model : SimpleModel.forState(state);
	}

	/** The baked models, to be wrapped or replaced by loaders before rendering starts. */
	public Map<BlockState, BlockStateModel> models() {
		return models;
	}
}
