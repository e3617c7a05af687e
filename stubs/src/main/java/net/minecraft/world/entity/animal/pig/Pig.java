// Stand-in for Minecraft's Pig: a 0.9-block-tall animal.
package net.minecraft.world.entity.animal.pig;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class Pig extends LivingEntity {
	public Pig(Level level) {
		super(level, 0.9f);
	}
}
