/*
 * Declares callback contracts for chart views: tip text, y range bounds, axis label formatting and
 * tap events, plus a plain pair holding an x label and a y value.
 */
package com.garvazo.utils.views.chart;

/**
 * 合约类
 */
public interface IChartContract {

    interface ITipShow{
        String getTips(int index,String x,float y);
    }

    interface IMaxMin{
        float getMax(float max,float min);
        float getMin(float max,float min);
    }

    interface IFormatAxis{
        String formatX(String x,int index);

        /**
         * 格式化Y
         */
        String formatY(float y);
    }

    interface OnTapListener{
        /**
         * 点击回调
         * @param index 索引
         * @param x 对应X轴数据
         */
        void onTapEvent(int index,float x);

        /**
         * CANCEL 时回调
         */
        void onTapCancel();
    }

    /**
     * Public mutable fields, set once by the constructor; the x value is kept as text.
     */
    class ChartSingleData{
        public String xData;
        public float yData;

        public ChartSingleData(String xData, float yData) {
            this.xData = xData;
            this.yData = yData;
        }
    }
}
