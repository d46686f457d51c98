// Stand-in for Minecraft's FlyingPathNavigation (not the real class): straight-line navigation for flying mobs.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class FlyingPathNavigation extends PathNavigation {
    private boolean canPassDoors = true;
    public FlyingPathNavigation(Mob mob, Level level) { super(mob, level); }
}
