// Stand-in for Minecraft's LeavesBlock: solid, see-through, with the PERSISTENT property and an animate tick.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

public class LeavesBlock extends Block {
	public static final BooleanProperty PERSISTENT = BooleanProperty.create("persistent");

	public LeavesBlock(Properties properties) {
		super(properties.noOcclusion(), PERSISTENT);
	}

	/** Vanilla drips or drops leaf particles here; the stand-in has none of its own. */
	@Override
	public void animateTick(BlockState state, Level level, BlockPos pos, RandomSource random) {
	}
}
