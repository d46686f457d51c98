// Stand-in for Minecraft's BucketItem (not the real class): an item holding a fluid; placing the fluid is not modelled.
package net.minecraft.world.item;

import net.minecraft.world.level.material.Fluid;

public class BucketItem extends Item {
    private final Fluid content;

    public BucketItem(Fluid content, Properties properties) {
        super(properties);
        this.content = content;
    }

    public Fluid getContent() { return content; }
    public Fluid getFluid() { return content; }
}
