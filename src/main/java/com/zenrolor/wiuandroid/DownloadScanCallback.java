package com.zenrolor.wiuandroid;

/**
 * The Downloads folder, the files screen's page of it.
 */
class DownloadScanCallback extends FileScanCallback {
	DownloadScanCallback(Files2Activity activity) {
		super(activity, AppPaths.downloadFolder);
	}

	@Override
	FilesGridAdapter adapter() {
		return Files2Activity.downloadAdapter;
	}
}
