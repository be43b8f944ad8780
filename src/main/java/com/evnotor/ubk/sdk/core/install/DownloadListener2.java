package com.evnotor.ubk.sdk.core.install;

import com.evnotor.ubk.sdk.core.bean.DownloadRequest;

/**
 * States of a download: 1 started, 100 finished, 101 must wait, 102 failed, -10 the apk was
 * there already.
 */
interface DownloadListener2 {

	void onDownloadStatus(DownloadRequest request, int downStat, String filePath, int fileSize, int completeSize);
}
