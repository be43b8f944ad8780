/*
 * Binds the eight view fields of GxqStatementViewHelper from a source view and clears them again.
 * The constructor looks each field up by id with findRequiredViewAsType, which fails naming the
 * field if the view is absent or of another type.
 */
package com.garvazo.viewhelpers.tax;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garvazo.activity.R;

public final class GxqStatementViewHelper_ViewBinding implements Unbinder
{
	/**
	 * Non-null from construction until unbind; null marks the bindings as cleared.
	 */
	private GxqStatementViewHelper target;
	
	@UiThread
	public GxqStatementViewHelper_ViewBinding(GxqStatementViewHelper target , View source)
	{
		this.target = target;
		
		target.mTitleView = Utils.findRequiredViewAsType(source, R.id.textView, "field 'mTitleView'", TextView.class);
		target.mType1 = Utils.findRequiredViewAsType(source, R.id.type1, "field 'mType1'", RadioButton.class);
		target.mType2 = Utils.findRequiredViewAsType(source, R.id.type2, "field 'mType2'", RadioButton.class);
		target.mType3 = Utils.findRequiredViewAsType(source, R.id.type3, "field 'mType3'", RadioButton.class);
		target.mTips = Utils.findRequiredViewAsType(source, R.id.textView4, "field 'mTips'", TextView.class);
		target.mAgree = Utils.findRequiredViewAsType(source, R.id.checkBox, "field 'mAgree'", CheckBox.class);
		target.mComit = Utils.findRequiredViewAsType(source, R.id.button, "field 'mComit'", Button.class);
		target.mInstructions = Utils.findRequiredViewAsType(source, R.id.textView5, "field 'mInstructions'", TextView.class);
	}
	@Override
	public void unbind()
	{
		GxqStatementViewHelper target = this.target;
		if (target == null)
			throw new IllegalStateException("Bindings already cleared.");
		// Clearing target first makes a second unbind call hit the exception above instead of
		// repeating the work.
		this.target = null;
		
		target.mTitleView = null;
		target.mType1 = null;
		target.mType2 = null;
		target.mType3 = null;
		target.mTips = null;
		target.mAgree = null;
		target.mComit = null;
		target.mInstructions = null;
	}
}
