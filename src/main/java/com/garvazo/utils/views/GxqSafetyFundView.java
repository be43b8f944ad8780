/*
 * A LinearLayout that shows the application's safety notes as one bulleted text block. Each
 * constructor calls init, which inflates the layout into this view, reads the notes from the
 * application's info manager and joins them with getStringForList. The view draws with a software
 * layer while attached and is set back to a hardware layer when detached.
 */
package com.garvazo.utils.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvazo.activity.R;
import com.garvazo.utils.GxqApplication;

import java.util.List;

public class GxqSafetyFundView extends LinearLayout {
    public GxqSafetyFundView(Context context) {
        super(context);
        init();
    }

    public GxqSafetyFundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GxqSafetyFundView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private TextView safeText;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    protected void onDetachedFromWindow() {
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
        super.onDetachedFromWindow();
    }

    /**
     * 把list拼装成一串文字，前面拼上 “· ” ，后面的每一行用\n分割
     */
    public String getStringForList(List<String> lines) {
        // ["A", "B"] gives "· A\n· B". A null or empty list still gives the single bullet "· ".
        // There is no separator after the last line.
        String words = "· ";
        if (lines != null && lines.size() > 0) {
            for (int i = 0; i < lines.size(); i++) {
                words += lines.get(i);
                if (i != lines.size() - 1) {
                    words += "\n· ";
                }
            }
        }
        return words;
    }


    public void init() {
        // Passing this as the root attaches the inflated children to this view. The lookup then
        // searches under it.
        safeText = (TextView) View.inflate(getContext(), R.layout.gxq_safety_fund_layout, this).findViewById(R.id.gxq_safety_text);
        GxqApplication app = (GxqApplication) GxqApplication.getPackageApplication();
        // The application object must be a GxqApplication, or the cast throws.
        safeText.setText(getStringForList(app.getJfzAppInfoManager().getSafeInfo()));
    }

}
