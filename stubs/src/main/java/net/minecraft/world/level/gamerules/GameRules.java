// Stand-in for Minecraft's GameRules: the rules a level reads, with vanilla defaults.
package net.minecraft.world.level.gamerules;

import java.util.HashMap;
import java.util.Map;

public final class GameRules {
	public static final GameRule<Integer> RANDOM_TICK_SPEED = new GameRule<>("random_tick_speed", 3);
	public static final GameRule<Integer> MAX_SNOW_ACCUMULATION_HEIGHT = new GameRule<>("max_snow_accumulation_height", 1);

	private final Map<GameRule<?>, Object> values = new HashMap<>();

	@SuppressWarnings("unchecked")
	public <T> T get(GameRule<T> rule) {
		return (T) values.getOrDefault(rule, rule.defaultValue());
	}

	public <T> void set(GameRule<T> rule, T value) {
		values.put(rule, value);
	}

	/** Applies the given values and returns the ones they replaced. */
	public GameRuleMap setAll(GameRuleMap map) {
		GameRuleMap previous = GameRuleMap.of();
		map.values.forEach((rule, value) -> {
			previous.values.put(rule, get(rule));
			values.put(rule, value);
		});
		return previous;
	}
}
