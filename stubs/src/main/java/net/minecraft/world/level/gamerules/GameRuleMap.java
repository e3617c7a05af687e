// Stand-in for Minecraft's GameRuleMap: a set of rule values to apply.
package net.minecraft.world.level.gamerules;

import java.util.LinkedHashMap;
import java.util.Map;

public final class GameRuleMap {
	final Map<GameRule<?>, Object> values = new LinkedHashMap<>();

	public static GameRuleMap of() {
		return new GameRuleMap();
	}

	public <T> void set(GameRule<T> rule, T value) {
		values.put(rule, value);
	}
}
