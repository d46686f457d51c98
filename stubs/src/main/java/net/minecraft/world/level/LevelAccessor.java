// Stand-in for Minecraft's LevelAccessor (not the real interface): block writes, entity adds, scheduled ticks, sounds, particles and events.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.material.Fluid;

public interface LevelAccessor extends LevelReader, EntityGetter, ScheduledTickAccess {
    boolean setBlock(BlockPos pos, BlockState state, int flags);
    /**
     * The recursion budget is dropped here in favour of the three-argument form; in Minecraft it
     * runs the other way, the three-argument form passing 512 to this one.
     */
    default boolean setBlock(BlockPos pos, BlockState state, int flags, int recursionLeft) { return setBlock(pos, state, flags); }
    boolean removeBlock(BlockPos pos, boolean isMoving);
    boolean destroyBlock(BlockPos pos, boolean drop, Entity breaker, int recursionLeft);
    default boolean destroyBlock(BlockPos pos, boolean drop) { return destroyBlock(pos, drop, null, 512); }
    default boolean addFreshEntity(Entity entity) { return false; }
    RandomSource getRandom();
    long getGameTime();
    long getDayTime();
    MinecraftServer getServer();
    DifficultyInstance getCurrentDifficultyAt(BlockPos pos);
    void scheduleTick(BlockPos pos, Block block, int delay);
    void scheduleTick(BlockPos pos, Fluid fluid, int delay);
    void playSound(Entity except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch);
    void addParticle(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz);
    void levelEvent(Entity except, int type, BlockPos pos, int data);
    default void levelEvent(int type, BlockPos pos, int data) { levelEvent(null, type, pos, data); }
    void gameEvent(Holder<GameEvent> event, BlockPos pos, GameEvent.Context context);
    default void gameEvent(Entity source, Holder<GameEvent> event, BlockPos pos) { gameEvent(event, pos, GameEvent.Context.of(source)); }
    default void blockUpdated(BlockPos pos, Block block) {}
}
