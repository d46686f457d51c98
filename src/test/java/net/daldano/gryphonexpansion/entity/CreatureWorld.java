/*
 * AutoCloseable helper around a creature test. Construction revives the shared player if dead,
 * closes any open screen and copies every inventory slot, and close undoes what the test changed.
 * floor and spawn build scenery, and spawn keeps track of the entities it adds. installWell
 * replaces one saved well record by reflection and builds the well piece there. close then cancels
 * that well's ritual, removes spreads centred on it, puts the original record back and clears
 * Novrim and rift beasts near it.
 */
package net.daldano.gryphonexpansion.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.daldano.gryphonexpansion.iskaran.IskaranRituals;
import net.daldano.gryphonexpansion.iskaran.IskaranWellData;
import net.daldano.gryphonexpansion.iskaran.IskaranWellState;
import net.daldano.gryphonexpansion.worldgen.structure.IskaranWellPiece;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.levelgen.structure.BoundingBox;

import net.daldano.gryphonexpansion.TestHost;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

/** creaturesB's tests' corner of the shared world (x 40000..40900) and a player snapshot that puts the player back. */
final class CreatureWorld implements AutoCloseable {
    final ServerLevel level = TestHost.get().overworld;
    final ServerPlayer player = TestHost.get().player;
    /**
     * Field initialisers run before the constructor body, so this position and rotation are the
     * player's values from before any respawn.
     */
    private final Vec3 pos = player.position();
    private final float yRot = player.getYRot(), xRot = player.getXRot();
    /**
     * Per-slot copies, restored by index in close.
     */
    private final List<ItemStack> items = new ArrayList<>();
    /**
     * Entities added by spawn, discarded in close if they are still present.
     */
    private final List<Entity> spawned = new ArrayList<>();
    /**
     * Set only by installWell. close uses a non-null value to decide whether the well cleanup
     * runs.
     */
    private IskaranWellData.Well originalWell;
    private int wellIndex, wellX, wellZ;

    CreatureWorld() {
        if (!player.isAlive()) player.respawn(); // a test elsewhere may leave the shared player dead
        net.minecraft.client.Minecraft.getInstance().setScreen(null); // or a screen open
        // Copies, so later changes to the live stacks do not alter the snapshot.
        for (int i = 0; i < player.getInventory().getContainerSize(); i++) items.add(player.getInventory().getItem(i).copy());
    }

    /** A stone floor at y 63 around (x, z), cleared above. */
    CreatureWorld floor(int x, int z, int r) {
        // Covers a square of side 2r+1. For r = 2, that is 25 stone blocks at y 63 with air at y
        // 64 to 67 above each.
        for (int dx = -r; dx <= r; dx++)
            for (int dz = -r; dz <= r; dz++) {
                level.setBlockAndUpdate(new BlockPos(x + dx, 63, z + dz), Blocks.STONE.defaultBlockState());
                for (int y = 64; y < 68; y++) level.setBlockAndUpdate(new BlockPos(x + dx, y, z + dz), Blocks.AIR.defaultBlockState());
            }
        return this;
    }

    <T extends Entity> T spawn(EntityType<T> type, double x, double y, double z) {
        T e = type.create(level, EntitySpawnReason.COMMAND);
        e.snapTo(x, y, z, 0F, 0F);
        // Mobs get finalizeSpawn with the local difficulty, as for a command spawn, before being
        // added to the level.
        if (e instanceof Mob m) m.finalizeSpawn(level, level.getCurrentDifficultyAt(e.blockPosition()), EntitySpawnReason.COMMAND, null);
        level.addFreshEntity(e);
        spawned.add(e);
        return e;
    }

    /** Moves well {@code index} (as a save would hold it) to (x, 64, z), built by the mod's own piece; close() puts it back. */
    int installWell(int index, int x, int z) throws ReflectiveOperationException {
        IskaranWellData data = IskaranWellData.get(level);
        // Uses the first declared constructor of Well and passes it the eleven arguments below.
        var make = IskaranWellData.Well.class.getDeclaredConstructors()[0];
        make.setAccessible(true);
        wellIndex = index;
        wellX = x; wellZ = z;
        // The original record is kept before it is replaced, so close can restore it.
        originalWell = data.wells().get(index);
        // The chunk coordinates are x >> 4 and z >> 4. For example, x = 40100 gives chunk 2506.
        data.wells().set(index, (IskaranWellData.Well) make.newInstance(index, x >> 4, z >> 4, IskaranWellState.DORMANT,
                IskaranWellData.UNKNOWN_Y, Optional.empty(), 0L, x, z, 0L, 0L));
        // An 81x81 stone layer at y 64. Flag 2 sends the change to clients without updating
        // neighbours.
        for (int dx = -40; dx <= 40; dx++)
            for (int dz = -40; dz <= 40; dz++) level.setBlock(new BlockPos(x + dx, 64, z + dz), Blocks.STONE.defaultBlockState(), 2);
        // The piece is built inside a box reaching 16 blocks out each way, from y 34 to 80.
        new IskaranWellPiece(new BlockPos(x, 64, z)).postProcess(level, level.structureManager(), level.getChunkSource().getGenerator(),
                level.getRandom(), new BoundingBox(x - 16, 34, z - 16, x + 16, 80, z + 16), new ChunkPos(x >> 4, z >> 4), new BlockPos(x, 64, z));
        return index;
    }

    void hold(ItemStack stack) { player.getInventory().setSelectedItem(stack); }

    @Override
    public void close() {
        // Resets riding, open containers, sneaking, sprinting and forward input the test may have
        // set.
        player.stopRiding();
        player.closeContainer();
        player.setShiftKeyDown(false);
        player.setSprinting(false);
        player.zza = 0;
        for (int i = 0; i < items.size(); i++) player.getInventory().setItem(i, items.get(i));
        player.snapTo(pos.x, pos.y, pos.z, yRot, xRot);
        player.setDeltaMovement(Vec3.ZERO);
        for (Entity e : spawned) if (!e.isRemoved()) e.discard();
        if (originalWell != null) {
            // The ritual is cancelled and one tick run before the save data is changed.
            IskaranRituals.cancel(wellIndex);
            TestHost.tick(1);
            IskaranWellData data = IskaranWellData.get(level);
            // Only spreads centred exactly on the installed well are removed.
            data.spreads().removeIf(s -> s.centerX() == wellX && s.centerZ() == wellZ);
            data.wells().set(wellIndex, originalWell);
            // Novrim and rift beasts less than 200 blocks from the well along x are removed,
            // whatever their z.
            for (Entity e : level.getAllEntities())
                if ((e instanceof NovrimEntity || e instanceof RiftBeastEntity) && Math.abs(e.getX() - wellX) < 200) e.discard();
        }
    }
}
