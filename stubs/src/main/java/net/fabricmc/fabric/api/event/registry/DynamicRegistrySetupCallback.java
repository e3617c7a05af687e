// Stand-in for Fabric API's DynamicRegistrySetupCallback: runs when a world's registries are set up.
package net.fabricmc.fabric.api.event.registry;

import net.fabricmc.fabric.api.event.Event;

@FunctionalInterface
public interface DynamicRegistrySetupCallback {
	Event<DynamicRegistrySetupCallback> EVENT = new Event<>(listeners -> view -> listeners.forEach(listener -> listener.onRegistrySetup(view)));

	void onRegistrySetup(DynamicRegistryView view);
}
