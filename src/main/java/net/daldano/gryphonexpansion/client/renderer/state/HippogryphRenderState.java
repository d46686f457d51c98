/*
 * Holds what a hippogryph draw needs beyond the vanilla living-entity state. The four GeckoLib
 * data methods each delegate to a private GeoRenderState.Impl, so adding, checking and fetching
 * data by ticket, and the raw map from getDataMap, all go through one store owned by this state.
 */
package net.daldano.gryphonexpansion.client.renderer.state;

import com.geckolib.constant.dataticket.DataTicket;
import com.geckolib.renderer.base.GeoRenderState;

import java.util.Map;

import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

/**
 * Render state for hippogryphs, carrying GeckoLib's data plus the
 * {@code roll} and {@code pitch} values.
 */
@OnlyIn(Dist.CLIENT)
public class HippogryphRenderState extends LivingEntityRenderState implements GeoRenderState {

    /**
     * Final and created with the state, so the delegate is never null and is not shared between
     * state instances.
     */
    private final GeoRenderState.Impl geckolibData = new GeoRenderState.Impl();

    @Override
    public <D> void addGeckolibData(DataTicket<D> dataTicket, D data) {
        geckolibData.addGeckolibData(dataTicket, data);
    }

    @Override
    public boolean hasGeckolibData(DataTicket<?> dataTicket) {
        return geckolibData.hasGeckolibData(dataTicket);
    }

    @Override
    public <D> D getGeckolibData(DataTicket<D> dataTicket) {
        return geckolibData.getGeckolibData(dataTicket);
    }

    @Override
    public Map<DataTicket<?>, Object> getDataMap() {
        return geckolibData.getDataMap();
    }

    /** Body roll and pitch for rendering. */
    public float roll;
    public float pitch;
}
