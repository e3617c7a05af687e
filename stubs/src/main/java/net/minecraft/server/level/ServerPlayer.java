// Stand-in for Minecraft's ServerPlayer: the server's side of a connected player.
package net.minecraft.server.level;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;

public class ServerPlayer extends Player {
	public ServerPlayer(ServerLevel level, GameType gameType) {
		super(level, gameType);
	}
}
