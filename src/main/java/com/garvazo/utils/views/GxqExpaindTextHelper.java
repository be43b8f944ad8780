/*
 * Switches a TextView between a collapsed and an expanded line limit and records the state in
 * isExpaned; a minimum of zero lines makes collapsing hide the view and expanding show it again.
 */
package com.garvazo.utils.views;

import android.view.View;
import android.widget.TextView;

public class GxqExpaindTextHelper {
	private TextView mExpanedView;
	private int maxLines = 100, minLines = 2;
	private boolean isExpaned;

	public GxqExpaindTextHelper (TextView expanedView) {
		mExpanedView = expanedView;
	}

	public void setMaxLines(int maxLines) {
		this.maxLines = maxLines;
	}

	public void setMinLines(int minLines) {
		this.minLines = minLines;
	}

	public void expand() {
		if (!isExpaned) {
			isExpaned = true;
			mExpanedView.setMaxLines(maxLines);
			if (minLines == 0) {
				mExpanedView.setVisibility(View.VISIBLE);
			}
		}
	}

	public void toggle() {
		if (isExpaned) {
			unexpand();
		} else {
			expand();
		}
	}

	public boolean isExpaned() {
		return isExpaned;
	}

	public void unexpand() {
		// Does nothing unless expanded, so calling it before any expand leaves the view's current
		// line limit unchanged.
		if (isExpaned) {
			mExpanedView.setMaxLines(minLines);
			if (minLines == 0) {
				mExpanedView.setVisibility(View.GONE);
			}
			isExpaned = false;
		}
	}

}
