/*
 * Holds one frame's snapshot of a living entity for rendering, plus a texture variant index, head
 * yaw and head pitch. It also satisfies GeoRenderState by passing all four GeckoLib data calls to
 * one private store, so data added through addGeckolibData is what the has, get and map calls read
 * back.
 */
package net.daldano.gryphonexpansion.client.renderer.state;

import com.geckolib.constant.dataticket.DataTicket;
import com.geckolib.renderer.base.GeoRenderState;

import java.util.Map;

import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)

public class GryphHoundRenderState extends LivingEntityRenderState implements GeoRenderState {

    /**
     * One store per state object, shared by all four overrides; the three public fields stay 0
     * until assigned.
     */
    private final Impl geckolibData = new Impl();
    public int textureVariant;
    public float headYaw;
    public float headPitch;

    @Override
    public <D> void addGeckolibData(DataTicket<D> dataTicket, D data) {
        this.geckolibData.addGeckolibData(dataTicket, data);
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
