// Stand-in for Serene Seasons' config: each sub-season's biome temperature adjustment.
package sereneseasons.init;

import sereneseasons.api.season.Season;

public final class ModConfig {
	public static SeasonsConfig seasons = new SeasonsConfig();

	public static class SeasonsConfig {
		/** Winter is cold enough to snow in plains (0.8); summer leaves temperatures as they are. */
		public SeasonProperties getSeasonProperties(Season.SubSeason subSeason) {
			return new SeasonProperties(switch (subSeason.getSeason()) {
				case SPRING, AUTUMN -> -0.25F;
				case SUMMER -> 0.0F;
				case WINTER -> -0.8F;
			});
		}
	}

	public record SeasonProperties(float biomeTempAdjustment) {
	}
}
