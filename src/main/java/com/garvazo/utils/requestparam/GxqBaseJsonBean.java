package com.garvazo.utils.requestparam;

import android.text.TextUtils;

import com.selvavio.stringbean.JSONBean;

public class GxqBaseJsonBean extends JSONBean {
    /**
     * True until a JSON object holding at least one key has been parsed into this bean.
     */
    private boolean isNull = true;

    @Override
    public boolean parserString(String data) {
        boolean parsed = super.parserString(data);
        if (parsed && !TextUtils.isEmpty(data) && !"{}".equals(data.replaceAll("\\s+", ""))) {
            isNull = false;
        }
        return parsed;
    }

    /**
     * Whether the server sent nothing for this bean: no value, null or an empty object.
     */
    public boolean isNULL() {
        return isNull;
    }
}
