// Stand-in for Minecraft's BlockState: one canonical combination of a block's property values.
package net.minecraft.world.level.block.state;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.Property;

public class BlockState extends BlockBehaviour.BlockStateBase {
	/** Encoded as {"Name": id, "Properties": {name: value}}. */
	public static final Codec<BlockState> CODEC = new Codec<>() {
		@Override
		public <T> DataResult<T> encodeStart(DynamicOps<T> ops, BlockState state) {
			Map<String, T> properties = new LinkedHashMap<>();
			state.values.forEach((property, value) -> properties.put(property.getName(), ops.createString(value.toString())));
			Map<String, T> map = new LinkedHashMap<>();
			map.put("Name", ops.createString(BuiltInRegistries.BLOCK.getKey(state.owner).toString()));
			if (!properties.isEmpty()) map.put("Properties", ops.createMap(properties));
			return DataResult.success(ops.createMap(map));
		}

		@Override
		public <T> DataResult<BlockState> parse(DynamicOps<T> ops, T input) {
			return ops.getMap(input).flatMap(map -> {
				T name = map.get("Name");
				Block block = name == null ? null : ops.getStringValue(name).result().map(Identifier::parse).map(BuiltInRegistries.BLOCK::getValue).orElse(null);
				if (block == null) return DataResult.error(() -> "Unknown block " + name);
				BlockState state = block.defaultBlockState();
				T properties = map.get("Properties");
				if (properties != null) {
					for (Map.Entry<String, T> entry : ops.getMap(properties).result().orElse(Map.of()).entrySet()) {
						String text = ops.getStringValue(entry.getValue()).result().orElse("");
						for (Property<?> property : state.values.keySet()) {
							if (property.getName().equals(entry.getKey())) state = with(state, property, text);
						}
					}
				}
				return DataResult.success(state);
			});
		}
	};

	public BlockState(Block owner, Map<Property<?>, Comparable<?>> values) {
		super(owner, values);
	}

	private static <V extends Comparable<V>> BlockState with(BlockState state, Property<V> property, String text) {
		return property.getValue(text).map(value -> state.setValue(property, value)).orElse(state);
	}

	@Override
	protected BlockState asState() {
		return this;
	}

	public <T extends Comparable<T>, V extends T> BlockState setValue(Property<T> property, V value) {
		if (!values.containsKey(property)) throw new IllegalArgumentException("Cannot set property " + property + " as it does not exist in " + owner);
		// Vanilla throws when the value is not one of the property's allowed values, but this stub
		// makes no such check before looking up the new state.
		Map<Property<?>, Comparable<?>> changed = new HashMap<>(values);
		changed.put(property, value);
		return owner.stateWith(changed);
	}
}
