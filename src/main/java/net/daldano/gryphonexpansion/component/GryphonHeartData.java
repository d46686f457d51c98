/*
 * Pairs a custom name with saved entity data, with a Codec for persistent storage and a
 * StreamCodec for network sync that encode the same two fields in the same order. Both Codec
 * fields use fieldOf, so stored data missing either field fails to decode.
 */
package net.daldano.gryphonexpansion.component;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.component.CustomData;

public record GryphonHeartData(String customName, CustomData entityData) {

    /**
     * An empty name and empty entity data, usable as a default value.
     */
    public static final GryphonHeartData EMPTY = new GryphonHeartData("", CustomData.EMPTY);

    public static final Codec<GryphonHeartData> CODEC = RecordCodecBuilder.create(instance ->
            instance.group(
                    Codec.STRING.fieldOf("custom_name").forGetter(GryphonHeartData::customName),
                    CustomData.CODEC.fieldOf("entity_data").forGetter(GryphonHeartData::entityData)
            ).apply(instance, GryphonHeartData::new)
    );

    public static final StreamCodec<RegistryFriendlyByteBuf, GryphonHeartData> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.STRING_UTF8,
            GryphonHeartData::customName,
            CustomData.STREAM_CODEC,
            GryphonHeartData::entityData,
            GryphonHeartData::new
    );
}
