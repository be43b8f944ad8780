/*
 * Adds no members to GxqActivity; all of its behavior comes from that base.
 */
package com.garvazo.activity;

public class GxqViewHelperActivity extends GxqActivity {


}
