// Stand-in for Minecraft's Player: hands holding stacks, and a game mode.
package net.minecraft.world.entity.player;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;

public class Player extends LivingEntity {
	private final Map<InteractionHand, ItemStack> hands = new EnumMap<>(InteractionHand.class);
	/**
	 * The game mode is fixed at construction, whereas in vanilla a player's game mode can be
	 * changed.
	 */
	private final GameType gameType;

	public Player(Level level, GameType gameType) {
		super(level, 1.8f);
		this.gameType = gameType;
	}

	public ItemStack getItemInHand(InteractionHand hand) {
		return hands.getOrDefault(hand, ItemStack.EMPTY);
	}

	public void setItemInHand(InteractionHand hand, ItemStack stack) {
		hands.put(hand, stack);
	}

	public boolean isCreative() {
		return gameType == GameType.CREATIVE;
	}
}
