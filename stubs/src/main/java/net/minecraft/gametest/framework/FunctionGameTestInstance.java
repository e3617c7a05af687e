// Stand-in for Minecraft's FunctionGameTestInstance: runs the test function registered under a key.
package net.minecraft.gametest.framework;

import java.util.function.Consumer;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;

/**
 * There is no codec method here, unlike Minecraft's test instances, so instances of this stub
 * cannot be written to data files.
 */
public class FunctionGameTestInstance extends GameTestInstance {
	private final ResourceKey<Consumer<GameTestHelper>> function;

	public FunctionGameTestInstance(ResourceKey<Consumer<GameTestHelper>> function, TestData<Holder<TestEnvironmentDefinition<?>>> info) {
		super(info);
		this.function = function;
	}

	@Override
	public void run(GameTestHelper helper) {
		BuiltInRegistries.TEST_FUNCTION.get(function).orElseThrow(() -> new IllegalStateException("Missing test function " + function.identifier()))
			.value().accept(helper);
	}
}
