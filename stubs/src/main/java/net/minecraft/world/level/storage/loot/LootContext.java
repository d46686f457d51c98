// Stand-in for Minecraft's LootContext (not the real class): level, random, luck and parameters a loot roll reads.
package net.minecraft.world.level.storage.loot;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;

public class LootContext {
    private final LootParams params;
    private final RandomSource random;

    public LootContext(LootParams params, RandomSource random) { this.params = params; this.random = random; }

    public ServerLevel getLevel() { return params.getLevel(); }
    public RandomSource getRandom() { return random; }
    public float getLuck() { return params.getLuck(); }
    public LootParams params() { return params; }
    public boolean hasParameter(LootContextParams.Key<?> key) { return params.hasParameter(key); }
    public <T> T getParameter(LootContextParams.Key<T> key) { return params.getParameter(key); }
    public <T> T getOptionalParameter(LootContextParams.Key<T> key) { return params.getOptionalParameter(key); }
}
