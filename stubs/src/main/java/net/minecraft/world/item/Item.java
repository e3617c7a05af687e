// Stand-in for Minecraft's Item: a kind of item and what using it on a block does.
package net.minecraft.world.item;

import net.minecraft.core.Holder;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.UseOnContext;

public class Item {
	private final int maxDamage;
	private Holder.Reference<Item> holder;

	public Item() {
		this(0);
	}

	public Item(int maxDamage) {
		this.maxDamage = maxDamage;
	}

	public void bind(Holder.Reference<Item> holder) {
		this.holder = holder;
	}

	public Holder.Reference<Item> builtInRegistryHolder() {
		return holder;
	}

	public int getMaxDamage() {
		return maxDamage;
	}

	public InteractionResult useOn(UseOnContext context) {
		return InteractionResult.PASS;
	}

	@Override
	public String toString() {
		return holder == null ? "Item{?}" : holder.key().identifier().toString();
	}
}
