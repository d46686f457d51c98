// Stand-in for NeoForge's AttachmentHolder (not the real class): keeps attachment values in a map; defaults come from the type.
package net.neoforged.neoforge.attachment;

import com.mojang.serialization.MapCodec;
import java.util.*;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import org.jetbrains.annotations.Nullable;

public abstract class AttachmentHolder implements IAttachmentHolder {
    private final Map<AttachmentType<?>, Object> attachments = new LinkedHashMap<>();

    @Override
    public boolean hasAttachments() { return !attachments.isEmpty(); }

    @Override
    public boolean hasData(AttachmentType<?> type) { return attachments.containsKey(type); }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getData(AttachmentType<T> type) {
        T v = (T) attachments.get(type);
        if (v == null) {
            v = type.createDefault(this);
            attachments.put(type, v);
        }
        return v;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> @Nullable T getExistingDataOrNull(AttachmentType<T> type) { return (T) attachments.get(type); }

    @Override
    @SuppressWarnings("unchecked")
    public <T> @Nullable T setData(AttachmentType<T> type, T data) {
        Objects.requireNonNull(data);
        return (T) attachments.put(type, data);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> @Nullable T removeData(AttachmentType<T> type) { return (T) attachments.remove(type); }


    // Host helper: on respawn copies every copyOnDeath attachment (or all, when not a death) from the old holder.
    public void copyAttachmentsFrom(AttachmentHolder from, boolean isDeath) {
        for (Map.Entry<AttachmentType<?>, Object> e : from.attachments.entrySet()) {
            if (!isDeath || e.getKey().copyOnDeath()) attachments.put(e.getKey(), e.getValue());
        }
    }

    // Host helper: writes every attachment whose type has a codec under "neoforge:attachments", keyed by the type's id.
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void saveAttachments(ValueOutput out) {
        ValueOutput child = null;
        for (Map.Entry<AttachmentType<?>, Object> e : attachments.entrySet()) {
            MapCodec codec = e.getKey().codec();
            Identifier id = NeoForgeRegistries.ATTACHMENT_TYPES.getKey(e.getKey());
            if (codec == null || id == null) continue;
            if (child == null) child = out.child("neoforge:attachments");
            child.store(id.toString(), codec.codec(), e.getValue());
        }
    }

    // Host helper: reads back what saveAttachments wrote.
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void loadAttachments(ValueInput in) {
        in.child("neoforge:attachments").ifPresent(child -> {
            for (AttachmentType<?> type : NeoForgeRegistries.ATTACHMENT_TYPES) {
                MapCodec codec = type.codec();
                if (codec == null) continue;
                Identifier id = NeoForgeRegistries.ATTACHMENT_TYPES.getKey(type);
                child.read(id.toString(), codec.codec()).ifPresent(v -> attachments.put(type, v));
            }
        });
    }
}
