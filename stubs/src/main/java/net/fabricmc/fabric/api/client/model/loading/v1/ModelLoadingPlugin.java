// Stand-in for Fabric API's ModelLoadingPlugin: plugins run at model loading, here only the after-bake block modifiers.
package net.fabricmc.fabric.api.client.model.loading.v1;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.client.renderer.block.dispatch.BlockStateModel;
import net.minecraft.world.level.block.state.BlockState;

@FunctionalInterface
public interface ModelLoadingPlugin {
	List<ModelLoadingPlugin> PLUGINS = new ArrayList<>();

	void initialize(Context pluginContext);

	static void register(ModelLoadingPlugin plugin) {
		PLUGINS.add(plugin);
	}

	/** Runs every plugin, then their after-bake modifiers over each baked block state model, as model loading would. */
	static void modifyAll(java.util.Map<BlockState, BlockStateModel> models) {
		Context context = new Context();
		PLUGINS.forEach(plugin -> plugin.initialize(context));
		models.replaceAll((state, model) -> context.afterBake.invoker().modifyModelAfterBake(model, () -> state));
	}

	final class Context {
		private final Event<ModelModifier.AfterBakeBlock> afterBake = new Event<>(listeners -> (model, context) -> {
			for (ModelModifier.AfterBakeBlock listener : listeners) model = listener.modifyModelAfterBake(model, context);
			return model;
		});

		public Event<ModelModifier.AfterBakeBlock> modifyBlockModelAfterBake() {
			return afterBake;
		}
	}
}
