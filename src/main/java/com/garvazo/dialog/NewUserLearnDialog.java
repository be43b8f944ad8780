/*
 * Shows a fixed-size dialog explaining two topics to a new user, built from a list of
 * recommendation entries. The constructor inflates the layout, finds the text views, sizes the
 * window and wires the button. onCreate, run when the dialog is first shown, fills the views: the
 * first entry gives a title and one detail line, and the second gives a title and six detail lines
 * in which text between angle brackets is coloured. If the list lacks that shape, the exception is
 * caught and the dialog closes itself. The button closes the dialog and reports an event through
 * the view helper.
 */
package com.garvazo.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.garvazo.activity.R;
import com.garvazo.utils.requestparam.GxqGetRecommendation;
import com.garvazo.viewhelpers.main.GxqMainMoneyViewHelper;

import java.util.List;

public class NewUserLearnDialog extends Dialog {

    private final List<GxqGetRecommendation.AttrInfo> mAttrJump;
    private final ViewGroup mMainView;
    private final TextView mLearnTitle;
    private final TextView mLearnContent;
    private final TextView mContentTitle;
    private final TextView mContentContent1;
    private final TextView mContentSubContent1;
    private final TextView mContentSubContent2;
    private final TextView mContentContent2;
    private final TextView mContentContent3;
    private final TextView mContentContent4;

    /**
     * The view helper supplies both the activity the dialog attaches to and the event reporting
     * used by the button.
     */
    public NewUserLearnDialog(@NonNull final GxqMainMoneyViewHelper context, List<GxqGetRecommendation.AttrInfo> attrJump){
        super(context.getActivity(), R.style.Dialog_Full_Screen);
        mAttrJump = attrJump;

        mMainView = (ViewGroup) LayoutInflater.from(context.getActivity()).inflate(R.layout.gxq_new_nser_learn_dialog_layout, null);
        setContentView(mMainView);

        mLearnTitle = (TextView) mMainView.findViewById(R.id.learn_title);
        mLearnContent = (TextView) mMainView.findViewById(R.id.learn_content);

        mContentTitle = (TextView) mMainView.findViewById(R.id.content_title);
        mContentContent1 = (TextView) mMainView.findViewById(R.id.content_content_1);

        mContentSubContent1 = (TextView) mMainView.findViewById(R.id.content_content_sub_1);
        mContentSubContent2 = (TextView) mMainView.findViewById(R.id.content_content_sub_2);

        mContentContent2 = (TextView) mMainView.findViewById(R.id.content_content_2);

        mContentContent3 = (TextView) mMainView.findViewById(R.id.content_content_3);
        mContentContent4 = (TextView) mMainView.findViewById(R.id.content_content_4);

        mMainView.findViewById(R.id.gxq_dialog_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                // The event is reported right after dismiss() is called, from the helper captured
                // by this listener.
                context.reportEventToUmeng("V5_NEWUSER_03_01");
            }
        });

        // A touch outside the window does not close the dialog.
        setCanceledOnTouchOutside(false);

        // Changed after setContentView, this fixes the window to two dimension resources instead
        // of the full-screen size of its style.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = getContext().getResources().getDimensionPixelOffset(R.dimen.gxq_ui_size_840);
        lp.height = getContext().getResources().getDimensionPixelOffset(R.dimen.gxq_ui_size_1285);
        getWindow().setAttributes(lp);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Needs at least two entries, the first with at least one detail and the second with at
        // least six; a shorter list or a null value throws, and catching Exception turns that into
        // closing the dialog.
        try {
            GxqGetRecommendation.AttrInfo firstInfo = mAttrJump.get(0);
            mLearnTitle.setText(firstInfo.title);
            mLearnContent.setText(firstInfo.detail.get(0));

            GxqGetRecommendation.AttrInfo secondInfo = mAttrJump.get(1);
            mContentTitle.setText(secondInfo.title);

            setTextByColor(mContentContent1, secondInfo.detail.get(0));
            setTextByColor(mContentSubContent1, secondInfo.detail.get(1));
            setTextByColor(mContentSubContent2, secondInfo.detail.get(2));
            setTextByColor(mContentContent2, secondInfo.detail.get(3));
            setTextByColor(mContentContent3, secondInfo.detail.get(4));
            setTextByColor(mContentContent4, secondInfo.detail.get(5));
        }catch (Exception e){
            e.printStackTrace();
            dismiss();
        }
    }

    private void setTextByColor(TextView view, String content){
        String start = "<";
        String end = ">";
        // Only the first '<' with the first '>' and the last '<' with the last '>' mark coloured
        // ranges, yet every bracket is removed from the shown text; with three pairs the middle
        // one loses its brackets but stays uncoloured, and with one pair both ranges coincide.
        // Null content throws here, which onCreate catches.
        if (content.contains(start) && content.contains(end)){
            int firstStart = content.indexOf(start);
            int firstEnd = content.indexOf(end);
            int secondeStart = content.lastIndexOf(start);
            int secondeEnd = content.lastIndexOf(end);
            // Positions come from the original string but apply to the stripped one, so each must
            // be corrected by the brackets removed before it.
            SpannableString spannableString = new SpannableString(content.replaceAll(start, "").replaceAll(end, ""));
            if (firstStart > -1 && firstEnd > -1) {
                // firstStart has no removed bracket before it, so it is already right; firstEnd
                // shifts by the one removed '<', giving the exclusive end firstEnd - 1. Example:
                // "Get <100> coins <now>" gives 4 and 8, colouring "100" at 4 to 7 of "Get 100
                // coins now".
                spannableString.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(garvazo.glibrary.R.color.gxq_color_ffff5e34)), firstStart, firstEnd - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (secondeStart > -1 && secondeEnd > -1){
                // 去掉前面的尖括号后，后一段的位置要前移
                int secondeOffset = secondeStart - content.substring(0, secondeStart).replaceAll(start, "").replaceAll(end, "").length();
                // In the same example secondeStart is 16 and the stripped prefix "Get 100 coins "
                // is 14 long, so the offset is 2 and "now" is coloured from 14 to 17.
                spannableString.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(garvazo.glibrary.R.color.gxq_color_ffff5e34)), secondeStart - secondeOffset, secondeEnd - 1 - secondeOffset, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            view.setText(spannableString);
        }else{
            // Text lacking either bracket character is shown unchanged.
            view.setText(content);
        }
    }
}
