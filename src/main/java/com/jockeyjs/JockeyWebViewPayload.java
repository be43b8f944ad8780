/*
 * Holds the type, numeric id, payload string and host of one message, each field annotated with
 * its JSON key name.
 */
package com.jockeyjs;

import com.selvavio.stringbean.JSONBean;
import com.selvavio.stringbean.JSONBeanField;

public class JockeyWebViewPayload extends JSONBean {


    @JSONBeanField(name = "type")
    public String type;

    @JSONBeanField(name = "id")
    public int id;

    @JSONBeanField(name = "payload")
    public String payload;

    @JSONBeanField(name = "host")
    String host;

}
