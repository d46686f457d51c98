// Stand-in for Minecraft's EntityTypeTest (not the real class): casts an entity to T when it passes the test.
package net.minecraft.world.level.entity;

public interface EntityTypeTest<B, T extends B> {
    static <B, T extends B> EntityTypeTest<B, T> forClass(Class<T> cls) {
        return new EntityTypeTest<>() {
            @Override public T tryCast(B e) { return cls.isInstance(e) ? cls.cast(e) : null; }
            @Override public Class<? extends B> getBaseClass() { return cls; }
        };
    }
    static <B, T extends B> EntityTypeTest<B, T> forExactClass(Class<T> cls) {
        return new EntityTypeTest<>() {
            @Override public T tryCast(B e) { return e != null && e.getClass() == cls ? cls.cast(e) : null; }
            @Override public Class<? extends B> getBaseClass() { return cls; }
        };
    }
    T tryCast(B entity);
    Class<? extends B> getBaseClass();
}
