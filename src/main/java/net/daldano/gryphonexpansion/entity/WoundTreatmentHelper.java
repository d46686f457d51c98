package net.daldano.gryphonexpansion.entity;

import net.daldano.gryphonexpansion.item.ModItems;
import net.daldano.gryphonexpansion.network.OpenAntisepticMinigamePacket;
import net.daldano.gryphonexpansion.network.OpenDressingMinigamePacket;
import net.daldano.gryphonexpansion.network.OpenSerumMinigamePacket;
import net.daldano.gryphonexpansion.network.OpenShrapnelMinigamePacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.PacketDistributor;

/** Opens the right treatment-minigame screen when a player uses an item on a wounded tamed mount. */
public final class WoundTreatmentHelper {
    private WoundTreatmentHelper() {}

    /**
     * Server-side. Checks whether treating the given limb for the given symptom is legal (tamed,
     * owner, item in inventory, and the symptom is actually present) and, if so, sends the client
     * the minigame to start. Nothing is consumed or removed here.
     */
    public static <T extends TamableAnimal & WoundedMount> void tryTreatWoundOnLimb(
            T mount, MountLimb limb, ServerPlayer player, WoundTreatmentKind kind) {
        // Wild mounts and other players' mounts are ignored without any message.
        if (!mount.isTame() || !mount.isOwnedBy(player)) return;

        switch (kind) {
            case SHRAPNEL -> {
                // Shrapnel needs only the symptom; no item is checked for it here.
                if (!mount.hasShrapnel(limb)) return;
                // The limb is sent as its ordinal, so changing the order of MountLimb changes
                // which limb the client receives.
                PacketDistributor.sendToPlayer(player, new OpenShrapnelMinigamePacket(mount.getId(), limb.ordinal()));
            }
            case POISON -> {
                if (!mount.hasPoison(limb) || !hasOne(player, ModItems.FILLED_SYRINGE.get())) return;
                PacketDistributor.sendToPlayer(player, new OpenSerumMinigamePacket(mount.getId(), limb.ordinal()));
            }
            case BLEED -> {
                // Only a bleed above zero can be treated. The current bleed amount is sent along
                // with the screen.
                if (mount.getBleed(limb) <= 0.0F || !hasOne(player, ModItems.BANDAGES.get())) return;
                PacketDistributor.sendToPlayer(player,
                        new OpenDressingMinigamePacket(mount.getId(), limb.ordinal(), mount.getBleed(limb)));
            }
            case INFECTION -> {
                if (!mount.hasInfection(limb) || !hasOne(player, ModItems.ANTISEPTIC.get())) return;
                PacketDistributor.sendToPlayer(player, new OpenAntisepticMinigamePacket(mount.getId(), limb.ordinal()));
            }
        }
    }

    public static boolean hasOne(Player player, Item item) {
        return findSlotWith(player.getInventory(), item) >= 0;
    }

    /** Consumes one of {@code item} from the player's inventory (no-op in creative). */
    public static boolean consumeOne(Player player, Item item) {
        int slot = findSlotWith(player.getInventory(), item);
        if (slot < 0) return false;
        // In creative mode the item must still be present, and true is returned, but nothing is
        // removed.
        if (!player.getAbilities().instabuild) {
            player.getInventory().getItem(slot).shrink(1);
        }
        return true;
    }

    /**
     * Replaces the first slot holding {@code consumedItem} with a copy of {@code replacement}
     * (no-op in creative). Returns false if the player has no such item.
     */
    public static boolean consumeOneAndReplace(Player player, Item consumedItem, ItemStack replacement) {
        int slot = findSlotWith(player.getInventory(), consumedItem);
        if (slot < 0) return false;
        if (!player.getAbilities().instabuild) {
            // The whole slot is overwritten with one copy of the replacement, whatever count it
            // held.
            player.getInventory().setItem(slot, replacement.copy());
        }
        return true;
    }

    /**
     * Slots are searched in index order and the first match wins. Returns -1 when no slot matches.
     */
    private static int findSlotWith(Inventory inventory, Item item) {
        for (int i = 0; i < inventory.getContainerSize(); i++) {
            if (inventory.getItem(i).is(item)) return i;
        }
        return -1;
    }
}
