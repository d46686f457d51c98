// Stand-in for Minecraft's StructureTemplatePool (not the real class): weighted pool elements with a fallback pool; its codec keeps the pool holder itself.
package net.minecraft.world.level.levelgen.structure.pools;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Function;
import net.minecraft.core.Holder;
import net.minecraft.util.RandomSource;
import net.minecraft.util.StringRepresentable;

public class StructureTemplatePool {
    public static final Codec<Holder<StructureTemplatePool>> CODEC = Codec.standIn(DataResult::success,
            t -> t instanceof Holder<?> h && h.value() instanceof StructureTemplatePool ? DataResult.success(cast(h)) : DataResult.error(() -> "Not a template pool holder: " + t));

    private final Holder<StructureTemplatePool> fallback;
    private final List<Pair<StructurePoolElement, Integer>> rawTemplates = new ArrayList<>();
    private final List<StructurePoolElement> templates = new ArrayList<>();

    public StructureTemplatePool(Holder<StructureTemplatePool> fallback, List<Pair<Function<Projection, ? extends StructurePoolElement>, Integer>> rawTemplates, Projection projection) {
        this.fallback = fallback;
        for (Pair<Function<Projection, ? extends StructurePoolElement>, Integer> p : rawTemplates) {
            StructurePoolElement element = p.getFirst().apply(projection);
            this.rawTemplates.add(Pair.of(element, p.getSecond()));
            for (int i = 0; i < p.getSecond(); i++) templates.add(element);
        }
    }

    @SuppressWarnings("unchecked")
    private static Holder<StructureTemplatePool> cast(Holder<?> h) { return (Holder<StructureTemplatePool>) h; }

    public Holder<StructureTemplatePool> getFallback() { return fallback; }
    public int size() { return templates.size(); }
    public StructurePoolElement getRandomTemplate(RandomSource random) { return templates.isEmpty() ? EmptyPoolElement.INSTANCE : templates.get(random.nextInt(templates.size())); }
    public List<StructurePoolElement> getShuffledTemplates(RandomSource random) {
        List<StructurePoolElement> out = new ArrayList<>(templates);
        for (int i = out.size() - 1; i > 0; i--) Collections.swap(out, i, random.nextInt(i + 1));
        return out;
    }

    public enum Projection implements StringRepresentable {
        TERRAIN_MATCHING("terrain_matching"), RIGID("rigid");

        public static final StringRepresentable.EnumCodec<Projection> CODEC = StringRepresentable.fromEnum(Projection::values);
        private final String name;

        Projection(String name) { this.name = name; }
        public String getName() { return name; }
        @Override public String getSerializedName() { return name; }
    }
}
