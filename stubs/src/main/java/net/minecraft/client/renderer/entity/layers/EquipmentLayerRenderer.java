// Stand-in for Minecraft's EquipmentLayerRenderer (not the real class): renders worn equipment layers; draws nothing.
package net.minecraft.client.renderer.entity.layers;

public class EquipmentLayerRenderer {}
