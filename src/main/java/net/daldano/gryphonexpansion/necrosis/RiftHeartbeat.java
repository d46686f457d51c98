package net.daldano.gryphonexpansion.necrosis;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;

/**
 * Shared constants and entry point for the warden-heartbeat cue played near
 * rift wounds.
 */
public final class RiftHeartbeat {
	private RiftHeartbeat() {}

	/** Detection range for the structural trigger. */
	public static final double RANGE = 24.0;

	/** Per-player repeat interval for the structural trigger. ~3 s. */
	public static final int INTERVAL_TICKS = 60;

	/** Plays the heartbeat cue at the given position. */
	public static void playBeat(ServerLevel level, BlockPos pos) {
		// A null player means no client is excluded from hearing the sound. A volume of 3.0 makes
		// it audible farther than the default 1.0.
		level.playSound(
			null,
			pos,
			SoundEvents.WARDEN_HEARTBEAT,
			SoundSource.HOSTILE,
			3.0F,
			1.0F
		);
	}
}
