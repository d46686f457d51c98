// Stand-in for GeckoLib's GeoRenderState (not the real class): a render state carrying GeckoLib data by ticket; Impl keeps it in a map.
package com.geckolib.renderer.base;

import com.geckolib.constant.dataticket.DataTicket;
import java.util.HashMap;
import java.util.Map;

public interface GeoRenderState {
    <D> void addGeckolibData(DataTicket<D> dataTicket, D data);

    boolean hasGeckolibData(DataTicket<?> dataTicket);

    <D> D getGeckolibData(DataTicket<D> dataTicket);

    Map<DataTicket<?>, Object> getDataMap();

    default <D> D getOrDefaultGeckolibData(DataTicket<D> dataTicket, D defaultValue) {
        D data = getGeckolibData(dataTicket);
        return data != null ? data : defaultValue;
    }

    class Impl implements GeoRenderState {
        private final Map<DataTicket<?>, Object> data = new HashMap<>();

        @Override public <D> void addGeckolibData(DataTicket<D> dataTicket, D value) { data.put(dataTicket, value); }
        @Override public boolean hasGeckolibData(DataTicket<?> dataTicket) { return data.containsKey(dataTicket); }
        @SuppressWarnings("unchecked")
        @Override public <D> D getGeckolibData(DataTicket<D> dataTicket) { return (D) data.get(dataTicket); }
        @Override public Map<DataTicket<?>, Object> getDataMap() { return data; }
    }
}
