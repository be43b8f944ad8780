/*
 * Draws a line chart by hand on a Canvas: arrowed axes, five dashed horizontal grid lines with
 * integer labels, three x labels, a faint fill under the polyline, and tooltip boxes on
 * highlighted points. setPoints supplies the data and triggers a redraw. setSelectPoint stores x
 * values to highlight on the next draw. IFormatX and IMaxMin optionally override the x labels and
 * the y range. onDraw calls drawBackground, which recomputes originX and originY on every pass.
 * getRealX, getRealY and the tooltip code then position everything from those values, so they are
 * only valid during or after a draw. With no points, only the axes and a loading text are drawn.
 */
package com.garvazo.utils.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import com.ixmevio.utils.AndroidUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 封装常规的趋势图表
 *
 */
public class GxqTrendView extends View {

    private static final String TAG = "GxqTrendView";
    /**
     * These starting sizes are overwritten by resetSize in every constructor. Because they are
     * static, every instance shares whichever dp-converted values were written last.
     */
    private static int DEFAULT_ARROW_WIDTH = 10; //箭头的宽度
    private static int DEFAULT_SHOW_X_NUM = 3; //X轴显示的值(粗略)
    private static int DEFAULT_SHOW_Y_NUM = 5; //Y轴显示的值
	private static int DEFAULT_MAX_MIN_OFFSET = 20; //最大最小值偏移(默认值)

	private static int DEFAULT_TEXT_SIZE = 30; //文本大小
	private static int OFFSET_AXIS = 30 ;//x，y轴的偏移量
	private static int TEXT_MARGIN_TOP = 6 ;//文本与x轴线的间距
	private static int DEFAULT_MARGIN_X = 60; // x轴左右预留长度，与y轴利用
	private static int DEFAULT_MARGIN_Y = 60; //y轴上下底部预留长度，与x轴利用

	private Paint mPaint; //画笔

	private IFormatX mFormat; //用于外部格式化

	private IMaxMin mIMaxMin;

	private int originX; //原点x
	private int originY; //原点y

	private List<GxqTrendView.LinePoint> mPoints; //数据来源点集合

	/**
	 * Holds x values, not indices; drawBackground matches them against each point's x.
	 */
	private long[] mSelect; //选中的集合

	/**
	 * 构造函数
	 */
	public GxqTrendView(Context context) {
		super(context);
        init();
	}

	public GxqTrendView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public GxqTrendView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public GxqTrendView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init();
	}


	public void setFormatX(IFormatX format) {
		mFormat = format;
	}

	public void setMaxMin(IMaxMin maxMin) {
		mIMaxMin = maxMin;
	}

	/**
	 * 重设size
	 */
	private void resetSize() {
		DEFAULT_ARROW_WIDTH = AndroidUtils.dip2px(getContext(), 3.3f);
		DEFAULT_TEXT_SIZE = AndroidUtils.dip2px(getContext(), 10);
		OFFSET_AXIS = AndroidUtils.dip2px(getContext(), 10);
		TEXT_MARGIN_TOP = AndroidUtils.dip2px(getContext(), 2);
		DEFAULT_MARGIN_X = AndroidUtils.dip2px(getContext(), 20);
		DEFAULT_MARGIN_Y = AndroidUtils.dip2px(getContext(), 20);
	}
    /**
     * 初始化工作
     */
    private void init(){
		resetSize();
		//初始化画笔
        mPaint = new Paint();
        mPaint.setColor(Color.BLACK);
        mPaint.setAntiAlias(true); //去除锯齿

		setLayerType(View.LAYER_TYPE_SOFTWARE, null); //解决虚线和锯齿问题
    }


	/**
	 * 设置的点集合
	 * @param points
	 */
	public void setPoints(List<LinePoint> points) {
		this.mPoints = points;
		// invalidate may only be called on the UI thread, so other threads use postInvalidate
		// instead.
		if (Looper.getMainLooper() == Looper.myLooper()) {
			invalidate();
		} else {
			postInvalidate();
		}
	}

	private long[] toLong(LinePoint[] point) {
		// A null array yields an empty one, so no point gets matched.
		long[] ls;
		if (point != null) {
			ls = new long[point.length];
			for (int i = 0; i < point.length; i++) {
				ls[i] = point[i].x;
			}
		} else {
			ls = new long[0];
		}
		return ls;
	}

	/**
	 * 需要跳转的点在原的坐标位置
	 * @param point
	 */
	public void setSelectPoint(LinePoint[] point) {
		setSelectPoint(toLong(point));
	}

	public void setSelectPoint(long[] select) {
		// Does not trigger a redraw; the new selection shows on the next draw.
		mSelect = select;
	}

	private void drawBlank(Canvas canvas) {
		canvas.save();
		String str = "加载中";
		mPaint.setTextSize(AndroidUtils.dip2px(getContext(), 14));
		mPaint.setColor(Color.parseColor("#999999"));
		int w = (int) mPaint.measureText(str);
		int centerX = getWidth() / 2;
		int centerY = getHeight() / 2;
		canvas.drawText(str, centerX - w / 2, centerY, mPaint); // 他需要的是左下角的坐标，也就是baseline的起点
		canvas.restore();
	}

    /**
     * 绘制坐标轴、刻度及曲线
     */
    private void drawBackground(Canvas canvas){
        int w = getWidth();
        int h = getHeight();

       //预留坐标
		originX = DEFAULT_MARGIN_X;
		// The origin sits one margin in from the left and bottom. For example, with a 60 px margin
		// and a 300 px height, originY is 240.
		originY = h - DEFAULT_MARGIN_Y;

		//y轴
        mPaint.setColor(Color.parseColor("#f1f1f1"));
        mPaint.setStrokeWidth(4);
		canvas.save();
		//x，y轴
        canvas.drawLine(originX, originY, originX, DEFAULT_ARROW_WIDTH, mPaint);
        canvas.drawLine(originX, originY, w - DEFAULT_ARROW_WIDTH, originY, mPaint);

        mPaint.setStyle(Paint.Style.FILL);
        //X轴箭头箭头
		Path pathX = new Path();
		pathX.lineTo(w , originY);
		pathX.lineTo(w - DEFAULT_ARROW_WIDTH, originY +  DEFAULT_ARROW_WIDTH / 2);
		pathX.lineTo(w - DEFAULT_ARROW_WIDTH, originY -  DEFAULT_ARROW_WIDTH / 2);
		pathX.lineTo(w , originY);
		canvas.drawPath(pathX, mPaint);
		//Y轴箭头
		Path pathY = new Path();
		pathY.lineTo(originX, 0);
		pathY.lineTo(originX + DEFAULT_ARROW_WIDTH/2, DEFAULT_ARROW_WIDTH);
		pathY.lineTo(originX - DEFAULT_ARROW_WIDTH/2, DEFAULT_ARROW_WIDTH);
		pathY.lineTo(originX , 0);
		canvas.drawPath(pathY, mPaint);

		//如果没有数据来源就没有必要画内部
	 	if (mPoints == null || mPoints.isEmpty()) {
			drawBlank(canvas);
			return;
		} 

		float height = getAxisY();//Y轴长度
		// The five labels leave four gaps. For example, an axis 400 px long gives 100 px between
		// lines.
		float heightUnit = height / (DEFAULT_SHOW_Y_NUM - 1) ;//刻度的间距

		//插值Y轴比较复杂
		float realMax = getMaxValue();
		float realMin = getMinValue();
		int max;
		int min;

		if (mIMaxMin != null) {
			max = (int) mIMaxMin.getMax(realMax, realMax - realMin);
			min = (int) mIMaxMin.getMin(realMin, realMax - realMin);
		} else {
			// The cast applies to the sum, and integer division then truncates toward zero. For
			// example, realMax 87.5 gives (int)107.5 = 107, then 100. realMin 12.3 gives (int)-7.7
			// = -7, then 0.
			max = (int) (realMax + DEFAULT_MAX_MIN_OFFSET) /10 * 10;
			min = (int) (realMin - DEFAULT_MAX_MIN_OFFSET) /10 * 10;
		}

		// With max 100 and min 0, each step is 25, giving labels 0, 25, 50, 75 and 100.
		double base = 1.0 * (max - min) / (DEFAULT_SHOW_Y_NUM -1);//插值的步长单位

		//横线，左侧的显示值
		mPaint.setTextSize(DEFAULT_TEXT_SIZE);
		mPaint.setPathEffect(new DashPathEffect(new float[]{10,10},50));
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setStrokeWidth(2);
		float axisLength = getAxisX(); //横线长度为 getAxisX() + DEFAULT_MARGIN_X
		// Each pass draws at originY and then shifts the canvas up one gap. The restore after the
		// loop undoes the accumulated translation.
		for (int i = 0;i < DEFAULT_SHOW_Y_NUM; i++){
			mPaint.setColor(Color.parseColor("#f1f1f1"));
			canvas.drawLine(originX, originY, axisLength + DEFAULT_MARGIN_X, originY, mPaint);
			mPaint.setColor(Color.parseColor("#999999"));
			// Labels start at x 0, and the baseline is lowered by a third of the text size to sit
			// roughly level with the line.
			canvas.drawText(this.getFormatStr(min + i * base), 0,  originY + DEFAULT_TEXT_SIZE / 3,  mPaint);
			canvas.translate(0, -heightUnit);
		}

		canvas.restore();
		//清除特性
		mPaint.setPathEffect(null);

		//X轴显示的值
		canvas.save();
		mPaint.setColor(Color.parseColor("#999999"));
		// The first label's width is reused to centre the middle label and to right-align the last
		// label against w - OFFSET_AXIS.
		int textLength = (int) mPaint.measureText(this.getXText(mPoints.get(0)));
		canvas.drawText(getXText(mPoints.get(0)), originX, originY + DEFAULT_TEXT_SIZE + TEXT_MARGIN_TOP,  mPaint);

		//drawText: (0,0)是文本基线的左边起始位置,字体大小在以0,0为界线的左上左下
		//x轴中部
		canvas.drawText(getXText(mPoints.get(mPoints.size() / 2)),
				getRealX(mPoints.size() / 2) - textLength / 2,
				originY + DEFAULT_TEXT_SIZE + TEXT_MARGIN_TOP, mPaint);
		canvas.drawText(getXText(mPoints.get(mPoints.size() - 1)), w - OFFSET_AXIS - textLength, originY + DEFAULT_TEXT_SIZE + TEXT_MARGIN_TOP,  mPaint);
		canvas.restore();

		mPaint.setStyle(Paint.Style.FILL);
		Path path = new Path();//填充部分contour
		Path linePath = new Path();//线
		path.lineTo(originX, originY);//原点与第一个点的闭合处理
		Integer[] selectIndex = null;//默认需要跳转的点
		int findIndexNum = 0;//找到的下标
		if (mSelect != null) {
			selectIndex = new Integer[mSelect.length];
		}
		ArrayList<Integer> defaultSelect = new ArrayList<Integer>(); //默认要显示选择框的数组
		//绘制中间部分,管理部分,点集合
		for (int i = 0;i < mPoints.size() ;i ++){
			// Each point's x is compared with every selected x, and the matching point indices are
			// stored in order. For example, mSelect {5,9} against points with x 3,5,7,9 gives
			// [1,3]; slots left unfilled stay null.
			if (selectIndex != null && mSelect != null && mSelect.length > 0 && findIndexNum < mSelect.length) {
				//找到需要跳转的点
				int length = mSelect.length;
				for (int j = 0; j < length; j++) {
					if (mPoints.get(i).x == mSelect[j]) {
						selectIndex[findIndexNum] = i;
						findIndexNum++;
					}
				}
			}

			//获得点本身有的select
			if (mPoints.get(i).isSelect()) {
				defaultSelect.add(i);
			}

			float x = getRealX(i);
			float y = getRealY(i, max, min);
			if (i == 0) {
				// The stroke path starts at the first point, while the fill path continues from
				// the origin.
				linePath.moveTo(x, y); //first
				path.lineTo(x, y);
			} else {//other
				linePath.lineTo(x, y);
				path.lineTo(x, y);
			}
			if (i == mPoints.size() - 1) {//最后的点处理
				// The fill outline drops to the x axis below the last point and returns to the
				// origin.
				path.lineTo(x, originY);
				path.lineTo(originX, originY);
			}
		}

		//最后绘制跳转兰
		Set<Integer> set = new HashSet<Integer>();
		set.addAll(defaultSelect);
		if (selectIndex != null) {
			set.addAll(Arrays.asList(selectIndex));
		}

		set.remove(null);//移除null数据
		selectIndex = set.toArray(new Integer[set.size()]);

		mPaint.setColor(Color.parseColor("#f89a37"));
		// setColor also resets alpha, so the alpha of 17 out of 255 must come after it to make the
		// fill faint.
		mPaint.setAlpha(17);
		canvas.drawPath(path, mPaint);

		mPaint.setColor(Color.parseColor("#f89a37"));
		mPaint.setAlpha(255);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(2);
		canvas.drawPath(linePath, mPaint);

		//绘制实例
		drawInstruction(canvas, selectIndex, max, min);
    }


	private void drawInstruction(Canvas canvas, Integer[] select, int max, int min) {
		if (select != null) {
			int bgColor = Color.WHITE;
			// A background that is missing or not a ColorDrawable fails here, and white is used
			// instead.
			try {
				ColorDrawable drawable = (ColorDrawable) getBackground();
				bgColor = drawable.getColor();
			} catch (Exception e) {

			}

			// Filling a circle with the background colour and then stroking it orange draws a
			// hollow ring that covers the line.
			for (int index : select) {
				mPaint.setColor(bgColor);
				mPaint.setStyle(Paint.Style.FILL);
				canvas.drawCircle(getRealX(index), getRealY(index, max, min), 5, mPaint);
				mPaint.setColor(Color.parseColor("#FF9125"));
				mPaint.setStyle(Paint.Style.STROKE);
				canvas.drawCircle(getRealX(index), getRealY(index, max, min), 5, mPaint);
				drawTips(canvas, getRealX(index), getRealY(index, max, min), index); //提示文本框
			}
		}
	}

	/**
	 * 提示文本框,固定宽高
	 */
	private void drawTips(Canvas canvas, float selectedX, float selectedY, int index) {
		canvas.save();

		//文本指向文本框，且画实心文字
		if (index > mPoints.size() / 2) { //文本框放在左侧
			Path path = new Path();
			//画左侧箭头
			path.lineTo(selectedX, selectedY - 5);
			path.lineTo(selectedX, selectedY - 50);
			path.lineTo(selectedX - 50 , selectedY - 50);
			path.lineTo(selectedX, selectedY - 5);

			mPaint.setColor(Color.parseColor("#42cfc8"));
			mPaint.setStyle(Paint.Style.FILL);
			canvas.drawPath(path, mPaint);

			//画实心文本框
			float textW = mPaint.measureText("" + mPoints.get(index).y);
			RectF rect = new RectF();
			// The box spans from 70 px to 20 px above the point, is the text width plus 20 wide,
			// and puts the text baseline 30 px above the point.
			rect.bottom = selectedY - 50 + 30;
			rect.right = selectedX;
			rect.top = selectedY - 50 - 20;
			rect.left = selectedX - textW - 20;
			canvas.drawRoundRect(rect, 10, 10, mPaint);

			//画白色文字
			mPaint.setColor(Color.WHITE);
			canvas.drawText("" + mPoints.get(index).y, selectedX - textW - 10, selectedY - 30,  mPaint);

		} else {//文本框放在右侧
			Path path = new Path();
			//画右侧边角
			path.lineTo(selectedX, selectedY - 5);
			path.lineTo(selectedX, selectedY - 50);
			path.lineTo(selectedX + 50 , selectedY - 50);
			path.lineTo(selectedX, selectedY - 5);

			mPaint.setColor(Color.parseColor("#42cfc8"));
			mPaint.setStyle(Paint.Style.FILL);
			canvas.drawPath(path, mPaint);

			//画实心文本框
			float textW = mPaint.measureText("" + mPoints.get(index).y);
			RectF rect = new RectF();
			rect.bottom = selectedY - 50 + 30;
			rect.left = selectedX;
			rect.top = selectedY - 50 - 20;
			rect.right = selectedX + textW + 20;
			canvas.drawRoundRect(rect, 10, 10, mPaint);

			//画白色文字
			mPaint.setColor(Color.WHITE);
			canvas.drawText("" + mPoints.get(index).y, selectedX + 10, selectedY - 30,  mPaint);
		}

		canvas.restore();
	}


    /**
     * x轴上相邻两点的间距
     */
    private float stepLength(){
		int size = mPoints.size() - 1;
        // With n points the gap is the axis divided by n-1; for example, 600 px and 7 points give
        // 100. A single point only uses index 0, and this branch keeps getRealX from computing
        // Infinity times 0, which would be NaN.
        return size > 0 ?getAxisX() / size : getAxisX() / 2 + DEFAULT_MARGIN_X;
    }

	/**
	 * 获得x轴真实长度
	 */
	private float getAxisX() {
		return getWidth() - DEFAULT_MARGIN_X - OFFSET_AXIS -  DEFAULT_ARROW_WIDTH;
	}

	/**
	 * 获得Y轴真实长度
	 */
	private float getAxisY() {
	return getHeight() - DEFAULT_MARGIN_Y - OFFSET_AXIS -  DEFAULT_ARROW_WIDTH;
	}

	/**
	 * 得到X轴的值
	 * @param index
	 */
	private float getRealX(int index){

		return originX + stepLength() * index ;
	}

	public String getXText(GxqTrendView.LinePoint point) {
		return mFormat != null ? mFormat.format(point) : String.valueOf(point.x);//默认值
	}

	/**
	 * 得到真实y位置
	 * y表示真实值得位置,计算值后，需要先计算抽离掉-min的差值，再依次乘以获得数学坐标值点 X真实高度/lengthInterval间隔
	 * @param index  选择点在数组中的位置
	 * @param max
	 * @param min
	 * @return
	 */
	private float getRealY(int index, int max, int min){
		GxqTrendView.LinePoint point = mPoints.get(index);
		// The offset keeps its fraction: y 45.8 with min -10 gives 55.8.
		float resultHeight = point.y - min; //折算值
		int originHeight = max - min;// 折算原点，用来做分母(真实Y轴长度所代表的插值)
		// The y value scales linearly between min and max. For example, max 100, min 0, y 25 and
		// an axis 400 px high give originY - 100. When max equals min, every point sits on the x
		// axis.
		return originHeight == 0 ? originY : originY - resultHeight * getAxisY() / originHeight;
	}

	private float getMaxValue() {
		// compareTo orders points by y, so this returns the largest y. An empty list would throw,
		// but drawBackground returns before reaching this.
		return Collections.max(mPoints).y;
	}

	private float getMinValue() {
		return Collections.min(mPoints).y;
	}

	/**
	 * 主绘制入口
	 */
    @Override
    protected void onDraw(Canvas canvas) {
        this.drawBackground(canvas);
        super.onDraw(canvas);
    }

	/**
	 * 格式化方式
	 */
	public interface IFormatX {
		String format(LinePoint point);
	}

	public interface IMaxMin {

		float getMax(float max, float length);

		float getMin(float min, float length);
	}


	/**
	 * 点值 X轴为值，Y 为真实的值
	 */
	public static class LinePoint implements Comparable {
		long x;
		float y;
		boolean select; //表示是否被选中

		public LinePoint(long x, float y){
			this.x = x ;
			this.y = y ;
		}

		public LinePoint(long x, float y, boolean select) {
			this.x = x;
			this.y = y;
			this.select = select;
		}

		public boolean isSelect() {
			return select;
		}

		public long getX() {
			return x;
		}

		public float getY() {
			return y;
		}

		@Override
		public int compareTo(Object another) {
			if (another instanceof GxqTrendView.LinePoint) {
				GxqTrendView.LinePoint anotherPoint = (GxqTrendView.LinePoint) another;
				if (anotherPoint.y > y) {
					return -1;
				}

				if (anotherPoint.y < y) {
					return 1;
				}
			}

			return 0;
		}
	}

	private String getFormatStr(double d) {
		//纵轴只显示整数部分
		DecimalFormat decimalFormat = new DecimalFormat("#0");
		return decimalFormat.format(d);
	}

}
