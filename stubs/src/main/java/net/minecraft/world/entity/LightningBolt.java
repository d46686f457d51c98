// Stand-in for Minecraft's LightningBolt (not the real class): on its first server tick hurts and ignites entities close by (unless visual only), then goes away.
package net.minecraft.world.entity;

import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public class LightningBolt extends Entity {
    private int life = 2;
    private boolean visualOnly;
    private ServerPlayer cause;
    private float damage = 5.0F;

    public LightningBolt(EntityType<? extends LightningBolt> type, Level level) { super(type, level); noPhysics = true; }
    public void setVisualOnly(boolean b) { visualOnly = b; }
    public ServerPlayer getCause() { return cause; }
    public float getDamage() { return damage; }
    @Override
    public void tick() {
        super.tick();
        // Strikes only on the first tick and lights no fire; vanilla strikes on every tick while
        // life is at least 0.
        if (life == 2 && !visualOnly && level() instanceof ServerLevel sl) {
            for (Entity e : sl.getEntities(this, getBoundingBox().inflate(3.0, 6.0, 3.0), Entity::isAlive)) e.thunderHit(sl, this);
        }
        if (--life < 0) discard();
    }
    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {}
    @Override
    protected void readAdditionalSaveData(ValueInput in) {}
    @Override
    protected void addAdditionalSaveData(ValueOutput out) {}
    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) { return false; }
}
