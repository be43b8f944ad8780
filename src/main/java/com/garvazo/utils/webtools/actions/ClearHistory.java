/*
 * Handles the clearHistory web action: the JSON payload is bound into a Bean, whose baseUrl is
 * passed to the adapter's stocksClearHistory.
 */
package com.garvazo.utils.webtools.actions;

import com.garvazo.utils.webtools.AbsWebAction;
import com.garvazo.utils.webtools.GxqJockeyTools;
import com.selvavio.stringbean.JSONBean;
import com.selvavio.stringbean.JSONBeanField;

public class ClearHistory extends AbsWebAction<ClearHistory.Bean> {
  public static String ACTION = "clearHistory";
  private GxqJockeyTools.JockeyToolAdapter mJockeyToolAdapter;
  
  public ClearHistory(GxqJockeyTools.JockeyToolAdapter adapter) {
    super(ACTION);
    mJockeyToolAdapter = adapter;
  }
  
  @Override
  protected void onDoAction(Bean data) {
    data.doEvent(mJockeyToolAdapter);
  }
  
  public static class Bean extends JSONBean {
    /**
     * Starts as an empty string rather than null.
     */
    @JSONBeanField(name = "baseUrl")
    public String baseUrl = "";
    
    public void doEvent(GxqJockeyTools.JockeyToolAdapter adapter) {
      adapter.stocksClearHistory(baseUrl);
    }
  }
}
