/*
 * Holds one player's Novrim form state as mutable fields: whether they have ascended, whether the
 * form is active, the start and end times of the active window, and the time its cooldown ends.
 * start and stop only flip the active flag and write the times they are given. CODEC stores the
 * state as a named map for saving, and STREAM_CODEC packs the same five values in a fixed order
 * for network sync.
 */
package net.daldano.gryphonexpansion.form;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

/**
 * Novrim form state, serialisable both to disk and over the network.
 */
public class NovrimFormData {

    private boolean ascended;
    private boolean active;
    private long activeStart;
    private long activeEnd;
    private long cooldownEnd;

    public NovrimFormData() {
    }

    public NovrimFormData(boolean ascended, boolean active, long activeStart, long activeEnd, long cooldownEnd) {
        this.ascended = ascended;
        this.active = active;
        this.activeStart = activeStart;
        this.activeEnd = activeEnd;
        this.cooldownEnd = cooldownEnd;
    }

    public boolean ascended() { return ascended; }
    public boolean active() { return active; }
    public long activeStart() { return activeStart; }
    public long activeEnd() { return activeEnd; }
    public long cooldownEnd() { return cooldownEnd; }

    public void setAscended(boolean ascended) { this.ascended = ascended; }

    /**
     * Leaves cooldownEnd untouched, so a cooldown from an earlier stop stays readable while the
     * form is active.
     */
    public void start(long now, long end) {
        this.active = true;
        this.activeStart = now;
        this.activeEnd = end;
    }

    /**
     * activeStart and activeEnd keep their last values after stopping.
     */
    public void stop(long cooldownEnd) {
        this.active = false;
        this.cooldownEnd = cooldownEnd;
    }

    /**
     * All five fields are primitives, so the copy shares no state with this instance.
     */
    public NovrimFormData copy() {
        return new NovrimFormData(ascended, active, activeStart, activeEnd, cooldownEnd);
    }

    /**
     * Only "ascended" is required, so saved data without the other keys decodes as inactive with
     * all three times at 0. apply passes the five values to the constructor by position, so the
     * group order must match its parameter order.
     */
    public static final MapCodec<NovrimFormData> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
            Codec.BOOL.fieldOf("ascended").forGetter(NovrimFormData::ascended),
            Codec.BOOL.optionalFieldOf("active", false).forGetter(NovrimFormData::active),
            Codec.LONG.optionalFieldOf("active_start", 0L).forGetter(NovrimFormData::activeStart),
            Codec.LONG.optionalFieldOf("active_end", 0L).forGetter(NovrimFormData::activeEnd),
            Codec.LONG.optionalFieldOf("cooldown_end", 0L).forGetter(NovrimFormData::cooldownEnd))
            .apply(instance, NovrimFormData::new));

    /**
     * The pairs are written and read in this order and handed to the constructor by position.
     * VAR_LONG stores small values, such as the 0 defaults, in fewer bytes than a fixed eight-byte
     * long.
     */
    public static final StreamCodec<ByteBuf, NovrimFormData> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.BOOL, NovrimFormData::ascended,
            ByteBufCodecs.BOOL, NovrimFormData::active,
            ByteBufCodecs.VAR_LONG, NovrimFormData::activeStart,
            ByteBufCodecs.VAR_LONG, NovrimFormData::activeEnd,
            ByteBufCodecs.VAR_LONG, NovrimFormData::cooldownEnd,
            NovrimFormData::new);
}
