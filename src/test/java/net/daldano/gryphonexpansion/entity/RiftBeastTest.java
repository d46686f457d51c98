/*
 * Runs a siege at an installed well and checks the rift beasts it raises. The well is set to
 * cleansed and a siege is started through commands. Then ticks run until a beast appears, which
 * must carry the running ritual's mark and still be emerging. Its bite must apply wither and
 * necrosis exposure. Stalkers marked with the same ritual must drop no loot, and resetting the
 * well must remove every beast.
 */
package net.daldano.gryphonexpansion.entity;

import static org.junit.jupiter.api.Assertions.*;


import org.junit.jupiter.api.Test;

import net.daldano.gryphonexpansion.TestHost;
import net.daldano.gryphonexpansion.capability.ModAttachments;
import net.daldano.gryphonexpansion.iskaran.IskaranRituals;
import net.daldano.gryphonexpansion.iskaran.IskaranWellData;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.animal.equine.Horse;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.phys.AABB;

class RiftBeastTest {
    /**
     * Well coordinates; Y is the ground level used for spawns and the loot box.
     */
    private static final int X = 40400, Z = 200, Y = 64;

    @Test
    void aSiegeRaisesMarkedEmergingBeastsThatBiteLeaveNoLootAndVanishWithIt() throws Exception {
        try (CreatureWorld w = new CreatureWorld()) {
            int index = w.installWell(IskaranWellData.get(w.level).wells().size() - 2, X, Z);
            w.player.teleportTo(X + 3.5, Y + 1, Z + 0.5);
            // Sets the well to cleansed before the siege command; the siege reply must report that
            // it started.
            TestHost.command("gryphon wells setstate " + index + " cleansed");
            assertTrue(TestHost.command("gryphon wells siege " + index).contains("Siege started"));
            RiftBeastEntity beast = null;
            // Polls for up to 2000 ticks in a box 80 blocks around the well until a beast spawns.
            for (int t = 0; t < 2000 && beast == null; t++) {
                TestHost.tick(1);
                beast = w.level.getEntitiesOfClass(RiftBeastEntity.class, new AABB(X - 80, 0, Z - 80, X + 80, 200, Z + 80), e -> true)
                        .stream().findFirst().orElse(null);
            }
            assertNotNull(beast, "the siege spawned a rift beast");
            assertTrue(beast.isRitualMarked() && IskaranRituals.isRunning(beast.getRitualId()));
            assertTrue(beast.isEmerging());

            Horse horse = w.spawn(EntityTypes.HORSE, beast.getX(), beast.getY(), beast.getZ() + 1);
            // Calls the bite directly so the result does not depend on the beast's AI or its
            // emergence.
            assertTrue(beast.doHurtTarget(w.level, horse));
            assertTrue(horse.hasEffect(MobEffects.WITHER));
            assertTrue(horse.getData(ModAttachments.NECROSIS_EXPOSURE.get()).getExposure() > 0F);

            // If these drops applied, 20 kills with a 1 in 4 chance each would leave no eye only
            // about 0.3% of the time (0.75 to the power 20), so an empty box is solid evidence.
            for (int i = 0; i < 20; i++) { // an unmarked stalker slain by a player drops an eye a quarter of the time
                NecroticStalkerEntity slain = w.spawn(ModEntities.NECROTIC_STALKER.get(), X + 6.5, Y + 1, Z + 6.5);
                slain.markForRitual(beast.getRitualId());
                // 10000 player-attack damage makes sure each stalker dies from a single hit
                // credited to the player.
                slain.hurtServer(w.level, w.player.damageSources().playerAttack(w.player), 10000F);
            }
            // The box surrounds the kill spot at X plus 6.5 and Z plus 6.5.
            assertTrue(w.level.getEntitiesOfClass(ItemEntity.class, new AABB(X + 3, Y - 2, Z + 3, X + 10, Y + 5, Z + 10), e -> true).isEmpty(), "no loot");

            // Resetting the well ends the siege; two ticks later no live beast should remain in
            // the search box.
            TestHost.command("gryphon wells reset " + index);
            TestHost.tick(2);
            assertTrue(w.level.getEntitiesOfClass(RiftBeastEntity.class, new AABB(X - 80, 0, Z - 80, X + 80, 200, Z + 80), e -> !e.isRemoved()).isEmpty());
        }
    }
}
