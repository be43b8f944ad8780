package com.renvavel.views;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garvazo.activity.R;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;

/**
 * Drop-down list of choices (the profit periods of the ranking screens) shown under a view. Each
 * row shows its entry's key and carries the entry as its tag; the chosen default is marked, and a
 * click closes the window before the row's listener runs.
 */
public class MenuPopWindow extends PopupWindow {

    private final Context mContext;
    private final LinearLayout mListLayout;
    private final List<MenuBean> mList = new ArrayList<>();
    private AbstractMap.SimpleEntry<String, String> mDefault;

    public MenuPopWindow(Context context) {
        super(context);
        mContext = context;
        mListLayout = new LinearLayout(context);
        mListLayout.setOrientation(LinearLayout.VERTICAL);
        mListLayout.setBackgroundColor(context.getResources().getColor(garvazo.glibrary.R.color.gxq_color_ffffffff));
        setContentView(mListLayout);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0x66000000));
    }

    public List<MenuBean> getList() {
        return mList;
    }

    /**
     * Marks the row of this entry as chosen (none for null).
     */
    public void setDefault(AbstractMap.SimpleEntry<String, String> entry) {
        mDefault = entry;
        notifyList();
    }

    /**
     * Rebuilds the rows from the list.
     */
    public void notifyList() {
        mListLayout.removeAllViews();
        int padding = mContext.getResources().getDimensionPixelOffset(R.dimen.gxq_ui_size_44);
        for (final MenuBean bean : mList) {
            TextView item = new TextView(mContext);
            item.setGravity(Gravity.CENTER);
            item.setPadding(0, padding / 2, 0, padding / 2);
            item.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(R.dimen.gxq_text_size_38));
            item.setText(bean.text != null ? bean.text.getKey() : "");
            item.setTag(bean.text);
            boolean chosen = bean.text != null && bean.text.equals(mDefault);
            item.setSelected(chosen);
            item.setTextColor(mContext.getResources().getColor(chosen ? R.color.gxq_color_ff0A9CF0 : garvazo.glibrary.R.color.gxq_color_ff333333));
            item.setOnClickListener(v -> {
                dismiss();
                if (bean.listener != null) {
                    bean.listener.onClick(v);
                }
            });
            mListLayout.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * Shows the list right under the view.
     */
    public void showByView(View view) {
        showAsDropDown(view);
    }

    /**
     * One row: the entry shown (key) and sent (value), and what a click on it does.
     */
    public static class MenuBean {
        private final AbstractMap.SimpleEntry<String, String> text;
        private final View.OnClickListener listener;

        public MenuBean(AbstractMap.SimpleEntry<String, String> text, View.OnClickListener listener) {
            this.text = text;
            this.listener = listener;
        }
    }
}
