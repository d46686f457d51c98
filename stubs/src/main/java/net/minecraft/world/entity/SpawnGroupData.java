// Stand-in for Minecraft's SpawnGroupData (not the real class): marker for data shared by a spawned group.
package net.minecraft.world.entity;

public interface SpawnGroupData {
}
