// Stand-in helper (not a real GeckoLib class): builds a renderer's render state from the concrete render state class the renderer's subclass names as a type argument.
package com.geckolib.renderer.base;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public final class RenderStates {
    private RenderStates() {}

    @SuppressWarnings("unchecked")
    public static <R> R create(Object renderer, Class<?> declaringClass, int index) {
        Type t = renderer.getClass();
        while (t != null) {
            Class<?> raw = t instanceof ParameterizedType p ? (Class<?>) p.getRawType() : (Class<?>) t;
            Type sup = raw.getGenericSuperclass();
            if (sup instanceof ParameterizedType p && p.getRawType() == declaringClass && p.getActualTypeArguments()[index] instanceof Class<?> c) {
                try {
                    return (R) c.getDeclaredConstructor().newInstance();
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("Cannot create render state " + c, e);
                }
            }
            t = sup;
        }
        throw new IllegalStateException(renderer.getClass() + " must override createRenderState");
    }
}
