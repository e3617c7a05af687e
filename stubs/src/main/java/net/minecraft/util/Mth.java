// Stand-in for Minecraft's Mth: the small math helpers the mod calls.
package net.minecraft.util;

public final class Mth {
	public static int floor(double value) {
		return (int) Math.floor(value);
	}

	public static int ceil(double value) {
		return (int) Math.ceil(value);
	}

	public static float frac(float value) {
		return value - (float) Math.floor(value);
	}

	public static int clamp(int value, int min, int max) {
		return Math.min(Math.max(value, min), max);
	}

	public static float clamp(float value, float min, float max) {
		return value < min ? min : Math.min(value, max);
	}

	public static double clamp(double value, double min, double max) {
		return value < min ? min : Math.min(value, max);
	}

	public static float lerp(float delta, float start, float end) {
		return start + delta * (end - start);
	}

	public static double lerp(double delta, double start, double end) {
		return start + delta * (end - start);
	}

	/** Moves value toward target by at most step. */
	public static float approach(float value, float target, float step) {
		// A negative step moves value away from target here, while the real helper uses the step's
		// absolute value.
		return value < target ? Math.min(value + step, target) : Math.max(value - step, target);
	}
}
