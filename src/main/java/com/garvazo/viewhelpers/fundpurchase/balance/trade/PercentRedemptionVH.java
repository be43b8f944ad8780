/*
 * Shows a wheel of redemption percentages over a transparent activity and reports the user's pick
 * back to the screen that opened it. onRequestRefreshView animates the container in, wraps each
 * percentage in a labelled item and preselects the caller's index. The wheel listener keeps the
 * current pick; OK sends it as ChooseParams and closes, and cancel only closes.
 */
package com.garvazo.viewhelpers.fundpurchase.balance.trade;

import android.view.View;

import com.garvazo.activity.GxqTransparentActivity;
import com.garvazo.activity.R;
import com.garvazo.utils.eventmodel.GxqViewHelperManager;
import com.garvazo.utils.views.OnTimerClickListener;
import com.garvazo.utils.views.WheelView;
import com.garvazo.utils.views.WheelView2;
import com.garvazo.viewhelpers.AbsTransparentVH;
import com.melronix.vhmanager.JfzViewHelperKeyTag;
import com.melronix.vhmanager.activity.JfzViewHelperActivityTag;
import com.ixmevio.eventflower.IEventFlower;

import java.util.ArrayList;

/***
 * Class PercentRedemptionVH
 * Description : (赎回选择百分比)
 */
@JfzViewHelperKeyTag(eventId = 10506)
@JfzViewHelperActivityTag(activityCls = GxqTransparentActivity.class)
public class PercentRedemptionVH extends AbsTransparentVH {
    private View mMainView;
    private final static String TAG = "PercentRedenptionVH";
    private WheelView2 mWheelView;
    /**
     * Defaults that OK sends if the wheel listener has not reported a selection.
     */
    private String choose = "10%";
    private int chooseIndex = 1;

    @Override
    protected void onInit() {
        mMainView = this.inflate(R.layout.gxq_smart_fund_percent_redemption_layout, null);
        mWheelView = (WheelView2) mMainView.findViewById(R.id.gxq_smart_percent_picker);
        // Keeps the latest label and index so OK can send them without querying the wheel.
        mWheelView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                chooseIndex = selectedIndex;
                choose = item;
            }
        });
        mMainView.findViewById(R.id.gxq_smart_percent_choose_cancel).setOnClickListener(new OnTimerClickListener() {
            @Override
            protected void onClicked(View v) {
                finish();
            }
        });
        mMainView.findViewById(R.id.gxq_smart_percent_choose_ok).setOnClickListener(new OnTimerClickListener() {
            @Override
            protected void onClicked(View v) {
                // Sends the label and index back with code 0. This is the only place a result is
                // posted, because the cancel button just closes.
                eventOver(new ChooseParams(choose, chooseIndex), 0);
                finish();
            }
        });

    }

    @Override
    public void finish() {
        // Routes every close, whether from OK, cancel or any other finish call, through
        // closeWithView on the container.
        super.closeWithView(findViewById(R.id.gxq_smart_percent_container));
    }

    @Override
    protected void onRecycle() {

    }

    @Override
    protected void onRequestRefreshView(IEventFlower.IEventParam param) {
        // Counterpart of the closeWithView call in finish, applied to the same container.
        super.startWithView(findViewById(R.id.gxq_smart_percent_container));
        ArrayList<Integer> lists = ((PercentParams) param).mList;
        ArrayList<Object> mDatas = new ArrayList<>();
        for (Integer i : lists) {
            mDatas.add(new ItemData(i));
        }
        mWheelView.setItems(mDatas);
        // The caller's index is passed straight to the wheel, and it can be -1 when nothing was
        // chosen yet.
        mWheelView.setSelected(((PercentParams) param).selected);
    }

    @Override
    public View getMainView() {
        return mMainView;
    }

    /**
     * 选择之后的回调
     */
    public static class ChooseParams implements IEventFlower.IEventParam {
        /**
         * Public for the caller to read; itemData is package-private and is read by
         * BalanceRedemptionVH in the same package.
         */
        public int index;
        String itemData;

        public ChooseParams(String itemData, int index) {
            this.itemData = itemData;
            this.index = index;
        }

        @Override
        public String toString() {
            return "ChooseParams{" +
                    "index=" + index +
                    ", itemData='" + itemData + '\'' +
                    '}';
        }
    }

    /**
     * Carries the allowed percentages and the caller's current index. The annotation names the
     * alpha-in and slide-right-out animations for this screen's transition.
     */
    @GxqViewHelperManager.PendingTransition(in = R.anim.alpha_in, out = R.anim.slide_right_out)
    public static class PercentParams implements IEventFlower.IEventParam {
        ArrayList<Integer> mList;
        int selected;

        public PercentParams(ArrayList<Integer> list, int selected) {
            mList = list;
            this.selected = selected;
        }
    }

    private static class ItemData {
        private int value;
        private String displayName;

        public ItemData(int value) {
            this.value = value;
            this.displayName = buildDisplayName(value);
        }

        private String buildDisplayName(int value) {

            // 100 gets the full-redemption label, and any other value becomes the number with a
            // percent sign; for example, 30 gives "30%".
            return value == 100 ? "全部赎回" : (String.valueOf(value) + "%");
        }

        @Override
        public String toString() {
            return this.displayName;
        }
    }

}
