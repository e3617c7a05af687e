// Stand-in for Minecraft's RegistryOps: dynamic ops that also carry the registries that ids are looked up in.
package net.minecraft.resources;

import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.core.HolderLookup;

/**
 * This stub only forwards to the delegate; unlike Minecraft's RegistryOps, it offers no registry
 * getters of its own, so codecs must reach registries through lookup().
 */
public final class RegistryOps<T> implements DynamicOps<T> {
	private final DynamicOps<T> delegate;
	private final HolderLookup.Provider lookup;

	private RegistryOps(DynamicOps<T> delegate, HolderLookup.Provider lookup) {
		this.delegate = delegate;
		this.lookup = lookup;
	}

	public static <T> RegistryOps<T> create(DynamicOps<T> delegate, HolderLookup.Provider lookup) {
		return new RegistryOps<>(delegate, lookup);
	}

	public HolderLookup.Provider lookup() {
		return lookup;
	}

	@Override public T empty() { return delegate.empty(); }
	@Override public T createInt(int value) { return delegate.createInt(value); }
	@Override public T createLong(long value) { return delegate.createLong(value); }
	@Override public T createFloat(float value) { return delegate.createFloat(value); }
	@Override public T createDouble(double value) { return delegate.createDouble(value); }
	@Override public T createBoolean(boolean value) { return delegate.createBoolean(value); }
	@Override public T createString(String value) { return delegate.createString(value); }
	@Override public DataResult<Number> getNumberValue(T input) { return delegate.getNumberValue(input); }
	@Override public DataResult<Boolean> getBooleanValue(T input) { return delegate.getBooleanValue(input); }
	@Override public DataResult<String> getStringValue(T input) { return delegate.getStringValue(input); }
	@Override public T createList(Stream<T> values) { return delegate.createList(values); }
	@Override public DataResult<Stream<T>> getStream(T input) { return delegate.getStream(input); }
	@Override public T createMap(Map<String, T> entries) { return delegate.createMap(entries); }
	@Override public DataResult<Map<String, T>> getMap(T input) { return delegate.getMap(input); }
}
