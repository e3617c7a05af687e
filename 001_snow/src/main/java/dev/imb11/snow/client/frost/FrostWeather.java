/*
 * Keeps a frost progress value that trails the level's rain level, plus the sea level used for the
 * snow line. tick advances the progress once per client tick, and levelChanged resets both values
 * for a new level or for no level.
 */
package dev.imb11.snow.client.frost;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.util.Mth;

import org.jspecify.annotations.Nullable;

public final class FrostWeather {
	public static final FrostWeather INSTANCE = new FrostWeather();

	// Used when there is no level.
	private static final int DEFAULT_SEA_LEVEL = 63;

	// Written on the render thread but read on the chunk-mesher threads.
	private volatile int seaLevel = DEFAULT_SEA_LEVEL;

	private volatile float previousProgress;
	private volatile float progress;

	public void levelChanged(@Nullable ClientLevel level) {
		this.seaLevel = level == null ? DEFAULT_SEA_LEVEL : level.getSeaLevel();
		this.progress = level == null ? 0.0F : level.getRainLevel(1.0F);
		// Setting the previous value equal to the new one keeps interpolation from sweeping across
		// the reset.
		this.previousProgress = this.progress;
	}

	public void tick(ClientLevel level) {
		this.previousProgress = this.progress;
		// It moves at most 0.0025 per tick, so going from 0 to full takes 400 ticks.
		this.progress = Mth.approach(this.progress, level.getRainLevel(1.0F), 0.0025F);
	}

	public int seaLevel() {
		return this.seaLevel;
	}

	public float progress() {
		return this.progress;
	}

	public float interpolatedProgress() {
		// Blends the last two tick values by the partial tick so that per-frame colours change
		// smoothly.
		return Mth.lerp(Minecraft.getInstance().getDeltaTracker().getGameTimeDeltaPartialTick(false), this.previousProgress, this.progress);
	}
}
