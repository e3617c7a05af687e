// Stand-in for NeoForge's RegisterGameTestsEvent: mods add test environments and test instances.
package net.neoforged.neoforge.event;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.gametest.framework.GameTestInstance;
import net.minecraft.gametest.framework.TestEnvironmentDefinition;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.neoforged.bus.api.Event;

public class RegisterGameTestsEvent extends Event {
	private final Registry<TestEnvironmentDefinition<?>> environments;
	private final Registry<GameTestInstance> tests;

	public RegisterGameTestsEvent(Registry<TestEnvironmentDefinition<?>> environments, Registry<GameTestInstance> tests) {
		this.environments = environments;
		this.tests = tests;
	}

	public Holder<TestEnvironmentDefinition<?>> registerEnvironment(Identifier id, TestEnvironmentDefinition<?> environment) {
		return Registry.registerForHolder(environments, ResourceKey.create(Registries.TEST_ENVIRONMENT, id), environment);
	}

	public void registerTest(Identifier id, GameTestInstance test) {
		Registry.register(tests, id, test);
	}
}
