// Stand-in for YACL's Option: a bound value, edited as a pending value until applied.
package dev.isxander.yacl3.api;

import java.util.Objects;
import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;

public class Option<T> {
	private final Component name;
	private final T defaultValue;
	private final Supplier<T> getter;
	private final Consumer<T> setter;
	private T pendingValue;
	private boolean available = true;

	public Option(Component name, T defaultValue, Supplier<T> getter, Consumer<T> setter) {
		this.name = name;
		this.defaultValue = defaultValue;
		this.getter = getter;
		this.setter = setter;
		this.pendingValue = getter.get();
	}

	public Component name() { return name; }
	public T defaultValue() { return defaultValue; }
	public T value() { return getter.get(); }
	public T pendingValue() { return pendingValue; }
	/**
	 * Takes null and notifies nobody here; YACL's option rejects null and fires its listeners.
	 */
	public void requestSet(T value) { pendingValue = value; }
	public boolean available() { return available; }
	public void setAvailable(boolean available) { this.available = available; }

	public boolean applyValue() {
		if (Objects.equals(pendingValue, getter.get())) return false;
		setter.accept(pendingValue);
		return true;
	}
}
