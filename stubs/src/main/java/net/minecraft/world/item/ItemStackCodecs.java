// Stand-in helper (not a real Minecraft class): the data codec and network codec of ItemStack.
package net.minecraft.world.item;

import java.util.LinkedHashMap;
import java.util.Map;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;

final class ItemStackCodecs {
    private ItemStackCodecs() {}

    static Item byId(String id) { return BuiltInRegistries.ITEM.getValue(Identifier.parse(id)); }
    static String idOf(ItemStack stack) { return BuiltInRegistries.ITEM.getKey(stack.getItem()).toString(); }

    static Codec<ItemStack> codec() {
        return Codec.standIn(stack -> {
            Map<String, Object> tree = new LinkedHashMap<>();
            tree.put("id", idOf(stack));
            tree.put("count", stack.getCount());
            if (stack.getDamageValue() > 0) tree.put("damage", stack.getDamageValue());
            if (!stack.getComponentMap().equals(stack.getItem().components())) tree.put("components", new LinkedHashMap<>(stack.getComponentMap()));
            return DataResult.<Object>success(tree);
        }, tree -> {
            if (!(tree instanceof Map<?, ?> m) || !(m.get("id") instanceof String id)) return DataResult.error(() -> "Not an item stack: " + tree);
            Item item = byId(id);
            if (item == null) return DataResult.error(() -> "Unknown item: " + id);
            ItemStack stack = new ItemStack(item, m.get("count") instanceof Number n ? n.intValue() : 1);
            if (m.get("damage") instanceof Number d) stack.setDamageValue(d.intValue());
            if (m.get("components") instanceof Map<?, ?> comps) stack.replaceComponents(comps);
            return DataResult.success(stack);
        });
    }

    static StreamCodec<RegistryFriendlyByteBuf, ItemStack> streamCodec() {
        return new StreamCodec<>() {
            @Override public ItemStack decode(RegistryFriendlyByteBuf buf) {
                int count = buf.readVarInt();
                if (count <= 0) return ItemStack.EMPTY;
                ItemStack stack = new ItemStack(byId(buf.readUtf()), count);
                stack.setDamageValue(buf.readVarInt());
                return stack;
            }
            @Override public void encode(RegistryFriendlyByteBuf buf, ItemStack stack) {
                buf.writeVarInt(stack.getCount());
                if (stack.isEmpty()) return;
                buf.writeUtf(idOf(stack));
                // Only the count, item id and damage go over the wire here. Vanilla's stream codec
                // also sends the stack's full component patch, so every other component is lost in
                // this stub.
                buf.writeVarInt(stack.getDamageValue());
            }
        };
    }
}
