// Stand-in for Minecraft's Husk (not the real class): a Zombie that does not convert in water.
package net.minecraft.world.entity.monster.zombie;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class Husk extends Zombie {
    public Husk(EntityType<? extends Husk> type, Level level) { super(type, level); }
    @Override
    protected boolean convertsInWater() { return true; }
}
