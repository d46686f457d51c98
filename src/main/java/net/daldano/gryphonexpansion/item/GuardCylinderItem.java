package net.daldano.gryphonexpansion.item;

import net.minecraft.world.item.Item;

/**
 * The Guard Cylinder, an off-hand companion to the {@link AetherCylinderItem}. It has no use of its
 * own: while it sits in the off hand, the cylinder's draw time is cut by a quarter (see
 * {@link AetherCylinderItem#castTicks}).
 */
public class GuardCylinderItem extends Item {

    public GuardCylinderItem(Properties properties) {
        super(properties);
    }
}
