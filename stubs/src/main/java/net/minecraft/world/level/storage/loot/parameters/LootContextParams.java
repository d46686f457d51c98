// Stand-in for Minecraft's LootContextParams (not the real class): the keys a loot roll's parameters are stored under.
package net.minecraft.world.level.storage.loot.parameters;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public final class LootContextParams {
    public static final Key<Entity> THIS_ENTITY = new Key<>("this_entity", Entity.class);
    public static final Key<Entity> ATTACKING_ENTITY = new Key<>("attacking_entity", Entity.class);
    public static final Key<Vec3> ORIGIN = new Key<>("origin", Vec3.class);
    public static final Key<BlockState> BLOCK_STATE = new Key<>("block_state", BlockState.class);
    public static final Key<BlockEntity> BLOCK_ENTITY = new Key<>("block_entity", BlockEntity.class);
    public static final Key<ItemStack> TOOL = new Key<>("tool", ItemStack.class);
    public static final Key<Float> EXPLOSION_RADIUS = new Key<>("explosion_radius", Float.class);

    private LootContextParams() {}

    /**
     * The game's keys are ContextKey objects named by an identifier; here each is a record of name
     * and class.
     */
    public record Key<T>(String name, Class<T> type) {}
}
