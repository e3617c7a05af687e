// Stand-in for Minecraft's ByteBufCodecs: stream codecs for maps and id-mapped values.
package net.minecraft.network.codec;

import java.util.Map;
import java.util.function.IntFunction;
import net.minecraft.core.IdMapper;
import net.minecraft.network.FriendlyByteBuf;

public final class ByteBufCodecs {
	public static <B extends FriendlyByteBuf, K, V, M extends Map<K, V>> StreamCodec<B, M> map(IntFunction<? extends M> factory, StreamCodec<? super B, K> key, StreamCodec<? super B, V> value) {
		return StreamCodec.of((buf, map) -> {
			buf.writeVarInt(map.size());
			map.forEach((k, v) -> {
				key.encode(buf, k);
				value.encode(buf, v);
			});
		}, buf -> {
			int size = buf.readVarInt();
			// The decoded count reaches the factory uncapped; Minecraft limits that capacity hint
			// to 65536.
			M map = factory.apply(size);
			for (int i = 0; i < size; i++) map.put(key.decode(buf), value.decode(buf));
			return map;
		});
	}

	public static <T> StreamCodec<FriendlyByteBuf, T> idMapper(IdMapper<T> map) {
		return StreamCodec.of((buf, v) -> {
			int id = map.getId(v);
			if (id < 0) throw new IllegalArgumentException("No id for " + v);
			buf.writeVarInt(id);
		}, buf -> {
			int id = buf.readVarInt();
			T v = map.byId(id);
			if (v == null) throw new IllegalArgumentException("No value with id " + id);
			return v;
		});
	}
}
