/*
 * View helper that an annotation binds to an event id and to a dialog host activity; it shows a
 * title, a content text and one button. onInit inflates the layout and wires the button. Each
 * refresh that carries CommonDialogParams fills the three texts, and pressing the button ends the
 * event and finishes the host.
 */
package com.garvazo.viewhelpers.dialog;

import android.view.View;
import android.widget.TextView;

import com.garvazo.activity.GxqDialogActivity;
import com.garvazo.activity.R;
import com.garvazo.utils.views.OnTimerClickListener;
import com.garvazo.viewhelpers.AbsGxqViewHelper;
import com.garvazo.utils.eventmodel.GxqEventNormalModel;
import com.melronix.vhmanager.JfzViewHelperKeyTag;
import com.melronix.vhmanager.activity.JfzViewHelperActivityTag;
import com.ixmevio.eventflower.IEventFlower;

@JfzViewHelperKeyTag(eventId = GxqEventNormalModel.EVENT_COMMON_DIALOG_WITH_ONE_BTN)
@JfzViewHelperActivityTag(activityCls = GxqDialogActivity.class)
public class GxqDialogCommonVH extends AbsGxqViewHelper {

    private static final String TAG = "GxqDialogCommonVH";

    private View mMainView;

    @Override
    protected void onInit() {
        //初始化mainview
        mMainView = inflate(R.layout.gxq_common_dialog_vh, null);

        mMainView.findViewById(R.id.gxq_common_dialog_vh_btn).setOnClickListener(new OnTimerClickListener() {
            @Override
            protected void onClicked(View v) {
                // Ends the event with a null result and code 0, then closes the host.
                eventOver(null, 0);
                finish();
            }
        });

    }

    @Override
    protected void onRecycle() {

    }

    @Override
    protected void onRequestRefreshView(IEventFlower.IEventParam param) {
        // Other parameter types are ignored, which leaves the texts as the layout defines them.
        if (param instanceof CommonDialogParams) {
            TextView title = (TextView) mMainView.findViewById(R.id.gxq_common_dialog_vh_title);
            TextView content = (TextView) mMainView.findViewById(R.id.gxq_common_dialog_vh_content);
            TextView btn = (TextView) mMainView.findViewById(R.id.gxq_common_dialog_vh_btn);

            title.setText(((CommonDialogParams) param).title);
            content.setText(((CommonDialogParams) param).content);
            btn.setText(((CommonDialogParams) param).btnText);
        }
    }

    @Override
    public View getMainView() {
        return mMainView;
    }


    /**
     * 事件参数
     */
    public static class CommonDialogParams implements IEventFlower.IEventParam {

        /**
         * Public fields that onRequestRefreshView reads directly. A null value is passed to
         * setText, which shows empty text.
         */
        public String title, content, btnText;

        public CommonDialogParams(String title, String content, String btnText) {
            this.title = title;
            this.content = content;
            this.btnText = btnText;
        }
    }
}
