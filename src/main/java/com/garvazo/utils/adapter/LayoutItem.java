/*
 * Maps server template ids to a row layout and a binder. getViewType turns a template id into the
 * entry's ordinal, which indexes both getLayoutItemByIndex and the getLayoutsRes array.
 */
package com.garvazo.utils.adapter;

import android.util.SparseIntArray;

import com.garvazo.activity.R;

enum LayoutItem {
    ITEM_NULL(    0, R.layout.gxq_market_list_item0,    new ItemViewNull()),//空

    ITEM0(1001, R.layout.gxq_asset_fund_list_item_0, new ItemView0()),

    ITEM1(1002, R.layout.gxq_asset_fund_list_item_0, new ItemView0()),

    ITEM2(2001, R.layout.gxq_asset_fund_list_item_1, new ItemView1()),

    ITEM3(2002, R.layout.gxq_asset_fund_list_item_2, new ItemView2());

    /**
     * Caches template id to ordinal lookups; unknown ids are stored as 0 too, so each id is
     * scanned once.
     */
    private static SparseIntArray mLayoutItemMapByPld = new SparseIntArray();
    private static int[] mLayoutsRes;

    int tplId;
    AbsItemView itemView;
    int resId;

    LayoutItem(int id, int lay, AbsItemView view){
        tplId = id;
        itemView = view;
        resId=lay;
    }

    /**
     * Linear scan that counts entries until tplId matches; e.g. 2001 passes ITEM_NULL, ITEM0 and
     * ITEM1 and returns 3 (ITEM2), while 9999 matches nothing and falls back to 0.
     */
    static int getViewType(int tpl_id){
        int ret = mLayoutItemMapByPld.get(tpl_id, -1);
        if(-1 == ret) {
            ret = 0;
            boolean isOK=false;
            LayoutItem[] denses = LayoutItem.values();
            for (LayoutItem dense : denses) {
                if(dense.tplId == tpl_id) {
                    isOK=true;
                    break;
                }
                ret++;
            }
            if(!isOK) {
                ret=0;
            }
            mLayoutItemMapByPld.put(tpl_id, ret);
        }
        return ret;
    }

    static LayoutItem getLayoutItemByIndex(int index){
        LayoutItem[] denses = LayoutItem.values();
        return denses[index];
    }

    static int[] getLayoutsRes(){
        if(null == mLayoutsRes) {
            // Built on first call, with position i holding the layout of the entry whose ordinal
            // is i; ITEM0 and ITEM1 share one layout.
            LayoutItem[] denses = LayoutItem.values();
            mLayoutsRes = new int[denses.length];
            for (int i = denses.length - 1; i >= 0; i--) {
                mLayoutsRes[i] = denses[i].resId;
            }
        }
        return mLayoutsRes;
    }
}
