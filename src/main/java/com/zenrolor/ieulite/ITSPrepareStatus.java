package com.zenrolor.ieulite;

/**
 * ITS status when preparation ends.
 */
public enum ITSPrepareStatus {
	/**
	 * Projector is not ready for connecting.
	 */
	ITS_PREPARE_STATUS_ERR_NOT_READY_CONNECTING,

	/**
	 * Cannot initiate connection to projector.
	 */
	ITS_PREPARE_STATUS_ERR_CANNOT_CONNECT,

	/**
	 * Projector is in USB standby.
	 */
	ITS_PREPARE_STATUS_ERR_USB_STANDBY,

	/**
	 * Connecting was cancelled.
	 */
	ITS_PREPARE_STATUS_CANCELLED_CONNECTING,

	/**
	 * Something went wrong with some projectors.
	 */
	ITS_PREPARE_STATUS_ALT_SOME_FAILED,

	/**
	 * A password is required.
	 */
	ITS_PREPARE_STATUS_REQUIRE_PASSWORD,

	/**
	 * Fatal error.
	 */
	ITS_PREPARE_STATUS_FATAL,

	/**
	 * Successfully completed.
	 */
	ITS_PREPARE_STATUS_SUCCESS
}
