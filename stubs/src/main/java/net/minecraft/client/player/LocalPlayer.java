// Stand-in for Minecraft's LocalPlayer: the player the client controls.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;

public class LocalPlayer extends Player {
	public LocalPlayer(ClientLevel level) { super(level, GameType.SURVIVAL); }
}
