// Stand-in for Minecraft's snowy dirt blocks (grass block): the SNOWY property.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.properties.BooleanProperty;

public class SnowyBlock extends Block {
	public static final BooleanProperty SNOWY = BooleanProperty.create("snowy");

	public SnowyBlock(Properties properties) {
		super(properties, SNOWY);
	}
}
