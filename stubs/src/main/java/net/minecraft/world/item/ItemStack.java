// Stand-in for Minecraft's ItemStack: an item, a count and tool damage.
package net.minecraft.world.item;

import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;

public final class ItemStack {
	public static final ItemStack EMPTY = new ItemStack(Items.AIR, 0);

	private final Item item;
	private int count;
	private int damage;

	public ItemStack(Item item) {
		this(item, 1);
	}

	public ItemStack(Item item, int count) {
		this.item = item;
		this.count = count;
	}

	public Item getItem() {
		return isEmpty() ? Items.AIR : item;
	}

	public boolean isEmpty() {
		return item == Items.AIR || count <= 0;
	}

	public void shrink(int amount) {
		count -= amount;
	}

	public boolean is(Item other) {
		return getItem() == other;
	}

	public boolean is(TagKey<Item> tag) {
		return !isEmpty() && item.builtInRegistryHolder().is(tag);
	}

	public InteractionResult useOn(UseOnContext context) {
		return isEmpty() ? InteractionResult.PASS : item.useOn(context);
	}

	public int getDamageValue() {
		return damage;
	}

	/** Damages a tool; a creative player's tools take none, and a tool used up breaks. */
	public void hurtAndBreak(int amount, LivingEntity entity, EquipmentSlot slot) {
		if (item.getMaxDamage() <= 0 || entity instanceof Player player && player.isCreative()) {
			return;
		}
		// Adds the full amount, while the real stack first lets enchantments such as Unbreaking
		// lower it.
		damage += amount;
		if (damage >= item.getMaxDamage()) {
			shrink(1);
		}
	}

	@Override
	public String toString() {
		return count + " " + item;
	}
}
