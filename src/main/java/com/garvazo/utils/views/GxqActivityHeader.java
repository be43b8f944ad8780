/*
 * Builds an activity's title bar and body frame from one inflated layout and hands it to an
 * activity to fill. init() inflates the layout, caches the title, the left slot and three body
 * containers, and installs a back listener that calls the activity's onBackPressed. The other
 * methods look views up in that tree to recolour the title bar, switch between the back and mid
 * close buttons, and fill the right slot with icons, text or a custom view. Caller views reach the
 * body containers and the left slot through replaceView, and recycle() empties the body containers
 * again.
 */
package com.garvazo.utils.views;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvazo.activity.R;
import com.ixmevio.objects.IObject;
import com.ixmevio.utils.AndroidUtils;

public class GxqActivityHeader implements IObject
{
    private Activity mActivity;
    private View mMainView;
    /**
     * Left slot of the title bar, filled only through replaceLeftView.
     */
    private ViewGroup mLeftVg;
    /**
     * The three body containers are looked up once in init() and emptied by recycle().
     */
    private ViewGroup mBodyVg;
    private TextView mTitle;
    private ViewGroup mBodyScreenVg;   
    private ViewGroup mBodyScreenBg;

    /**
     * Only stores the activity; nothing is inflated until init(), so every other method needs
     * init() to have run first.
     */
    public GxqActivityHeader(Activity activity)
    {
        mActivity = activity;
    }

    @Override
    public void init()
    {
        // Inflated without a parent, so the root returned by getMainView() still has to be
        // attached by the caller; every later findViewById searches this tree.
        mMainView = View.inflate(mActivity, R.layout.gxq_activity_header_layout, null);
        mTitle = (TextView) mMainView.findViewById(R.id.header_title);
        mLeftVg = (ViewGroup) mMainView.findViewById(R.id.header_left_layout);
        mBodyVg = (ViewGroup) mMainView.findViewById(R.id.gxq_activity_body_frame_body);
        mBodyScreenVg = (ViewGroup) mMainView.findViewById(R.id.gxq_activity_body_frame_body_screen);
        mBodyScreenBg = (ViewGroup) mMainView.findViewById(R.id.gxq_activity_body_frame_body_bg);

        // Default back action; a later setOnBackClicked with a non-null listener replaces it.
        setOnBackClicked(new OnClickListener() {

            @Override
            public void onClick(View v) {
               backPressed();               
            }
        });
    }

    /**
     * Shows or hides an overlay view in the title area, inflating it from its stub on first use.
     * Colour and listener are applied only when show is true, so hiding keeps whatever was set
     * before.
     */
    public void setForegroundColor(boolean show,int argb, OnClickListener listener)
    {
        View v;
        // Before inflation the stub is in the tree and inflate() replaces it, so on later calls
        // this lookup returns null and the already inflated view is found by its own id.
        ViewStub vs = (ViewStub) mMainView.findViewById(R.id.gxq_title_hidden_view_stub);
        if (vs == null)
        {
            v = mMainView.findViewById(R.id.gxq_title_hidden_view);
        } else
        {
            v = vs.inflate();
        }
        if (v != null)
        {
            if(show)
            {
            	v.setBackgroundColor(argb);
            	v.setOnClickListener(listener);
            }
            v.setVisibility(show?View.VISIBLE:View.GONE);
        }
    }

    /**
     * Returns the title bar's measured height in pixels, which stays 0 until a layout pass has
     * measured it.
     */
    public float getHeaderHeight()
    {
        return mMainView.findViewById(R.id.gxq_activity_body_frame_title_layout).getMeasuredHeight();
    }

    public void setBackgroundColor(int color)
    {
        mMainView.findViewById(R.id.gxq_activity_body_frame_fbody).setBackgroundColor(color);
    }

    public void setTitle(int titleId)
    {
        mTitle.setText(titleId);
    }

    /**
     * Besides the colour, forces white title text and hides gxq_title_view; the overload below
     * also sets the text size in sp.
     */
    public void setTitleBackgroundColor(int color)
    {
        mMainView.findViewById(R.id.gxq_activity_body_frame_title_layout).setBackgroundColor(color);
        mTitle.setTextColor(Color.WHITE);
        mMainView.findViewById(R.id.gxq_title_view).setVisibility(View.GONE);
    }

    public void setTitleBackgroundColor(int color, float fontHeight)
    {
        mMainView.findViewById(R.id.gxq_activity_body_frame_title_layout).setBackgroundColor(color);
        mTitle.setTextColor(Color.WHITE);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontHeight);
        mMainView.findViewById(R.id.gxq_title_view).setVisibility(View.GONE);
    }

    public void setTitle(CharSequence title)
    {
        mTitle.setText(title);
    }

    /**
     * Uses the paint's fake bold flag, and nothing in this class clears it, so later setTitle
     * calls stay bold too.
     */
    public void setFondTitle(CharSequence title)
    {
        mTitle.setText(title);
        mTitle.getPaint().setFakeBoldText(true);
    }

    public void setTitleColor(int color)
    {
        mTitle.setTextColor(color);
    }

    /**
     * -1 is the value the next method treats as having no custom resource, so the platform default
     * icon is used.
     */
    public void setOnBackClicked(OnClickListener backClick)
    {
        setOnBackClicked(-1, backClick);
    }

    /**
     * Any negative resId picks the default drawable for the platform level. Also hides the mid
     * close layout but leaves back_layout visibility as it is.
     */
    public void setOnBackClicked(int resId, OnClickListener backClick)
    {
        mMainView.findViewById(R.id.mid_close_layout).setVisibility(View.GONE);
        View view = mMainView.findViewById(R.id.back_icon);
        View click = mMainView.findViewById(R.id.back_click);
        // On SDK 21 and up the separate back_click view is shown and takes the click; below that
        // it is hidden and the icon itself is clickable. A null listener leaves the previous
        // listener in place.
        if (isAbove21())
        {
            view.setBackgroundResource(resId < 0 ? R.drawable.gxq_main_md_black_back : resId);
            click.setVisibility(View.VISIBLE);
            if (backClick != null)
            {
                click.setOnClickListener(backClick);
            }
        } else
        {
            click.setVisibility(View.GONE);
            view.setBackgroundResource(resId < 0 ? R.drawable.gxq_main_back_btn_new: resId);
            if (backClick != null)
            {
                view.setOnClickListener(backClick);
            }
        }
    }

    /**
     * These getters return the containers cached in init(), or null before init().
     */
    public ViewGroup getBodyViewGroup()
    {
        return mBodyVg;
    }

    public ViewGroup getBodyScreenViewGroup()
    {
        return mBodyScreenVg;
    }

    public ViewGroup getBodyBgViewGroup()
    {
        return mBodyScreenBg;
    }

    /**
     * Shows or hides the whole right slot without touching its children.
     */
    public void enableRightView(boolean enable)
    {
        mMainView.findViewById(R.id.header_right_layout).setVisibility(enable ? View.VISIBLE : View.GONE);
    }
    
    public void addToRight(boolean atRight,int resId, OnClickListener listener)
    {
    	enableRightView(atRight, resId, listener);
    }

    /**
     * With atRight true, replaces the right slot's children with one 50 dp square icon; with false
     * it only removes the children and leaves the slot's visibility unchanged.
     */
    public void enableRightView(boolean atRight,int resId, OnClickListener listener)
    {
        if (atRight)
        {
            addToRight(resId, AndroidUtils.dip2px(mActivity, 50), AndroidUtils.dip2px(mActivity, 50), true,
                    listener);
        } else
        {
            ViewGroup vg = (ViewGroup) mMainView.findViewById(R.id.header_right_layout);
            vg.removeAllViews();
        }
    }

    /**
     * A textColor of 0 falls back to a dark grey and any size under 0.005 falls back to 13.4; the
     * size goes through TextView.setTextSize(float), so it is in sp.
     */
    public void setRightText(String text, int textColor, float textSize, OnClickListener listener)
    {
        if (textColor == 0)
        {
            textColor = Color.parseColor("#333333");
        }
        if (textSize < 0.005)
        {
            textSize = 13.4f;
        }

        // The first call hides the right slot and the second shows it again, so the slot ends up
        // visible.
        enableRightView(false);
        enableRightText(true);
        TextView tv = (TextView) mMainView.findViewById(R.id.right_icon_text);
        tv.setText(text);
        tv.setTextSize(textSize);
        tv.setTextColor(textColor);
        tv.setOnClickListener(listener);

        ViewGroup v = (ViewGroup) mMainView.findViewById(R.id.header_right_layout);

        // Measures with unspecified width and height specs (both 0) before the width is reset.
        v.measure(0, 0);
        int size = mActivity.getResources().getDimensionPixelOffset(R.dimen.gxq_ui_size_50);
        // Width is twice the gxq_ui_size_50 dimension in pixels plus the text width: for example
        // 75 px for the dimension and text measuring 60 px give 2*75+60 = 210 px.
        int px = size * 2;
        LayoutParams ll = v.getLayoutParams();
        ll.width = px + (int) tv.getPaint().measureText(text);
        v.setLayoutParams(ll);
    }

    /**
     * width and height are in pixels. Each call adds one plain View with resId as its background;
     * with isReplace false, icons pile up in the order they were added.
     */
    public void addToRight(int resId, int width, int height, boolean isReplace, OnClickListener l)
    {
        mMainView.findViewById(R.id.header_right_layout).setVisibility(View.VISIBLE);
        if (isReplace)
        {
            ViewGroup vg = (ViewGroup) mMainView.findViewById(R.id.header_right_layout);
            vg.removeAllViews();
        }
        View v = new View(mActivity);
        LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(width, height);
        v.setLayoutParams(ll);
        v.setBackgroundResource(resId);
        // each icon keeps its own listener when several are added side by side
        v.setOnClickListener(l);
        // The slot's own listener is overwritten on every call, so a tap on the slot outside any
        // icon goes to the last listener added.
        mMainView.findViewById(R.id.header_right_layout).setOnClickListener(l);
        ViewGroup vg = (ViewGroup) mMainView.findViewById(R.id.header_right_layout);
        vg.addView(v);
    }

    /**
     * Shows the right slot and puts v in it under replaceView's rules.
     */
    public void replaceRightView(View v)
    {
        mMainView.findViewById(R.id.header_right_layout).setVisibility(View.VISIBLE);
        replaceView((ViewGroup) mMainView.findViewById(R.id.header_right_layout), v);
    }

    public void enableRightText(boolean enable)
    {
        mMainView.findViewById(R.id.header_right_layout).setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    /**
     * Enabling shows the mid close layout and hides back_layout; disabling reverses both. Icon and
     * click wiring follow the same SDK 21 split and negative-resId default as setOnBackClicked,
     * but here the listener is set even when null, which clears a previous one.
     */
    public void enableMidCloseView(boolean enable, int resId, OnClickListener backClick)
    {
        if (enable)
        {
            mMainView.findViewById(R.id.mid_close_layout).setVisibility(View.VISIBLE);
            mMainView.findViewById(R.id.back_layout).setVisibility(View.GONE);
            View view = mMainView.findViewById(R.id.mid_back_icon);
            View click = mMainView.findViewById(R.id.mid_back_click);
            if (isAbove21())
            {
                view.setBackgroundResource(resId < 0 ? R.drawable.gxq_h5_nav_close_nor : resId);
                click.setVisibility(View.VISIBLE);
                click.setOnClickListener(backClick);
            } else
            {
                click.setVisibility(View.GONE);
                view.setBackgroundResource(resId < 0 ? R.drawable.gxq_h5_close_new_btn : resId);
                view.setOnClickListener(backClick);
            }
        } else
        {
            mMainView.findViewById(R.id.back_layout).setVisibility(View.VISIBLE);
            mMainView.findViewById(R.id.mid_close_layout).setVisibility(View.GONE);
        }
    }

    public View getMainView()
    {
        return mMainView;
    }

    /**
     * The four replace methods differ only in the target container, and all of them go through
     * replaceView.
     */
    public void replaceBodyView(View view)
    {
        replaceView(mBodyVg, view);
    }

    public void replaceScreenView(View view)
    {
        replaceView(mBodyScreenVg, view);
    }

    public void replaceBgView(View view)
    {
        replaceView(mBodyScreenBg, view);
    }

    public void replaceLeftView(View view)
    {
        replaceView(mLeftVg, view);
    }

    /**
     * Does nothing when either argument is null. A view that has a parent is detached by clearing
     * that whole parent, which removes its siblings as well; if that parent was vg itself, vg is
     * emptied and the view is added back below. A view without layout params gets MATCH_PARENT in
     * both directions, and vg is made visible.
     */
    private void replaceView(ViewGroup vg, View view)
    {
        if (view != null && vg != null)
        {
            if (view.getParent() != null)
            {
                ViewGroup parent = (ViewGroup) view.getParent();
                parent.removeAllViews();
            }

            if (vg.getChildAt(0) != view)
            {
                vg.removeAllViews();
                if(view.getLayoutParams() == null)
                {
                	view.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                }
                vg.addView(view);
                vg.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * True for SDK 21 (Lollipop) and every later level.
     */
    private boolean isAbove21()
    {
        boolean isAboveLollipop = false;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
        {
            isAboveLollipop = true;
        }
        return isAboveLollipop;
    }

    /**
     * Empties the three body containers; the title bar, the left slot and the right slot keep
     * their content.
     */
    @Override
    public void recycle()
    {
        mBodyVg.removeAllViews();
        mBodyScreenVg.removeAllViews();
        mBodyScreenBg.removeAllViews();
    }

	/**
	 * Always returns true after calling the activity's onBackPressed; this is what the default
	 * back listener from init() runs.
	 */
	public boolean backPressed() {
		mActivity.onBackPressed();
		return true;
	}
}
