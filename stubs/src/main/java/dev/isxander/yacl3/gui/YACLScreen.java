// Stand-in for YACL's config screen: its options; saving applies them and runs the save action.
package dev.isxander.yacl3.gui;

import dev.isxander.yacl3.api.Option;
import dev.isxander.yacl3.api.YetAnotherConfigLib;

import java.util.List;

import net.minecraft.client.gui.screens.Screen;

public class YACLScreen extends Screen {
	public final YetAnotherConfigLib config;

	public YACLScreen(YetAnotherConfigLib config, Screen parent) {
		super(config.title(), parent);
		this.config = config;
	}

	public List<Option<?>> options() { return config.categories().stream().<Option<?>>flatMap(c -> c.options().stream()).toList(); }

	public void save() {
		options().forEach(Option::applyValue);
		config.saveFunction().run();
	}
}
