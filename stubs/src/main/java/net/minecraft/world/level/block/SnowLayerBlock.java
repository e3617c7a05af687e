// Stand-in for Minecraft's SnowLayerBlock: 1-8 layers, growing when more snow is placed into it.
package net.minecraft.world.level.block;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.shapes.VoxelShape;

public class SnowLayerBlock extends Block {
	public static final int MAX_HEIGHT = 8;
	public static final IntegerProperty LAYERS = IntegerProperty.create("layers", 1, MAX_HEIGHT);

	public SnowLayerBlock(Properties properties) {
		super(properties, LAYERS);
	}

	@Override
	public VoxelShape getCollisionShape(BlockState state) {
		return VoxelShape.upTo((state.getValue(LAYERS) - 1) * 2 / 16.0);
	}

	/** Survives on a block with a full top face (leaves included) or on a full snow block. */
	@Override
	public boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
		// Vanilla also checks block tags, so ice refuses snow and soul sand accepts it; this stub
		// does neither.
		BlockState below = level.getBlockState(pos.below());
		return below.getCollisionShape(level, pos.below()).isFullTop() || below.is(this) && below.getValue(LAYERS) == MAX_HEIGHT;
	}

	@Override
	public boolean canBeReplaced(BlockState state, BlockPlaceContext context) {
		// When this block itself is clicked, vanilla adds a layer only through its top face; any
		// face works here.
		return context.getItemInHand().is(Items.SNOW) ? state.getValue(LAYERS) < MAX_HEIGHT : state.getValue(LAYERS) == 1;
	}

	@Override
	public BlockState getStateForPlacement(BlockPlaceContext context) {
		BlockState current = context.getLevel().getBlockState(context.getClickedPos());
		return current.is(this) ? current.setValue(LAYERS, Math.min(8, current.getValue(LAYERS) + 1)) : defaultBlockState();
	}

	/** Vanilla melts the whole layer block in block light above 11. */
	@Override
	public void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
		if (level.getBrightness(LightLayer.BLOCK, pos) > 11) {
			dropResources(state, level, pos);
			level.removeBlock(pos, false);
		}
	}

	@Override
	public List<ItemStack> getDrops(BlockState state) {
		return List.of(new ItemStack(Items.SNOWBALL, state.getValue(LAYERS)));
	}
}
