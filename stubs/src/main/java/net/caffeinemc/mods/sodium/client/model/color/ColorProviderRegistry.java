// Stand-in for Sodium's ColorProviderRegistry: colour providers from BlockColors' registrations.
package net.caffeinemc.mods.sodium.client.model.color;

import it.unimi.dsi.fastutil.objects.Reference2ReferenceMap;
import it.unimi.dsi.fastutil.objects.Reference2ReferenceOpenHashMap;

import java.util.Arrays;

import net.minecraft.client.color.block.BlockColors;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

/**
 * Each provider gives every vertex one colour from the quad's tint index, or -1 when the index is
 * out of range, and ignores the blend flag.
 */
public class ColorProviderRegistry {
	private final Reference2ReferenceMap<Block, ColorProvider<BlockState>> blocks = new Reference2ReferenceOpenHashMap<>();

	public ColorProviderRegistry(BlockColors colors) {
		colors.registeredSources().forEach((block, sources) -> {
			if (!sources.isEmpty()) blocks.put(block, (slice, pos, scratchPos, state, quad, out, blend) -> {
				int index = quad.getTintIndex();
				Arrays.fill(out, index >= 0 && index < sources.size() ? sources.get(index).colorInWorld(state, slice, pos) : -1);
			});
		});
	}

	public @Nullable ColorProvider<BlockState> getColorProvider(Block block) { return blocks.get(block); }
}
