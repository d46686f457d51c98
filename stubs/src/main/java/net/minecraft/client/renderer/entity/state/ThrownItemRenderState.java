// Stand-in for Minecraft's ThrownItemRenderState (not the real class): the render state of a thrown item projectile.
package net.minecraft.client.renderer.entity.state;

public class ThrownItemRenderState extends EntityRenderState {}
