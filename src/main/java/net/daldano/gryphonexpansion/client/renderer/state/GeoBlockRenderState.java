package net.daldano.gryphonexpansion.client.renderer.state;

import com.geckolib.constant.dataticket.DataTicket;
import com.geckolib.renderer.base.GeoRenderState;

import java.util.Map;

import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

/**
 * Block-entity render state for GeckoLib-backed block entities. Carries the
 * {@link #blockState} plus GeckoLib's data. Used by
 * {@link net.daldano.gryphonexpansion.client.renderer.RecenteredGeoBlockRenderer}'s
 * generic type parameter.
 */
@OnlyIn(Dist.CLIENT)
public class GeoBlockRenderState extends BlockEntityRenderState implements GeoRenderState {

    /**
     * The block state of the block entity. Held so the renderer can react to
     * directional properties such as {@code HORIZONTAL_FACING}.
     */
    public BlockState blockState = Blocks.AIR.defaultBlockState();

    /**
     * Each state owns its own GeckoLib store, and the four methods below forward to it. Until
     * extraction sets blockState it stays AIR, which has no horizontal facing, so
     * RecenteredGeoBlockRenderer treats it as north.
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
