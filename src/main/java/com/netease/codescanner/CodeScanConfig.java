package com.netease.codescanner;

/**
 * Options of a scanner, set before it is created.
 */
public class CodeScanConfig {
	/** Hand a thumbnail of the decoded frame to the success callback and the viewfinder. */
	public boolean decode_generateSuccessPreview = true;
	/** Hand a thumbnail of each frame that held no code to the failure callback. */
	public boolean decode_generateErrorPreview = false;
	/** Keep the camera focusing while the preview runs. */
	public boolean camera_autoFocus = true;
	/** Pause between two focus runs, in milliseconds. */
	public long camera_autoFocusInterval = 2000L;
}
