// Stand-in for MRU's YACL ConfigHelper: boolean options keyed <modId>.<configName>.<key>.
package dev.imb11.mru.yacl;

import dev.isxander.yacl3.api.Option;

import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;

public record ConfigHelper(String prefix) {
	public ConfigHelper(String modId, String configName) { this(modId + "." + configName + "."); }

	public Option<Boolean> get(String key, boolean defaultValue, Supplier<Boolean> getter, Consumer<Boolean> setter) {
		return new Option<>(Component.translatable(prefix + key), defaultValue, getter, setter);
	}
}
