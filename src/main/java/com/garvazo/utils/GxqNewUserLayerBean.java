package com.garvazo.utils;

import com.garvazo.utils.requestparam.GxqBaseJsonBean;

/**
 * 新人礼包弹层
 */
public class GxqNewUserLayerBean extends GxqBaseJsonBean {
}
