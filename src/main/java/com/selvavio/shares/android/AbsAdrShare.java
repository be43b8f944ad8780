/*
 * Base for the Android channels. It holds the Context used to launch screens and the listener they
 * report to. The integer codes serve as parameter types, and the email and SMS channels also use
 * them as request codes for startActivityForResult.
 */
package com.selvavio.shares.android;

import android.content.Context;
import android.content.Intent;

import com.selvavio.shares.IShare;

public abstract class AbsAdrShare implements IAndroidShare {
	protected Context context;
	protected IShare.OnShareListener listener;

	public static int INVITE_FRIEND_TCENTFRIENDCRICEL = 1;

	public static int INVITE_FRIEND_WEIBO = 2;

	public static int INVITE_FRIEND_TCENTWEIBO = 3;

	public static int INVITE_FRIEND_EMAIL = 4;

	public static int INVITE_FRIEND_SMS = 5;

	public static int INVITE_FRIEND_TCENTFRIEND = 6;

	/**
	 * 分享到QQ群
	 */
	public static int INVITE_QQ_GROUP = 7;

	/**
	 * 分享到Q+
	 */
	public static int INVITE_QQ = 8;

	/**
	 * 加QQ好友
	 */
	public static int INVITE_QQ_MAKEFRIEND = 9;

	public AbsAdrShare(Context context) {
		this.context = context;
	}

	@Override
	public void setOnShareListener(IShare.OnShareListener listener) {
		this.listener = listener;
	}


	/**
	 * Returning false tells a linker that this channel did not consume the result, so the result
	 * is offered to the next one.
	 */
	@Override
	public boolean onActivityResult_2(int requestCode, int resultCode, Intent data) {
		return false;
	}
}
