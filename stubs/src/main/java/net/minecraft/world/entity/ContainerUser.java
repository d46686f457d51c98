// Stand-in for Minecraft's ContainerUser (not the real class): a living entity that can open containers.
package net.minecraft.world.entity;

public interface ContainerUser {
    default LivingEntity getLivingEntity() { return (LivingEntity) this; }
    default double getContainerInteractionRange() { return 4.0; }
}
