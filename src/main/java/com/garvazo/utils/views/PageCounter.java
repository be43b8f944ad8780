/*
 * Stores loaded pages of items by page number and tracks the highest page reached in order. From
 * that it derives the loaded count, whether more may load, and items by flat index.
 */
package com.garvazo.utils.views;

import java.util.HashMap;
import java.util.List;

public class PageCounter<T>{
    private int currentPage = -1;
    private HashMap<Integer, List<T>> mDatas = new HashMap<>();
    private int maxSize = -1;
    private int pageSize;

    public PageCounter(int pageSize){
        this.pageSize = pageSize;
    }

    public void setMax(int maxOffset){
        this.maxSize = maxOffset;
    }

    public void onRecivedPage(int page, List<T> pageData){
        // An empty page is dropped entirely, so it neither clears old data nor advances the count.
        if(pageData.size() > 0) {
            if (page == 0) {
                clearAll();
            }
            // Only the page right after the current one advances it; a page arriving out of order
            // is stored but not counted.
            if (currentPage < page && page == nextPage()) {
                currentPage = page;
            }
            mDatas.put(page, pageData);
        }
    }

    public void onRecivedOffset(int offset, List<T> pageData){
        onRecivedPage(caculatePage(offset), pageData);
    }

    public int currentLastIndex(){
        // With pageSize 20 and current page 2 holding 5 items, this gives 2*20+5 = 45.
        return currentPage == -1 ? 0 : currentPage*pageSize + mDatas.get(currentPage).size();
    }

    public int nextPage(){
        return currentPage + 1;
    }

    public int getPageSize(){
        return pageSize;
    }

    /**
     * pageSize must be nonzero; index 45 with size 20 lands on page 2, slot 5.
     */
    private int caculatePage(int index){
        return index/pageSize;
    }
    private int caculatePageIndex(int index){
        return index%pageSize;
    }

    public T getItem(int index){
        return getItem(caculatePage(index), caculatePageIndex(index));
    }

    public void clearAll(){
        currentPage = -1;
        mDatas.clear();
    }

    public T getItem(int page, int pageIndex){
        List<T> items = mDatas.get(page);
        return items != null ? items.get(pageIndex) : null;
    }

    public boolean canLoaddingMore(){
        // A max of -1, the default, means unknown, so loading is allowed.
        return -1 == maxSize || currentLastIndex() < maxSize;
    }
}
