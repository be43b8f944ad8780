package com.garvazo.utils.requestparam.passport;

import com.selvavio.stringbean.JSONBean;

/**
 * passport json数据基类
 * <br>
 * @see JSONBean
 */
public class PBaseJsonBean extends JSONBean {
    
}
