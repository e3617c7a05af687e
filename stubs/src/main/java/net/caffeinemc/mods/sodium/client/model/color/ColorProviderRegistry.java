// Stand-in for Sodium's ColorProviderRegistry: a colour provider per tinted block, adapted from the tint sources
// registered with the vanilla BlockColors.
package net.caffeinemc.mods.sodium.client.model.color;

import it.unimi.dsi.fastutil.objects.Reference2ReferenceMap;
import it.unimi.dsi.fastutil.objects.Reference2ReferenceOpenHashMap;

import java.util.Arrays;
import java.util.List;

import net.minecraft.client.color.block.BlockColors;
import net.minecraft.client.color.block.BlockTintSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

public class ColorProviderRegistry {
	private final Reference2ReferenceMap<Block, ColorProvider<BlockState>> blocks = new Reference2ReferenceOpenHashMap<>();

	/** Reads the registrations themselves, as Sodium does, not BlockColors' lookup methods. */
	public ColorProviderRegistry(BlockColors colors) {
		colors.registeredSources().forEach((block, sources) -> {
			if (!sources.isEmpty()) blocks.put(block, vanilla(sources));
		});
	}

	public @Nullable ColorProvider<BlockState> getColorProvider(Block block) {
		return blocks.get(block);
	}

	/** Every vertex gets the colour of the quad's tint source at the block; untinted quads stay white. */
	private static ColorProvider<BlockState> vanilla(List<BlockTintSource> sources) {
		return (slice, pos, scratchPos, state, quad, colors, blend) -> {
			int index = quad.getTintIndex();
			Arrays.fill(colors, index >= 0 && index < sources.size() ? sources.get(index).colorInWorld(state, slice, pos) : -1);
		};
	}
}
