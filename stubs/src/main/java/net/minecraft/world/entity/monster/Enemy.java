// Stand-in for Minecraft's Enemy (not the real class): marker for hostile mobs.
package net.minecraft.world.entity.monster;

public interface Enemy {
}
