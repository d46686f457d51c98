// Stand-in for Minecraft's HeightProvider (not the real class): samples a Y within a generation context; its codec keeps the provider itself.
package net.minecraft.world.level.levelgen.heightproviders;

import com.mojang.serialization.Codec;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.levelgen.WorldGenerationContext;

public abstract class HeightProvider {
    public static final Codec<HeightProvider> CODEC = Codec.keeping(HeightProvider.class);

    public abstract int sample(RandomSource random, WorldGenerationContext context);
}
