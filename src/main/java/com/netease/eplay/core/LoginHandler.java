/*
 * Main-looper handler that, on message code 0x1111, sends LoginManager's pending login request
 * through MessageSender with the singleton as listener. Other codes are ignored.
 */
package com.netease.eplay.core;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

// Referenced classes of package com.netease.eplay.core:
//            LoginManager

class LoginHandler extends Handler {

	final LoginManager owner;

	LoginHandler(LoginManager owner, Looper looper) {
		super(looper);
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {

		if (msg.what == 0x1111) {
			if (owner.loginMessage != null) {
				MessageSender.getInstance().sendMessage(owner.loginMessage,
						LoginManager.INSTANCE);
			}
		}
	}

}
