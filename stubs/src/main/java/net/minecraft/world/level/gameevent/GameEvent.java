// Stand-in for Minecraft's GameEvent: vibrations that listeners may hear; the stand-in world has no listeners.
package net.minecraft.world.level.gameevent;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

public record GameEvent(String name) {
	public static final GameEvent BLOCK_DESTROY = new GameEvent("block_destroy");

	public record Context(@Nullable Entity sourceEntity, @Nullable BlockState affectedState) {
		public static Context of(BlockState state) {
			return new Context(null, state);
		}

		public static Context of(@Nullable Entity entity, @Nullable BlockState state) {
			return new Context(entity, state);
		}
	}
}
