package com.garvazo.utils.requestparam;

import com.selvavio.stringbean.JSONBean;

public class GxqBaseJsonBean extends JSONBean {
}
