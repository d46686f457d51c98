/*
 * Living-entity render state that also carries GeckoLib's per-frame data, so one object can feed
 * both vanilla living-entity rendering and GeckoLib. The four GeoRenderState methods all forward
 * to one private GeoRenderState.Impl, which owns the data map.
 */
package net.daldano.gryphonexpansion.client.renderer.state;

import com.geckolib.constant.dataticket.DataTicket;
import com.geckolib.renderer.base.GeoRenderState;

import java.util.Map;

import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class DemigryphRenderState extends LivingEntityRenderState implements GeoRenderState {

    /**
     * Created with the state, so each state instance has its own data store.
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

}
