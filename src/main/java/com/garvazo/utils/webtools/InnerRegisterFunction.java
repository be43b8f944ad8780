/*
 * Links the page's registerFunction action to the native header and to page lifecycle events. The
 * constructor fetches that action from an already initialized GxqJockeyTools. init registers this
 * object as its listener and inflates left and right header views, whose clicks send
 * navigationLeftButton or navigationRightButton callbacks. When the page registers a function,
 * onRegiestFunction either starts lifecycle callbacks or fills a header button from JSON params.
 * Lifecycle states 1 to 4 are posted with a 50 ms delay and sent only if isInit is still true when
 * they run.
 */
package com.garvazo.utils.webtools;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvazo.activity.R;
import com.garvazo.utils.views.GxqActivityHeader;
import com.garvazo.utils.webtools.actions.RegisterFunction;
import com.garvazo.viewhelpers.AbsGxqViewHelper;
import com.melronix.imageloader.ImageLoaderOptions;
import com.melronix.imageloader.JfzImageView;
import com.ixmevio.objects.IObject;

import org.json.JSONException;
import org.json.JSONObject;

public class InnerRegisterFunction implements IObject, RegisterFunction.OnActionRegiestListener {

    private GxqActivityHeader mHeader;
    private RegisterFunction iRegisteFunction;
    private TextView mLeftBtn;
    private ViewGroup mLeftImgLayout;
    private JfzImageView mLeftImg;
    private ViewGroup mRightImgLayout;
    private TextView mRightBtn;
    private JfzImageView mRightImg;
    private AbsGxqViewHelper mViewHelper;
    /**
     * Lets init and recycle each do their work once per cycle, and gates the delayed lifecycle
     * callbacks.
     */
    private boolean isInit;

    public InnerRegisterFunction(GxqJockeyTools tools, GxqActivityHeader header, AbsGxqViewHelper viewHelper) {
        // Looked up by name, so the tools must be initialized and must hold this action.
        iRegisteFunction = tools.getCommand("registerFunction");
        mHeader = header;
        mViewHelper = viewHelper;
    }

    @Override
    public void init() {
        // Repeated calls are ignored until recycle clears the flag.
        if(!isInit){
            isInit = true;
            iRegisteFunction.setOnActionRegiestListener(this);
            // menu;
            if (mHeader != null) {
                // The left text button is inflated from the same layout as the right text button;
                // only its right_tv view is kept.
                mLeftBtn = (TextView) View.inflate(mViewHelper.getActivity(), R.layout.gxq_close_right_view, null)
                        .findViewById(R.id.right_tv);
                mLeftBtn.setOnClickListener(v -> iRegisteFunction.doActionCallback("navigationLeftButton"));

                mLeftImgLayout = (ViewGroup) View.inflate(mViewHelper.getActivity(), R.layout.gxq_header_left_img_layout, null);
                mLeftImg = (JfzImageView) mLeftImgLayout.findViewById(R.id.gxq_header_left_img);
                mLeftImg.setOnClickListener(v -> iRegisteFunction.doActionCallback("navigationLeftButton"));

                // The right image layout is inflated only to reach its image view; the image view
                // or the text view, not the layout, is put in the header.
                mRightImgLayout = (ViewGroup) View.inflate(mViewHelper.getActivity(), R.layout.gxq_header_right_img_layout, null);

                mRightBtn = (TextView) View.inflate(mViewHelper.getActivity(), R.layout.gxq_close_right_view, null)
                        .findViewById(R.id.right_tv);

                mRightImg = (JfzImageView) mRightImgLayout.findViewById(R.id.gxq_header_right_img);

                mRightBtn.setOnClickListener(v -> iRegisteFunction.doActionCallback("navigationRightButton"));
                mRightImg.setOnClickListener(v -> iRegisteFunction.doActionCallback("navigationRightButton"));
            }
        }
    }



    // 注册生命周期接口;
    void initInterface() {
        // States sent to the page: 1 when webLifeCallback is registered, 2 on resume, 3 on pause,
        // 4 on recycle.
        doWebLeftCallBack(1);
    }

    public void resume() {
        doWebLeftCallBack(2);
    }

    public void pause() {
        doWebLeftCallBack(3);
    }

    @Override
    public void onRegiestFunction(RegisterFunction action, RegisterFunction.ActionBean bean) {
        // Registering webLifeCallback queues state 1 and then state 2, each delayed 50 ms.
        if ("webLifeCallback".equals(bean.type)) {
            initInterface();
            resume();
        } else if (mHeader != null) {
            if ("navigationRightButton".equals(bean.type)) {
                setRightButtonData(mRightBtn, mRightImg, bean.params);
            } else if ("navigationLeftButton".equals(bean.type)) {
                setLeftButtonData(mLeftBtn, mLeftImg, bean.params);
            }
        }
    }

    // 调用webLifeCallback的回调方法;
    private void doWebLeftCallBack(final int state) {
        mViewHelper.postDelayRunnable(new Runnable() {
            @Override
            public void run() {
                // isInit is read when the runnable runs, not when it is posted, so callbacks still
                // queued when recycle runs are dropped.
                if (isInit)
                    iRegisteFunction.doLifeCallBack(state);
            }
        }, 50);
    }

    private void setLeftButtonData(TextView tv, JfzImageView leftImg, String params) {
        JSONObject obj;
        try {
            obj = new JSONObject(params);
            String text = obj.optString("buttonText", "");
            String image = obj.optString("buttonImage", "");

            // Both views start visible. With both buttonText and buttonImage present, neither
            // check below fires and the header's left view is not replaced.
            tv.setVisibility(View.VISIBLE);
            leftImg.setVisibility(View.VISIBLE);
            // An empty text puts the image layout in the header; an empty image puts the text view
            // there. If both are empty, both replacements run and the hidden text view is placed
            // last.
            if (TextUtils.isEmpty(text)) {
                tv.setVisibility(View.GONE);
                mHeader.replaceLeftView(mLeftImgLayout);
            }
            if (TextUtils.isEmpty(image)) {
                leftImg.setVisibility(View.GONE);
                mHeader.replaceLeftView(tv);
            }

            // Text and image are set even on a view that was just hidden.
            tv.setText(obj.optString("buttonText", ""));
            leftImg.showImage(new ImageLoaderOptions.Builder().setLoadObj(obj.optString("buttonImage", "")).build());

        } catch (JSONException e) {
            // Parsing is the first step, so invalid JSON leaves the header unchanged; the error is
            // only printed.
            e.printStackTrace();
        }
    }

    private void setRightButtonData(TextView tv, JfzImageView rightImg, String params) {
        JSONObject obj;
        try {
            obj = new JSONObject(params);
            String text = obj.optString("buttonText", "");

            // Text takes priority. A non-empty buttonText shows only the text view. Otherwise the
            // image is loaded from buttonImage, even when that is empty, and shown in the header.
            if (!TextUtils.isEmpty(text)) {
                tv.setVisibility(View.VISIBLE);
                rightImg.setVisibility(View.GONE);
                tv.setText(obj.optString("buttonText", ""));
                mHeader.replaceRightView(tv);
            } else {
                tv.setVisibility(View.GONE);
                rightImg.setVisibility(View.VISIBLE);
                rightImg.showImage(new ImageLoaderOptions.Builder().setLoadObj(obj.optString("buttonImage", "")).build());
                mHeader.replaceRightView(rightImg);
            }
        } catch (JSONException e) {
            // Invalid JSON fails at parsing, before any view is touched, so the header stays as it
            // was.
            e.printStackTrace();
        }
    }

    @Override
    public void recycle() {
        // Only the first recycle after init does work, and clearing the flag lets init run again.
        if(isInit){
            isInit = false;
            doWebLeftCallBack(4);
        }
    }

}
