// Stand-in for Minecraft's Language: en_us translations from every assets/<namespace>/lang/en_us.json on the class path.
package net.minecraft.locale;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.jar.JarFile;
import java.util.regex.Pattern;
import java.util.stream.Stream;

public class Language {
	private static final Pattern LANG_FILE = Pattern.compile("assets/[^/]+/lang/en_us\\.json");
	private static Language instance;
	private final Map<String, String> translations;

	private Language(Map<String, String> translations) {
		this.translations = translations;
	}

	public static synchronized Language getInstance() {
		if (instance == null) instance = new Language(load());
		return instance;
	}

	public String getOrDefault(String key) {
		return translations.getOrDefault(key, key);
	}

	public boolean has(String key) {
		return translations.containsKey(key);
	}

	private static Map<String, String> load() {
		Map<String, String> map = new HashMap<>();
		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		if (loader == null) loader = Language.class.getClassLoader();
		try {
			for (URL root : Collections.list(loader.getResources("assets"))) {
				for (String name : langFiles(root)) {
					for (URL url : Collections.list(loader.getResources(name))) {
						try (InputStream in = url.openStream()) {
							JsonObject json = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class);
							json.entrySet().forEach(e -> map.put(e.getKey(), e.getValue().getAsString()));
						}
					}
				}
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return map;
	}

	/** Names of the en_us.json resources under one "assets" folder of a directory or a jar. */
	private static Iterable<String> langFiles(URL assets) throws IOException {
		if (assets.getProtocol().equals("jar")) {
			JarURLConnection connection = (JarURLConnection) assets.openConnection();
			connection.setUseCaches(false);
			try (JarFile jar = connection.getJarFile()) {
				return jar.stream().map(e -> e.getName()).filter(n -> LANG_FILE.matcher(n).matches()).toList();
			}
		}
		try (Stream<Path> dirs = Files.list(Path.of(assets.toURI()))) {
			return dirs.map(d -> "assets/" + d.getFileName() + "/lang/en_us.json").toList();
		} catch (URISyntaxException e) {
			throw new IOException(e);
		}
	}
}
