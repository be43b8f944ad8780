/*
 * Callback contract that receives a memory level as an integer percentage.
 */
package com.melronix.infos;

interface OnMemeryLevelListener {
    void onLevelPercent(int percent);
}
