/*
 * A themed context wrapper that answers resources, assets and the class loader from the values
 * given at construction, and falls back to the base context when they are null. Its layout
 * inflater carries a factory that builds only views whose classes were defined by that class
 * loader, caching their constructors. Every other tag goes back to the inflater's normal creation.
 */
package com.lorrarix.ui;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.HashSet;

public class UiContext extends ContextThemeWrapper {

    private final Resources resources;
    private LayoutInflater mInflater;

    public UiContext(Context base, int themeRes, ClassLoader classLoader, Resources resources) {
        super(base, themeRes);
        this.classLoader = classLoader;
        this.resources = resources;
    }

    /**
     * When this is null, getClassLoader falls back to the base context, but createView reads the
     * field directly.
     */
    ClassLoader classLoader = null;

    @Override
    public ClassLoader getClassLoader() {
        if (classLoader != null) {
            return classLoader;
        }
        return super.getClassLoader();
    }

    @Override
    public Resources getResources() {
        if (resources != null) {
            return resources;
        }
        return super.getResources();
    }

    @Override
    public AssetManager getAssets() {
        if (resources != null) {
            return resources.getAssets();
        }
        return super.getAssets();
    }

    @Override
    public Object getSystemService(String serviceName) {
        if (LAYOUT_INFLATER_SERVICE.equals(serviceName)) {
            if (mInflater == null) {
                // The system inflater is cloned into this context, given the factory, then cloned
                // again. The second clone, which carries the factory, is cached and returned for
                // every later request.
                mInflater = ((LayoutInflater) super.getSystemService(serviceName)).cloneInContext(this);
                mInflater.setFactory(inflaterFactory);
                mInflater = mInflater.cloneInContext(this);
            }
            return mInflater;
        }
        return super.getSystemService(serviceName);
    }

    /**
     * Constructors found for accepted view classes, keyed by the tag name exactly as written in
     * the layout.
     */
    HashMap<String, Constructor<?>> constructorCache = new HashMap<>();
    HashSet<String> failedClassNames = new HashSet<>();
    LayoutInflater.Factory inflaterFactory = new LayoutInflater.Factory() {
        @Override
        public View onCreateView(String name, Context context, AttributeSet attrs) {
            return createView(name, context, attrs);
        }
    };


    // 只创建由本ClassLoader加载的View(ViewStub除外),其余交回默认流程
    private View createView(String name, Context context, AttributeSet attrs) {


        Constructor<?> ctor = constructorCache.get(name);
        // Only accepted classes are cached, so a rejected name goes through loadClass again each
        // time it appears.
        if (ctor == null) {
            Class<?> clazz = null;
            boolean isValidClass = false;
            try {
                clazz = classLoader.loadClass(name);
                // A class defined by a different loader, such as one delegated to a parent loader,
                // is refused, and so is ViewStub.
                if (clazz != null && clazz != ViewStub.class && clazz.getClassLoader() == classLoader) {
                    isValidClass = true;
                }
            } catch (ClassNotFoundException e) {
            }

            if (isValidClass) {
                try {
                    // The class must have a public constructor taking Context and AttributeSet. If
                    // it has none, an InflateException is raised that gives the layout position.
                    ctor = clazz.getConstructor(Context.class, AttributeSet.class);
                    constructorCache.put(name, ctor);
                } catch (Throwable e) {
                    e.printStackTrace();
                    throw new InflateException(attrs.getPositionDescription() + ": Error inflating mobilesafe class " + name, e);
                }
            } else {
                failedClassNames.add(name);
                // Returning null tells the inflater to create this tag by its default path.
                return null;
            }
        }
        try {
            // Each inflation builds a fresh instance from the cached constructor, using the
            // inflater's context and attributes.
            return (View) ctor.newInstance(context, attrs);
        } catch (Throwable e) {
            e.printStackTrace();
            throw new InflateException(attrs.getPositionDescription() + ": Error inflating mobilesafe class " + name, e);
        }
    }
}
