// Stand-in for Minecraft's BlockEntity (not the real class): position, state, level and type; saves and loads through ValueOutput/ValueInput.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.resources.Identifier;
import net.minecraft.util.ProblemReporter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.TagValueOutput;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.neoforged.neoforge.attachment.AttachmentHolder;

public abstract class BlockEntity extends AttachmentHolder {
    private final BlockEntityType<?> type;
    protected Level level;
    protected final BlockPos worldPosition;
    protected boolean remove;
    private BlockState blockState;

    public BlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) { this.type = type; this.worldPosition = pos.immutable(); this.blockState = state; }

    public BlockEntityType<?> getType() { return type; }
    public Level getLevel() { return level; }
    public void setLevel(Level level) { this.level = level; }
    public BlockPos getBlockPos() { return worldPosition; }
    public BlockState getBlockState() { return blockState; }
    public void setBlockState(BlockState state) { this.blockState = state; }
    public boolean isRemoved() { return remove; }
    public void setRemoved() { remove = true; }
    public void clearRemoved() { remove = false; }
    public void onLoad() {}
    /**
     * Minecraft also updates comparator output when the block state isn't air; this stub only
     * calls blockEntityChanged.
     */
    public void setChanged() { if (level != null) level.blockEntityChanged(worldPosition); }
    public void preRemoveSideEffects(BlockPos pos, BlockState state) {}

    protected void loadAdditional(ValueInput input) {}
    protected void saveAdditional(ValueOutput output) {}
    /**
     * Only loadAdditional runs here; Minecraft also reads the data components.
     */
    public final void loadWithComponents(ValueInput input) { loadAdditional(input); }

    private CompoundTag save(HolderLookup.Provider registries, boolean id, boolean pos) {
        TagValueOutput out = TagValueOutput.createWithContext(ProblemReporter.DISCARDING, registries);
        saveAdditional(out);
        CompoundTag tag = out.buildResult();
        if (id) { Identifier key = BuiltInRegistries.BLOCK_ENTITY_TYPE.getKey(type); if (key != null) tag.putString("id", key.toString()); }
        if (pos) { tag.putInt("x", worldPosition.getX()); tag.putInt("y", worldPosition.getY()); tag.putInt("z", worldPosition.getZ()); }
        return tag;
    }
    /**
     * Both methods here give the same tag, with no id or position; Minecraft's saveWithoutMetadata
     * also writes data components.
     */
    public final CompoundTag saveWithoutMetadata(HolderLookup.Provider registries) { return save(registries, false, false); }
    public final CompoundTag saveCustomOnly(HolderLookup.Provider registries) { return save(registries, false, false); }

    public CompoundTag getUpdateTag(HolderLookup.Provider registries) { return new CompoundTag(); }
    public Packet<ClientGamePacketListener> getUpdatePacket() { return null; }
}
