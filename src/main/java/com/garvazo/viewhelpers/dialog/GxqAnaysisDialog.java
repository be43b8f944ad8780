/*
 * Shows a full-screen dialog with a translucent status bar, displaying a money total, yesterday's
 * profit, total profit and a visibility eye icon. The values are supplied through dialogShow
 * before show. onCreate shows the total as grouped money with two decimals when it parses.
 * Otherwise it shows the raw text at a smaller size chosen by unit, and hidden mode replaces every
 * value with asterisks. Tapping the image only closes the dialog, while tapping the content layout
 * sends the asset-analysis event to the view helper and then closes.
 */
package com.garvazo.viewhelpers.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvazo.activity.R;
import com.garvazo.utils.eventmodel.GxqEventAssetModel;
import com.garvazo.viewhelpers.main.GxqMainMoneyViewHelper;
import com.melronix.utils.FormatUtil;

import java.text.DecimalFormat;

/**
 * Description:分析dialog
 */
public class GxqAnaysisDialog extends Dialog {

    public GxqAnaysisDialog(Context context, GxqMainMoneyViewHelper viewHelper) {
        super(context, R.style.Dialog_Full_Screen_NO_DIM);
        mViewHelper = viewHelper;
        // The translucent status bar flag is available from KitKat onward.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    private ImageView mImageView;
    private TextView mMoneyView;
    private TextView mYesterdayProfitView;
    private TextView mTotleProfitView;

    private ImageView mEyeImageView;
    private boolean isShow = true;
    private String mTotle = "";
    private String mYestday = "";
    private String mProfit = "";
    private GxqMainMoneyViewHelper mViewHelper;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gxq_anaysis_dialog_layout);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // The window is stretched to the full display size in pixels.
        params.width = getContext().getResources().getDisplayMetrics().widthPixels;
        params.height = getContext().getResources().getDisplayMetrics().heightPixels;
        getWindow().setAttributes(params);

        mImageView = (ImageView) findViewById(R.id.anaysis_dialog_zhidaola);
        mMoneyView = (TextView) findViewById(R.id.gxq_dialog_money_number);
        mYesterdayProfitView = (TextView) findViewById(R.id.gxq_dialog_money_yesterday_profit_value);
        mTotleProfitView = (TextView) findViewById(R.id.gxq_dialog_money_totle_profit_value);
        mEyeImageView = (ImageView) findViewById(R.id.gxq_main_money_top_eye);

        mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        findViewById(R.id.content_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mViewHelper.doEvent(GxqEventAssetModel.FUND_ASSET_ANALYSIS);
                dismiss();
            }
        });

        setCanceledOnTouchOutside(false);
        try {
            // Commas are stripped before parsing, so "12,345.6" becomes 12345.6 and is shown as
            // "12,345.60". If parsing throws, the catch block shows the raw text instead.
            double v = FormatUtil.getString2Double(mTotle.toString().replaceAll(",", ""));
            DecimalFormat decimalFormat = new DecimalFormat("#,##0.00");
            mMoneyView.setText(isShow ? decimalFormat.format(v) : "****");
            mMoneyView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    mViewHelper.getActivity().getResources().getDimension(R.dimen.gxq_text_size_124));
        } catch (Exception e) {
            e.printStackTrace();
            // Raw text containing the ten-thousand or hundred-million unit gets the larger
            // fallback size; other unparsed text gets the smaller one.
            if (mTotle.contains("万") || mTotle.contains("亿")) {
                mMoneyView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        mViewHelper.getActivity().getResources().getDimension(R.dimen.gxq_text_size_100));
            } else {
                mMoneyView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        mViewHelper.getActivity().getResources().getDimension(R.dimen.gxq_text_size_80));
            }
            mMoneyView.setText(isShow ? mTotle : "****");
        }

        mYesterdayProfitView.setText(isShow ? mYestday : "****");
        mTotleProfitView.setText(isShow ? mProfit : "****");

        // The icon choice follows the visibility flag stored by dialogShow.
        mEyeImageView.setBackgroundResource(isShow ? R.drawable.gxq_main_asset_eye_nor : R.drawable.gxq_main_asset_eyes_nor);

    }


    /**
     * The values are read only in onCreate, so this must be called before the first show. mTotle
     * must not be null, because onCreate calls methods on it.
     */
    public GxqAnaysisDialog dialogShow(boolean isShow, String mTotle, String mYestday, String mProfit) {
        this.isShow = isShow;
        this.mTotle = mTotle;
        this.mYestday = mYestday;
        this.mProfit = mProfit;

        return this;
    }

    /**
     * Left empty so the back key cannot close the dialog.
     */
    @Override
    public void onBackPressed() {

    }
}
