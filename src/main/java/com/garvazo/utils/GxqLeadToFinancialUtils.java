/*
 * Shows a dialog that sends the user either into an installed companion app or to a download link
 * for it. jumpFinancialApp checks through AndroidUtils whether the package in PACKAGE is
 * installed, and passes that flag and the URL into a new LeadDialog. The dialog builds its whole
 * layout in code in onCreate. It then picks the button's label and click action from the flag:
 * open the app through GxqUtils, or start a VIEW intent on the URL. Each button and the close icon
 * end by dismissing the dialog.
 */
package com.garvazo.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvazo.activity.R;
import com.garvazo.viewhelpers.AbsGxqActivityViewHelper;
import com.ixmevio.utils.AndroidUtils;

/**
 * 引导到理财app的类
 */
public final class GxqLeadToFinancialUtils {

    /**
     * Package name whose install state decides which button the dialog shows.
     */
    public static final String PACKAGE = "com.financial.activity";
    /**
     * Supplies the Activity used as the dialog's context, for the install check and for launching
     * the app.
     */
    private AbsGxqActivityViewHelper mContext;

    public GxqLeadToFinancialUtils(AbsGxqActivityViewHelper context) {
        mContext = context;
    }

    public void jumpFinancialApp(String url) {
        // The install state is read once here, when the dialog is built, so an open dialog does
        // not notice an install that happens while it is showing.
        new LeadDialog(mContext.getActivity(), isInstalledFinancialApp(), url)
                .show();
    }

    /**
     * 是否安装理财app
     */
    private boolean isInstalledFinancialApp() {
        return AndroidUtils.isInstallApplication(PACKAGE, mContext.getActivity());
    }

    private void jumpToFinancialApp() {
        GxqUtils.openFinancialApp(mContext.getActivity());
    }

    /**
     * Inner, not static, so the button listener can call the outer jumpToFinancialApp through this
     * helper's Activity.
     */
    class LeadDialog extends Dialog {

        private TextView mButton;
        private final boolean isInstall;
        private final String mUrl;

        public LeadDialog(Context context, boolean install, String url) {
            super(context, R.style.fingerprint_dialog);
            isInstall = install;
            mUrl = url;
        }

        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            LinearLayout rootLayout = new LinearLayout(getContext());
            rootLayout.setOrientation(LinearLayout.VERTICAL);
            rootLayout.setBackgroundResource(garvazo.glibrary.R.drawable.gxq_dialog_white_bg);
            rootLayout.setGravity(Gravity.CENTER_HORIZONTAL);
            // Padding comes from dimension resources (60 left and right, 50 top and bottom by
            // name), each turned into whole pixels by getDimensionPixelOffset.
            rootLayout.setPadding(getContext().getResources()
                    .getDimensionPixelOffset(R.dimen.gxq_ui_size_60),
                    getContext().getResources()
                            .getDimensionPixelOffset(R.dimen.gxq_ui_size_50),
                    getContext().getResources()
                            .getDimensionPixelOffset(R.dimen.gxq_ui_size_60),
                    getContext().getResources()
                            .getDimensionPixelOffset(R.dimen.gxq_ui_size_50));
            setContentView(rootLayout);
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
            // Width is the screen width minus the gxq_ui_size_70 offset on each side; e.g. a 1080
            // px screen with a 70 px offset gives 1080 - 2 * 70 = 940 px.
            lp.width = dm.widthPixels
                    - getContext().getResources()
                            .getDimensionPixelOffset(R.dimen.gxq_ui_size_70) * 2;
            getWindow().setAttributes(lp);

            ImageView closeButton = new ImageView(getContext());
            closeButton.setImageResource(R.drawable.gxq_fund_pop_colse_btn);
            LinearLayout.LayoutParams closeLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // Right gravity pins the close icon to the right edge, while the root's
            // CENTER_HORIZONTAL keeps the other children centred.
            closeLP.gravity = Gravity.RIGHT;
            closeButton.setOnClickListener(mCloseListener);
            rootLayout.addView(closeButton, closeLP);

            ImageView contentView = new ImageView(getContext());
            contentView.setImageResource(R.drawable.gxq_lead_financial_app);
            LinearLayout.LayoutParams contentLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // A negative top margin pulls the picture up by gxq_ui_size_20, so it overlaps the row
            // holding the close icon.
            contentLP.topMargin = -getContext().getResources()
                    .getDimensionPixelOffset(R.dimen.gxq_ui_size_20);
            rootLayout.addView(contentView, contentLP);

            mButton = new TextView(getContext());
            mButton.setBackgroundResource(R.drawable.gxq_text_green);
            mButton.setTextColor(
                    getContext().getResources().getColor(garvazo.glibrary.R.color.gxq_color_ffffffff));
            mButton.setGravity(Gravity.CENTER);
            mButton.setSingleLine(true);
            // COMPLEX_UNIT_PX is needed because getDimensionPixelOffset already returns pixels;
            // the default sp unit would scale the value a second time.
            mButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    getContext().getResources()
                            .getDimensionPixelOffset(R.dimen.gxq_text_size_52));
            mButton.setPadding(
                    getContext().getResources()
                            .getDimensionPixelOffset(R.dimen.gxq_ui_size_190),
                    getContext().getResources()
                            .getDimensionPixelOffset(R.dimen.gxq_ui_size_30),
                    getContext().getResources()
                            .getDimensionPixelOffset(R.dimen.gxq_ui_size_190),
                    getContext().getResources()
                            .getDimensionPixelOffset(R.dimen.gxq_ui_size_30));
            // The button fills the width left inside the root's padding.
            LinearLayout.LayoutParams buttonLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            buttonLP.topMargin = getContext().getResources()
                    .getDimensionPixelOffset(R.dimen.gxq_ui_size_50);
            rootLayout.addView(mButton, buttonLP);

            // isInstall was fixed in the constructor, so the label and action chosen here stay the
            // same for the life of this dialog.
            if (isInstall) {
                mButton.setText("去滚雪球理财购买");
                mButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the app through GxqUtils with the outer helper's Activity, then
                        // closes this dialog.
                        jumpToFinancialApp();
                        dismiss();
                    }
                });
            } else {
                mButton.setText("下载滚雪球理财");
                mButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A null or empty URL opens nothing, and the click only closes the dialog.
                        if (!TextUtils.isEmpty(mUrl)) {
                            Intent intent = new Intent();
                            intent.setAction("android.intent.action.VIEW");
                            intent.setData(Uri.parse(mUrl));
                            getContext().startActivity(intent);
                        }
                        dismiss();
                    }
                });
            }
        }

        /**
         * Field initialisers run during construction, so this listener already exists when
         * onCreate attaches it to the close icon; it only dismisses.
         */
        private View.OnClickListener mCloseListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        };

    }
}
