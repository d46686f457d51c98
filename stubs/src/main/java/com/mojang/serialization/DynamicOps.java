// Stand-in for DataFixerUpper's DynamicOps (not the real interface): a data format; every format converts to and from the plain Java tree of JavaOps (Map, List, numbers, strings).
package com.mojang.serialization;

public interface DynamicOps<T> {
    T empty();

    T fromJava(Object tree);

    Object toJava(T value);

    default <U> U convertTo(DynamicOps<U> outOps, T input) { return outOps.fromJava(toJava(input)); }
}
