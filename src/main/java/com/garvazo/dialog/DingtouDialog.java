/*
 * Bottom-anchored dialog that lists two option rows, wisdomPledge and pledge from the given
 * VoteAttri, each with a title and a line of tag labels. The constructor sizes the window, fills
 * in the titles and wires the cancel button, then calls addTags once per row, passing true only
 * for the wisdomPledge row. addTags creates the tag views through addTextView, then sets their
 * colors and the row's click handler according to whether the item's status is "0". Tapping a row
 * with status "0" shows its alertMsg through a one-button dialog event; tapping any other row runs
 * its jump and records an analytics event. Every row click dismisses the dialog.
 */
package com.garvazo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvazo.activity.R;
import com.garvazo.utils.GxqBaseApplication;
import com.garvazo.utils.requestparam.user.property.GxqFundPropertyDetailParam;
import com.garvazo.viewhelpers.dialog.GxqDialogOneBtnViewHelper;
import com.garvazo.utils.eventmodel.GxqEventNormalModel;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public final class DingtouDialog extends Dialog {

    private ViewGroup mRootView;


    public DingtouDialog(@NonNull Context context, GxqFundPropertyDetailParam.VoteAttri rows) {
        super(context, R.style.Dialog_Full_Screen);

        mRootView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.gxq_dingtou_dialog_layout, null);
        setContentView(mRootView);
        setCanceledOnTouchOutside(true);
        // Measuring with a zero spec (unspecified mode, size 0) yields the layout's own preferred
        // height, which is then used as the window height.
        mRootView.measure(0,0);
        //设置dialog宽高 和布局
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setWindowAnimations(R.style.dingtou_dialog_style);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The window spans the full screen width at the measured content height and sits at the
        // bottom with the dingtou_dialog_style animations.
        lp.width = getContext().getResources().getDisplayMetrics().widthPixels;
        lp.height = mRootView.getMeasuredHeight();
        getWindow().setAttributes(lp);

        LinearLayout layout1 = mRootView.findViewById(R.id.top_1);
        LinearLayout layout2 = mRootView.findViewById(R.id.top_2);

        TextView text1 = mRootView.findViewById(R.id.top_1_title);
        // A title is replaced only when it is non-empty, so a blank title keeps the text from the
        // layout.
        if(!TextUtils.isEmpty(rows.wisdomPledge.title)){
            text1.setText(rows.wisdomPledge.title);
        }
        TextView text2 = mRootView.findViewById(R.id.top_2_title);
        if(!TextUtils.isEmpty(rows.pledge.title)){
            text2.setText(rows.pledge.title);
        }
        mRootView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DingtouDialog.this.dismiss();
            }
        });


        addTags(layout1,rows.wisdomPledge,text1,true);
        addTags(layout2,rows.pledge,text2,false);
    }

    /**
     * isSamrtVote changes only the colors and whether template "1" tags stay enabled; the click
     * behavior depends on status alone.
     */
    private void addTags(LinearLayout layout, GxqFundPropertyDetailParam.VoteAttriItem item, TextView textTitle,boolean isSamrtVote) {
        List<TextView> textViewList = new ArrayList<>();
        for (String string : item.tags) {
            textViewList.add(addTextView(layout,string));
        }
        //如果禁用
        if("0".equals(item.status)){
            for (TextView textView : textViewList) {
                textView.setTextColor(getContext().getResources().getColor(R.color.gxq_color_ff989898));
                if("1".equals(item.tagTplId)){
                    textView.setBackgroundResource(R.drawable.gxq_dingtou_dialog_bt_bg);
                    textView.setEnabled(false);
                }
            }

            textTitle.setTextColor(isSamrtVote?getContext().getResources().getColor(R.color.gxq_color_ffd6d6d6):getContext().getResources().getColor(R.color.gxq_color_ff444444));
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GxqBaseApplication.getInstance().doEvent(
                            GxqEventNormalModel.EVENT_ONE_BUTTON,
                            new GxqDialogOneBtnViewHelper.GxqDialogOneBtnParam(item.alertMsg));
                    DingtouDialog.this.dismiss();
                }
            });

        }else{
            // On an enabled row, the smart row gets gxq_color_ffff7450 tags and the other row gets
            // gray ones; template "1" tags get the button background and stay enabled only on the
            // smart row.
            for (TextView textView : textViewList) {
                textView.setTextColor(isSamrtVote?getContext().getResources().getColor(R.color.gxq_color_ffff7450):getContext().getResources().getColor(R.color.gxq_color_ff989898));
                if("1".equals(item.tagTplId)){
                    textView.setBackgroundResource(R.drawable.gxq_dingtou_dialog_bt_bg);
                    textView.setEnabled(isSamrtVote);
                }
            }

            textTitle.setTextColor(isSamrtVote?getContext().getResources().getColor(garvazo.glibrary.R.color.gxq_color_ffff5e34):getContext().getResources().getColor(R.color.gxq_color_ff444444));

            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The jump runs only when it is not empty, and the analytics event depends on
                    // whether the title contains the checked character: EVENT_05 for a match,
                    // EVENT_04 otherwise.
                    if (!item.jump.isEmpty()) {
                        item.jump.doAppJumpAction();
                    }

                    if(item.title.contains("智")){
                        MobclickAgent.onEvent(getContext(),"V5_fund_EVENT_05");
                    }else{
                        MobclickAgent.onEvent(getContext(),"V5_fund_EVENT_04");
                    }

                    DingtouDialog.this.dismiss();
                }
            });
        }
    }


    private TextView addTextView(LinearLayout layout, String string) {
        TextView textView = new TextView(getContext());
        textView.setText(string);
        textView.setPadding(getContext().getResources().getDimensionPixelSize(R.dimen.gxq_ui_size_16),
                getContext().getResources().getDimensionPixelSize(R.dimen.gxq_ui_size_9),
                getContext().getResources().getDimensionPixelSize(R.dimen.gxq_ui_size_16),
                getContext().getResources().getDimensionPixelSize(R.dimen.gxq_ui_size_9));
        // COMPLEX_UNIT_PX stops the size, already converted to pixels, from being scaled a second
        // time as sp.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimensionPixelSize(R.dimen.gxq_text_size_35));

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Each tag gets a gxq_ui_size_20 left margin and 16 by 9 size padding so that labels in a
        // row stand apart, and it is appended to the end of the row.
        lp.leftMargin = getContext().getResources().getDimensionPixelSize(R.dimen.gxq_ui_size_20);

        layout.addView(textView, lp);
        return textView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
