// Stand-in for Minecraft's BuiltInRegistries: the registries filled by code at start.
package net.minecraft.core.registries;

import com.mojang.serialization.MapCodec;

import java.util.function.Consumer;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.gametest.framework.TestEnvironmentDefinition;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

public final class BuiltInRegistries {
	/**
	 * These are plain MappedRegistry instances with no default entry, while Minecraft's block and
	 * item registries fall back to air.
	 */
	public static final Registry<Block> BLOCK = new MappedRegistry<>(Registries.BLOCK);
	public static final Registry<Item> ITEM = new MappedRegistry<>(Registries.ITEM);
	public static final Registry<MapCodec<? extends TestEnvironmentDefinition<?>>> TEST_ENVIRONMENT_DEFINITION_TYPE = new MappedRegistry<>(Registries.TEST_ENVIRONMENT_DEFINITION_TYPE);
	public static final Registry<Consumer<GameTestHelper>> TEST_FUNCTION = new MappedRegistry<>(Registries.TEST_FUNCTION);
}
