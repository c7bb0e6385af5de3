/*
 * Dialog dismiss listener that clears dialogShowing on owner.owner, empties the image loader's
 * memory cache, requests garbage collection and then forwards the event to each registered dismiss
 * listener in list order.
 */
package com.netease.eplay.core;

import android.content.DialogInterface;

class DismissListenerDispatcher implements DialogInterface.OnDismissListener {
	final EPlayHandler owner;

	DismissListenerDispatcher(EPlayHandler owner) {
		this.owner = owner;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		owner.owner.dialogShowing = false;
		// clearMemoryCache is called only after the ImageLoader singleton has been initialised.
		if (com.nostra13.universalimageloader.core.ImageLoader.getInstance().isInited()) {
			com.nostra13.universalimageloader.core.ImageLoader.getInstance().clearMemoryCache();
		}
		System.gc();
		// A null listener list skips forwarding, but the cleanup above has already run.
		if (owner.owner.dismissListeners != null) {
			for (int i = 0; i < owner.owner.dismissListeners.size(); i++) {
				((DialogInterface.OnDismissListener) owner.owner.dismissListeners.get(i)).onDismiss(dialog);
			}
		}
	}
}
