/*
 * Checks the Curios integration. The amulet and belt expose the Curios item capability and a bone
 * does not. An amulet worn in the necklace slot gives speed and slow falling high in the air but
 * nothing on low, still ground. The second test moves the shared host player, so its finally block
 * empties the slot, removes both effects and restores position, motion and fall distance.
 */
package net.daldano.gryphonexpansion.curios;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import net.daldano.gryphonexpansion.TestHost;
import net.daldano.gryphonexpansion.item.ModItems;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.CuriosCapability;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;

class CuriosCompatTest {
    /**
     * X of the test's single stone block at y 63, which the player stands on at y 64.
     */
    static final int X = 20600;

    @Test
    void theAmuletAndBeltAreCuriosAtStart() {
        TestHost.get();
        // The second argument to getCapability is the context, passed as null here.
        assertNotNull(CuriosCapability.ITEM.getCapability(new ItemStack(ModItems.GRYPHON_AMULET.get()), null));
        assertNotNull(CuriosCapability.ITEM.getCapability(new ItemStack(ModItems.ALCHEMY_BELT.get()), null));
        assertNull(CuriosCapability.ITEM.getCapability(new ItemStack(Items.BONE), null));
    }

    @Test
    void aWornAmuletGivesSpeedUpHighAndSlowFallingInAFallButNothingOnLowGround() {
        ServerPlayer player = TestHost.get().player;
        Vec3 was = player.position();
        ICuriosItemHandler curios = CuriosApi.getCuriosInventory(player).get();
        TestHost.get().overworld.setBlockAndUpdate(new BlockPos(X, 63, 0), Blocks.STONE.defaultBlockState());
        curios.setStackInSlot("necklace", 0, new ItemStack(ModItems.GRYPHON_AMULET.get()));
        try {
            // Dismounts first, so snapTo moves the player alone.
            player.stopRiding();
            player.setHealth(player.getMaxHealth()); // the shared player may have fallen out of the world at spawn
            player.snapTo(X + 0.5, 64, 0.5, 0, 0);
            player.setDeltaMovement(Vec3.ZERO);
            // Three ticks give the amulet time to apply any effect before the check.
            TestHost.tick(3);
            assertFalse(player.hasEffect(MobEffects.SPEED) || player.hasEffect(MobEffects.SLOW_FALLING), "nothing on low, still ground");

            // Twenty ticks of falling from y 220 build up fall distance while the player is still
            // far above the stone at y 63.
            player.snapTo(X + 0.5, 220, 0.5, 0, 0);
            TestHost.tick(20);
            assertTrue(player.hasEffect(MobEffects.SPEED), "speed from Y 150 up");
            assertTrue(player.hasEffect(MobEffects.SLOW_FALLING), "slow falling once the fall passes 3 blocks");
        } finally {
            curios.setStackInSlot("necklace", 0, ItemStack.EMPTY);
            player.removeEffect(MobEffects.SPEED);
            player.removeEffect(MobEffects.SLOW_FALLING);
            player.snapTo(was.x, was.y, was.z, 0, 0);
            player.setDeltaMovement(Vec3.ZERO);
            player.fallDistance = 0;
        }
    }
}
