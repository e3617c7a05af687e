// Stand-in for Minecraft's ModelManager: the block state models, baked on first use or reload.
package net.minecraft.client.resources.model;

import java.util.Objects;

public class ModelManager {
	private volatile BlockStateModelSet blockStateModels;

	public BlockStateModelSet getBlockStateModelSet() {
		return Objects.requireNonNullElseGet(blockStateModels, this::reload);
	}

	public synchronized BlockStateModelSet reload() { return blockStateModels = BlockStateModelSet.bake(); }
}
