/*
 * Binds the five views of GxqTypeViewHelper by id from a source view into its fields, and clears
 * them again on unbind. Each lookup goes through ButterKnife's required-view helper, so a missing
 * view or one of the wrong type fails in the constructor.
 */
package com.garvazo.viewhelpers.tax;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garvazo.activity.R;

public final class GxqTypeViewHelper_ViewBinding implements Unbinder {
  private GxqTypeViewHelper target;

  @UiThread
  public GxqTypeViewHelper_ViewBinding(GxqTypeViewHelper target, View source) {
    this.target = target;

    // The description string names the field in the error raised when a lookup fails.
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.textView, "field 'mTitleView'", TextView.class);
    target.mTypeView = Utils.findRequiredViewAsType(source, R.id.textView2, "field 'mTypeView'", TextView.class);
    target.mContentView = Utils.findRequiredViewAsType(source, R.id.textView3, "field 'mContentView'", TextView.class);
    target.mButton = Utils.findRequiredViewAsType(source, R.id.button, "field 'mButton'", Button.class);
    target.mInstructions = Utils.findRequiredViewAsType(source, R.id.textView4, "field 'mInstructions'", TextView.class);
  }

  @Override
  public void unbind() {
    GxqTypeViewHelper target = this.target;
    // Unbinding twice throws, because the first call nulls target before it clears the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleView = null;
    target.mTypeView = null;
    target.mContentView = null;
    target.mButton = null;
    target.mInstructions = null;
  }
}
