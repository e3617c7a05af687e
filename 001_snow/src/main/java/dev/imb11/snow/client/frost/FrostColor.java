package dev.imb11.snow.client.frost;

import net.minecraft.util.ARGB;
import net.minecraft.util.Mth;

// Shared by the fallback, which bakes frost into leaf colours, and the shader path,
// which receives the packed colour and applies frost in the terrain vertex shader.
public final class FrostColor {
	// Blends each colour channel toward white by the given amount.
	public static int apply(int color, float amount) {
		// Zero or negative amounts return the colour unchanged, alpha included.
		if (amount <= 0.0F) {
			return color;
		}

		return ARGB.color(
			ARGB.alpha(color),
			whiten(ARGB.red(color), amount),
			whiten(ARGB.green(color), amount),
			whiten(ARGB.blue(color), amount)
		);
	}

	// Packs frost into a tint colour for chunk tessellation. RGB carries the leaf's own tint
	// unmodified. Alpha carries the frost weight in the high four bits and the tint's
	// brightest channel in the low four.
	public static int encode(int color, float weight) {
		int brightest = Math.max(ARGB.red(color), Math.max(ARGB.green(color), ARGB.blue(color)));

		// Clamped to at least 1 so a frosted leaf never packs a zero weight. For example, weight
		// 0.5 packs as 8.
		int weightBits = Mth.clamp(Math.round(weight * 15.0F), 1, 15);
		// Range 0..14. Brightest 255 gives 15, clamped to 14, and brightest 0 gives -1, clamped to
		// 0.
		int tintBits = Mth.clamp(Math.round(brightest / 16.0F) - 1, 0, 14);

		return ARGB.color((weightBits << 4) | tintBits, ARGB.red(color), ARGB.green(color), ARGB.blue(color));
	}

	private static int whiten(int channel, float amount) {
		// For example, channel 100 at amount 0.5 becomes 178.
		return Mth.clamp(Math.round(channel + (255 - channel) * amount), 0, 255);
	}
}
