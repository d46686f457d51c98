// Stand-in for Minecraft's TagAppender (not the real class): adds elements and tags to one tag being generated.
package net.minecraft.data.tags;

import net.minecraft.tags.TagKey;

public interface TagAppender<E, T> {
    TagAppender<E, T> add(E element);

    TagAppender<E, T> addOptional(E element);

    TagAppender<E, T> addTag(TagKey<T> tag);

    TagAppender<E, T> addOptionalTag(TagKey<T> tag);

    @SuppressWarnings("unchecked")
    default TagAppender<E, T> add(E... elements) {
        for (E e : elements) add(e);
        return this;
    }
}
