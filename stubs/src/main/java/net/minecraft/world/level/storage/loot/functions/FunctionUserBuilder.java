// Stand-in for Minecraft's FunctionUserBuilder (not the real class): a builder that takes item functions.
package net.minecraft.world.level.storage.loot.functions;

public interface FunctionUserBuilder<T extends FunctionUserBuilder<T>> {
    T apply(LootItemFunction.Builder fn);
    T unwrap();
}
