// Stand-in for GeckoLib's BoneSnapshots (not the real class): the bones of the model being rendered by name (none, as no model files are loaded); ifPresent edits a bone if the model has it.
package com.geckolib.renderer.base;

import com.geckolib.animation.state.BoneSnapshot;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.Consumer;

public class BoneSnapshots {
    private final Map<String, BoneSnapshot> bones = new LinkedHashMap<>();

    public BoneSnapshots(Iterable<String> boneNames) { for (String n : boneNames) bones.put(n, new BoneSnapshot(n)); }

    public Optional<BoneSnapshot> get(String name) { return Optional.ofNullable(bones.get(name)); }

    public void ifPresent(String name, Consumer<BoneSnapshot> consumer) { get(name).ifPresent(consumer); }

    public Map<String, BoneSnapshot> all() { return bones; }
}
