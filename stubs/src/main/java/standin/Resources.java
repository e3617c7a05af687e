// The stand-in game's resource reader: every file under data/ or assets/ on the class path, as the loaders' packs would list them.
package standin;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;
import java.util.jar.JarFile;
import java.util.stream.Stream;

public final class Resources {
	/** Every JSON file whose path starts with the prefix (e.g. "data/"), by path, sorted; later class path roots win. */
	public static Map<String, String> list(String prefix) {
		Map<String, String> files = new TreeMap<>();
		try {
			String root = prefix.substring(0, prefix.indexOf('/'));
			for (URL url : Collections.list(ClassLoader.getSystemClassLoader().getResources(root))) {
				if (url.getProtocol().equals("jar")) {
					JarURLConnection connection = (JarURLConnection) url.openConnection();
					connection.setUseCaches(false);
					try (JarFile jar = connection.getJarFile()) {
						jar.stream().filter(e -> e.getName().startsWith(prefix) && e.getName().endsWith(".json")).forEach(e -> {
							try {
								files.put(e.getName(), new String(jar.getInputStream(e).readAllBytes(), StandardCharsets.UTF_8));
							} catch (IOException ex) {
								throw new UncheckedIOException(ex);
							}
						});
					}
				} else {
					Path dir = Path.of(url.toURI()).getParent();
					try (Stream<Path> walk = Files.walk(dir.resolve(root))) {
						for (Path file : walk.filter(Files::isRegularFile).toList()) {
							String name = dir.relativize(file).toString().replace('\\', '/');
							if (name.startsWith(prefix) && name.endsWith(".json")) files.put(name, Files.readString(file));
						}
					}
				}
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		} catch (URISyntaxException e) {
			throw new IllegalStateException(e);
		}
		return files;
	}
}
