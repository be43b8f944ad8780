/*
 * A share channel that can also receive an Android activity result.
 */
package com.selvavio.shares.android;

import android.content.Intent;

import com.selvavio.shares.IShare;

public interface IAndroidShare extends IShare {
	boolean onActivityResult_2(int requestCode, int resultCode, Intent data);
}
