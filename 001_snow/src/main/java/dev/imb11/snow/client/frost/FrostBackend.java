package dev.imb11.snow.client.frost;

import dev.imb11.snow.client.frost.compat.IrisCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.SectionPos;

// Owns how frost reaches the mesh: either packed for the terrain shader, or baked into the
// leaf colours when the shader is unavailable. The choice is only changed at a rebuild.
public final class FrostBackend {
	public static final FrostBackend INSTANCE = new FrostBackend();

	// The fallback bakes frost into mesh colours, so sections are re-dirtied as progress moves.
	// Quantising limits that to a few rebuilds over the whole transition.
	private static final int BAKED_STEPS = 8;

	// Terrain chunk sections whose mesh carries frost data and so must be re-dirtied
	// when the progress it bakes in changes.
	private final Set<Long> sections = ConcurrentHashMap.newKeySet();

	private volatile float bakedProgress;
	private volatile boolean shaderMode;

	public void levelChanged() {
		this.sections.clear();
		// Mode and progress are adopted without a rebuild. The section keys belonged to the
		// previous level, so they are dropped.
		this.bakedProgress = quantize(FrostWeather.INSTANCE.progress());
		this.shaderMode = shaderAvailable();
	}

	public void tick(ClientLevel level) {
		boolean shader = shaderAvailable();
		float baked = quantize(FrostWeather.INSTANCE.progress());

		// A mode switch always rebuilds. Progress changes rebuild only in fallback mode, because
		// the shader path packs weight alone and no progress into the mesh.
		if (shader != shaderMode || (!shader && baked != bakedProgress)) {
			this.shaderMode = shader;
			this.bakedProgress = baked;
			rebuild(level);
		}
	}

	// The shader is read live, but only adopted at a rebuild by tick(): a change partway
	// through meshing would split one mesh between two encodings.
	public boolean useShader() {
		return shaderMode;
	}

	// Encodes frost into a leaf colour, remembering the section that carries it so that only
	// sections with frosted leaves are rebuilt when the baked progress moves.
	public int meshColor(int tint, float weight, BlockPos pos) {
		// Recorded in both modes, so a later mode switch can re-dirty these sections too.
		this.sections.add(SectionPos.asLong(pos));

		return this.shaderMode
			? FrostColor.encode(tint, weight)
			: FrostColor.apply(tint, weight * this.bakedProgress);
	}

	private static boolean shaderAvailable() {
		return FrostShader.ready() && !IrisCompat.shaderPackInUse();
	}

	private static float quantize(float value) {
		// Rounds to eighths. For example, 0.3 * 8 = 2.4, which rounds to 2 and gives 0.25.
		return Math.round(value * BAKED_STEPS) / (float) BAKED_STEPS;
	}

	private void rebuild(ClientLevel level) {
		Minecraft minecraft = Minecraft.getInstance();

		// With no player or no recorded sections nothing is re-dirtied, though tick has already
		// stored the new mode and progress.
		if (minecraft.player == null || this.sections.isEmpty()) {
			return;
		}

		// Rebuilt sections record themselves again while they are meshed.
		List<Long> sections = new ArrayList<>(this.sections);
		// Only the copied keys are removed: a section recorded after the copy keeps its record.
		sections.forEach(this.sections::remove);

		SectionPos centre = SectionPos.of(minecraft.player.blockPosition());
		// One section of margin beyond the render distance.
		int distance = minecraft.options.getEffectiveRenderDistance() + 1;

		for (long section : sections) {
			int x = SectionPos.x(section);
			int y = SectionPos.y(section);
			int z = SectionPos.z(section);

			// Sections outside the horizontal range or the level's height are left clean. They
			// were already removed from the set and re-record if meshed later.
			if (Math.abs(x - centre.x()) <= distance && Math.abs(z - centre.z()) <= distance
				&& y >= level.getMinSectionY() && y <= level.getMaxSectionY()) {
				minecraft.levelExtractor.setSectionDirty(x, y, z);
			}
		}
	}
}
