// Stand-in for Minecraft's Enchantments (not the real class): keys of the vanilla enchantments the mod names, and the bootstrap that registers them.
package net.minecraft.world.item.enchantment;

import net.minecraft.core.registries.Registries;
import net.minecraft.data.worldgen.BootstrapContext;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public final class Enchantments {
    public static final ResourceKey<Enchantment> FORTUNE = ResourceKey.create(Registries.ENCHANTMENT, Identifier.withDefaultNamespace("fortune"));

    private Enchantments() {}

    public static void bootstrap(BootstrapContext<Enchantment> context) {
        context.register(FORTUNE, new Enchantment(Component.translatable("enchantment.minecraft.fortune"), 3));
    }
}
