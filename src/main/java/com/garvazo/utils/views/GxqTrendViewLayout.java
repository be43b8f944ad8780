/*
 * Shows a fund profit trend chart with a text mask stacked over it for loading, error and empty
 * states, and caches each chart payload by its type. A load goes through showLoadding, then either
 * setPointData(bean) or faileLoadding. Each step posts a Runnable on a main-looper Handler, and
 * those Runnables take turns on the shared mask, mMessage and isRequest. On success the mask is
 * made opaque and slid right by its own width over 800 ms. At the start of that slide, a callback
 * builds line paints from the bean and hands them to the inner chart view, which derives 3 date
 * ticks and 5 percentage ticks and maps points linearly onto its axes. isRequest is set by
 * showLoadding and cleared only when that slide ends or a failure is reported, so repeated loading
 * calls in between are ignored.
 */
package com.garvazo.utils.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garvazo.activity.R;
import com.garvazo.utils.requestparam.fundpurchase.product.GxqFundTrendParams;
import com.melronix.app.util.JLog;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 对GxqTrendView 进行一层封装，主要实现了如下几个功能
 * <p/>
 * 1.错误状态提示；正在加载状态提示；加载结束提示
 * <p/>
 * 2.图表数据缓存；图表数据解析至GxqTrendView
 */

public class GxqTrendViewLayout extends FrameLayout {

    private Context mContext;

    /**
     * Chart view filling the layout; it is added before the mask, so the mask is drawn over it.
     */
    private GxqTrendView mTrendView;
    /**
     * Mask for loading, error and empty text. Every path that shows it resets visibility, alpha
     * and translationX, because the reveal leaves it shifted right and init leaves it transparent.
     */
    private TextView mTextMask;
    /**
     * Bound to the main looper, so every mask change queued through it runs on the UI thread in
     * post order.
     */
    private Handler mHandler;
    /**
     * Text the next posted Runnable puts on the mask. finishLoadding blanks it so the sliding mask
     * shows no text, and mShowErrorView shows nothing when it is empty.
     */
    private String mMessage;
    /**
     * True from showLoadding until the reveal animation ends or a failure is reported; while it is
     * set, showLoadding does nothing.
     */
    private boolean isRequest;
    /**
     * Current reveal animator; setPointData cancels it if it is still running, so two reveals
     * never overlap.
     */
    private ObjectAnimator mShowTrendViewAnimator;
    /**
     * One-shot hook set by setPointData and read by the reveal animator's callbacks: its start
     * builds the lines, and its end clears this field.
     */
    private AnimatorListenerAdapter mAnimatorListener;
    private final int DURATION = 200;


    /**
     * Chart payloads keyed by bean.type, written on every setPointData(bean); a second bean with
     * the same type replaces the first.
     */
    private Map<String, GxqFundTrendParams.FundTradeProfitBean> mCacheData = new HashMap<String, GxqFundTrendParams.FundTradeProfitBean>();

    public GxqTrendViewLayout(Context context) {
        this(context, null);
    }

    public GxqTrendViewLayout(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public GxqTrendViewLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // init must run after mContext is set, since it reads resources and creates child views
        // through it.
        init();
    }

    private void init() {
        mHandler = new Handler(mContext.getMainLooper());
        mTrendView = new GxqTrendView(mContext);
        // Reuses a mask created by an earlier setBackgroundColor call instead of replacing it.
        if (null == mTextMask) {
            mTextMask = new TextView(mContext);
        }
        mTextMask.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.gxq_text_size_44));
        mTextMask.setTextColor(mContext.getResources().getColor(garvazo.glibrary.R.color.gxq_color_ffb7b7b7));
        mTextMask.setBackgroundColor(Color.WHITE);
        mTextMask.setGravity(Gravity.CENTER);
        // The mask starts fully transparent and gone. The loading, reveal, error and empty paths
        // set alpha back to 1.
        ObjectAnimator.ofFloat(mTextMask, "alpha", mTextMask.getAlpha(), 0f).setDuration(0).start();
        mTextMask.setVisibility(View.GONE);
        // Order matters: the chart is added before the mask, so the mask is drawn on top.
        addView(mTrendView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mTextMask, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Runs on the chart's first global layout only, since the listener removes itself at once.
        // Later margin changes on the chart are not copied to the mask.
        mTrendView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mTrendView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                LayoutParams lp = (LayoutParams) mTextMask.getLayoutParams();
                if (null != lp) {
                    lp.leftMargin = mTrendView.getLeftMarge() + mContext.getResources().getDimensionPixelOffset(garvazo.glibrary.R.dimen.jfz_ui_px_3);//避开Y轴坐标值区域,防止遮挡
                    lp.bottomMargin = mContext.getResources().getDimensionPixelOffset(garvazo.glibrary.R.dimen.jfz_ui_px_60);
                    mTextMask.setLayoutParams(lp);
                }
            }
        });
    }

    @Override
    public void setBackgroundColor(int color) {
        super.setBackgroundColor(color);
        if (null == mTextMask) {
            mTextMask = new TextView(mContext);

        }
        mTextMask.setBackgroundColor(color);
    }

    /**
     * 确定已经加载过的某个类型的数据
     */
    public boolean containsData(String key) {
        // Keys are bean.type values, as stored by setPointData(bean).
        return mCacheData.containsKey(key);
    }

    /**
     * 设置某个类型点的数据到View上
     */
    public GxqFundTrendParams.FundTradeProfitBean setPointData(final String key) {
        // Returns the cached bean so the caller can reuse it; null means nothing was cached and
        // the view is left as is.
        final GxqFundTrendParams.FundTradeProfitBean bean = mCacheData.get(key);
        if (null == bean) {
            return null;
        }
        // showLoadding clears the lines and posts the loading Runnable. Called on the main thread,
        // setPointData(bean) right after runs finishLoadding, which removes that Runnable before
        // it can run, so a cached chart goes straight to the reveal. If isRequest is already set,
        // showLoadding returns early and the lines are not cleared here.
        showLoadding("");
        setPointData(bean);
        return bean;
    }

    /**
     * 设置所有数据到View上
     */
    public boolean setPointData(final GxqFundTrendParams.FundTradeProfitBean bean) {
        // Cancelling fires the old listener's end callback, which clears mAnimatorListener. This
        // must happen before the new listener is assigned below, or the new one would be wiped.
        if (null != mShowTrendViewAnimator && mShowTrendViewAnimator.isRunning()) {
            // Drops the interrupted reveal's lines before cancelling, so old data is not left
            // visible once cancel hides the mask.
            mTrendView.clearTrendLinePaints();
            mShowTrendViewAnimator.cancel();
        }
        // Queues the reveal Runnable. On the main thread it runs only after this method returns,
        // by which time the new hook below is assigned, so the hook is in place when the animation
        // starts.
        finishLoadding();
        // bean must not be null; its type is the cache key later read by containsData and
        // setPointData(key).
        mCacheData.put(bean.type, bean);
        final GxqFundTrendParams.Profit hsProfit = bean.hsProfit;
        final GxqFundTrendParams.Profit selfProfit = bean.selfProfit;
        // Lines are built in the animator's start callback rather than here, so they appear under
        // the opaque mask just as it begins to slide away.
        mAnimatorListener = new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The hsProfit line is added first and drawn without shadow; the selfProfit line
                // is added second and gets the filled shadow.
                List<TrendLinePaint> linePaints = new ArrayList<TrendLinePaint>();
                if (hsProfit != null) {
                    TrendLinePaint p;
                    // An empty lineColor falls back to a fixed default; a non-empty one must be a
                    // string Color.parseColor accepts, or it throws.
                    if (TextUtils.isEmpty(hsProfit.lineColor)) {
                        p = generateInstance(false, 0xffff9215);//默认线条颜色
                    } else {
                        p = generateInstance(false, Color.parseColor(hsProfit.lineColor));
                    }
                    for (GxqFundTrendParams.Coordinate c : hsProfit.dataListBean) {
                        FloagPoint point = new FloagPoint(c.timeX, c.valueY);
                        // For hsProfit, label text, dot colour and trade type are copied only when
                        // the point has text, so a point with only a colour gets no dot.
                        // selfProfit points below copy them every time.
                        if (!TextUtils.isEmpty(c.text)) {
                            point.text = c.text;
                            point.pointColor = c.pointColor;
                            point.tradeType = c.tradeType;
                        }
                        p.mCoordinatePoint.add(point);
                    }
                    linePaints.add(p);
                }
                if (selfProfit != null) {
                    TrendLinePaint p;
                    if (!TextUtils.isEmpty(selfProfit.lineColor)) {
                        p = generateInstance(true, Color.parseColor(selfProfit.lineColor));
                    } else {
                        p = generateInstance(true, 0xffff0000);//默认线条颜色
                    }
                    for (GxqFundTrendParams.Coordinate c : selfProfit.dataListBean) {
                        FloagPoint point = new FloagPoint(c.timeX, c.valueY);
                        point.text = c.text;
                        point.pointColor = c.pointColor;
                        point.tradeType = c.tradeType;
                        p.mCoordinatePoint.add(point);
                    }
                    linePaints.add(p);
                }
                // Replaces whatever lines the chart had and recomputes its axes from these points;
                // a null profit object just contributes no line.
                mTrendView.addTrendLinePaints(linePaints);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mAnimatorListener = null;
            }
        };
        return true;
    }

    /**
     * 显示正在加载的提示
     */
    public void showLoadding(String message) {
        // A second call while a load or reveal is pending is ignored, including its message.
        if (isRequest) {
            return;
        }
        isRequest = true;
        mMessage = message;
        // Lines are cleared at once, but the mask appears only when the posted Runnable runs.
        mTrendView.clearTrendLinePaints();
        // Removing before posting keeps at most one pending copy of the Runnable.
        mHandler.removeCallbacks(mLoaddingRunnable);
        mHandler.post(mLoaddingRunnable);
    }

    private Runnable mLoaddingRunnable = new Runnable() {
        @Override
        public void run() {
            // An already visible mask, for example one still showing an error, keeps its current
            // text; only a hidden mask is restyled and shown.
            if (mTextMask.getVisibility() != VISIBLE) {
                mTextMask.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.gxq_text_size_44));
                mTextMask.setTextColor(mContext.getResources().getColor(garvazo.glibrary.R.color.gxq_color_ff666666));
                mTextMask.setText(mMessage);
                // translationX and alpha are reset because the reveal leaves the mask shifted
                // right by its width and init leaves it transparent.
                ObjectAnimator.ofFloat(mTextMask, "translationX", 0f).setDuration(0).start();
                ObjectAnimator.ofFloat(mTextMask, "alpha", 1f).setDuration(0).start();
                mTextMask.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * 数据加载完成后的处理
     */
    private void finishLoadding() {
        // An empty message makes the sliding mask blank.
        mMessage = "";
        // Cancels a loading Runnable that is still pending, so it cannot show the mask after the
        // reveal has been queued.
        mHandler.removeCallbacks(mLoaddingRunnable);
        mHandler.removeCallbacks(mShowTrendView);
        mHandler.post(mShowTrendView);
    }

    private Runnable mShowErrorView = new Runnable() {
        @Override
        public void run() {
            // With an empty message nothing is shown and the mask keeps its current state. Either
            // way isRequest is released, so the next showLoadding call goes through.
            if (!TextUtils.isEmpty(mMessage)) {
                ObjectAnimator.ofFloat(mTextMask, "translationX", 0f).setDuration(0).start();
                ObjectAnimator.ofFloat(mTextMask, "alpha", 1f).setDuration(0).start();
                if (mTextMask.getVisibility() != VISIBLE) {
                    mTextMask.setVisibility(View.VISIBLE);
                }
                mTextMask.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.gxq_text_size_44));
                mTextMask.setTextColor(mContext.getResources().getColor(garvazo.glibrary.R.color.gxq_color_ff666666));
                mTextMask.setText(mMessage);
            }
            isRequest = false;
        }
    };

    /**
     * 显示加载失败提示
     */
    public void faileLoadding(String message) {
        mMessage = message;
        isRequest = false;
        // Removing all three Runnables stops a pending loading or reveal from running after the
        // error; an animator that is already running is not touched here.
        mHandler.removeCallbacks(mLoaddingRunnable);
        mHandler.removeCallbacks(mShowTrendView);
        mHandler.removeCallbacks(mShowErrorView);
        mHandler.post(mShowErrorView);
    }

    private Runnable mShowTrendView = new Runnable() {
        @Override
        public void run() {
            // The mask is made visible and opaque with the current message before sliding, so it
            // hides the chart while the new lines are installed at animation start.
            mTextMask.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.gxq_text_size_44));
            mTextMask.setTextColor(mContext.getResources().getColor(garvazo.glibrary.R.color.gxq_color_ff666666));
            mTextMask.setText(mMessage);
            if (mTextMask.getVisibility() != VISIBLE) {
                mTextMask.setVisibility(View.VISIBLE);
            }
            ObjectAnimator.ofFloat(mTextMask, "alpha", 1f).setDuration(0).start();
            // Slides from 0 to the mask's width at run time, moving it fully off to the right over
            // 800 ms. A mask that has not been measured has width 0 and does not move.
            mShowTrendViewAnimator = ObjectAnimator.ofFloat(mTextMask, "translationX", 0f, mTextMask.getWidth()).setDuration(800);
            mShowTrendViewAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    // Forwards to the hook set by setPointData; when it is null, this reveal
                    // installs no lines.
                    if (null != mAnimatorListener) {
                        mAnimatorListener.onAnimationStart(animation);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    // In the Animator API, cancel also fires onAnimationEnd, which repeats the
                    // hide and releases isRequest.
                    mTextMask.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    mTextMask.setVisibility(View.GONE);
                    isRequest = false;
                    if (null != mAnimatorListener) {
                        mAnimatorListener.onAnimationEnd(animation);
                    }

                }
            });
            mShowTrendViewAnimator.start();
        }
    };

    /**
     * 没有数据时显示空状态
     */
    public void showEmptyView(String tab) {
        // Drops any chart data first. The empty state is drawn synchronously and does not touch
        // isRequest or the posted Runnables.
        mTrendView.clearAllDatas();
        // The colour's alpha byte is 00, so this line is invisible; it exists only so
        // setCoordinateXY has points to build axes from.
        TrendLinePaint linePaint = generateInstance(false, Color.parseColor("#00999999"));
        List<FloagPoint> coordinatePoint = new ArrayList();
        // count is the number of 30-day months the empty X axis spans; an unmatched or null tab
        // keeps 1.
        int count = 1;
        if ("近一个月".equals(tab)) {
            count = 1;
        } else if ("近三个月".equals(tab)) {
            count = 3;
        } else if ("近半年".equals(tab)) {
            count = 6;
        } else if ("近一年".equals(tab)) {
            count = 12;
        }
        // With setCoordinateXY padding the range by one eighth on each side, Y values 0 to 0.008
        // give ticks -0.10%, 0.15%, 0.40%, 0.65% and 0.90%.
        coordinatePoint.add(new FloagPoint(System.currentTimeMillis() / 1000, 0.000f));
        coordinatePoint.add(new FloagPoint(System.currentTimeMillis() / 1000, 0.004f));
        coordinatePoint.add(new FloagPoint(System.currentTimeMillis() / 1000, 0.006f));
        // Offset in seconds, like the other points. For count 12 it is 30*24*3600*12 = 31,104,000,
        // well inside int range, so the X axis runs from 360 days ago to now.
        coordinatePoint.add(new FloagPoint(System.currentTimeMillis() / 1000 - (30 * 24 * 3600 * count), 0.008f));
        linePaint.mCoordinatePoint.addAll(coordinatePoint);
        List<TrendLinePaint> list = new ArrayList<>();
        list.add(linePaint);
        mTrendView.addTrendLinePaints(list);
        // The mask is shown at once, at its resting position and fully opaque, with fixed no-data
        // text in its own text size.
        if (mTextMask.getVisibility() != VISIBLE) {
            mTextMask.setVisibility(View.VISIBLE);
        }
        ObjectAnimator.ofFloat(mTextMask, "translationX", 0f).setDuration(0).start();
        ObjectAnimator.ofFloat(mTextMask, "alpha", 1f).setDuration(0).start();
        mTextMask.setText("暂无数据");
        mTextMask.setTextSize(TypedValue.COMPLEX_UNIT_PX,mContext.getResources().getDimension(garvazo.glibrary.R.dimen.jfz_text_size_56px));
    }

    /**
     * The drawing code reads only this paint's colour, via getNewPaintFromLinePaint and for label
     * boxes. The line path itself is stroked with a fresh paint, so the FILL style and width here
     * reach only the disabled point dots.
     */
    private TrendLinePaint generateInstance(boolean showShadow, int paintColor) {
        TrendLinePaint p = new TrendLinePaint(showShadow);
        p.mLinePaint = new Paint();
        p.mLinePaint.setDither(true);
        p.mLinePaint.setAntiAlias(true);
        p.mLinePaint.setColor(paintColor);
        p.mLinePaint.setStrokeWidth(2.0f);
        p.mLinePaint.setStyle(Paint.Style.FILL);
        return p;
    }

    /**
     * 存储浮点类型的坐标
     */
    private class FloagPoint {
        /**
         * Used in two spaces. For chart data, x is seconds since the epoch and y a ratio (0.01
         * shows as 1.00%); drawPoints makes copies with x and y in canvas pixels.
         */
        final float x;
        final float y;
        String text;
        /**
         * -1 means default label placement; only 20 and 24 change where drawableMark puts the
         * label.
         */
        int tradeType = -1;
        String pointColor;

        public FloagPoint(float x, float y) {
            this.x = x;
            this.y = y;
        }
    }

    /**
     * 趋势展示view，包括自定义X，Y轴起始坐标
     */
    private class GxqTrendView extends View {
        private Paint mCoordinatePaint, mCoordinateLine;
        /**
         * X tick values in seconds: exactly three entries (min, middle, max) from setCoordinateXY,
         * or empty.
         */
        private List<Long> mXCoordinateList = new ArrayList<Long>();
        /**
         * Y tick ratios: exactly five entries from lowest to highest, or empty.
         */
        private List<Float> mYCoordinateList = new ArrayList<Float>();
        private int mLeftMarge = 0;
        private int mBottomMarge = 100;
        private int mRightMarge = 0;
        private int mTopMarge = 30;
        /**
         * Inset from the origin used on both axes; at 0 the first tick of each axis lies on the
         * origin.
         */
        private int mXOriginPadd = 0;
        /**
         * Set once, at the first draw with a non-zero size, from mLeftMarge and the height minus
         * mBottomMarge; later size or margin changes do not move it.
         */
        private FloagPoint mOriginPoint;
        /**
         * Right end of the X axis and top end of the Y axis. They are recomputed on every draw, so
         * right and top margin changes take effect.
         */
        private FloagPoint mXEndPoint;
        private FloagPoint mYEndPoint;
        /**
         * Axis lines, grid lines and tick labels are on; dots at data points (isShowRadio) are
         * off.
         */
        private boolean isShowXY = true, isShowGear = true, isShowRadio = false, isShowText = true;
        private List<TrendLinePaint> mLinePaint;
        private int mTextPaddCorrdinate = 10;
        private float mRadius = 5;
        /**
         * Formats tick seconds after conversion to milliseconds, in the device's default time
         * zone.
         */
        private SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        /**
         * Formats tick ratios times 100 with two decimals, so 0.0015 becomes 0.15.
         */
        private DecimalFormat mNumberFormat = new DecimalFormat("0.00");

        private GxqTrendView(Context context) {
            this(context, null);
        }

        private GxqTrendView(Context context, AttributeSet attrs) {
            this(context, attrs, -1);
        }

        private GxqTrendView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            init();
        }

        private void init() {
            mCoordinatePaint = new Paint();
            mCoordinatePaint.setDither(true);
            mCoordinatePaint.setAntiAlias(true);
            mCoordinatePaint.setStrokeWidth(2f);
            mCoordinatePaint.setTextSize(mContext.getResources().getDimensionPixelSize(R.dimen.gxq_text_size_28));
            mCoordinatePaint.setColor(mContext.getResources().getColor(garvazo.glibrary.R.color.gxq_color_ff999999));
            mCoordinateLine = new Paint();
            mCoordinateLine.setDither(true);
            mCoordinateLine.setAntiAlias(true);
            mCoordinateLine.setStrokeWidth(2f);
            mCoordinateLine.setColor(mContext.getResources().getColor(R.color.gxq_color_fff7f7f7));
            // These resource values replace the field defaults for left, right and bottom.
            // mTopMarge is not set here and stays at its default unless setCoordinateMarge changes
            // it.
            mLeftMarge = mContext.getResources().getDimensionPixelOffset(garvazo.glibrary.R.dimen.jfz_ui_px_146);
            mRightMarge = mContext.getResources().getDimensionPixelOffset(garvazo.glibrary.R.dimen.jfz_ui_px_40);
            mBottomMarge = mContext.getResources().getDimensionPixelOffset(garvazo.glibrary.R.dimen.jfz_ui_px_200);
            mTextPaddCorrdinate = mContext.getResources().getDimensionPixelOffset(garvazo.glibrary.R.dimen.jfz_ui_px_30);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            int w = this.getWidth();
            int h = this.getHeight();
            // Nothing is drawn until the view has a size and the origin has been fixed inside it.
            if (w > 0 && h > 0 && mOriginPoint == null) {
                mOriginPoint = new FloagPoint(mLeftMarge, (h - mBottomMarge));
            }
            if (null == mOriginPoint || mOriginPoint.x < 0 || mOriginPoint.y < 0) {
                return;
            }
            drawCoordinate(canvas);
            drawPoints(canvas);
        }

        /**
         * 绘制坐标系
         */
        private void drawCoordinate(Canvas canvas) {
            mXEndPoint = new FloagPoint(this.getWidth() - mRightMarge, mOriginPoint.y);
            mYEndPoint = new FloagPoint(mOriginPoint.x, mTopMarge);
            if (isShowXY) {
                canvas.drawLine(mOriginPoint.x, mOriginPoint.y, mXEndPoint.x, mXEndPoint.y, mCoordinateLine);
                canvas.drawLine(mOriginPoint.x, mOriginPoint.y, mYEndPoint.x, mYEndPoint.y, mCoordinateLine);
            }
            int xSize = mXCoordinateList.size();
            if (xSize > 0) {
                // Three ticks split the axis into two equal gaps; for example, from x 146 to 1040
                // the gap is (1040 - 146) / 2 = 447 pixels.
                float distance = (mXEndPoint.x - mOriginPoint.x - mXOriginPadd) / (xSize - 1);
                for (int i = 0; i < xSize; i++) {
                    float x = mOriginPoint.x + mXOriginPadd + i * distance;
                    if (isShowGear) {
                        canvas.drawLine((x), mOriginPoint.y, (x), mYEndPoint.y, mCoordinateLine);
                    }
                    if (isShowText) {
                        // Ticks hold seconds, so they are multiplied by 1000 for the date
                        // formatter.
                        String text = mDateFormat.format(mXCoordinateList.get(i) * 1000);
                        float textW = mCoordinatePaint.measureText(text);
                        // The first label starts at its tick and the last ends at its tick,
                        // keeping both inside the axis; middle labels are centred.
                        if (i == 0) {
                            canvas.drawText(text, (x), (mOriginPoint.y + mCoordinatePaint.getTextSize() + mTextPaddCorrdinate), mCoordinatePaint);
                        } else if (i == xSize - 1) {
                            canvas.drawText(text, (x - textW), (mOriginPoint.y + mCoordinatePaint.getTextSize() + mTextPaddCorrdinate), mCoordinatePaint);
                        } else {
                            canvas.drawText(text, (x - textW / 2), (mOriginPoint.y + mCoordinatePaint.getTextSize() + mTextPaddCorrdinate), mCoordinatePaint);
                        }
                    }

                }
            }
            int ySize = mYCoordinateList.size();
            if (ySize > 0) {
                // Five Y ticks give four equal gaps from the origin up to the top of the axis.
                float distance = (mOriginPoint.y - mYEndPoint.y - mXOriginPadd) / (ySize - 1);
                for (int i = 0; i < ySize; i++) {
                    float y = mOriginPoint.y - mXOriginPadd - i * distance;
                    if (isShowGear) {
                        canvas.drawLine((mOriginPoint.x), y, (mXEndPoint.x), y, mCoordinateLine);
                    }
                    if (isShowText) {
                        String text = mNumberFormat.format(mYCoordinateList.get(i) * 100) + "%";
                        float textW = mCoordinatePaint.measureText(text);
                        // Labels are right-aligned mTextPaddCorrdinate pixels left of the Y axis
                        // and shifted down by half the text size to sit near their grid line.
                        canvas.drawText(text, (mOriginPoint.x - textW - mTextPaddCorrdinate), y + mCoordinatePaint.getTextSize() / 2, mCoordinatePaint);
                    }

                }
            }
            // Closes the plot on the right with a vertical line at the X axis end.
            if (isShowXY && isShowGear) {
                canvas.drawLine(mXEndPoint.x, mOriginPoint.y, mXEndPoint.x, mYEndPoint.y, mCoordinateLine);
            }
        }

        /**
         * 绘制曲线
         */
        private void drawPoints(Canvas canvas) {
            if (mLinePaint != null) {
                for (TrendLinePaint linePaint : mLinePaint) {
                    if (null == linePaint.mLinePaint || linePaint.mCoordinatePoint.isEmpty()) {
                        JLog.d("Line continue ... ");
                        continue;
                    }
                    // Without axes, for example when every line has fewer than two points, no line
                    // can be mapped and none is drawn.
                    if (mXCoordinateList.size() < 2 || mYCoordinateList.size() < 2) {
                        continue;
                    }
                    long maxX = mXCoordinateList.get(mXCoordinateList.size() - 1);
                    long minX = mXCoordinateList.get(0);
                    float maxY = mYCoordinateList.get(mYCoordinateList.size() - 1);
                    float minY = mYCoordinateList.get(0);
                    float distanceX = mXEndPoint.x - mOriginPoint.x - mXOriginPadd;
                    float distanceY = mOriginPoint.y - mYEndPoint.y - mXOriginPadd;
                    JLog.d("distanceX: " + distanceX + ", distanceY: " + distanceY);
                    int size = linePaint.mCoordinatePoint.size();
                    //根据新的坐标系，重新计算曲线节点的坐标
                    float aX = distanceX / (maxX - minX);
                    // aX, computed just above, scales seconds to pixels; bX makes maxX land on the
                    // right end of the X axis, so minX lands at the origin plus mXOriginPadd.
                    float bX = mXEndPoint.x - aX * maxX;
                    // aY is negative because screen y grows downward. Example: ticks -0.001 to
                    // 0.009, origin y 800 and top 30 give aY = -770 / 0.01 = -77000 and bY = 30 +
                    // 77000 * 0.009 = 723, so 0.004 maps to -308 + 723 = 415, halfway up the axis.
                    float aY = (mYEndPoint.y - mOriginPoint.y + mXOriginPadd) / (maxY - minY);
                    float bY = mYEndPoint.y - aY * maxY;
                    Path linePath = new Path();
                    List<FloagPoint> allPointList = new ArrayList<FloagPoint>();
                    for (int i = 0; i < size; i++) {
                        FloagPoint dataPoint = linePaint.mCoordinatePoint.get(i);
                        // Data x is truncated to whole seconds before mapping, matching the long
                        // tick values.
                        long x = (long) (dataPoint.x);
                        float y = dataPoint.y;
                        float startX = x * aX + bX;
                        float startY = y * aY + bY;
                        if (i == 0) {
                            linePath.moveTo(startX, startY);
                        } else {
                            linePath.lineTo(startX, startY);
                        }
                        if (isShowRadio) {
                            canvas.drawCircle(startX, startY, mRadius, linePaint.mLinePaint);
                        }
                        // Pixel copies keep the label fields, so drawableMark can place labels and
                        // dots at screen positions.
                        FloagPoint p = new FloagPoint(startX, startY);
                        p.text = dataPoint.text;
                        p.pointColor = dataPoint.pointColor;
                        p.tradeType = dataPoint.tradeType;
                        allPointList.add(p);
                    }
                    // A fresh paint in the line's colour, set to STROKE, draws the polyline; its
                    // width comes from getNewPaint, not from generateInstance.
                    Paint p = linePaint.getNewPaintFromLinePaint();
                    p.setStyle(Paint.Style.STROKE);
                    canvas.drawPath(linePath, p);
                    // The shadow is a closed polygon that rises from the X axis under the first
                    // point, follows the line and drops back to the axis under the last point. It
                    // is filled with a fixed translucent colour rather than the line colour.
                    if (linePaint.showShadow) {
                        Path sealPath = new Path();
                        Paint seal = linePaint.getNewPaintFromLinePaint();
                        seal.setStyle(Paint.Style.FILL);
                        seal.setColor(getResources().getColor(garvazo.glibrary.R.color.jfz_22ff5e34));
                        for (int i = 0; i < size; i++) {
                            FloagPoint point = allPointList.get(i);
                            if (i == 0) {
                                sealPath.moveTo(point.x, mOriginPoint.y);
                                sealPath.lineTo(point.x, point.y);
                            } else if (i == size - 1) {
                                sealPath.lineTo(point.x, point.y);
                                sealPath.lineTo(point.x, mOriginPoint.y);
                            } else {
                                sealPath.lineTo(point.x, point.y);
                            }
                        }
                        sealPath.close();
                        canvas.drawPath(sealPath, seal);
                    }
                    //标签图之间的间距定义
                    int leftPadd = getContext().getResources().getDimensionPixelOffset(R.dimen.gxq_ui_size_12);//文字到标签边缘的左右间距
                    int topPadd = getContext().getResources().getDimensionPixelOffset(R.dimen.gxq_ui_size_6);//文字到标签的上下间距
                    int arrawPadd = getContext().getResources().getDimensionPixelOffset(R.dimen.gxq_ui_size_9);//箭头延伸出去的长度
                    int bgPadd = getContext().getResources().getDimensionPixelOffset(R.dimen.gxq_ui_size_9);//矩形距离数据点的大小
                    int radius = getContext().getResources().getDimensionPixelOffset(R.dimen.gxq_ui_size_5);
                    int circleRadius = getContext().getResources().getDimensionPixelOffset(R.dimen.gxq_ui_size_8);
                    //已经画出去的标签集合，用于再画个一个标签时，碰撞检测
                    List<RectF> markList = new ArrayList<>();
                    // markList is made anew for each line, so only labels of the same line are
                    // checked against each other; labels of different lines may overlap.
                    for (int i = 0; i < size; i++) {
                        FloagPoint point = allPointList.get(i);
                        drawableMark(canvas, markList, point, linePaint, leftPadd, topPadd, arrawPadd, bgPadd, radius,
                                circleRadius);
                    }

                }
            }
        }

        /**
         * 画出某个数据点的标签
         */
        private void drawableMark(Canvas canvas, List<RectF> markList, FloagPoint point, TrendLinePaint linePaint,
                                  int leftPadd, int topPadd, int arrawPadd, int bgPadd, int radius, int circleRadius) {
            // The text paint is white, drawn over the coloured label box.
            Paint p = linePaint.getNewPaint(Color.WHITE);
            p.setTextSize(getContext().getResources().getDimensionPixelSize(R.dimen.gxq_text_size_32));
            //画中间的圆点
            if (!TextUtils.isEmpty(point.pointColor)) {
                // The dot is drawn whenever the point has its own colour, even if its label is
                // skipped later.
                Paint circlePaint = linePaint.getNewPaint(Color.parseColor(point.pointColor));
                circlePaint.setStyle(Paint.Style.FILL);
                circlePaint.setStrokeWidth(getContext().getResources().getDimension(R.dimen.gxq_ui_size_6));
                canvas.drawCircle(point.x, point.y, circleRadius, circlePaint);
            }
            //打标签的逻辑，标签判定规则如下
            if (TextUtils.isEmpty(point.text)) {
                return;
            }
            // Box size is the text's width and font height plus padding on both sides; ceil rounds
            // the height up to whole pixels.
            float textW = p.measureText(point.text) + leftPadd * 2;
            float textH = (float) Math.ceil(p.getFontMetrics().descent - p.getFontMetrics().ascent) + topPadd * 2;
            boolean isTop = false;
            boolean isLeft = true;
            // Default placement is left of and below the point. Type 20 moves the label above, and
            // type 24 above and to the right, so no type places it below and to the right.
            if (point.tradeType == 20 || point.tradeType == 24) {
                //交易类型20、24的标签画上面
                isTop = true;
                if (point.tradeType == 24) {
                    //交易类型24的标签画右边
                    isLeft = false;
                }
            }
            //规则1：不能超出坐标系的左、右、上、下边界；规则2：不能和之前画出的标签相交
            if (isLeft) {
                //在左边画标签
                if (mOriginPoint.x + textW + bgPadd >= point.x) {
                    //超出左边界，不画
                    JLog.d("标签超出左边界，不画");
                    return;
                }
            } else {
                //在右边画标签
                if (point.x + textW + bgPadd > mXEndPoint.x) {
                    //超出右边界，不画
                    JLog.d("标签超出右边界，不画");
                    return;
                }
            }
            // A label above needs textH + bgPadd of room below the top of the Y axis, and one
            // below needs the same above the X axis; if the room is missing, the label is dropped,
            // not moved.
            if (isTop) {
                //在上面画标签
                if (point.y < mYEndPoint.y + textH + bgPadd) {
                    //超出上边界，不画
                    JLog.d("标签超出上边界，不画");
                    return;
                }
            } else {
                //在下面画标签
                if (point.y + textH + bgPadd > mOriginPoint.y) {
                    //超出下边界，不画
                    JLog.d("标签超出下边界，不画");
                    return;
                }
            }
            // The box takes the point's own colour if given, else the line's colour.
            int color;
            if (TextUtils.isEmpty(point.pointColor)) {
                color = linePaint.mLinePaint.getColor();
            } else {
                color = Color.parseColor(point.pointColor);
            }
            Paint bgPaint = linePaint.getNewPaint(color);
            RectF r = new RectF();
            // The box is offset from the point by arrawPadd + bgPadd on each axis, leaving a
            // diagonal gap for the arrow.
            if (isLeft) {
                r.left = point.x - textW - arrawPadd - bgPadd;
            } else {
                r.left = point.x + arrawPadd + bgPadd;
            }
            r.right = r.left + textW;
            if (isTop) {
                r.top = point.y - textH - arrawPadd - bgPadd;
            } else {
                r.top = point.y + arrawPadd + bgPadd;
            }
            r.bottom = r.top + textH;
            // A box overlapping any earlier box of the same line is dropped, so labels earlier in
            // the point list take priority.
            for (RectF before : markList) {
                if (RectF.intersects(before, r)) {
                    //两个矩形有交集，不画
                    JLog.d("相交忽略不画");
                    return;
                }
            }
            // Only boxes that are actually drawn are recorded for later collision checks.
            markList.add(r);
            Path triangle = new Path();
            // Each triangle joins the box corner nearest the point to a tip bgPadd past that
            // corner. For top-left, the tip is at (point.x - arrawPadd, point.y - arrawPadd),
            // short of the point by arrawPadd on each axis.
            if (isLeft && isTop) {
                JLog.d("左上");
                triangle.moveTo(r.right, r.bottom - arrawPadd);
                triangle.lineTo(r.right + bgPadd, r.bottom + bgPadd);
                triangle.lineTo(r.right - arrawPadd, r.bottom);
            } else if (!isLeft && isTop) {
                JLog.d("右上");
                triangle.moveTo(r.left, r.bottom - arrawPadd);
                triangle.lineTo(r.left - bgPadd, r.bottom + bgPadd);
                triangle.lineTo(r.left + arrawPadd, r.bottom);
            } else if (isLeft && !isTop) {
                JLog.d("左下");
                triangle.moveTo(r.right, r.top + arrawPadd);
                triangle.lineTo(r.right + bgPadd, r.top - bgPadd);
                triangle.lineTo(r.right - arrawPadd, r.top);
            } else if (!isLeft && !isTop) {
                JLog.d("右下");
                triangle.moveTo(r.left, r.top + arrawPadd);
                triangle.lineTo(r.left - bgPadd, r.top - bgPadd);
                triangle.lineTo(r.left + arrawPadd, r.top);
            }
            canvas.drawRoundRect(r, radius, radius, bgPaint);
            triangle.close();
            canvas.drawPath(triangle, bgPaint);
            // The text baseline sits 2 * topPadd above the box bottom.
            canvas.drawText(point.text, r.left + leftPadd, r.bottom - topPadd * 2, p);
        }

        /**
         * Replaces the current lines wholesale and rebuilds both tick lists from them; an empty
         * list leaves the axes empty.
         */
        private void addTrendLinePaints(List<TrendLinePaint> linePaints) {
            if (null == mLinePaint) {
                mLinePaint = new ArrayList<TrendLinePaint>();
            }
            synchronized (mLinePaint) {
                mLinePaint.clear();
                mXCoordinateList.clear();
                mYCoordinateList.clear();
                mLinePaint.addAll(linePaints);
                setCoordinateXY();
            }
        }

        /**
         * Same effect as clearAllDatas: lines and ticks are dropped, and the next draw shows bare
         * axis lines with no ticks or curves.
         */
        private void clearTrendLinePaints() {
            if (mLinePaint != null) {
                mLinePaint.clear();
            }
            if (mXCoordinateList != null) {
                mXCoordinateList.clear();
            }
            if (mYCoordinateList != null) {
                mYCoordinateList.clear();
            }
            invalidate();
        }

        /**
         * Pools the points of every line with at least two points, then sets three X ticks (min,
         * midpoint, max) and five evenly spaced Y ticks over a padded range. With fewer than two
         * pooled points, the tick lists stay empty.
         */
        private void setCoordinateXY() {
            // 取X，Y坐标最大值
            List<Long> xValues = new ArrayList<Long>();
            List<Float> yValues = new ArrayList<Float>();
            for (TrendLinePaint line : mLinePaint) {
                if (line.mCoordinatePoint.isEmpty()) {
                    JLog.d("TrendLinePaint error");
                    continue;
                }
                int size = line.mCoordinatePoint.size();
                // A single-point line adds nothing to the axes, although drawPoints still maps it
                // once other lines have produced axes.
                if (size == 1) {
                    continue;
                }
                for (FloagPoint point : line.mCoordinatePoint) {
                    xValues.add((long) point.x);
                    yValues.add(point.y);
                }
            }
            if (xValues.size() >= 2 && yValues.size() >= 2) {
                // 排序
                Collections.sort(xValues);
                Collections.sort(yValues);
                long minX = xValues.get(0);
                long MaxX = xValues.get(xValues.size() - 1);
                float minY = yValues.get(0);
                float MaxY = yValues.get(yValues.size() - 1);
                JLog.d("MinX: " + minX + ", MinY: " + minY);
                JLog.d("MaxX: " + MaxX + ", MaxY: " + MaxY);
                //纳入X轴3个节点
                long x = (MaxX - minX) / 2;
                mXCoordinateList.add(minX);
                mXCoordinateList.add(minX + x);
                mXCoordinateList.add(MaxX);
                //Y轴5个节点
                //扩大化2/5; a flat line gets a range of 1% above and below it
                float a = MaxY > minY ? (5 * (MaxY - minY)) / 16 : 0.025f;
                // Padding on each side is 0.4 * 5/16 = 1/8 of the range. Example: values 0.02 to
                // 0.10 give a = 0.025, so the axis runs 0.01 to 0.11 with step 0.025 and labels
                // 1.00%, 3.50%, 6.00%, 8.50% and 11.00%.
                MaxY = MaxY + 0.4f * a;
                minY = minY - 0.4f * a;
                float y = (MaxY - minY) / 4;
                mYCoordinateList.add(minY);
                mYCoordinateList.add(minY + y);
                mYCoordinateList.add(minY + 2 * y);
                mYCoordinateList.add(minY + 3 * y);
                mYCoordinateList.add(MaxY);
                invalidate();
            } else {
                invalidate();
            }
        }

        private void clearAllDatas() {
            if (mLinePaint != null) {
                mLinePaint.clear();
            }
            if (mXCoordinateList != null) {
                mXCoordinateList.clear();
            }
            if (mYCoordinateList != null) {
                mYCoordinateList.clear();
            }
            invalidate();
        }

        /**
         * Left and bottom margins only matter before the first draw, because the origin is fixed
         * then; right and top are read on every draw. The mask's margins are not updated.
         */
        public void setCoordinateMarge(int l, int r, int t, int b) {
            mLeftMarge = l;
            mBottomMarge = b;
            mRightMarge = r;
            mTopMarge = t;
            invalidate();
        }

        public Paint getCoordinatePaint() {
            return mCoordinatePaint;
        }

        public int getLeftMarge() {
            return mLeftMarge;
        }

        public int getBottomMarge() {
            return mBottomMarge;
        }

        public int getRightMarge() {
            return mRightMarge;
        }

        public int getTopMarge() {
            return mTopMarge;
        }
    }

    /**
     * A line to draw: its points in data space, the paint whose colour the drawing code copies,
     * and whether a filled shadow goes under it.
     */
    private class TrendLinePaint {
        private Paint mLinePaint;
        private List<FloagPoint> mCoordinatePoint = new ArrayList<FloagPoint>();
        private final boolean showShadow;

        public TrendLinePaint(boolean showShadow) {
            this.showShadow = showShadow;
        }

        private Paint getNewPaintFromLinePaint() {
            return getNewPaint(mLinePaint.getColor());
        }

        /**
         * Each call makes a fresh paint, so setting a style or colour on the result never changes
         * the stored line paint.
         */
        private Paint getNewPaint(int color) {
            Paint p = new Paint();
            p.setDither(true);
            p.setAntiAlias(true);
            p.setStrokeWidth(getContext().getResources().getDimension(R.dimen.gxq_ui_size_3));
            p.setStyle(Paint.Style.FILL);
            p.setColor(color);
            return p;
        }
    }

}
