// Stand-in for DataFixerUpper's JavaOps (not the real class): the plain Java tree format (Map, List, boxed numbers, strings) used as the pivot of every codec.
package com.mojang.serialization;

public final class JavaOps implements DynamicOps<Object> {
    public static final JavaOps INSTANCE = new JavaOps();

    private JavaOps() {}

    @Override public Object empty() { return java.util.Map.of(); }
    @Override public Object fromJava(Object tree) { return tree; }
    @Override public Object toJava(Object value) { return value; }
}
