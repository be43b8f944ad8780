/*
 * Adds no members to the view-helper activity; all its behavior is inherited.
 */
package com.garvazo.activity;

public class GxqToastActivity extends GxqViewHelperActivity {
}
