package net.daldano.gryphonexpansion.villager;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.daldano.gryphonexpansion.TestHost;
import net.daldano.gryphonexpansion.block.ModBlocks;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.ai.village.poi.PoiType;
import net.minecraft.world.entity.npc.villager.VillagerProfession;

class GryphoneerTest {

    @Test
    void theGryphoneerTakesTheGryphoneerTableAsItsJobSite() {
        ServerLevel level = TestHost.get().overworld;
        BlockPos pos = new BlockPos(70030, 64, 9100);
        level.setBlock(pos, ModBlocks.GRYPHONEER_TABLE.get().defaultBlockState(), 3);
        // The POI type the placed table's state belongs to, as the game's POI lookup finds it.
        List<Holder.Reference<PoiType>> pois = BuiltInRegistries.POINT_OF_INTEREST_TYPE.listElements()
                .filter(h -> h.value().is(level.getBlockState(pos))).toList();
        assertEquals(1, pois.size());
        VillagerProfession gryphoneer = BuiltInRegistries.VILLAGER_PROFESSION.getValue(Identifier.fromNamespaceAndPath("gryphonexpansion", "gryphoneer"));
        assertTrue(gryphoneer.acquirableJobSite().test(pois.get(0)) && gryphoneer.heldJobSite().test(pois.get(0)));
        assertTrue(pois.get(0).is(TagKey.create(Registries.POINT_OF_INTEREST_TYPE, Identifier.withDefaultNamespace("acquirable_job_site"))));
        Holder<PoiType> other = Holder.direct(new PoiType(java.util.Set.of(ModBlocks.GRYPHON_PEN.get().defaultBlockState()), 1, 1));
        assertFalse(gryphoneer.acquirableJobSite().test(other));
        level.removeBlock(pos, false);
    }
}
