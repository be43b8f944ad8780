/*
 * A LinearLayout that shows guarantee information taken from the server data kept by the
 * application. init inflates the layout into this view and sets the title text only when the
 * server title is non-empty. When the server gives a non-empty url it replaces the default. The
 * view then registers itself as its own click listener. setPingAnEventId replaces the default
 * event id.
 */
package com.garvazo.utils.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvazo.activity.R;
import com.garvazo.utils.GxqApplication;
import com.garvazo.utils.requestparam.GxqCommonSyncAppData;

public class GxqSafetyGuaranteeView extends LinearLayout implements View.OnClickListener {

    private String url = "http://m.fundapp.example/tg-16.html";
    /**
     * The default event id, replaced through setPingAnEventId.
     */
    private String eventId = "UMENG_PING_AN";

    public GxqSafetyGuaranteeView(Context context) {
        super(context);
        init();
    }

    public GxqSafetyGuaranteeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GxqSafetyGuaranteeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @Override
    public boolean isInEditMode() {
        return true;
    }

    /**
     * 设定平安点击事件
     */
    public void setPingAnEventId(String eventId) {
        this.eventId = eventId;
    }

    private void init() {
        View view = View.inflate(getContext(), R.layout.gxq_safety_guarantee_layout, this);
        GxqApplication app = (GxqApplication) GxqApplication.getPackageApplication();
        // guaranteeInfo must be non-null, or reading title throws.
        GxqCommonSyncAppData.GuaranteeInfo info = app.getGxqServerInfo().guaranteeInfo;
        if (!TextUtils.isEmpty(info.title)) {
            TextView tv = (TextView) view.findViewById(R.id.gxq_market_detail_rate_tips);
            tv.setText(info.title);
        }
        if (!TextUtils.isEmpty(info.url)) {
            url = info.url;
        }
        // Registering a listener makes the view clickable, and onClick has an empty body.
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
    }
}
