/*
 * Base for a named web command whose payload string is parsed into a typed bean and then handled.
 * parserString builds a fresh T and fills it from the payload. doAction casts its argument to T
 * and runs onDoAction, wrapped by the optional listener's before and after callbacks.
 * GxqJockeyEvtApi registers actions under getAction() and calls these two methods in that order.
 */
package com.garvazo.utils.webtools;

import com.selvavio.stringbean.IStringBean;
import com.ixmevio.objects.IObject;
import com.ixmevio.utils.ClassUtils;

public abstract class AbsWebAction <T extends IStringBean> implements IObject {

    protected final String mAction;
    private OnActionListener mOnActionListener;

    public AbsWebAction(String action) {
        mAction = action;
    }

    public final String getAction() {
        return mAction;
    }

    @Override
    public void init() {

    }

    @Override
    public void recycle() {

    }

    /**
     * Returns null when no bean could be created or when the bean's parserString reports failure,
     * so callers must check for null.
     */
    public final T parserString(String data) {
        T dataObj = createStringBean();

        if (dataObj == null || !dataObj.parserString(data)) {
            dataObj = null;
        }

        return dataObj;
    }

    @SuppressWarnings("unchecked")
    public final void doAction(Object arg) {
        T data = (T) arg;

        // The listener gets the same data before and after; if onDoAction throws, onAfterDoAction
        // is not reached.
        if (mOnActionListener != null) {
            mOnActionListener.onBeforeDoAction(this, data);
            onDoAction(data);
            mOnActionListener.onAfterDoAction(this, data);
        } else {
            onDoAction(data);
        }
    }

    @SuppressWarnings("unchecked")
    public final void doAction(Object arg, Object paramsObj) {
        T data = (T) arg;

        if (mOnActionListener != null) {
            mOnActionListener.onBeforeDoAction(this, data);
            onDoAction(data, paramsObj);
            mOnActionListener.onAfterDoAction(this, data);
        } else {
            onDoAction(data, paramsObj);
        }
    }

    /**
     * Does nothing by default, so the two-argument doAction has no effect unless a subclass
     * overrides this.
     */
    protected void onDoAction(T data, Object params) {

    }

    protected abstract void onDoAction(T data);

    public final void setOnActionListener(OnActionListener l) {
        mOnActionListener = l;
    }

    @SuppressWarnings("unchecked")
    protected T createStringBean() {

        // Reads the bean class from this object's runtime class through ClassUtils, so the
        // concrete subclass must name its bean type as the generic argument.
        Class<T> clsT = (Class<T>) ClassUtils.getParameterizedClassClass(this.getClass());

        return (T) ClassUtils.newInstanceofClass(clsT);
    }

    public interface OnActionListener {
        void onBeforeDoAction(AbsWebAction<?> act, Object data);
        void onAfterDoAction(AbsWebAction<?> act, Object data);
    }
}
