// Stand-in for Minecraft's Language: the en_us translations of every assets/*/lang/en_us.json.
package net.minecraft.locale;

import com.google.gson.JsonParser;

import java.util.HashMap;
import java.util.Map;

import standin.Resources;

public class Language {
	private static Language instance;
	private final Map<String, String> translations = new HashMap<>();

	/**
	 * This reads the en_us file of every namespace, while Minecraft's default language loads only
	 * its own en_us file.
	 */
	private Language() {
		Resources.list("assets/").forEach((path, text) -> {
			if (!path.matches("assets/[^/]+/lang/en_us\\.json")) return;
			JsonParser.parseString(text).getAsJsonObject().entrySet().forEach(e -> translations.put(e.getKey(), e.getValue().getAsString()));
		});
	}

	public static synchronized Language getInstance() {
		if (instance == null) instance = new Language();
		return instance;
	}

	public String getOrDefault(String key) { return translations.getOrDefault(key, key); }
}
