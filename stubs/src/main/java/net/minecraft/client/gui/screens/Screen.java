// Stand-in for Minecraft's Screen: a titled screen and the screen it was opened from.
package net.minecraft.client.gui.screens;

import net.minecraft.network.chat.Component;
import org.jspecify.annotations.Nullable;

public class Screen {
	protected final Component title;
	protected final @Nullable Screen parent;

	public Screen(Component title, @Nullable Screen parent) {
		this.title = title;
		this.parent = parent;
	}

	public Component getTitle() { return title; }
}
