package com.zenrolor.wiuandroid;

/**
 * The app's own folder, the files screen's page of it.
 */
class LocalScanCallback extends FileScanCallback {
	LocalScanCallback(Files2Activity activity) {
		super(activity, AppPaths.appDirectory);
	}

	@Override
	FilesGridAdapter adapter() {
		return Files2Activity.localAdapter;
	}
}
