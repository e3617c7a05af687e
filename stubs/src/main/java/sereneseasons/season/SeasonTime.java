// Stand-in for Serene Seasons' SeasonTime: a position in the season cycle, in ticks, and the sub-season it falls in.
package sereneseasons.season;

import sereneseasons.api.season.Season;

public final class SeasonTime {
	public static final SeasonTime ZERO = new SeasonTime(0);
	/** Eight days of 24000 ticks. */
	private static final int SUB_SEASON_DURATION = 8 * 24000;

	public final int time;

	public SeasonTime(int time) {
		this.time = time;
	}

	public int getSubSeasonDuration() {
		return SUB_SEASON_DURATION;
	}

	public int getCycleDuration() {
		return SUB_SEASON_DURATION * Season.SubSeason.values().length;
	}

	public Season.SubSeason getSubSeason() {
		return Season.SubSeason.values()[Math.floorMod(time, getCycleDuration()) / SUB_SEASON_DURATION];
	}
}
