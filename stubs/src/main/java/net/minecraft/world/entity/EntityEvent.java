// Stand-in for Minecraft's EntityEvent (not the real class): entity event ids broadcast to clients.
package net.minecraft.world.entity;

public class EntityEvent {
    public static final byte DEATH = 3, TAMING_FAILED = 6, TAMING_SUCCEEDED = 7, SHAKE_WETNESS = 8, IN_LOVE_HEARTS = 18, HURT = 2;
    private EntityEvent() {}
}
