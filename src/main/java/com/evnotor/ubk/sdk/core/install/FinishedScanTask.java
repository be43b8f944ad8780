package com.evnotor.ubk.sdk.core.install;

/**
 * Looks, off the work thread, for finished downloads whose apps got installed meanwhile.
 */
class FinishedScanTask implements Runnable {

	final PackageInstallManager manager;

	FinishedScanTask(PackageInstallManager manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		manager.checkInstalledApps();
	}
}
