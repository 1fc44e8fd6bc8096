/*
 * Loads classes from a dex path and, when the normal lookup fails, retries through the parent
 * loader's protected loadClass(String, boolean), called by reflection. The constructor looks up
 * that method once and stores it in a static field shared by all instances, so each later
 * loadClass call can fall back to it.
 */
package com.lorrarix.ui.resloader;

import com.lorrarix.util.ReflectUtils;

import dalvik.system.DexClassLoader;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class UiClassLoader extends DexClassLoader {

    /**
     * Looked up on the class of the first parent passed to any constructor, then reused by every
     * later instance.
     */
    private static Method loadClassMethod;
    private final ClassLoader parentLoader;

    public UiClassLoader(String dexPath, String optimizedDirectory,
                         String librarySearchPath, ClassLoader parent) {
        super(dexPath, optimizedDirectory, librarySearchPath, parent);
        parentLoader = parent;
        initLoadClassMethod(parentLoader);
    }

    private static void initLoadClassMethod(ClassLoader classLoader) {
        // 获取传入加载器的loadClass方法，方法签名为：loadClass(String, boolean)
        Class<?> clazz = classLoader.getClass();
        // Only the first construction performs the lookup; if the field is still null afterwards,
        // NoSuchMethodError is thrown and construction fails.
        if (loadClassMethod == null) {
            try {
                // 这里必须指定方法的parameterTypes，以区分loadClass(String)和loadClass(String, boolean)
                loadClassMethod = ReflectUtils.getMethod(clazz, "loadClass",
                        String.class, boolean.class);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
            if (loadClassMethod == null) {
                throw new NoSuchMethodError("loadClass");
            }
        }
    }

    // 先按常规方式加载，失败后再通过反射调用父加载器的loadClass(String, boolean)
    @Override
    protected Class<?> loadClass(String name, boolean resolve)
            throws ClassNotFoundException {
        Class<?> clazz = null;
        ClassNotFoundException error = null;
        try {
            // Standard delegation: the parent chain is asked first, then this loader's own dex
            // files.
            clazz = super.loadClass(name, resolve);
        } catch (ClassNotFoundException e) {
            try {
                // 用构造时传入的parent加载器去加载类
                clazz = invokeParentLoadClass(name, resolve);
            } catch (ClassNotFoundException ne) {
                error = ne;
            }
        }

        if (clazz != null) {
            return clazz;
        }

        if (error != null) {
            throw error;
        }

        // Reached only when the reflective call returned null without throwing.
        return null;
    }

    private Class<?> invokeParentLoadClass(String name, boolean resolve)
            throws ClassNotFoundException {
        Class<?> clazz = null;
        try {
            clazz = (Class) loadClassMethod.invoke(parentLoader, name, resolve);
        } catch (IllegalAccessException e) {
            throw new ClassNotFoundException(
                    "Calling the loadClass method failed (IllegalAccessException)", e);
        } catch (InvocationTargetException e) {
            // The parent's own ClassNotFoundException arrives wrapped here and is kept as the
            // cause.
            throw new ClassNotFoundException(
                    "Calling the loadClass method failed (InvocationTargetException)", e);
        }

        return clazz;
    }
}
