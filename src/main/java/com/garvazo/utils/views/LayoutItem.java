/*
 * Maps template ids from list data to a fixed table of entries, each pairing a template id, a
 * layout resource and an AbsItemView instance. getLayoutItemIndexByTplId turns an id into a
 * position in declaration order and caches it. That position then selects an entry through
 * getLayoutItemByIndex, or a layout through getLayoutsRes, since both follow the same order.
 */
package com.garvazo.utils.views;

import android.util.SparseIntArray;

import com.garvazo.activity.R;

enum LayoutItem {
    ITEM_NULL(0,R.layout.gxq_market_list_item0, new ItemView0()),
    ITEM_SKIP(-1,R.layout.gxq_market_list_item5, new ItemView5()),
    ITEM1(1,R.layout.gxq_market_list_item3, new ItemView3()),
    ITEM2(2,R.layout.gxq_market_list_item3, new ItemView3()),
    ITEM3(3,R.layout.gxq_market_list_item2, new ItemView2()),
    ITEM10(10,R.layout.gxq_market_list_item10, new ItemView10()),
    ITEM11(11,R.layout.gxq_market_list_item11, new ItemView11()),
    ITEM12(12,R.layout.gxq_market_list_item16, new ItemView12()),
    ITEM13(13,R.layout.gxq_market_list_item13, new ItemView13()),
    ITEM14(14,R.layout.gxq_market_list_item14, new ItemView14()),
    ITEM15(15,R.layout.gxq_market_list_item15, new ItemView15()),
    ITEM16(16,R.layout.gxq_market_list_item16, new ItemView16()),
    ITEM17(17,R.layout.gxq_market_list_item17, new ItemView17()),
    ITEM18(18,R.layout.gxq_market_list_item18, new ItemView18()),
    ITEM19(19,R.layout.gxq_market_list_item19, new ItemView19()),
    ITEM20(20,R.layout.gxq_market_list_item16, new ItemView20()),
    ITEM21(21,R.layout.gxq_smart_list_item, new ItemView21()),
    ITEM22(22,R.layout.gxq_market_list_item22, new ItemView22());

    int resId;
    int tplId;
    AbsItemView itemView;

    LayoutItem(int tplId, int res, AbsItemView item){
        this.tplId = tplId;
        this.resId = res;
        this.itemView = item;
    }

    /**
     * The index is the declaration position, so a value outside 0..17 throws
     * ArrayIndexOutOfBoundsException.
     */
    static LayoutItem getLayoutItemByIndex(int index){
        return LayoutItem.values()[index];
    }

    private static SparseIntArray mLayoutItemMapByPld = new SparseIntArray();

    /**
     * On a miss the loop starts at -1 and adds one per constant, so it stops at the match's
     * position: id 3 reaches ITEM3 at 4. An unknown id such as 99 yields 0, the ITEM_NULL entry,
     * and is cached like any other. Stored positions are never -1, so the -1 default only marks a
     * miss.
     */
    static int getLayoutItemIndexByTplId(int id){
        int index = mLayoutItemMapByPld.get(id, -1);
        if(-1 == index){
            boolean isOK = false;
            for(LayoutItem it: LayoutItem.values()){
                index++;
                if(it.tplId == id){
                    isOK = true;
                    break;
                }
            }
            if(!isOK){
                index = 0;
            }
            mLayoutItemMapByPld.put(id, index);
        }
        return index;
    }

    private static int[] mLayoutsRes;
    /**
     * Built once in declaration order, so a position from getLayoutItemIndexByTplId indexes it
     * directly. Several entries share a layout, so values repeat.
     */
    static int[] getLayoutsRes(){
        if(mLayoutsRes == null){
            LayoutItem[] items = LayoutItem.values();
            mLayoutsRes = new int[items.length];
            for(int i= items.length-1; i >=0; i--){
                mLayoutsRes[i] = items[i].resId;
            }
        }
        return mLayoutsRes;
    }
}
