// Stand-in for Minecraft's LocalPlayer (not the real class): the client's own player, mirroring the server player it stands for: syncFrom copies position, rotation, motion, health and inventory (the host's entity sync); attachments arrive by packets.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends AbstractClientPlayer {
    private final Player source;

    public LocalPlayer(ClientLevel level, Player source) {
        super(level, source.getUUID(), source.getPlainName());
        this.source = source;
        syncFrom(source);
    }

    public Player serverPlayer() { return source; }

    public void syncFrom(Player source) {
        setId(source.getId());
        xo = source.xo; yo = source.yo; zo = source.zo;
        xOld = source.xOld; yOld = source.yOld; zOld = source.zOld;
        setPos(source.getX(), source.getY(), source.getZ());
        yRotO = source.yRotO; xRotO = source.xRotO;
        setYRot(source.getYRot());
        setXRot(source.getXRot());
        yBodyRot = source.yBodyRot; yBodyRotO = source.yBodyRotO;
        yHeadRot = source.yHeadRot; yHeadRotO = source.yHeadRotO;
        setDeltaMovement(source.getDeltaMovement());
        setOnGround(source.onGround());
        setHealth(source.getHealth());
        tickCount = source.tickCount;
        swinging = source.swinging;
        getInventory().setSelectedSlot(source.getInventory().getSelectedSlot());
        for (int i = 0; i < source.getInventory().getContainerSize(); i++) getInventory().setItem(i, source.getInventory().getItem(i));
    }
}
