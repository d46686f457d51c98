/*
 * Breaks blocks and kills mobs at one fixed spot in the host overworld and inspects the item
 * entities that land within two blocks. breakAndCollect gathers and discards the drops of each
 * break so the next call starts empty. The tests check that amber ore drops a single amber, that
 * 120 grass breaks give barley seeds at least once but fewer than 60 times, and that a horse
 * killed by the player drops 1 to 3 raw horse meat while a zombie horse drops nothing.
 */
package net.daldano.gryphonexpansion.datagen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.daldano.gryphonexpansion.TestHost;
import net.daldano.gryphonexpansion.block.ModBlocks;
import net.daldano.gryphonexpansion.item.ModItems;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

class LootTest {
    private static final BlockPos POS = new BlockPos(70010, 64, 9000);

    @org.junit.jupiter.api.BeforeAll
    static void boot() { TestHost.get(); }

    /** Breaks the block through the level and collects (and removes) what it dropped. */
    private static List<ItemStack> breakAndCollect(BlockState state) {
        ServerLevel level = TestHost.get().overworld;
        // Dirt underneath lets plants such as short grass stay placed. Flag 3 updates neighbours
        // and sends the change to clients.
        level.setBlock(POS.below(), Blocks.DIRT.defaultBlockState(), 3);
        level.setBlock(POS, state, 3);
        // The true argument makes the broken block spawn its loot as item entities.
        level.destroyBlock(POS, true);
        List<ItemEntity> drops = level.getEntitiesOfClass(ItemEntity.class, new AABB(POS).inflate(2));
        // Discarded here so a later call does not collect the same drops again.
        drops.forEach(ItemEntity::discard);
        level.setBlock(POS.below(), Blocks.AIR.defaultBlockState(), 3);
        return drops.stream().map(ItemEntity::getItem).toList();
    }

    @Test
    void aBrokenBlockDropsWhatItsTableRolls() {
        List<ItemStack> drops = breakAndCollect(ModBlocks.AMBER_ORE.get().defaultBlockState());
        assertEquals(1, drops.size(), drops.toString());
        assertTrue(drops.get(0).is(ModItems.AMBER.get()));
    }

    @Test
    void grassRollsTheBarleySeedsModifierSometimes() {
        int seeds = 0;
        for (int i = 0; i < 120; i++) {
            for (ItemStack s : breakAndCollect(Blocks.SHORT_GRASS.defaultBlockState())) if (s.is(ModItems.BARLEY_SEEDS.get())) seeds++;
        }
        // Over 120 tries, the seeds must appear at least once but in fewer than half the tries.
        assertTrue(seeds > 0 && seeds < 60, "seeds " + seeds);
    }

    @Test
    void aHorseKilledByThePlayerDropsTheModifiersMeatAndAZombieHorseNone() {
        var host = TestHost.get();
        for (var type : List.of(EntityTypes.HORSE, EntityTypes.ZOMBIE_HORSE)) {
            LivingEntity mob = type.spawn(host.overworld, POS, EntitySpawnReason.COMMAND);
            // Damage from the player's attack source makes it a player kill, and 1000 makes it
            // lethal.
            mob.hurtServer(host.overworld, host.player.damageSources().playerAttack(host.player), 1000f);
            List<ItemEntity> drops = host.overworld.getEntitiesOfClass(ItemEntity.class, new AABB(POS).inflate(2));
            drops.forEach(ItemEntity::discard);
            mob.discard();
            int meat = drops.stream().filter(e -> e.getItem().is(ModItems.RAW_HORSE_MEAT.get())).mapToInt(e -> e.getItem().getCount()).sum();
            // The zombie horse must drop nothing at all, not just no horse meat.
            assertTrue(type == EntityTypes.HORSE ? meat >= 1 && meat <= 3 : drops.isEmpty(), type + " " + drops);
        }
    }
}
