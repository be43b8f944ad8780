/*
 * Assigns the five view fields of GxqTaxTipsViewHelper by id from a source view and nulls them on
 * unbind. Each lookup uses findRequiredViewAsType, which fails with the quoted field name when the
 * view is missing or of the wrong type. unbind can run once: it clears target first, so a second
 * call throws IllegalStateException.
 */
package com.garvazo.viewhelpers.tax;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garvazo.activity.R;

public final class GxqTaxTipsViewHelper_ViewBinding implements Unbinder
{
	/**
	 * Null after unbind, which is what the check in unbind detects.
	 */
	private GxqTaxTipsViewHelper target;
	
	@UiThread
	public GxqTaxTipsViewHelper_ViewBinding(GxqTaxTipsViewHelper target, View source)
	{
		this.target = target;
		
		target.mTitleView = Utils.findRequiredViewAsType(source, R.id.textView, "field 'mTitleView'", TextView.class);
		target.mContentView = Utils.findRequiredViewAsType(source, R.id.textView2, "field 'mContentView'", TextView.class);
		target.mRegulationView = Utils.findRequiredViewAsType(source, R.id.textView3, "field 'mRegulationView'", TextView.class);
		target.mFinishView = Utils.findRequiredViewAsType(source, R.id.go_finish, "field 'mFinishView'", Button.class);
		target.mGiveUp = Utils.findRequiredViewAsType(source, R.id.give_up, "field 'mGiveUp'", Button.class);
	}
	@Override
	public void unbind()
	{
		GxqTaxTipsViewHelper target = this.target;
		if (target == null)
			throw new IllegalStateException("Bindings already cleared.");
		this.target = null;
		
		target.mTitleView = null;
		target.mContentView = null;
		target.mRegulationView = null;
		target.mFinishView = null;
		target.mGiveUp = null;
	}
}
