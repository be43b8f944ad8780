/*
 * Builds view helpers from classes registered per key and tracks which helpers are attached under
 * integer keys. Subclasses register classes with addViewHelperCls. getViewHelper first looks in
 * mViewHelper, otherwise instantiates the registered class and calls create, then passes the
 * params to setAll on every call. Attaching, detaching and lookup share one list per key, guarded
 * by locks on the sparse array and on each list.
 */
package com.ixmevio.viewhelper;

import android.util.SparseArray;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.WeakHashMap;

public abstract class AbsViewHelperManager<T> implements IViewHelperManager<T> {

    @Deprecated
    protected WeakHashMap<T, IViewHelper> mViewHelper = new WeakHashMap<>();
    /**
     * Key to helper class; private, so it is filled only through addViewHelperCls.
     */
    private HashMap<T, Class<?>> mViewHelperCls = new HashMap<>();

    /**
     * Attached helpers per integer key, with the most recently attached helper at the head of each
     * list.
     */
    private SparseArray<LinkedList<IViewHelper>> mAttachedViewHelpers = new SparseArray<>();

    @Override
    public void init() {
        mViewHelper.clear();
        mAttachedViewHelpers.clear();
    }

    @Override
    public void recycle() {
        mAttachedViewHelpers.clear();
        mViewHelper.clear();
    }

    @Override
    public IViewHelper getViewHelper(T vhKey, Object... params) {
        IViewHelper viewHelper = mViewHelper.get(vhKey);
        if (viewHelper == null) {
            viewHelper = createViewHelper(vhKey);
            if (viewHelper == null) {
                return null;
            }
            // create runs only for a newly built helper, before setAll; a helper found in
            // mViewHelper is not created again.
            viewHelper.create();
        }
        viewHelper.setAll(params);
        return viewHelper;
    }

    protected IViewHelper createViewHelper(T vhKey) {
        Class<?> vhCls = getViewHelperCls(vhKey);
        IViewHelper vh = null;
        if (vhCls != null) {
            try {
                // Needs an accessible no-arg constructor; on failure the stack trace is printed
                // and null is returned, so getViewHelper returns null too.
                vh = (IViewHelper) vhCls.newInstance();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return vh;
    }


    protected final void addViewHelperCls(T key, Class<?> cls) {
        mViewHelperCls.put(key, cls);
    }

    protected final Class<?> getViewHelperCls(T key) {
        return mViewHelperCls.get(key);
    }

    protected int getViewHelperClsSize() {
        return mViewHelperCls.size();
    }


    public final void viewHelperAttached(Integer vhKey, IViewHelper vh) {
        LinkedList<IViewHelper> vhs = getViewHelpersByKey(vhKey);
        synchronized (vhs) {
            // Duplicates are skipped; push adds at the head, so findAttachedViewHelper returns the
            // most recently attached helper.
            if (!vhs.contains(vh)) {
                vhs.push(vh);
            }
        }
    }


    private LinkedList<IViewHelper> getViewHelpersByKey(Integer vhKey) {

        LinkedList<IViewHelper> vhs;
        // Locking the array keeps two threads from each creating a separate list for the same key.
        synchronized (mAttachedViewHelpers) {
            vhs = mAttachedViewHelpers.get(vhKey);
            if (vhs == null) {
                vhs = new LinkedList<>();
                mAttachedViewHelpers.append(vhKey, vhs);
            }
        }
        return vhs;
    }

    public void viewHelperDepatched(Integer vhKey, IViewHelper vh) {
        LinkedList<IViewHelper> vhs = getViewHelpersByKey(vhKey);
        synchronized (vhs) {
            // Removing a helper that is not attached leaves the list unchanged; the empty list
            // stays in the array.
            vhs.remove(vh);
        }

    }


    public <VH extends IViewHelper> VH findAttachedViewHelper(Integer vhKey) {
        LinkedList<IViewHelper> vhs = getViewHelpersByKey(vhKey);
        // Null when no helper is attached for the key; the cast is unchecked, so VH must match the
        // helper's real type.
        return (VH) vhs.peekFirst();
    }
}
