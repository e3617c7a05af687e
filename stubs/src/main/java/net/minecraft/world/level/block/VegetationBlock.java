// Stand-in for Minecraft's plant blocks (flowers, grass, fungi): no collision, standing on a full block.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockState;

public class VegetationBlock extends Block {
	public VegetationBlock(Properties properties) {
		super(properties.noCollision());
	}

	@Override
	public boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
		return level.getBlockState(pos.below()).getCollisionShape(level, pos.below()).isFullTop();
	}
}
