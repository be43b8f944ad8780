/*
 * A ViewPager that loops endlessly by installing an internal BannerAdapter that wraps the caller's
 * adapter, and can advance one page every mDelayedTime milliseconds through a posted Runnable. A
 * single outside listener receives real positions, translated by modulo from the virtual ones.
 * Each selection and each touch cancels the pending advance and, while looping, posts it again, so
 * the timer restarts after user activity. startLooper turns looping on; setAdapter supplies the
 * real pages and positions the pager at a virtual page that shows real page 0.
 */
package com.garvazo.utils.views.banner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;

import com.ixmevio.utils.AndroidUtils;

/**
 * 轮播图
 */
public class BannerView extends ViewPager{

    private static final String TAG = "BannerView";

    /**
     * When true, page selections and touches repost the advance; stopLooper only clears this flag,
     * so an advance already posted still runs once.
     */
    private boolean isLooper;
    private BannerAdapter mAdapter = new BannerAdapter();
    private OnPageChangeListener mListener;
    /**
     * Last virtual position reported by onPageSelected, used as the base for the next automatic
     * advance.
     */
    private int mCurrentPosition;
    /**
     * Milliseconds between automatic advances; replaced by startLooper.
     */
    private int mDelayedTime = 3000;

    /**
     * Obtained in init, recycled on detach, and obtained again lazily in dispatchTouchEvent if a
     * touch arrives after that.
     */
    private VelocityTracker mTracker;

    public BannerView(Context context) {
        super(context);
        init();
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void reset(){
    }

    private int getRealCount(){
        return mAdapter.getRealCount();
    }

    /**
     * Advances one virtual page with animation; if the stored position has gone past the virtual
     * count, it jumps to the middle of the virtual range instead.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            reset();
            int position = mCurrentPosition + 1;

            if(getRealCount() != 0 && mCurrentPosition > mAdapter.getCount()) position = mAdapter.getCount()/2;

            AndroidUtils.DEBUG(TAG, "run:  启动轮播");
            setCurrentItem(position,true);
        }
    };

    /**
     * Refreshes the wrapper and restarts the countdown; the advance is posted whatever isLooper or
     * the page count is.
     */
    public void notifyDataSetChanged(){
        mAdapter.notifyDataSetChanged();
        removeCallbacks(mRunnable);
        postDelayed(mRunnable,mDelayedTime);
    }

    /**
     * Called from both constructors; the internal adapter must go in through super.setAdapter
     * because this class's setAdapter override only swaps the wrapped adapter.
     */
    public void init(){
        //添加adapter
        super.setAdapter(mAdapter);

        //设置Pages
        this.setOffscreenPageLimit(5);

        //设置监听
        super.addOnPageChangeListener(new OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Same modulo mapping as BannerAdapter.getRealPosition, guarded against zero real
                // pages.
                int realPos = getRealCount() == 0?0:position % getRealCount();
                if(mListener != null){
                    mListener.onPageScrolled(realPos, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Cancelling first keeps at most one advance pending after a manual or automatic
                // page change.
                removeCallbacks(mRunnable);
                int realPos = mAdapter.getRealPosition(position);
                if(mListener != null) mListener.onPageSelected(realPos);
                mCurrentPosition = position;
                if(isLooper){
                    postDelayed(mRunnable,mDelayedTime);
                }
                // Reaching the first or last virtual page snaps back to the middle without
                // animation, so swiping can continue in both directions.
                if(position < 1 || position > mAdapter.getCount() -1 ){
                    setCurrentItem(mAdapter.getCount()/2);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if(mListener != null) mListener.onPageScrollStateChanged(state);
            }

        });

        mTracker = VelocityTracker.obtain();
    }

    /**
     * The advance is only scheduled with more than one real page, but the flag is set regardless,
     * so a later touch or selection will start the loop.
     */
    public void startLooper(int delayedTime){
        mDelayedTime = delayedTime;
        isLooper = true;
        removeCallbacks(mRunnable);
        if(getRealCount() > 1) postDelayed(mRunnable,delayedTime);
    }

    public void stopLooper(){
        isLooper = false;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops a pending advance from running on a detached view.
        removeCallbacks(mRunnable);
        if(mTracker != null){
            mTracker.recycle();
            mTracker = null;
        }
    }

    /**
     * Replaces rather than adds: only the last listener is kept, and it is fed by the internal
     * listener registered in init.
     */
    @Override
    public void addOnPageChangeListener(OnPageChangeListener listener) {
        this.mListener = listener;
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        mAdapter.setRealAdapter(adapter);

        // Notifying before setCurrentItem puts the new virtual count in effect, since the pager
        // limits the item to the adapter's count.
        mAdapter.notifyDataSetChanged();

        int realCount = mAdapter.getRealCount();
        int start = 500;
        if(realCount != 0){
            start -= 500 % realCount;
        }

        // Starts at virtual page 500, moved back to a multiple of the real count, so backward
        // swipes are possible and the first page shown is real page 0. With 3 real pages it is 498.
        setCurrentItem(start);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // While looping, any touch pushes the next automatic advance back by the full delay.
        removeCallbacks(mRunnable);
        if(isLooper) postDelayed(mRunnable,mDelayedTime);
        return super.onTouchEvent(ev);
    }

    /**
     * Claims the gesture on down, lets the parent intercept during a move only when vertical speed
     * is at least horizontal speed, and releases it on up.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if(mTracker == null) mTracker = VelocityTracker.obtain();
        mTracker.addMovement(ev);
        switch (ev.getAction()){
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // Velocities are computed in pixels per second (units of 1000 ms).
                mTracker.computeCurrentVelocity(1000);
                float xVelocity = mTracker.getXVelocity();
                float yVelocity = mTracker.getYVelocity();

                if(Math.abs(xVelocity) > Math.abs(yVelocity)){
                    //进行拖动不需要Android ViewGroup 拦截
                    getParent().requestDisallowInterceptTouchEvent(true);
                }else {
                    //进行竖拖不能横拖
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
            case MotionEvent.ACTION_UP:
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }

        return super.dispatchTouchEvent(ev);
    }
}
