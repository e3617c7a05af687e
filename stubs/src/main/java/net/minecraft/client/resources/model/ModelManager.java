// Stand-in for Minecraft's ModelManager: holds the baked block state models, baking them on first use or on reload.
package net.minecraft.client.resources.model;

import org.jspecify.annotations.Nullable;

public class ModelManager {
	private volatile @Nullable BlockStateModelSet blockStateModels;

	public BlockStateModelSet getBlockStateModelSet() {
		BlockStateModelSet set = blockStateModels;
		return set != null ? set : reload();
	}

	/** Bakes every block state anew and installs the result, which the caller may still modify. */
	public synchronized BlockStateModelSet reload() {
		return blockStateModels = BlockStateModelSet.bake();
	}
}
