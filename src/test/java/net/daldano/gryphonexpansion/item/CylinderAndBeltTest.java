/*
 * Drives the Aether Cylinder and the Alchemy Belt through their client packets on the shared host
 * player. The first test cycles the element, then checks that a short charge fires nothing and
 * that a full charge fires one shot, taking its ammo from the belt before the loose inventory. The
 * second test checks that a catalyst shot uses loose inventory ammo and starts a cooldown that
 * blocks a second shot. The third test checks that the belt menu opens only when there is a belt,
 * and that items moved into it with quick-move end up in the belt's contents component. setUp
 * saves the position, selected element and catalyst cooldown, then lays a floor, heals the player
 * and selects fire; tearDown clears what the tests added and puts those values back.
 */
package net.daldano.gryphonexpansion.item;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.daldano.gryphonexpansion.TestHost;
import net.daldano.gryphonexpansion.capability.ModAttachments;
import net.daldano.gryphonexpansion.capability.PlayerAbilityData;
import net.daldano.gryphonexpansion.component.ModDataComponents;
import net.daldano.gryphonexpansion.entity.AetherCylinderProjectile;
import net.daldano.gryphonexpansion.entity.CatalystProjectile;
import net.daldano.gryphonexpansion.menu.AlchemyBeltMenu;
import net.daldano.gryphonexpansion.network.AetherCylinderCastPacket;
import net.daldano.gryphonexpansion.network.CycleElementPacket;
import net.daldano.gryphonexpansion.network.OpenAlchemyBeltPacket;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.ItemContainerContents;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;
import top.theillusivec4.curios.api.CuriosApi;

/** The Aether Cylinder's cast packets, element cycling and ammo, and the Alchemy Belt's menu. */
class CylinderAndBeltTest {
    /**
     * The tests run at this x, with the floor and the projectile search box both centred on it.
     */
    static final int X = 20300;
    ServerPlayer player;
    Vec3 was;
    String element;
    long cooldown;

    @BeforeEach
    void standInTheRegion() {
        player = TestHost.get().player;
        was = player.position();
        PlayerAbilityData data = player.getData(ModAttachments.PLAYER_ABILITY_DATA.get());
        element = data.getSelectedElement();
        cooldown = data.getCatalystCooldownEndGameTime();
        // A 3×3 stone floor at y 63 gives the player something to stand on at y 64.
        for (int dx = -1; dx <= 1; dx++) for (int dz = -1; dz <= 1; dz++)
            TestHost.get().overworld.setBlockAndUpdate(new BlockPos(X + dx, 63, dz), Blocks.STONE.defaultBlockState());
        player.snapTo(X + 0.5, 64, 0.5, 0, 0);
        player.setDeltaMovement(Vec3.ZERO);
        player.setHealth(player.getMaxHealth());
        // Starting on fire fixes how many cycles reach each element: one cycle gives water, four
        // give lich.
        data.setSelectedElement("fire");
    }

    @AfterEach
    void putThePlayerBack() {
        // Closes any belt menu a test left open before the inventory and belt slot are cleared.
        player.closeContainer();
        // Empties inventory slots 0 to 35, which is where the tests put their items.
        for (int i = 0; i < 36; i++) player.getInventory().setItem(i, ItemStack.EMPTY);
        // Empties belt curio slot 0, which the first test fills.
        CuriosApi.getCuriosInventory(player).get().setStackInSlot("belt", 0, ItemStack.EMPTY);
        PlayerAbilityData data = player.getData(ModAttachments.PLAYER_ABILITY_DATA.get());
        data.setSelectedElement(element);
        data.setCatalystCooldownEndGameTime(cooldown);
        player.snapTo(was.x, was.y, was.z, 0, 0);
        player.setDeltaMovement(Vec3.ZERO);
    }

    static List<Entity> shots(Class<? extends Entity> type) {
        // Finds entities of the given type in a 160 × 160 block box around X that spans the full
        // build height.
        return TestHost.get().overworld.getEntities((Entity) null, new AABB(X - 80, -64, -80, X + 80, 320, 80), type::isInstance);
    }

    static ItemStack beltWith(ItemStack... items) {
        ItemStack belt = new ItemStack(ModItems.ALCHEMY_BELT.get());
        belt.set(ModDataComponents.ALCHEMY_BELT_CONTENTS.get(), ItemContainerContents.fromItems(List.of(items)));
        return belt;
    }

    static int beltCount(ItemStack belt) {
        // Reads the count of the belt's first non-empty stack; it throws if the belt is empty.
        return belt.getOrDefault(ModDataComponents.ALCHEMY_BELT_CONTENTS.get(), ItemContainerContents.EMPTY).nonEmptyItemsCopy().iterator().next().getCount();
    }

    @Test
    void aChargedCastFiresTheCycledElementFromTheBeltFirst() {
        ItemStack belt = beltWith(new ItemStack(ModItems.ELEMENTAL_CRYSTAL_WATER.get(), 3));
        CuriosApi.getCuriosInventory(player).get().setStackInSlot("belt", 0, belt);
        player.getInventory().setItem(5, new ItemStack(ModItems.ELEMENTAL_CRYSTAL_WATER.get(), 2));
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.AETHER_CYLINDER.get()));
        ClientPacketDistributor.sendToServer(new CycleElementPacket());
        assertEquals("water", player.getData(ModAttachments.PLAYER_ABILITY_DATA.get()).getSelectedElement());

        ClientPacketDistributor.sendToServer(new AetherCylinderCastPacket(true));
        // Five ticks of charge is too short, so releasing after them fires nothing and uses no
        // ammo.
        TestHost.tick(5);
        ClientPacketDistributor.sendToServer(new AetherCylinderCastPacket(false));
        assertTrue(shots(AetherCylinderProjectile.class).isEmpty(), "an early release fires nothing");
        assertEquals(3, beltCount(belt));

        ClientPacketDistributor.sendToServer(new AetherCylinderCastPacket(true));
        // Twenty ticks of charge is enough for a release to fire.
        TestHost.tick(20);
        ClientPacketDistributor.sendToServer(new AetherCylinderCastPacket(false));
        List<Entity> fired = shots(AetherCylinderProjectile.class);
        // The projectiles are discarded before the assertions, so they are removed even when an
        // assertion fails.
        fired.forEach(Entity::discard);
        assertEquals(1, fired.size());
        assertSame(ModItems.ELEMENTAL_CRYSTAL_WATER.get(), ((AetherCylinderProjectile) fired.get(0)).getItem().getItem());
        // The belt drops from 3 to 2 while the loose stack in slot 5 stays at 2.
        assertEquals(2, beltCount(belt), "ammo comes from the belt first");
        assertEquals(2, player.getInventory().getItem(5).getCount());
    }

    @Test
    void aCatalystShotStartsItsCooldownAndLooseInventoryAmmoIsUsedWithoutABelt() {
        player.getInventory().setItem(4, new ItemStack(ModItems.LICH_CATALYST.get(), 2));
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.AETHER_CYLINDER.get()));
        for (int i = 0; i < 4; i++) ClientPacketDistributor.sendToServer(new CycleElementPacket());
        assertEquals("lich", player.getData(ModAttachments.PLAYER_ABILITY_DATA.get()).getSelectedElement());
        ClientPacketDistributor.sendToServer(new AetherCylinderCastPacket(true));
        TestHost.tick(20);
        ClientPacketDistributor.sendToServer(new AetherCylinderCastPacket(false));
        // The shot takes one catalyst from slot 4, leaving 1 of 2.
        assertEquals(1, player.getInventory().getItem(4).getCount());
        // The cooldown ends CATALYST_COOLDOWN_TICKS after the current game time; no tick passes
        // between the release and this check.
        assertEquals(TestHost.get().overworld.getGameTime() + AetherCylinderItem.CATALYST_COOLDOWN_TICKS,
                player.getData(ModAttachments.PLAYER_ABILITY_DATA.get()).getCatalystCooldownEndGameTime());
        shots(CatalystProjectile.class).forEach(Entity::discard);

        ClientPacketDistributor.sendToServer(new AetherCylinderCastPacket(true));
        TestHost.tick(20);
        ClientPacketDistributor.sendToServer(new AetherCylinderCastPacket(false));
        // Slot 4 still holds 1, so no catalyst was used while the cooldown ran.
        assertEquals(1, player.getInventory().getItem(4).getCount(), "no second catalyst shot during the cooldown");
    }

    @Test
    void theBeltMenuOpensByPacketAndKeepsWhatIsMovedIntoItInTheBeltComponent() {
        ClientPacketDistributor.sendToServer(new OpenAlchemyBeltPacket());
        // With no belt anywhere, the player stays in their own inventory menu.
        assertSame(player.inventoryMenu, player.containerMenu, "no belt, no menu");

        ItemStack belt = beltWith(new ItemStack(ModItems.ELEMENTAL_CRYSTAL_FIRE.get()));
        // The belt sits in inventory slot 0 rather than the curio slot, and the menu still opens
        // from there.
        player.getInventory().setItem(0, belt);
        player.getInventory().setItem(9, new ItemStack(ModItems.STORM_CATALYST.get(), 4));
        player.getInventory().setItem(10, new ItemStack(Items.BONE, 4));
        player.getInventory().setItem(11, new ItemStack(ModItems.ELEMENTAL_CRYSTAL_FIRE.get(), 3));
        ClientPacketDistributor.sendToServer(new OpenAlchemyBeltPacket());
        AlchemyBeltMenu menu = assertInstanceOf(AlchemyBeltMenu.class, player.containerMenu);
        // Menu slot 0 shows the fire crystal already stored in the belt.
        assertSame(ModItems.ELEMENTAL_CRYSTAL_FIRE.get(), menu.getSlot(0).getItem().getItem());
        menu.quickMoveStack(player, AlchemyBeltMenu.SLOT_COUNT);      // inventory slot 9: the catalysts
        menu.quickMoveStack(player, AlchemyBeltMenu.SLOT_COUNT + 1);  // inventory slot 10: dirt stays
        menu.quickMoveStack(player, AlchemyBeltMenu.SLOT_COUNT + 2);  // inventory slot 11: onto the belt's fire crystal
        // The 4 bones in slot 10 stay there.
        assertEquals(4, player.getInventory().getItem(10).getCount());
        player.closeContainer();
        // The belt's component is read only after the container is closed.
        List<ItemStack> kept = new java.util.ArrayList<>();
        belt.get(ModDataComponents.ALCHEMY_BELT_CONTENTS.get()).nonEmptyItemsCopy().forEach(kept::add);
        assertEquals(2, kept.size());
        // The fire crystal stack grows from 1 to 4 after the 3 crystals from slot 11 are merged
        // into it.
        assertEquals(4, kept.get(0).getCount());
        // The storm catalysts sit in the belt's second stack, all 4 of them.
        assertSame(ModItems.STORM_CATALYST.get(), kept.get(1).getItem());
        assertEquals(4, kept.get(1).getCount());
    }
}
