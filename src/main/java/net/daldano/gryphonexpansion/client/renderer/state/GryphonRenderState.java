/*
 * Living-entity render state for gryphons that also stores GeckoLib data and two extra floats,
 * roll and pitch. Every GeoRenderState method forwards to the private GeoRenderState.Impl below,
 * so storing and looking up data by ticket is left to GeckoLib.
 */
package net.daldano.gryphonexpansion.client.renderer.state;

import com.geckolib.constant.dataticket.DataTicket;
import com.geckolib.renderer.base.GeoRenderState;

import java.util.Map;

import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class GryphonRenderState extends LivingEntityRenderState implements GeoRenderState {

    /**
     * One store per state instance; addGeckolibData writes to the same map the getters read.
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
