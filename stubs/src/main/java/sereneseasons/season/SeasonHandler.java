// Stand-in for Serene Seasons' SeasonHandler: holds each level's season data.
package sereneseasons.season;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.world.level.Level;

public final class SeasonHandler {
	private static final Map<Level, SeasonSavedData> DATA = Collections.synchronizedMap(new WeakHashMap<>());

	public static SeasonSavedData getSeasonSavedData(Level level) {
		return DATA.computeIfAbsent(level, l -> new SeasonSavedData());
	}
}
