package net.daldano.gryphonexpansion.blockentity;

import java.util.UUID;

import javax.annotation.Nullable;

import net.daldano.gryphonexpansion.capability.SkillEffects;
import net.daldano.gryphonexpansion.entity.HippogryphEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.core.UUIDUtil;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.neoforged.neoforge.items.ItemStackHandler;

public class HippogryphHoldBlockEntity extends BlockEntity {

  /**
   * Null means unpaired. Saved under "PairedHippogryphId" only when set, so an unpaired hold loads
   * back as null.
   */
  @Nullable private UUID pairedHippogryphId;

  public HippogryphHoldBlockEntity(BlockPos pos, BlockState state) {
    super((BlockEntityType) ModBlockEntities.HIPPOGRYPH_HOLD.get(), pos, state);
  }

  public boolean isPaired() {
    return pairedHippogryphId != null;
  }

  /**
   * Replaces any earlier pairing, and passing null unpairs. setChanged() marks the block entity
   * dirty so the new id is written on the next save.
   */
  public void pairWith(UUID hippogryphId) {
    this.pairedHippogryphId = hippogryphId;
    setChanged();
  }

  /**
   * Resolves the paired hippogryph as a loaded, living entity: in this block's level first, then,
   * if the owner has the cross-dimensional hold skill, in any other loaded level. Null if not
   * paired, not found, or found in another level without the skill.
   */
  @Nullable
  public HippogryphEntity resolveHippogryph() {
    // Lookups need a ServerLevel, so this always returns null on the client and before the block
    // entity has a level.
    if (pairedHippogryphId == null || !(level instanceof ServerLevel thisLevel)) {
      return null;
    }
    if (thisLevel.getEntity(pairedHippogryphId) instanceof HippogryphEntity h && h.isAlive()) {
      return h;
    }
    // Other levels: only with the matching skill; the entity is looked up, not moved.
    for (ServerLevel other : thisLevel.getServer().getAllLevels()) {
      // This level was already searched above.
      if (other == thisLevel) continue;
      if (other.getEntity(pairedHippogryphId) instanceof HippogryphEntity h && h.isAlive()) {
        // An owner that is not resolved as a Player counts as lacking the skill.
        if (h.getOwner() instanceof Player owner
            && SkillEffects.holdCrossDimensionUnlocked(owner)) {
          return h;
        }
        // The first other level holding the id decides the result. Without the skill the search
        // stops here instead of trying the remaining levels.
        return null;
      }
    }
    return null;
  }

  /** The paired hippogryph's storage handler, or null if unresolvable. */
  @Nullable
  public ItemStackHandler resolveStorage() {
    HippogryphEntity hippogryph = resolveHippogryph();
    return hippogryph != null ? hippogryph.storage : null;
  }

  @Override
  protected void saveAdditional(ValueOutput tag) {
    super.saveAdditional(tag);
    if (pairedHippogryphId != null) {
      tag.store("PairedHippogryphId", UUIDUtil.CODEC, pairedHippogryphId);
    }
  }

  @Override
  public void loadAdditional(ValueInput tag) {
    super.loadAdditional(tag);
    // A missing key resets the field to null, so a reload never keeps an earlier pairing.
    pairedHippogryphId = tag.read("PairedHippogryphId", UUIDUtil.CODEC).orElse(null);
  }
}
