/*
 * Gives tests a scratch area of the overworld from x 50000 and a way to hand the shared player
 * back unchanged. Field initialisers snapshot the player's position, level, health, effects and
 * two data attachments before the constructor installs fresh ability data. `site`, `gryphon`,
 * `interact` and `equip` build scenes and record spawned entities. `close` undoes all of this and
 * must come last, normally through try-with-resources.
 */
package net.daldano.gryphonexpansion.util;

import java.util.ArrayList;
import java.util.List;

import net.daldano.gryphonexpansion.TestHost;
import net.daldano.gryphonexpansion.capability.ModAttachments;
import net.daldano.gryphonexpansion.capability.PlayerAbilityData;
import net.daldano.gryphonexpansion.entity.GryphonEntity;
import net.daldano.gryphonexpansion.entity.ModEntities;
import net.daldano.gryphonexpansion.item.ModItems;
import net.daldano.gryphonexpansion.runestone.RunestoneEffect;
import net.daldano.gryphonexpansion.necrosis.NecrosisExposureData;
import net.daldano.gryphonexpansion.network.SyncPlayerAbilityDataPacket;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/** Test-side world of the playerA region (x 50000..50900): sites, tamed gryphons, and putting the player back. */
public final class PlayerAWorld implements AutoCloseable {
    /**
     * Base x of the region; tests add offsets such as X + 300 so their sites do not overlap.
     */
    public static final int X = 50000;
    public final ServerLevel level = TestHost.get().overworld;
    public final ServerPlayer player = TestHost.get().player;
    /**
     * The snapshot fields are filled before the constructor body runs, so they hold the player's
     * state from before this world changed it.
     */
    private final Vec3 home = player.position();
    private final int xpLevel = player.experienceLevel;
    private final float health = player.getHealth();
    private final List<net.minecraft.world.effect.MobEffectInstance> effects = List.copyOf(player.getActiveEffects());
    /**
     * The player's existing ability data, kept by reference and reattached in close.
     */
    private final PlayerAbilityData abilities = player.getData(ModAttachments.PLAYER_ABILITY_DATA.get());
    /**
     * Null when the player had no exposure; close then removes the attachment instead of setting
     * it.
     */
    private final NecrosisExposureData exposure = player.getExistingDataOrNull(ModAttachments.NECROSIS_EXPOSURE.get());
    /**
     * Public so tests can add entities they spawn themselves; all are discarded in close.
     */
    public final List<Entity> spawned = new ArrayList<>();

    /** The player starts with fresh ability data, already granted for its current level, and no exposure. */
    public PlayerAWorld() {
        PlayerAbilityData fresh = new PlayerAbilityData();
        // Marks the current experience level as already granted for the fresh data.
        fresh.setLastApGrantedLevel(xpLevel);
        player.setData(ModAttachments.PLAYER_ABILITY_DATA.get(), fresh);
        player.removeData(ModAttachments.NECROSIS_EXPOSURE.get());
    }

    public PlayerAbilityData data() { return player.getData(ModAttachments.PLAYER_ABILITY_DATA.get()); }

    /** A stone floor at y 63 and air above around (x, 64, z); returns that position. */
    public BlockPos site(int x, int z) {
        BlockPos c = new BlockPos(x, 64, z);
        // A 9x9 area from -4 to 4 on both axes: stone at y 63 and four layers of air, y 64 to 67.
        for (int dx = -4; dx <= 4; dx++)
            for (int dz = -4; dz <= 4; dz++) {
                level.setBlockAndUpdate(c.offset(dx, -1, dz), Blocks.STONE.defaultBlockState());
                for (int dy = 0; dy < 4; dy++) level.setBlockAndUpdate(c.offset(dx, dy, dz), Blocks.AIR.defaultBlockState());
            }
        return c;
    }

    /** A gryphon spawned on a site at (x, 64, z), tamed by the player when asked; the player stands beside it. */
    public GryphonEntity gryphon(int x, int z, boolean tame) {
        BlockPos at = site(x, z);
        // Recorded before taming so close discards the gryphon even if a later step throws.
        GryphonEntity g = ModEntities.GRYPHON.get().spawn(level, at, EntitySpawnReason.MOB_SUMMONED);
        spawned.add(g);
        if (tame) g.tame(player);
        // Puts the player two blocks east of the gryphon, centred on the block, close enough to
        // interact with it.
        player.teleportTo(at.getX() + 2.5, 64, at.getZ() + 0.5);
        return g;
    }

    /** The player uses the entity holding the stack in the main hand. */
    public InteractionResult interact(Entity target, ItemStack held) {
        // Overwrites whatever the main hand held; close empties both hands afterwards.
        player.setItemInHand(InteractionHand.MAIN_HAND, held);
        return player.interactOn(target, InteractionHand.MAIN_HAND);
    }

    /** The owner, sneaking, fits the rune's stone into the gryphon's gear. */
    public void equip(GryphonEntity g, RunestoneEffect effect) {
        // Sneaking is held only for this one interaction and then released.
        player.setShiftKeyDown(true);
        interact(g, new ItemStack(ModItems.RUNESTONES_BY_EFFECT.get(effect).get()));
        player.setShiftKeyDown(false);
    }

    public List<ItemEntity> items(BlockPos c, double r) {
        // The block's box grown by r in every direction; r = 1 covers a 3x3x3 volume around c.
        return level.getEntitiesOfClass(ItemEntity.class, new AABB(c).inflate(r));
    }

    @Override
    public void close() {
        spawned.forEach(Entity::discard);
        // Discards every dropped item in a box wider than the region (X - 10 to X + 910, full
        // height, z -300 to 300), not just items near this test's sites.
        for (ItemEntity item : level.getEntitiesOfClass(ItemEntity.class, new AABB(X - 10, -64, -300, X + 910, 320, 300))) item.discard();
        player.getInventory().clearContent();
        player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        player.setShiftKeyDown(false);
        player.setItemInHand(InteractionHand.OFF_HAND, ItemStack.EMPTY);
        player.closeContainer();
        player.removeAllEffects();
        // Effects gained during the test are cleared first, then the snapshot is added back.
        effects.forEach(player::addEffect);
        player.setHealth(health);
        player.experienceLevel = xpLevel;
        player.setData(ModAttachments.PLAYER_ABILITY_DATA.get(), abilities);
        if (exposure == null) player.removeData(ModAttachments.NECROSIS_EXPOSURE.get());
        else player.setData(ModAttachments.NECROSIS_EXPOSURE.get(), exposure);
        // Sent after the attachments are restored, so the client receives the restored data.
        SyncPlayerAbilityDataPacket.sendTo(player);
        // Stops any leftover motion before teleporting, so the player stays at home.
        player.setDeltaMovement(Vec3.ZERO);
        player.teleportTo(home.x, home.y, home.z);
    }
}
