package com.lorrarix.util;

import java.lang.reflect.Method;

public class ReflectUtils {
    /**
     * The method of that signature declared by the class or its nearest superclass, made
     * accessible, so protected and private methods are found too.
     */
    public static Method getMethod(Class<?> clazz, String name, Class<?>... parameterTypes) throws NoSuchMethodException {
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            try {
                Method method = c.getDeclaredMethod(name, parameterTypes);
                method.setAccessible(true);
                return method;
            } catch (NoSuchMethodException ignored) {
            }
        }
        throw new NoSuchMethodException(clazz.getName() + "." + name);
    }
}
