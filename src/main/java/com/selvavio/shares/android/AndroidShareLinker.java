/*
 * Adds activity-result routing to the linker: a result is offered to first and goes to second only
 * when first returns false.
 */
package com.selvavio.shares.android;

import android.content.Intent;

import com.selvavio.shares.ShareLinker;

public class AndroidShareLinker extends ShareLinker implements IAndroidShare {

	public AndroidShareLinker(IAndroidShare first, IAndroidShare second) {
		super(first, second);
	}

	@Override
	public boolean onActivityResult_2(int requestCode, int resultCode, Intent data) {
		// These casts hold because the constructor accepts only IAndroidShare values.
		boolean result = ((IAndroidShare) first).onActivityResult_2(requestCode, resultCode, data);
		if (!result) {
			return ((IAndroidShare) second).onActivityResult_2(requestCode, resultCode, data);
		}
		return true;
	}

}
