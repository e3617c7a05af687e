// Stand-in for Minecraft's entity type constants.
package net.minecraft.world.entity;

import net.minecraft.world.entity.animal.pig.Pig;

public final class EntityTypes {
	public static final EntityType<Pig> PIG = new EntityType<>("pig", Pig::new);
}
