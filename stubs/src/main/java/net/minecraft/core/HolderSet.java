// Stand-in for Minecraft's HolderSet: a list of holders, given directly or named by a tag.
package net.minecraft.core;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;
import java.util.stream.Stream;

import net.minecraft.tags.TagKey;

public interface HolderSet<T> extends Iterable<Holder<T>> {
	List<Holder<T>> contents();

	default Stream<Holder<T>> stream() {
		return contents().stream();
	}

	default int size() {
		return contents().size();
	}

	/** Matches the same holder, or a holder with the same registry key. */
	default boolean contains(Holder<T> holder) {
		return contents().stream().anyMatch(h -> h == holder || h.unwrapKey().isPresent() && h.unwrapKey().equals(holder.unwrapKey()));
	}

	default Optional<TagKey<T>> unwrapKey() {
		return Optional.empty();
	}

	@Override
	default Iterator<Holder<T>> iterator() {
		return contents().iterator();
	}

	static <T> HolderSet<T> direct(List<? extends Holder<T>> holders) {
		return new Direct<>(List.copyOf(holders));
	}

	@SafeVarargs
	static <T> HolderSet<T> direct(Holder<T>... holders) {
		return direct(List.of(holders));
	}

	static <T> HolderSet<T> empty() {
		return direct(List.of());
	}

	record Direct<T>(List<Holder<T>> contents) implements HolderSet<T> {
	}

	final class Named<T> implements HolderSet<T> {
		private final TagKey<T> key;
		/**
		 * Starts as an empty list, so an unbound tag reads as empty; the game throws on reading an
		 * unbound named set.
		 */
		private List<Holder<T>> contents = new ArrayList<>();

		public Named(TagKey<T> key) {
			this.key = key;
		}

		void bind(List<Holder<T>> contents) {
			this.contents = List.copyOf(contents);
		}

		public TagKey<T> key() {
			return key;
		}

		@Override
		public List<Holder<T>> contents() {
			return contents;
		}

		@Override
		public Optional<TagKey<T>> unwrapKey() {
			return Optional.of(key);
		}
	}
}
