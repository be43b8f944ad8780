package com.selvavio.stores;

import com.ixmevio.objects.IObject;
import com.ixmevio.utils.ClassUtils;
import com.selvavio.stringbean.IStringBean;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps one string bean per class in a string store, under the class's name, as its packString().
 * Beans read or stored are also kept in memory; clearAll forgets those, the store keeps its data.
 */
public class StringBeanClsStore implements IObject {

    private final IStringStore mStore;

    private final Map<Class<?>, IStringBean> mBeans = new HashMap<Class<?>, IStringBean>();

    public StringBeanClsStore(IStringStore store) {
        mStore = store;
    }

    @Override
    public void init() {
        mStore.init();
    }

    @Override
    public void recycle() {
        clearAll();
        mStore.recycle();
    }

    public boolean storeStringBean(IStringBean bean) {
        synchronized (mBeans) {
            mBeans.put(bean.getClass(), bean);
        }
        return mStore.store(bean.getClass().getName(), bean.packString());
    }

    /**
     * Stores data as the packed text of a bean of cls; the next read parses it.
     */
    public boolean storeClsData(Class<? extends IStringBean> cls, String data) {
        synchronized (mBeans) {
            mBeans.remove(cls);
        }
        return mStore.store(cls.getName(), data);
    }

    /**
     * The bean of this class, parsed from the store on the first read; null when nothing is stored
     * or it cannot be parsed.
     */
    @SuppressWarnings("unchecked")
    public <T extends IStringBean> T getStringBean(Class<T> cls) {
        synchronized (mBeans) {
            IStringBean bean = mBeans.get(cls);
            if (bean == null) {
                String data = mStore.get(cls.getName());
                if (data != null) {
                    bean = (IStringBean) ClassUtils.newInstanceofClass(cls);
                    if (bean != null && bean.parserString(data)) {
                        mBeans.put(cls, bean);
                    } else {
                        bean = null;
                    }
                }
            }
            return (T) bean;
        }
    }

    public boolean removeStringBean(Class<? extends IStringBean> cls) {
        synchronized (mBeans) {
            mBeans.remove(cls);
        }
        return mStore.remove(cls.getName());
    }

    public void clearAll() {
        synchronized (mBeans) {
            mBeans.clear();
        }
    }
}
