/*
 * Image view that the user drags by changing its translation. When released, it animates so that
 * it sticks to the left or right screen edge and stays between the status bar and a reserved
 * bottom strip. One touch listener handles the drag and also detects short taps, which it reports
 * to the listener given to setOnClickListener. MoveState receives every drag position, and gets
 * one end call after the snap-back finishes, or at once if no snap is needed. Edge offsets come
 * from setDepressionWidth and setBottomHeight.
 */
package com.garvazo.utils.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.ArrayList;
import java.util.List;

public class GxqTouchMoveView extends ImageView{
	/**
	 * Static, so every instance shares it. Only setDepressionWidth updates it; dragging does not.
	 */
	public static float[] mMoveCoordinate = new float[]{0,0}; //记录当前的平移坐标
	/**
	 * Touch-down insets: presses closer than these to the view's border are not captured. Both
	 * stay 0 here, so the whole view counts.
	 */
	private float mPicPaddLeft=0;
	private float mPicPaddTop=0;
	/**
	 * Status bar height in pixels, looked up on the first release.
	 */
	private int mStatusHeight=0;
	private int mBottomHeight=0;
	private int mDepressionWidth = 0;
	private View.OnClickListener mClickListener;
	private float mStartX,mStartY,mTouchOrginX,mTouchOrginY;
	private MoveState mMoveState;
	private long mStartClickTime;
	/**
	 * Screen size, read once when the view is created.
	 */
	private final int WIDTH=getContext().getResources().getDisplayMetrics().widthPixels;
	private final int HIGHT=getContext().getResources().getDisplayMetrics().heightPixels;
	
	public GxqTouchMoveView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public GxqTouchMoveView(Context context) {
		this(context,null);
	}

	public GxqTouchMoveView(Context context, AttributeSet attrs) {
		this(context, attrs,-1);
	}
	
	private void init(){
		setOnTouchListener(mMoveTouchListener);
	}
	
	@Override
	public void setOnClickListener(View.OnClickListener l) {
        // Only stores the listener. It is fired by the tap detection in the touch listener, not by
        // the platform click handling.
        mClickListener = l;
    }
	
	public void setBottomHeight(int hight){
		mBottomHeight=hight;
	}
	public int getBottomHeight(){
		return mBottomHeight;
	}
	    
    public int getDepressionWidth() {
		return mDepressionWidth;
	}

	/**
     * 设置距离屏幕的边距，可以让视图的一部分隐藏在屏幕边缘
     * @param depressionWidth
     */
    public void setDepressionWidth(int depressionWidth) {
		this.mDepressionWidth = depressionWidth;
		  // A zero-duration animator moves translationX to the depression width; the translation
		  // is then copied into mMoveCoordinate.
		  ObjectAnimator.ofFloat(this, "translationX", new float[]{getTranslationX(),mDepressionWidth}).setDuration(0).start();
		  mMoveCoordinate[0] = getTranslationX();
		  mMoveCoordinate[1] = getTranslationY();
	}

	/**
     * 设置移动监听器
     * @param moveState
     */
    public void setMoveState(MoveState moveState) {
        this.mMoveState = moveState;
    }
	
	private View.OnTouchListener mMoveTouchListener=new View.OnTouchListener() {
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			boolean ret=false;
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:{
					mStartClickTime=System.currentTimeMillis();
					final float x=event.getX();
					final float y=event.getY();
					mTouchOrginX=event.getRawX();
					mTouchOrginY=event.getRawY();
					// Presses inside the inset margin leave the start point unchanged and return
					// false.
					if(x<mPicPaddLeft||x>getWidth()-mPicPaddLeft||y<mPicPaddTop||y>getHeight()-mPicPaddTop){
						break;
					}
					mStartX=mTouchOrginX;
					mStartY=mTouchOrginY;
					ret=true;
				}
				break;
			case MotionEvent.ACTION_MOVE : {
					// Raw screen coordinates are used because view-relative ones shift as the view
					// moves. Movement is incremental: a raw x of 100 and then 130 adds 30 px to
					// translationX, and the start point moves forward.
					final float dx=event.getRawX()-mStartX;
					final float dy=event.getRawY()-mStartY;
					final float afterX=getTranslationX()+dx;
					final float afterY=getTranslationY()+dy;
					setTranslationX(afterX);
					setTranslationY(afterY);
					if(mMoveState!=null){
						mMoveState.move(afterX, afterY);
					}
					mStartX=event.getRawX();
					mStartY=event.getRawY();
					ret=true;
				}
				break;
				
			case MotionEvent.ACTION_UP:{
					resetMoveViewPosition();
					long now=System.currentTimeMillis();
					// A tap is a release within 200 ms of the press and within 20 px of it on both
					// axes; the snap-back has already started before the click is reported.
					if(now-mStartClickTime<200 && Math.abs(event.getRawX()-mTouchOrginX)<20 && Math.abs(event.getRawY()-mTouchOrginY)<20){
						if(mClickListener!=null){
							mClickListener.onClick(GxqTouchMoveView.this);
						}
					}
				}
				break;
			default:
				break;
			}
			return ret;
		}

	};
	
    
   /**
     * 拖拽之后如果处于屏幕边缘，会以动画的形式回到边缘。
     */
    private void resetMoveViewPosition() {
		// Read from the platform status_bar_height dimension; if that is missing or zero, 60 px is
		// used.
		if(		mStatusHeight<=0){
			int resourceId = getContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
			if (resourceId > 0) {
				mStatusHeight = getContext().getResources().getDimensionPixelSize(resourceId);
			}
			if(mStatusHeight<=0){
				mStatusHeight=60;
			}
		}
       int[] coor=new int[2];
        getLocationOnScreen(coor);
        ObjectAnimator xAnimator = null;
        // Off the left edge, the view shifts right by the overflow and then back by the depression
        // width; screen x -50 with depression 20 changes the translation by +30.
        if (coor[0] < 0) {
            xAnimator = ObjectAnimator.ofFloat(this,"translationX",new float[]{getTranslationX(),getTranslationX()-coor[0]-mDepressionWidth}).setDuration(300);
        } else if (coor[0] > WIDTH - getWidth()) {
        	xAnimator = ObjectAnimator.ofFloat(this,"translationX",new float[]{getTranslationX(),getTranslationX()-(coor[0]-WIDTH+getWidth())+mDepressionWidth}).setDuration(300);
        } else if (coor[0] != 0 && coor[0] != WIDTH-getWidth()) {
            int deltaX = WIDTH /2 - coor[0] - getWidth() / 2;
            if (deltaX >= 0) {
            	xAnimator = ObjectAnimator.ofFloat(this,"translationX",new float[]{getTranslationX(),-(WIDTH-getWidth()+mDepressionWidth)}).setDuration(300);
            } else {
            	xAnimator = ObjectAnimator.ofFloat(this, "translationX", new float[]{getTranslationX(), mDepressionWidth}).setDuration(300);
            }
        }
        ObjectAnimator yAnimator = null;
        // Vertical snap only corrects overflow. Above the status bar, the view moves down to sit
        // just below it (y 20 with a 60 px bar moves it +40). Below the bottom strip, it moves up
        // so its bottom meets that line. Otherwise y is left as it is.
        if (coor[1] < mStatusHeight) {
        	yAnimator = ObjectAnimator.ofFloat(this,"translationY",new float[]{getTranslationY(),getTranslationY()-coor[1]+mStatusHeight}).setDuration(300);
        } else if (coor[1] > HIGHT - mBottomHeight - getHeight()) {
        	yAnimator = ObjectAnimator.ofFloat(this,"translationY",new float[]{getTranslationY(),getTranslationY()-(coor[1]-HIGHT+mBottomHeight+getHeight())}).setDuration(300);
        }
        List<Animator> animatorlist=new ArrayList<Animator>();
        if(xAnimator!=null){
        	animatorlist.add(xAnimator);
        }
        if(yAnimator!=null){
        	animatorlist.add(yAnimator);
        }
        
       
        // Both axes animate together. end fires once when the set finishes, or at once when no
        // correction is needed.
        if (!animatorlist.isEmpty()) {
        	AnimatorSet animatorSet=new AnimatorSet();
        	animatorSet.playTogether(animatorlist);
        	animatorSet.addListener(new AnimatorListenerAdapter() {
        		@Override
        		public void onAnimationEnd(Animator animation) {
        			if(mMoveState!=null){
        				mMoveState.end();
        			}
        		}
			});
            animatorSet.start();
        } else if (mMoveState != null) {
            mMoveState.end();
        }
    }
    
   /**
     * 拖动过程中以及归位结束时的回调。
     */
    public static interface MoveState {
        /**
         * Receives the new translation values, not screen coordinates.
         */
        public abstract void move(float x, float y);
        public abstract void end();
    }
}
