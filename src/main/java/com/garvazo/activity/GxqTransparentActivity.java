package com.garvazo.activity;

/**
 * 全透明载体Activity
 */

public class GxqTransparentActivity extends GxqActivity {
}
