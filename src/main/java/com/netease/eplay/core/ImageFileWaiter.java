/*
 * Background thread that polls every 100 ms for an image file to appear. Once the file exists it
 * waits a further 200 ms, then passes the stored flag, account, images and tag to the owner's
 * uploadImages. It gives up after about 10 seconds or when a sleep is interrupted, and logs an
 * error instead. A null file skips the wait and uploads nothing.
 */
package com.netease.eplay.core;

import java.io.File;
import java.util.ArrayList;

class ImageFileWaiter extends Thread {

	private static final int TIMEOUT_MS = 10000;
	final EPlayManager owner;

	public ImageFileWaiter(EPlayManager owner, boolean async, int account,
			ArrayList images, String tag, File file) {
		this.owner = owner;
		flag = async;
		this.account = account;
		this.images = images;
		this.tag = tag;
		this.imageFile = file;
	}

	private boolean flag;
	private int account;
	private ArrayList images;
	private String tag;
	private File imageFile;

	@Override
	public void run() {
		boolean send = false;
		if (imageFile != null) {
			long startTime = System.currentTimeMillis();
			do {
				// The timeout is checked before each existence test, so a file that appears after
				// 10000 ms is never uploaded.
				if (System.currentTimeMillis() - startTime > TIMEOUT_MS) {
					send = false;
					break;
				}

				if (imageFile.exists()) {
					send = true;
				} else {
					send = false;
					try {
						Thread.sleep(100);
					} catch (Exception e) {
						send = false;
						break;
					}
					continue;
				}

				// Give the writer a moment to finish the file before uploading
				if (send) {
					try {
						Thread.sleep(200);
					} catch (Exception e) {

						send = false;
						break;
					}
				}
				break;
			} while (true);
		} else {
			send = false;
		}
		if (send) {
			owner.uploadImages(flag, account, images, tag);
		} else if (imageFile != null) {
			EplayLog.error(EplayLog.MODULE_SDK, "Image file "
					+ imageFile.getPath() + " not exist!");
		}
	}

}
