// Stand-in for NeoForge's ModelEvent: here only the baked models handed to mods to replace.
package net.neoforged.neoforge.client.event;

import java.util.Map;

import net.minecraft.client.renderer.block.dispatch.BlockStateModel;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.Event;

public abstract class ModelEvent extends Event {
	public record BakingResult(Map<BlockState, BlockStateModel> blockStateModels) {
	}

	public static class ModifyBakingResult extends ModelEvent {
		private final BakingResult result;

		public ModifyBakingResult(BakingResult result) {
			this.result = result;
		}

		public BakingResult getBakingResult() {
			return result;
		}
	}
}
