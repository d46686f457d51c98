/*
 * Has the same shape as the hound's render state: a living-entity frame snapshot with a texture
 * variant, head yaw and head pitch. Its GeckoLib data calls all forward to a single private store.
 */
package net.daldano.gryphonexpansion.client.renderer.state;

import com.geckolib.constant.dataticket.DataTicket;
import com.geckolib.renderer.base.GeoRenderState;

import java.util.Map;

import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class RiftBeastRenderState extends LivingEntityRenderState implements GeoRenderState {

    /**
     * This one store backs each override, so keys added here are the ones hasGeckolibData and
     * getDataMap report.
     */
    private final Impl geckolibData = new Impl();
    public int textureVariant;
    public float headYaw;
    public float headPitch;

    @Override public <D> void addGeckolibData(DataTicket<D> dataTicket, D data) { geckolibData.addGeckolibData(dataTicket, data); }
    @Override public boolean hasGeckolibData(DataTicket<?> dataTicket) { return geckolibData.hasGeckolibData(dataTicket); }
    @Override public <D> D getGeckolibData(DataTicket<D> dataTicket) { return geckolibData.getGeckolibData(dataTicket); }
    @Override public Map<DataTicket<?>, Object> getDataMap() { return geckolibData.getDataMap(); }
}
