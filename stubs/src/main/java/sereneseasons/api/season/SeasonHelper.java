// Stand-in for Serene Seasons' SeasonHelper: whether a level has seasons, and its season now.
package sereneseasons.api.season;

import net.minecraft.world.level.Level;

import sereneseasons.season.SeasonHandler;
import sereneseasons.season.SeasonTime;

public final class SeasonHelper {
	/** Serene Seasons runs seasons in the overworld, which every stand-in level is. */
	public static boolean hasSeasons(Level level) {
		return true;
	}

	public static SeasonTime getSeasonState(Level level) {
		return new SeasonTime(SeasonHandler.getSeasonSavedData(level).seasonCycleTicks);
	}
}
