/*
 * Declares three data component types in a deferred register under the gryphonexpansion namespace:
 * gryphon heart data, alchemy belt contents and a lore entry id string. Each is built persistent,
 * so it is saved with its holder, and network synchronized, so clients receive it. The holders
 * only bind after register has attached the deferred register to the mod event bus.
 */
package net.daldano.gryphonexpansion.component;

import com.mojang.serialization.Codec;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.world.item.component.ItemContainerContents;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModDataComponents {
    public static final DeferredRegister<DataComponentType<?>> DATA_COMPONENT_TYPES =
            DeferredRegister.create(Registries.DATA_COMPONENT_TYPE, "gryphonexpansion");

    public static final DeferredHolder<DataComponentType<?>, DataComponentType<GryphonHeartData>> GRYPHON_HEART_DATA =
            DATA_COMPONENT_TYPES.register("gryphon_heart_data",
                    () -> DataComponentType.<GryphonHeartData>builder()
                            .persistent(GryphonHeartData.CODEC)
                            .networkSynchronized(GryphonHeartData.STREAM_CODEC)
                            .build()
            );

    public static final DeferredHolder<DataComponentType<?>, DataComponentType<ItemContainerContents>> ALCHEMY_BELT_CONTENTS =
            DATA_COMPONENT_TYPES.register("alchemy_belt_contents",
                    () -> DataComponentType.<ItemContainerContents>builder()
                            .persistent(ItemContainerContents.CODEC)
                            .networkSynchronized(ItemContainerContents.STREAM_CODEC)
                            .build()
            );

    /**
     * Holds a plain string, written with Codec.STRING when saved and as UTF-8 on the network.
     */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<String>> LORE_ENTRY_ID =
            DATA_COMPONENT_TYPES.register("lore_entry_id",
                    () -> DataComponentType.<String>builder()
                            .persistent(Codec.STRING)
                            .networkSynchronized(ByteBufCodecs.STRING_UTF8)
                            .build()
            );

    /**
     * Must be called once with the mod event bus during setup; otherwise none of these types get
     * registered and the holders never bind.
     */
    public static void register(IEventBus modEventBus) {
        DATA_COMPONENT_TYPES.register(modEventBus);
    }
}
