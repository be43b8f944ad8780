package com.widget.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * WheelView 适配器提供数据项。
 */
public interface WheelViewAdapter {

    // Adapter的项目在指定的位置
    String getItem(int index );

    // Adapter中的项目总数
    int getItemsCount();

    // 自定义布局
    View getItem( int index, View convertView, ViewGroup parent );

    // 显示玩最后一个项目时显示的自定义布局
    View getEmptyItem( View convertView, ViewGroup parent );

    // 注册一个 DataSetObserver
    void registerDataSetObserver( DataSetObserver observer );

    // 注销DataSetObserver
    void unregisterDataSetObserver( DataSetObserver observer );
}
