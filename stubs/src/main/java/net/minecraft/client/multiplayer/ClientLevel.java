// Stand-in for Minecraft's ClientLevel (not the real class): a client-side view sharing a server level's world store (blocks, entities, time), where the local player's id is the client's own player; local sounds go to the sound manager, particles to the particle engine.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;

public class ClientLevel extends Level {
    private final Level serverLevel;

    public ClientLevel(Level serverLevel) {
        super(serverLevel, true);
        this.serverLevel = serverLevel;
    }

    @Override public MinecraftServer getServer() { return serverLevel.getServer(); }

    /** The local player's id resolves to the client's own player, as on a real client. */
    @Override
    public net.minecraft.world.entity.Entity getEntity(int id) {
        var local = Minecraft.getInstance().player;
        return local != null && local.getId() == id ? local : super.getEntity(id);
    }

    @Override public Holder<Biome> getUncachedNoiseBiome(int qx, int qy, int qz) { return serverLevel.getUncachedNoiseBiome(qx, qy, qz); }

    @Override
    public void playLocalSound(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch, boolean distanceDelay) {
        Minecraft.getInstance().getSoundManager().play(new SimpleSoundInstance(sound, source, volume, pitch, random, x, y, z));
    }

    @Override
    public void addParticle(ParticleOptions options, double x, double y, double z, double xd, double yd, double zd) {
        Minecraft.getInstance().particleEngine.createParticle(options, this, x, y, z, xd, yd, zd);
    }
}
