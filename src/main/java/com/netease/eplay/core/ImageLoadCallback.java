/*
 * Receives the result of preloading a user's portrait and finishes the user info request of the
 * MessageResultHandler that created it. Whether loading completes, fails or is cancelled, it
 * builds a user info response through the handler's EPlayApi and passes it to the handler's
 * listener. Only completion supplies a file path, while failure and cancellation pass an empty
 * path. If building the response throws, a fatal error response carrying the exception message is
 * sent instead.
 */
package com.netease.eplay.core;

import android.graphics.Bitmap;
import android.view.View;

import com.netease.eplay.content.UserInfo;

import java.io.File;

class ImageLoadCallback implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {

	final MessageResultHandler parent;
	private final UserInfo info;

	ImageLoadCallback(MessageResultHandler parent, UserInfo userInfo) {
		super();
		this.parent = parent;
		this.info = userInfo;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {

	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

		// The path comes from the loader's disk cache entry for the uri, not from the bitmap; when
		// nothing is cached the path is empty, as on failure.
		File file = com.nostra13.universalimageloader.core.ImageLoader.getInstance().getDiskCache()
				.get(imageUri);
		String path = file != null ? file.getPath() : "";

		try {
			String response = parent.outer.userInfoResponse(parent.type, info,
					path);
			if (parent.listener != null) {
				parent.listener.onGetMessage(response);
			}
		} catch (Exception exs) {
			String response = parent.outer.fatalErrorResponse(parent.type,
					exs.getMessage());
			parent.listener.onGetMessage(response);
		}
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {

		try {
			String response = parent.outer.userInfoResponse(parent.type, info,
					"");
			if (parent.listener != null) {
				parent.listener.onGetMessage(response);
			}
		} catch (Exception exs) {
			String response = parent.outer.fatalErrorResponse(parent.type,
					exs.getMessage());
			parent.listener.onGetMessage(response);
		}
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
		try {
			String response = parent.outer.userInfoResponse(parent.type, info,
					"");
			if (parent.listener != null) {
				parent.listener.onGetMessage(response);
			}
		} catch (Exception exs) {
			String response = parent.outer.fatalErrorResponse(parent.type,
					exs.getMessage());
			parent.listener.onGetMessage(response);
		}
	}

}
