/*
 * Two-step picker for a fixed-investment schedule, shown as one list whose contents depend on
 * mCurrentType. Opened with type 1, it lists the periods; a tap swaps the list to days of the
 * month for the monthly entry, or to weekdays for the others. A tap in that second list posts the
 * result and closes the screen. A caller may instead open it directly at type 2 or 3, where one
 * tap finishes. Back steps from the second list to the first only when the picker was opened at
 * type 1.
 */
package com.garvazo.viewhelpers.fundpurchase;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.garvazo.activity.R;
import com.garvazo.viewhelpers.AbsGxqActivityViewHelper;
import com.garvazo.utils.eventmodel.GxqEventFundPurchaseModel;
import com.melronix.vhmanager.JfzViewHelperKeyTag;
import com.melronix.view.utils.CommonAdapter;
import com.melronix.view.utils.DataCoverUiController;
import com.melronix.view.utils.ResLayoutAdapter;
import com.ixmevio.eventflower.IEventFlower;
import com.ixmevio.utils.AndroidUtils;

import java.util.ArrayList;

/**
 * 生成一个日期定义的ViewHelper
 */
@JfzViewHelperKeyTag(eventId = GxqEventFundPurchaseModel.EVENT_FUND_DIRECTIONAL_DATE_PICK_VH)
public class GxqFundDirectionalDateVH extends AbsGxqActivityViewHelper {
    private static final String TAG = "GxqFundDirectionalDateVH";
    private View mMainView;
    private boolean mNeedBack;
    private int mCurrentType;
    private DateBean mFirstArgs;
    private DateBean mSecondArgs;
    private DirectionalDateParams mParams;// 传入参数
    /**
     * The adapter is also the list's click listener. Both its rows and its click handling read
     * mCurrentType, so updateList must run after every change to that field.
     */
    public CommonAdapter<DateBean> mAdapter = new ResLayoutAdapter<DateBean>(
            R.layout.gxq_fund_directional_date_picker_item_layout) {
        @Override
        protected void convertItemData(DataCoverUiController<DateBean> ctr,
                DateBean data, int position, int type) {
            // The arrow shows only on the first list (type 1), where a tap leads to another list
            // rather than finishing.
            ctr.findView(R.id.gxq_fund_direction_date_right_arrow)
                    .setVisibility(mCurrentType == 1 ? View.VISIBLE : View.GONE);
            ctr.setTextToTextView(R.id.gxq_fund_direction_date_show_text, data.show);
        }

        @Override
        protected boolean onItemClicked(AdapterView<?> parent, final View view,
                int position, long id) {

            if (mCurrentType == 1) {
                mFirstArgs = (DateBean) getItem(position);
                // The monthly entry has value 0 in getTypeOne. The weekly (1) and every-two-weeks
                // (2) entries both lead to the weekday list.
                if (mFirstArgs.value == 0) {// 每月定义
                    mCurrentType = 3;
                } else {// 周定投定义
                    mCurrentType = 2;
                }
                updateList();
            } else {
                mSecondArgs = (DateBean) getItem(position);
                // The result always carries type 0, not one of the TYPE_ constants. firstArgs
                // holds the period choice, or whatever the caller passed in when opening at type 2
                // or 3, and secondArgs holds the tapped day.
                eventOver(new DirectionalDateParams(0, mFirstArgs, mSecondArgs), 0);
                finish();
            }
            return true;
        }
    };

    /**
     * Serves as both the picker's input and its output. As input, type selects the starting list
     * and the args are carried through; as output it is built with type 0.
     */
    public static class DirectionalDateParams implements IEventFlower.IEventParam {
        public static final int TYPE_EACH_WEEK_OR_MONTH = 1;
        public static final int TYPE_WEEK = 2;
        public static final int TYPE_DAY = 3;

        public int type;
        public DateBean firstArgs;
        public DateBean secondArgs;

        public DirectionalDateParams(int type, DateBean firstArgs, DateBean secondArgs) {
            super();
            this.type = type;
            this.firstArgs = firstArgs;
            this.secondArgs = secondArgs;
        }

        @Override
        public String toString() {
            return "DirectionalDateParams{" +
                    "type=" + type +
                    ", firstArgs=" + firstArgs +
                    ", secondArgs=" + secondArgs +
                    '}';
        }
    }

    /**
     * Values are the positions 0 to 2, and onItemClicked treats only 0 as monthly.
     */
    public static ArrayList<DateBean> getTypeOne() {
        ArrayList<DateBean> list = new ArrayList<>();
        list.add(new DateBean("每月", 0));
        list.add(new DateBean("每周", 1));
        list.add(new DateBean("每两周", 2));
        return list;
    }

    /**
     * Weekday entries from Monday to Friday, numbered 0 to 4 by position rather than by calendar
     * weekday.
     */
    public static ArrayList<DateBean> getTypeTwo() {
        ArrayList<DateBean> list = new ArrayList<>();
        list.add(new DateBean("星期一", 0));
        list.add(new DateBean("星期二", 1));
        list.add(new DateBean("星期三", 2));
        list.add(new DateBean("星期四", 3));
        list.add(new DateBean("星期五", 4));
        return list;
    }

    public static ArrayList<DateBean> getTypeThree() {

        ArrayList<DateBean> list = new ArrayList<>();
        // The day-of-month list stops at 28. The value is zero-based, so "1日" has value 0 and
        // "28日" has value 27.
        for (int i = 0; i < 28; i++) {
            list.add(new DateBean((i + 1) + "日", i));
        }
        return list;
    }

    /**
     * A shown label plus the numeric value that the result consumer receives.
     */
    public static class DateBean {
        public String show;
        public int value;

        public DateBean(String show, int value) {
            this.show = show;
            this.value = value;
        }

        @Override
        public String toString() {
            return "DateBean{" +
                    "show='" + show + '\'' +
                    ", value=" + value +
                    '}';
        }
    }

    @Override
    protected View getBodyView() {
        return mMainView;
    }

    @Override
    protected void onRecycle() {

    }

    @Override
    protected void onInit() {
        mMainView = inflate(R.layout.gxq_fund_directional_date_picker_vh_layout, null);
        ListView list = (ListView) mMainView.findViewById(R.id.gxq_fund_directional_date_picker_list);
        list.setAdapter(mAdapter);
        list.setOnItemClickListener(mAdapter);
    }

    @Override
    protected void onRequestRefreshView(IEventFlower.IEventParam param) {
        // The body view is set before the type check, so a wrong parameter still shows the
        // current, possibly empty, list after the debug log.
        setToBodyView();
        if (param instanceof DirectionalDateParams) {
            // Only a start at type 1 lets backPress step back between lists; a start at 2 or 3 has
            // no earlier list to return to.
            mNeedBack = ((DirectionalDateParams) param).type == DirectionalDateParams.TYPE_EACH_WEEK_OR_MONTH;
            mCurrentType = ((DirectionalDateParams) param).type;
            mFirstArgs = ((DirectionalDateParams) param).firstArgs;
            mSecondArgs = ((DirectionalDateParams) param).secondArgs;
            updateList();
        } else {
            AndroidUtils.DEBUG(TAG, "onRequestRefreshView:  参数错误");
        }
    }

    private void updateList() {// 更新列表
        // Any other type, such as 0, leaves the header and the list unchanged.
        switch (mCurrentType) {
            case DirectionalDateParams.TYPE_EACH_WEEK_OR_MONTH:
                mHeader.setTitle("定投周期");
                mAdapter.setItemDatas(getTypeOne());
                break;
            case DirectionalDateParams.TYPE_WEEK:
                mHeader.setTitle("定投日");
                mAdapter.setItemDatas(getTypeTwo());
                break;
            case DirectionalDateParams.TYPE_DAY:
                mHeader.setTitle("定投日");
                mAdapter.setItemDatas(getTypeThree());
                break;
        }
    }

    @Override
    public boolean backPress() {
        boolean out = true;
        // Back from the second list resets to type 1 and consumes the press, since out stays true.
        // From the first list, or when the picker did not start at type 1, the base class handles
        // it.
        if (mCurrentType != DirectionalDateParams.TYPE_EACH_WEEK_OR_MONTH && mNeedBack) {
            mCurrentType = DirectionalDateParams.TYPE_EACH_WEEK_OR_MONTH;
            updateList();
        } else {
            out = super.backPress();
        }
        return out;
    }
}
