/*
 * Adds frost to the colour the wrapped tint source produces, with its strength taken from
 * LeafFrost. Lookups made directly on a ClientLevel get frost applied at once from the
 * interpolated progress. Other getters go through FrostBackend, which packs the weight for the
 * shader or bakes it in, and records the section.
 */
package dev.imb11.snow.client.frost;

import java.util.Set;

import net.minecraft.client.color.block.BlockTintSource;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.block.BlockAndTintGetter;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

// Wraps the real tint source so another mod's colour effect composes instead of being replaced.
public record FrostedLeafTintSource(BlockTintSource delegate) implements BlockTintSource {
	@Override
	public int color(BlockState state) {
		return this.delegate.color(state);
	}

	@Override
	public int colorInWorld(BlockState state, BlockAndTintGetter level, BlockPos pos) {
		int color = this.delegate.colorInWorld(state, level, pos);

		float weight = LeafFrost.weight(level, state, pos);

		if (weight <= 0.0F) {
			// Unfrosted positions return early, so their sections are never recorded with
			// FrostBackend.
			return color;
		}

		if (level instanceof ClientLevel) {
			return immediate(color, weight);
		}

		return FrostBackend.INSTANCE.meshColor(color, weight, pos);
	}

	@Override
	public int colorAsTerrainParticle(BlockState state, BlockAndTintGetter level, BlockPos pos) {
		// Particle colours are always applied immediately, and a weight of zero leaves the colour
		// unchanged inside FrostColor.apply.
		return immediate(this.delegate.colorAsTerrainParticle(state, level, pos), LeafFrost.weight(level, state, pos));
	}

	@Override
	public Set<Property<?>> relevantProperties() {
		return this.delegate.relevantProperties();
	}

	private static int immediate(int color, float weight) {
		return FrostColor.apply(color, weight * FrostWeather.INSTANCE.interpolatedProgress());
	}
}
