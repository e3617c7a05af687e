// Stand-in for Minecraft's BlockColors: each block's tint sources; vanilla's grass and leaf tints.
package net.minecraft.client.color.block;

import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.renderer.block.BlockAndTintGetter;
import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.level.ColorResolver;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

public class BlockColors {
	private final Map<Block, List<BlockTintSource>> sources = new IdentityHashMap<>();

	/**
	 * The game also tints water, redstone wire and more; only grass, ferns and leaves are
	 * registered here.
	 */
	public static BlockColors createDefault() {
		BlockColors colors = new BlockColors();
		colors.register(List.of(biomeTint(0x80B497, 0x91BD59)), Blocks.GRASS_BLOCK, Blocks.SHORT_GRASS, Blocks.FERN);
		colors.register(List.of(biomeTint(0x60A17B, 0x77AB2F)), Blocks.OAK_LEAVES, Blocks.JUNGLE_LEAVES, Blocks.ACACIA_LEAVES, Blocks.DARK_OAK_LEAVES);
		colors.register(List.of(state -> 0xFF619961), Blocks.SPRUCE_LEAVES);
		colors.register(List.of(state -> 0xFF80A755), Blocks.BIRCH_LEAVES);
		colors.register(List.of(state -> 0xFF92C648), Blocks.MANGROVE_LEAVES);
		return colors;
	}

	public void register(List<BlockTintSource> tintSources, Block... blocks) { for (Block block : blocks) sources.put(block, List.copyOf(tintSources)); }
	public List<BlockTintSource> getTintSources(BlockState state) { return sources.getOrDefault(state.getBlock(), List.of()); }

	public @Nullable BlockTintSource getTintSource(BlockState state, int index) {
		List<BlockTintSource> list = getTintSources(state);
		return index >= 0 && index < list.size() ? list.get(index) : null;
	}

	public Map<Block, List<BlockTintSource>> registeredSources() { return sources; }

	/** Cold at biome temperature 0, warm (also the colour alone) at 0.8. */
	private static BlockTintSource biomeTint(int cold, int warm) {
		ColorResolver resolver = (biome, x, z) -> {
			// The game reads colormap textures by temperature and downfall; this lerps two fixed
			// colours by temperature alone.
			float t = Mth.clamp(biome.getBaseTemperature() / 0.8F, 0.0F, 1.0F);
			int color = 0xFF000000;
			for (int shift = 0; shift < 24; shift += 8) color |= (int) Mth.lerp(t, cold >> shift & 0xFF, warm >> shift & 0xFF) << shift;
			return color;
		};
		return new BlockTintSource() {
			public int color(BlockState state) { return 0xFF000000 | warm; }
			public int colorInWorld(BlockState state, BlockAndTintGetter level, BlockPos pos) { return level.getBlockTint(pos, resolver); }
		};
	}
}
