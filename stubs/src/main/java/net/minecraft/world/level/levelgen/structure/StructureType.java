// Stand-in for Minecraft's StructureType (not the real class): supplies a structure's codec.
package net.minecraft.world.level.levelgen.structure;

import com.mojang.serialization.MapCodec;

public interface StructureType<S extends Structure> {
    MapCodec<S> codec();
}
