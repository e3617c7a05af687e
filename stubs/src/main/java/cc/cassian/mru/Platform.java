// Stand-in for MRU's Platform: config folder and installed mods, from system properties.
package cc.cassian.mru;

import java.nio.file.Path;
import java.util.Arrays;

public final class Platform {
	public static final Platform INSTANCE = new Platform();

	public Path configPath() { return Path.of(System.getProperty("standin.configDir", "run/config")); }

	public boolean isLoaded(String modId) {
		return modId.equals("snow") || Arrays.stream(System.getProperty("standin.mods", "").split(",")).map(String::trim).anyMatch(modId::equals);
	}

	public boolean isDeveloperEnvironment() { return Boolean.getBoolean("standin.dev"); }
}
