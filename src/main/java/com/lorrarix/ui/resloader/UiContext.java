/*
 * Supplies a themed context whose class loader, resources and assets come from the values given at
 * construction, falling back to the base context when those are null. Its layout inflater is
 * created lazily and carries a factory that instantiates only views defined by that class loader
 * itself, caching their constructors by tag name. For any other tag the factory returns null, so
 * the inflater builds the view its usual way.
 */
package com.lorrarix.ui.resloader;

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

    ClassLoader classLoader;
    private LayoutInflater mInflater;
    LayoutInflater.Factory factory;
    private final Resources resources;

    HashSet<String> missingClasses;
    HashMap<String, Constructor<?>> constructorCache = new HashMap<>();

    public UiContext(Context base, int themeResId, ClassLoader loader,
                     Resources resources) {
        super(base, themeResId);
        missingClasses = new HashSet<>();
        factory = this::createView;
        this.classLoader = loader;
        this.resources = resources;
    }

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
    public Object getSystemService(String name) {
        if (LAYOUT_INFLATER_SERVICE.equals(name)) {
            if (mInflater == null) {
                // Built once and cached, so every caller gets the same inflater bound to this
                // context; cloneInContext copies the factory set here into the second clone.
                mInflater = ((LayoutInflater) super.getSystemService(name)).cloneInContext(this);
                mInflater.setFactory(factory);
                mInflater = mInflater.cloneInContext(this);
            }
            return mInflater;
        }
        return super.getSystemService(name);
    }

    private View createView(String name, Context context, AttributeSet attrs) {
        View v = null;
        if (classLoader == null) {
            return null;
        }
        Constructor<?> constructor = constructorCache.get(name);
        if (constructor == null) {
            Class clazz = null;
            boolean isValidClass = false;
            try {
                // 这里只考虑自定义的view，不考虑系统view
                clazz = classLoader.loadClass(name);
                // Framework and parent-loaded classes fail the loader check, and ViewStub is
                // excluded as well. For example, a bare "TextView" tag cannot be found by that
                // name, so it is recorded in missingClasses and yields null.
                isValidClass = clazz != null && clazz != ViewStub.class
                        && clazz.getClassLoader() == classLoader;
            } catch (ClassNotFoundException ignored) {
            }

            if (!isValidClass) {
                missingClasses.add(name);
                return null;
            }

            try {
                // Requires a public (Context, AttributeSet) constructor; without one, inflation
                // stops with an InflateException that names the layout position.
                constructor = clazz.getConstructor(new Class<?>[]{
                        Context.class, AttributeSet.class});
                // Only resolved constructors are cached, so a rejected name goes through loadClass
                // again on its next use.
                constructorCache.put(name, constructor);
            } catch (Exception e) {
                throw new InflateException(
                        attrs.getPositionDescription()
                                + ": Error inflating mobilesafe class "
                                + name, e);
            }
        }

        try {
            v = (View) constructor.newInstance(context, attrs);
        } catch (Exception e) {
            throw new InflateException(attrs.getPositionDescription()
                    + ": Error inflating mobilesafe class " + name, e);
        }
        return v;
    }
}
