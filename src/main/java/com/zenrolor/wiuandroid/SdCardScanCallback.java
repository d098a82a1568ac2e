package com.zenrolor.wiuandroid;

/**
 * The SD card, the files screen's page of it.
 */
class SdCardScanCallback extends FileScanCallback {
	SdCardScanCallback(Files2Activity activity) {
		super(activity, AppPaths.sdCardFolder);
	}

	@Override
	FilesGridAdapter adapter() {
		return Files2Activity.sdCardAdapter;
	}
}
