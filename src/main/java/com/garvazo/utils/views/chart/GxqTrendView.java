/*
 * Draws a line chart of LinePoint values: axes with arrowheads, dashed grid lines with y labels,
 * three x labels (first, middle, last), the line with a translucent fill under it, and markers
 * with value tips at selected points. All drawing happens in onDraw through drawBackground, which
 * sets originX and originY that getRealX and getRealY then read, so those helpers only give
 * correct results after that point in a draw pass. Points come from setPoints, which redraws from
 * any thread; selections come from per-point flags and from x values given to setSelectPoint. The
 * y range comes from an IMaxMin if set, else from padded data rounded to tens.
 */
package com.garvazo.utils.views.chart;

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

public class GxqTrendView extends View {

    /** x 轴格式化处理    */
    private IFormatX mFormat;
    /**
     * When set, supplies the top and bottom of the y scale from the data max or min and the data
     * spread; both results are truncated to int.
     */
    private IMaxMin mIMaxMin;

    private static final String TAG = "GxqTrendView";

    /**
     * These sizes are static, so resetSize overwrites them in pixels for every instance each time
     * any instance is constructed.
     */
    private static int DEFAULT_ARROW_WIDTH = 10;
    private static int DEFAULT_SHOW_X_NUM = 3;
    /**
     * Number of grid lines and y labels; the y axis is split into this count minus one intervals.
     */
    private static int DEFAULT_SHOW_Y_NUM = 5;
    /**
     * Padding added above the max and below the min before rounding to tens when no IMaxMin is
     * set.
     */
    private static int DEFAULT_MAX_MIN_OFFSET = 20;
    private static int DEFAULT_TEXT_SIZE = 30;
    private static int OFFSET_AXIS = 30;
    private static int TEXT_MARGIN_TOP = 6;
    private static int DEFAULT_MARGIN_X = 60;
    private static int DEFAULT_MARGIN_Y = 60;

    /**
     * X values whose matching points get a marker, in addition to points flagged select.
     */
    private long[] mSelect;
    private List<LinePoint> mPoints;
    private Paint mPaint;

    /**
     * Ordered by y only, which is what Collections.max and min in getMaxValue and getMinValue rely
     * on; x is matched against mSelect and used for labels.
     */
    public static class LinePoint implements Comparable {
        long x;
        float y;
        boolean select;

        public LinePoint(long x, float y) {
            this.x = x;
            this.y = y;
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
            if(another instanceof LinePoint){
                LinePoint anotherPoint = (LinePoint) another;
                if(anotherPoint.y > y){
                    return -1;
                }else if(anotherPoint.y < y){
                    return 1;
                }
            }
            return 0;
        }
    }

    public interface IMaxMin{
        float getMax(float max, float offset);
        float getMin(float min,float offset);
    }

    public interface IFormatX{
        String format(LinePoint linePoint);
    }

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

    public void setFormatX(IFormatX format){
        this.mFormat = format;
    }

    public void setMaxMin(IMaxMin iMaxMin){
        mIMaxMin = iMaxMin;
    }

    /**
     * Converts the dp sizes to pixels for the current display, replacing the initial values of the
     * static fields.
     */
    private void resetSize(){

        DEFAULT_ARROW_WIDTH = AndroidUtils.dip2px(getContext(),3.3f);
        DEFAULT_TEXT_SIZE = AndroidUtils.dip2px(getContext(),10f);
        OFFSET_AXIS = AndroidUtils.dip2px(getContext(),10f);
        TEXT_MARGIN_TOP = AndroidUtils.dip2px(getContext(),2f);
        DEFAULT_MARGIN_X = AndroidUtils.dip2px(getContext(),20f);
        DEFAULT_MARGIN_Y = AndroidUtils.dip2px(getContext(),20f);
    }

    private void init() {
        resetSize();

        mPaint = new Paint();
        mPaint.setColor(Color.BLACK);
        mPaint.setAntiAlias(true);
        setLayerType(View.LAYER_TYPE_SOFTWARE,null);
    }

    /**
     * The list is kept by reference; invalidate is used on the main thread and postInvalidate
     * elsewhere, since invalidate must run on the UI thread.
     */
    public void setPoints(List<LinePoint>points){
        this.mPoints = points;

        if(Looper.getMainLooper() == Looper.myLooper()){
            this.invalidate();
        }else {
            this.postInvalidate();
        }
    }

    /**
     * Null input gives an empty array; otherwise each entry holds that point's x.
     */
    private long[] toLong(LinePoint[] point){
        long[] ls ;
        if(point != null){
            ls = new long[point.length];

            for (int i = 0; i < point.length; i++) ls[i] = point[i].x;
        }else {
            ls = new long[]{};
        }

        return ls;
    }

    public void setSelectPoint(LinePoint[]points){
        setSelectPoint(toLong(points));
    }

    /**
     * Only stored: it takes effect on the next draw, as no redraw is requested here.
     */
    public void setSelectPoint(long[]x){
        mSelect = x;
    }

    /**
     * Centres the text horizontally by subtracting half its measured width; its baseline sits at
     * the vertical middle.
     */
    private void drawBlank(Canvas canvas){
        canvas.save();
        String str = "加载中";
        mPaint.setTextSize(AndroidUtils.dip2px(getContext(),14));
        mPaint.setColor(Color.parseColor("#999999"));
        int textW = (int) mPaint.measureText(str);

        int midH = getWidth()/2;
        int midV = getHeight()/2;

        canvas.drawText(str,midH - textW/2,midV,mPaint);

        canvas.restore();
    }

    /**
     * Formats to a whole number; example: 37.6 gives "38".
     */
    private String getFormatStr(double value){
        DecimalFormat df = new DecimalFormat("#0");

        return df.format(value);
    }

    /** 原点 */
    private int originX,originY;

    private void drawBackground(Canvas canvas){
        int w = getWidth();
        int h = getHeight();

        originX = DEFAULT_MARGIN_X;
        originY = h - DEFAULT_MARGIN_Y;

        mPaint.setColor(Color.parseColor("#f1f1f1"));
        mPaint.setStrokeWidth(4);

        canvas.save();

        // Both axis lines stop one arrow width short of their ends, where the triangle heads are
        // drawn.
        canvas.drawLine(originX,originY,originX,DEFAULT_ARROW_WIDTH,mPaint);
        canvas.drawLine(originX,originY,w - DEFAULT_ARROW_WIDTH,originY,mPaint);

        mPaint.setStyle(Paint.Style.FILL);
        Path path = new Path();
        path.lineTo(w,originY);
        path.lineTo(w-DEFAULT_ARROW_WIDTH,originY+DEFAULT_ARROW_WIDTH/2);
        path.lineTo(w-DEFAULT_ARROW_WIDTH,originY-DEFAULT_ARROW_WIDTH/2);
        path.lineTo(w,originY);
        canvas.drawPath(path,mPaint);

        Path pathY = new Path();
        pathY.lineTo(originX,0);
        pathY.lineTo(originX+DEFAULT_ARROW_WIDTH/2,DEFAULT_ARROW_WIDTH);
        pathY.lineTo(originX-DEFAULT_ARROW_WIDTH/2,DEFAULT_ARROW_WIDTH);
        pathY.lineTo(originX,0);
        canvas.drawPath(pathY,mPaint);

        // With no points, only the axes and the loading text are drawn.
        if(mPoints == null || mPoints.isEmpty()){
            drawBlank(canvas);
            return;
        }

        float axisY = getAxisY();

        // Pixel gap between grid lines; example: a 400 px axis with 5 lines gives 100 px.
        float stepY = axisY/(DEFAULT_SHOW_Y_NUM - 1);
        int max;
        int min;

        float realMax = getMaxValue();
        float realMin = getMinValue();

        if(mIMaxMin != null){
            max = (int)mIMaxMin.getMax(realMax,realMax - realMin);
            min = (int)mIMaxMin.getMin(realMin,realMax - realMin);
        }else {
            // Example: realMax 57.8 becomes (int)77.8 = 77, then 70; realMin 12 becomes -8, and
            // int division truncates toward zero, so min is 0.
            max = ((int)(realMax+ DEFAULT_MAX_MIN_OFFSET))/10 * 10;
            min = ((int)(realMin - DEFAULT_MAX_MIN_OFFSET))/10 * 10;
        }

        // Value step between labels; with max 70 and min 0 over 4 intervals it is 17.5.
        double stepVal = 1.0 * (max - min)/(DEFAULT_SHOW_Y_NUM - 1);

        mPaint.setTextSize(DEFAULT_TEXT_SIZE);

        mPaint.setPathEffect(new DashPathEffect(new float[]{10,10},50));
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setStrokeWidth(2);

        float len = getAxisX();

        // Each pass draws at originY and then translates the canvas up by stepY, so the same y
        // coordinate lands on the next grid line; the restore below undoes the translation. Labels
        // sit at x 0 with the baseline a third of the text size below the line.
        for (int i = 0; i < DEFAULT_SHOW_Y_NUM; i++) {
            mPaint.setColor(Color.parseColor("#f1f1f1"));

            canvas.drawLine(originX,originY,len+DEFAULT_MARGIN_X,originY,mPaint);
            mPaint.setColor(Color.parseColor("#999999"));
            canvas.drawText(getFormatStr(min + i * stepVal),0,originY+DEFAULT_TEXT_SIZE/3,mPaint);
            canvas.translate(0,-stepY);
        }

        canvas.restore();
        mPaint.setPathEffect(null);
        //X轴
        canvas.save();
        mPaint.setColor(Color.parseColor("#999999"));

        // Width of the first label only; it is used to centre the middle label and to right-align
        // the last one.
        int textLength = (int) mPaint.measureText(getXText(mPoints.get(0)));

        canvas.drawText(getXText(mPoints.get(0)),originX,originY + DEFAULT_TEXT_SIZE+TEXT_MARGIN_TOP,mPaint);
        canvas.drawText(getXText(mPoints.get(mPoints.size()/2)),getRealX(mPoints.size()/2)-textLength/2,originY + DEFAULT_TEXT_SIZE+TEXT_MARGIN_TOP,mPaint);
        canvas.drawText(getXText(mPoints.get(mPoints.size()-1)),w-OFFSET_AXIS-textLength,originY + DEFAULT_TEXT_SIZE+TEXT_MARGIN_TOP,mPaint);

        canvas.restore();

        mPaint.setStyle(Paint.Style.FILL);
        Path fillPath = new Path();

        Path linePath = new Path();

        //填充背景色
        fillPath.lineTo(originX,originY);
        // Indices of points whose x matches an entry in mSelect, filled in order found; slots left
        // unfilled stay null.
        Integer[] selectIndex = null;

        int findIndexNum = 0;

        if(mSelect != null){
            selectIndex = new Integer[mSelect.length];
        }

        ArrayList<Integer>defaultSelect = new ArrayList<>();
        for (int i = 0; i < mPoints.size(); i++) {
            // Matching stops once as many matches as mSelect entries have been found.
            if(selectIndex != null && mSelect != null && mSelect.length > 0 && findIndexNum < mSelect.length){
            int length = mSelect.length;
                for (int j = 0; j < length; j++) {
                    if(mPoints.get(i).x == mSelect[j]){
                        selectIndex[findIndexNum] =  i;
                        findIndexNum++;
                    }
                }
            }


            if(mPoints.get(i).isSelect()){
                defaultSelect.add(i);
            }

            // linePath is the stroked curve. fillPath is the fill, closed down to the x axis after the
            // last point.
            float x = getRealX(i);
            float y = getRealY(i,max, min);
            if(i == 0){
                linePath.moveTo(x,y);
                fillPath.lineTo(x,y);
            }else {
                linePath.lineTo(x,y);
                fillPath.lineTo(x,y);
            }

            if(i == mPoints.size()-1){
                fillPath.lineTo(x,originY);
                fillPath.lineTo(originX,originY);
            }

        }


        // Merges flagged and matched indices, dropping duplicates and null slots; the HashSet does
        // not keep any drawing order.
        Set<Integer>set = new HashSet<>();
        set.addAll(defaultSelect);

        if(selectIndex != null){
            set.addAll(Arrays.asList(selectIndex));
        }
        set.remove(null);

        selectIndex = set.toArray(new Integer[set.size()]);

        mPaint.setColor(Color.parseColor("#f89a37"));
        // The fill uses a low alpha; alpha is then set back to opaque so the line is drawn solid.
        mPaint.setAlpha(0x11);
        canvas.drawPath(fillPath,mPaint);
        mPaint.setColor(Color.parseColor("#f89a37"));
        mPaint.setAlpha(0xff);

        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(2);
        canvas.drawPath(linePath,mPaint);

        drawInstruction(canvas,selectIndex,max,min);

    }

    /**
     * Each marker is filled with the view's background colour when that is a ColorDrawable, with
     * white when the cast or lookup throws, then outlined in orange and given a tip.
     */
    private void drawInstruction(Canvas canvas,Integer[]select,int max,int min){
        if(select == null){
            return;
        }

        int color = Color.WHITE;

        try {
            ColorDrawable drawable = (ColorDrawable) getBackground();
            color  = drawable.getColor();
        }catch (Exception e){

        }

        for (int index :select){
            mPaint.setColor(color);

            mPaint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(getRealX(index),getRealY(index,max, min),5,mPaint);

            mPaint.setColor(Color.parseColor("#FF9125"));

            //画边
            mPaint.setStyle(Paint.Style.STROKE);
            canvas.drawCircle(getRealX(index),getRealY(index,max, min),5,mPaint);

            //画下标
            drawTips(canvas,getRealX(index),getRealY(index,max, min),index);
        }



    }

    /**
     * Points past the middle index get a tip extending left and the rest one extending right, so
     * the box grows toward the chart's centre; the text is the raw float y.
     */
    private void drawTips(Canvas canvas,float x,float y,int index){
        canvas.save();

        if(index > mPoints.size()/2){
            Path path = new Path();

            path.lineTo(x,y-5);
            path.lineTo(x,y-50);
            path.lineTo(x-50,y-50);
            path.lineTo(x,y-5);
            mPaint.setColor(Color.parseColor("#42cfc8"));
            mPaint.setStyle(Paint.Style.FILL);
            canvas.drawPath(path,mPaint);

            // Box width is the text width plus 20 px; the box spans from y - 70 to y - 20.
            float width = mPaint.measureText(mPoints.get(index).y+"");

            RectF rectF = new RectF();
            rectF.bottom = y - 20;
            rectF.right = x;
            rectF.top = y - 50-20;
            rectF.left = x-width-20;

            canvas.drawRoundRect(rectF,10,10,mPaint);

            mPaint.setColor(Color.WHITE);
            canvas.drawText(mPoints.get(index).y+"",x-width-10,y-30,mPaint);
        }else {
            Path path = new Path();

            path.lineTo(x,y-5);
            path.lineTo(x,y-50);
            path.lineTo(x+50,y-50);
            path.lineTo(x,y-5);
            mPaint.setColor(Color.parseColor("#42cfc8"));
            mPaint.setStyle(Paint.Style.FILL);
            canvas.drawPath(path,mPaint);

            float width = mPaint.measureText(mPoints.get(index).y+"");

            RectF rectF = new RectF();
            rectF.bottom = y - 20;
            rectF.left = x;
            rectF.top = y - 50-20;
            rectF.right = x+width+20;

            canvas.drawRoundRect(rectF,10,10,mPaint);

            mPaint.setColor(Color.WHITE);
            canvas.drawText(mPoints.get(index).y+"",x+10,y-30,mPaint);
        }
        canvas.restore();
    }

    /**
     * Horizontal spacing between points; example: a 300 px axis with 4 points gives 100 px. A
     * single point gives half the axis plus the x margin.
     */
    private float stepLength(){
        int size = mPoints.size() - 1;
        return size > 0?getAxisX() / size:getAxisX()/2+DEFAULT_MARGIN_X;
    }

    /**
     * Usable x-axis length after the left margin, the right offset and the arrowhead.
     */
    private float getAxisX(){
        return getWidth() - DEFAULT_MARGIN_X - OFFSET_AXIS - DEFAULT_ARROW_WIDTH;
    }

    private float getAxisY(){
        return getHeight() - DEFAULT_MARGIN_Y - OFFSET_AXIS - DEFAULT_ARROW_WIDTH;
    }

    private float getRealX(int index){
        return (originX + stepLength() * index);
    }

    /**
     * Without a formatter, x is shown as its decimal value.
     */
    public String getXText(LinePoint point){
        return mFormat != null?mFormat.format(point):String.valueOf(point.x);
    }

    private float getRealY(int index,int max,int min){
        LinePoint point = mPoints.get(index);
        // The offset is scaled as a float. Example: y 57.8, min 0, max 100, axis 400
        // px gives 57.8, so the point sits 231.2 px above the origin.
        float originHeight = point.y - min;
        int scaleHeight = max - min;
        // A zero range puts the point on the x axis instead of dividing by zero.
        return scaleHeight == 0 ? originY : originY -  originHeight * getAxisY() / scaleHeight;
    }

    private float getMaxValue(){
        // Compares by y through compareTo; it would throw on an empty list, which drawBackground
        // avoids by returning early.
        return Collections.max(mPoints).y;
    }

    private float getMinValue(){
        return Collections.min(mPoints).y;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawBackground(canvas);
        super.onDraw(canvas);
    }
}
