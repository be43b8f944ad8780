/*
 * Holds the custom permission name constant JPUSH_MESSAGE, scoped under the app package.
 */
package com.garvazo.activity;

/**
 * 权限扩展
 *
 */
public final class Manifest {
	public static final class permission {
	    public static final String JPUSH_MESSAGE = "com.garvazo.activity.permission.JPUSH_MESSAGE";
	}
}
