package net.daldano.gryphonexpansion.client.model.geo;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.Identifier;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

/**
 * Horizontal centre of a GeckoLib model's cubes, in blocks (16 model pixels make one block).
 * RecenteredGeoBlockRenderer uses it to move a model's centre onto a block footprint.
 */
@OnlyIn(Dist.CLIENT)
public record GeoModelBounds(float centerX, float centerZ) {

    /**
     * Reads the .geo.json at geoResource and takes the box around every cube of every bone, from
     * each cube's origin to origin + size. Pivots and rotations are not applied. A model with no
     * cubes is centred on 0.
     */
    public static GeoModelBounds compute(Identifier geoResource) {
        float minX = Float.POSITIVE_INFINITY, maxX = Float.NEGATIVE_INFINITY;
        float minZ = Float.POSITIVE_INFINITY, maxZ = Float.NEGATIVE_INFINITY;
        try (Reader reader = Minecraft.getInstance().getResourceManager().openAsReader(geoResource)) {
            JsonObject root = JsonParser.parseReader(reader).getAsJsonObject();
            for (JsonElement geometry : root.getAsJsonArray("minecraft:geometry")) {
                JsonArray bones = geometry.getAsJsonObject().getAsJsonArray("bones");
                if (bones == null) continue;
                for (JsonElement bone : bones) {
                    JsonArray cubes = bone.getAsJsonObject().getAsJsonArray("cubes");
                    if (cubes == null) continue;
                    for (JsonElement cube : cubes) {
                        JsonArray origin = cube.getAsJsonObject().getAsJsonArray("origin");
                        JsonArray size = cube.getAsJsonObject().getAsJsonArray("size");
                        float x = origin.get(0).getAsFloat();
                        float z = origin.get(2).getAsFloat();
                        minX = Math.min(minX, x);
                        maxX = Math.max(maxX, x + size.get(0).getAsFloat());
                        minZ = Math.min(minZ, z);
                        maxZ = Math.max(maxZ, z + size.get(2).getAsFloat());
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot read geo model " + geoResource, e);
        }
        if (minX > maxX) return new GeoModelBounds(0.0F, 0.0F);
        // Example: a cube from x -8 to 24 has its centre at 8 px, which is 0.5 blocks.
        return new GeoModelBounds((minX + maxX) / 2.0F / 16.0F, (minZ + maxZ) / 2.0F / 16.0F);
    }
}
