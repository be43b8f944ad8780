/*
 * Builds a main view from a fixed layout with a content area and a float layer. The content area
 * holds the header, and the header's screen layer holds the subclass body. onInit inflates the
 * layout, finds both areas, runs the onPostInit hook, and then places the body and float views,
 * with the float layer starting hidden. A back press closes a visible float layer first. Request
 * outcomes swap the header's screen view between the loading, error and body views.
 */
package com.garvazo.viewhelpers;

import android.view.View;
import android.view.ViewGroup;

import com.garvazo.activity.R;
import com.garvazo.utils.views.GxqActivityHeader;
import com.selvavio.http.AbsHttpRequestParam;
import com.ixmevio.eventflower.IEventFlower;

public abstract class AbsGxqTitleHiddenAvailableVH extends AbsGxqViewHelper {
    private static final String TAG = "AbsGxqTitleHiddenAvailableVH";
    private View mMainView;
    private ViewGroup mContentLayout;
    protected GxqActivityHeader mHeader;
    private ViewGroup mFloatLayout;

    @Override
    public void init() {
        // The header must exist before super.init(), since onInit, run during setup, places the
        // header's main view.
        mHeader = new GxqActivityHeader(mActivity);
        mHeader.init();
        super.init();
    }

    @Override
    protected final void onInit() {
        mMainView = inflate(R.layout.gxq_abs_hidden_title_vh_layout, null);
        mContentLayout = (ViewGroup) mMainView
                .findViewById(R.id.gxq_abs_hidden_title_vh_content_layout);
        mFloatLayout = (ViewGroup) mMainView
                .findViewById(R.id.gxq_abs_hidden_title_vh_float_layout);
        onPostInit();
        initBodyView();
        initFloatView();
    }

    @Override
    public boolean backPress() {
        // isShown is also false when an ancestor is hidden, in which case the back press goes to
        // the parent.
        if (mFloatLayout.isShown()) {
            mFloatLayout.setVisibility(View.GONE);
            return true;
        }
        return super.backPress();
    }

    @Override
    protected void onRequestRefreshView(IEventFlower.IEventParam params) {
        mHeader.replaceScreenView(getLoadingView(mHeader.getBodyViewGroup()));
    }

    @Override
    protected boolean onReceivedFailed(AbsHttpRequestParam params, int errCode,
            String msg) {
        replaceBodyView(getErrorView(mHeader.getBodyViewGroup()));
        // After showing the error view, the parent's own handling still runs and its result is
        // returned.
        return super.onReceivedFailed(params, errCode, msg);
    }

    @Override
    protected void onReceivedSucceed(AbsHttpRequestParam params) {
        replaceBodyView(getBodyView());
        super.onReceivedSucceed(params);
    }

    private void replaceBodyView(View view) {
        mHeader.replaceScreenView(view);
    }

    private void replaceView(ViewGroup root, View content) {
        // A null content or root makes this a no-op.
        if ((content == null) || (root == null)) {
            return;
        }
        // Detaching clears every child of the old parent, not just this content view.
        if (content.getParent() != null) {
            ((ViewGroup) content.getParent()).removeAllViews();
        }
        // If the content is already the first child, the root is left untouched, including its
        // visibility.
        if (root.getChildAt(0) == content) {
            return;
        }
        root.removeAllViews();
        // Match-parent params are added only when the view has none of its own.
        if (content.getLayoutParams() == null) {
            content.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        root.addView(content);
        // The root is made visible here, which is why initFloatView hides the float layer again
        // afterwards.
        root.setVisibility(View.VISIBLE);
    }

    private void initBodyView() {
        // The body goes into the header's screen layer first, then the header's main view goes
        // into the content area.
        mHeader.replaceScreenView(getBodyView());
        replaceView(mContentLayout, mHeader.getMainView());
    }

    private void initFloatView() {
        replaceView(mFloatLayout, getFloatView());
        mFloatLayout.setVisibility(View.GONE);
    }

    public void showFloatView(boolean isShow) {
        mFloatLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public boolean isShowingFloatView() {
        return mFloatLayout.isShown();
    }

    @Override
    public final View getMainView() {
        return mMainView;
    }

    @Override
    public void recycle() {
        super.recycle();
        mHeader.recycle();
    }

    protected abstract View getBodyView();

    protected abstract View getFloatView();

    protected abstract void onPostInit();
}
