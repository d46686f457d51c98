// Stand-in for Minecraft's WaterAvoidingRandomStrollGoal (not the real class): random stroll that does not pick water positions.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.phys.Vec3;

public class WaterAvoidingRandomStrollGoal extends RandomStrollGoal {
    public WaterAvoidingRandomStrollGoal(PathfinderMob mob, double speedModifier) { super(mob, speedModifier); }
    @Override
    protected Vec3 getPosition() {
        Vec3 p = super.getPosition();
        return p == null || !mob.level().getFluidState(BlockPos.containing(p.x, p.y, p.z)).isEmpty() ? null : p;
    }
}
