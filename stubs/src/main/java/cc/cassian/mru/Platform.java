// Stand-in for MRU's Platform: the config folder and installed mods, taken from the stand-in game's system properties.
package cc.cassian.mru;

import java.nio.file.Path;
import java.util.Arrays;

public final class Platform {
	public static final Platform INSTANCE = new Platform();

	/** System property standin.configDir, else run/config. Savers create it. */
	public Path configPath() {
		return Path.of(System.getProperty("standin.configDir", "run/config"));
	}

	/** The mod itself ("snow") and the ids listed in system property standin.mods (comma-separated). */
	public boolean isLoaded(String modId) {
		return modId.equals("snow") || Arrays.stream(System.getProperty("standin.mods", "").split(",")).map(String::trim).anyMatch(modId::equals);
	}

	public boolean isDeveloperEnvironment() {
		return Boolean.getBoolean("standin.dev");
	}
}
