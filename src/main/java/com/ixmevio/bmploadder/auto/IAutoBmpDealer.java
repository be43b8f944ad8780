/*
 * Declares the dealer contract: a dealer exposes the key that says which bitmap it wants and at
 * what size. AutoBmpDealerKey stores a target width and height, an optional soft reference to a
 * view and an immediate-load flag, and subclasses supply the source identity through
 * getLoadBmpKey. Two keys are equal when their stored width, height and source are equal; the hash
 * uses the source alone, so keys work in hash maps and caches.
 */
package com.ixmevio.bmploadder.auto;

import android.view.View;

import com.ixmevio.bmploadder.IBmpLoader;
import com.ixmevio.utils.AndroidUtils;

import java.lang.ref.SoftReference;

public interface IAutoBmpDealer extends IBmpLoader.IBmpDealer{

    abstract class AutoBmpDealerKey implements Cloneable{

        /**
         * A stored size of 0 becomes these values, and any stored size at or above them is
         * resolved through the view.
         */
        public static final int MAX_SIZE_WIDTH = 1080;
        public static final int MAX_SIZE_HEIGHT = 1920;

        private int mWidth , mHeight ;

        /**
         * A soft reference, so the key does not keep the view alive.
         */
        private SoftReference<View> mView ;

        private boolean isImmediately;

        AutoBmpDealerKey(int width,int height){
            setSize(width,height);
        }

        public void setView(View view){
            mView = view == null ? null : new SoftReference<View>(view);
        }
        /**
         * Falls back to 1080 when no view was set or it has been collected.
         */
        private int getViewWidth(){
            if(mView != null){
                View view = mView.get();
                if(view != null) return AndroidUtils.getViewWidth(view);
            }
            return MAX_SIZE_WIDTH;
        }
        private int getViewHeight(){
            if(mView != null){
                View view = mView.get();
                if(view != null)return AndroidUtils.getViewHeight(view);
            }
            return MAX_SIZE_HEIGHT;
        }

        public abstract Object getLoadBmpKey();

        public final int getWidth(){
            // Stored 300 returns 300; stored 2000 or 1080 returns the view's width, or 1080
            // without a view.
            return mWidth >= MAX_SIZE_WIDTH ? getViewWidth():mWidth;
        }

        public final int getHeight(){
            return mHeight >= MAX_SIZE_HEIGHT ? getViewHeight():mHeight;
        }

        void setSize(int width,int height){
            // Only an exact 0 is replaced; any other value is stored as given.
            mWidth = width == 0 ? MAX_SIZE_WIDTH : width;
            mHeight = height == 0 ? MAX_SIZE_HEIGHT : height;
        }

        public final boolean isImmediately(){
            return isImmediately;
        }

        public void setImmediately(boolean isImmediately){
            this.isImmediately = isImmediately;
        }

        @Override
        public final boolean equals(Object o) {
            // Compares the stored sizes, not getWidth/getHeight, and ignores the view and the
            // immediate flag. So a URL key built with width 0 equals one built with 1080, because
            // both store 1080.
            boolean equals = true;
            if(o != this){
                if(o instanceof AutoBmpDealerKey){
                    AutoBmpDealerKey k = (AutoBmpDealerKey)o;
                    if(k.mWidth == mWidth && k.mHeight == mHeight){
                        equals = getLoadBmpKey().equals(k.getLoadBmpKey());
                    } else {
                        equals = false;
                    }
                } else {
                    equals = false;
                }
            }
            return equals;
        }

        @Override
        public int hashCode() {
            // Size is left out of the hash, which is still consistent because equal keys always
            // share the same source; getLoadBmpKey must not return null.
            return getLoadBmpKey().hashCode();
        }

        @Override
        public String toString() {
            return (" key:"+ getLoadBmpKey() +" size:["+mWidth+","+mHeight +"]");
        }

        @Override
        public AutoBmpDealerKey clone() {
            // A shallow copy: the clone shares the same view reference but has its own size fields
            // and immediate flag.
            AutoBmpDealerKey key = null ;
            try {
                key = (AutoBmpDealerKey) super.clone();
            } catch (CloneNotSupportedException ignore) {}
            return key;
        }
    }

    AutoBmpDealerKey getBmpKey();

}
