// Stand-in for Minecraft's GameEvent (not the real record): a vibration kind with its notification radius, held directly (no listeners run).
package net.minecraft.world.level.gameevent;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;

public record GameEvent(int notificationRadius) {
    public static final Holder<GameEvent> SHEAR = register("shear");
    public static final Holder<GameEvent> BLOCK_CHANGE = register("block_change");
    public static final Holder<GameEvent> ENTITY_PLACE = register("entity_place");
    private static Holder<GameEvent> register(String id) {
        return Holder.direct(new GameEvent(16));
    }
    public record Context(Entity sourceEntity, BlockState affectedState) {
        public static Context of(Entity e) { return new Context(e, null); }
        public static Context of(BlockState s) { return new Context(null, s); }
        public static Context of(Entity e, BlockState s) { return new Context(e, s); }
    }
}
