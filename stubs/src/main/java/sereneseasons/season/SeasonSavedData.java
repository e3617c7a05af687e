// Stand-in for Serene Seasons' SeasonSavedData: a level's position in the season cycle.
package sereneseasons.season;

public class SeasonSavedData {
	public int seasonCycleTicks;
}
