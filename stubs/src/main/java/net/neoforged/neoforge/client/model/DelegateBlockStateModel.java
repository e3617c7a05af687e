// Stand-in for NeoForge's DelegateBlockStateModel: hands every call to the wrapped model.
package net.neoforged.neoforge.client.model;

import java.util.List;

import net.minecraft.client.renderer.block.BlockAndTintGetter;
import net.minecraft.client.renderer.block.dispatch.BlockStateModel;
import net.minecraft.client.renderer.block.dispatch.BlockStateModelPart;
import net.minecraft.client.resources.model.sprite.Material;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;

public abstract class DelegateBlockStateModel implements BlockStateModel {
	protected final BlockStateModel delegate;

	protected DelegateBlockStateModel(BlockStateModel delegate) { this.delegate = delegate; }
	public void collectParts(RandomSource random, List<BlockStateModelPart> output) { delegate.collectParts(random, output); }
	public Material.Baked particleMaterial() { return delegate.particleMaterial(); }
	public int materialFlags() { return delegate.materialFlags(); }
	public int materialFlags(BlockAndTintGetter level, BlockPos pos, BlockState state) { return delegate.materialFlags(level, pos, state); }

	public void collectParts(BlockAndTintGetter level, BlockPos pos, BlockState state, RandomSource random, List<BlockStateModelPart> output) {
		delegate.collectParts(level, pos, state, random, output);
	}
}
