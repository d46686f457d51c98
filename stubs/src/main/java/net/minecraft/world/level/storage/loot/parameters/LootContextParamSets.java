// Stand-in for Minecraft's LootContextParamSets (not the real class): the named parameter sets a loot table is rolled with, each listing its required keys.
package net.minecraft.world.level.storage.loot.parameters;

import java.util.Set;
import net.minecraft.resources.Identifier;

public final class LootContextParamSets {
    public static final ParamSet BLOCK = new ParamSet(Identifier.withDefaultNamespace("block"), Set.of(LootContextParams.BLOCK_STATE, LootContextParams.ORIGIN, LootContextParams.TOOL));
    public static final ParamSet CHEST = new ParamSet(Identifier.withDefaultNamespace("chest"), Set.of(LootContextParams.ORIGIN));
    public static final ParamSet ENTITY = new ParamSet(Identifier.withDefaultNamespace("entity"), Set.of(LootContextParams.THIS_ENTITY, LootContextParams.ORIGIN));

    private LootContextParamSets() {}

    // Stand-in for the parameter set type (ContextKeySet in the real game): a name and the keys a roll must supply.
    public record ParamSet(Identifier name, Set<LootContextParams.Key<?>> required) {}
}
