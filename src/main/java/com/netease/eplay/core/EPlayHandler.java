/*
 * Runs on the looper it is given (the context's main looper, as EPlayManager builds it) and turns
 * queued messages into dialog actions. Code 39170 lazily builds the single MainDialog, sizes it to
 * ScreenLayout's content size and shows the page id taken from the "PAGE" extra. Code 39172 tells
 * ListenerRegistry to resume. The dialog is kept in the manager's field, so later show requests
 * reuse it.
 */
package com.netease.eplay.core;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.netease.eplay.res.ScreenLayout;
import com.netease.eplay.res.Size;
import com.netease.eplay.res.StyleIds;
import com.netease.eplay.ui.ListenerRegistry;
import com.netease.eplay.ui.MainDialog;

class EPlayHandler extends Handler {

	final EPlayManager owner;

	EPlayHandler(EPlayManager owner, Looper looper) {
		super(looper);
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 39170) {
			Bundle data = msg.getData();
			int startPageId = data.getInt("PAGE");
			// Built once per init; destroy sets owner.dialog back to null, so the first show after
			// a fresh init creates a new one.
			if (owner.dialog == null) {
				owner.dialog = new MainDialog(owner.getActivity(),
						StyleIds.dialog_bbs);
				Window win = owner.dialog.getWindow();

				// 设置位置
				win.setGravity(Gravity.CENTER);

				// 设置大小
				WindowManager.LayoutParams lp = win.getAttributes();
				Size contentSize = ScreenLayout.getContentSize();
				lp.x = 0;
				lp.y = 0;
				lp.width = contentSize.getWidth();
				lp.height = contentSize.getHeight();
				win.setAttributes(lp);

				owner.dialog.setOnShowListener(new ShowListenerDispatcher(this));
				owner.dialog.setOnDismissListener(new DismissListenerDispatcher(
						this));
			}
			owner.dialog.showMode(startPageId);
		} else if (msg.what == 39172) {
			ListenerRegistry.getInstance().notifyResume();
		}

		super.handleMessage(msg);
	}
}
