/*
 * Handles the payload-free closeWebView web action by finishing the view helper passed to the
 * constructor.
 */
package com.garvazo.utils.webtools.actions;

import com.garvazo.utils.webtools.AbsWebAction;
import com.garvazo.utils.webtools.GxqJockeyEvtApi;
import com.garvazo.utils.webtools.NullStringBean;
import com.garvazo.viewhelpers.AbsGxqViewHelper;

public class CloseWebView extends AbsWebAction<NullStringBean> {
  private static final String ACTION = "closeWebView";
  private GxqJockeyEvtApi mEventApi;
  private AbsGxqViewHelper mVh;
  
  public CloseWebView(AbsGxqViewHelper vh) {
    super(ACTION);
    mVh = vh;
  }

  @Override
  protected void onDoAction(NullStringBean data) {
    mVh.finish();
  }
}
