/*
 * Dialog show listener that forwards each show event to every listener in
 * owner.owner.showListeners in list order, and does nothing when that list is null.
 */
package com.netease.eplay.core;

import android.content.DialogInterface;

class ShowListenerDispatcher implements DialogInterface.OnShowListener {
	final EPlayHandler owner;

	ShowListenerDispatcher(EPlayHandler owner) {
		this.owner = owner;
	}

	@Override
	public void onShow(DialogInterface dialog) {
		if (owner.owner.showListeners != null) {
			for (int i = 0; i < owner.owner.showListeners.size(); i++) {
				((DialogInterface.OnShowListener) owner.owner.showListeners.get(i)).onShow(dialog);
			}
		}
	}
}
