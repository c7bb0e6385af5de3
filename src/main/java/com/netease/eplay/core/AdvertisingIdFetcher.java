/*
 * Runnable that looks up the advertising ID through AdvertisingIdClient with the owner's context,
 * then stores its text in the owner's accountOverride field and logs it.
 */
package com.netease.eplay.core;

import com.netease.eplay.res.AdvertisingIdClient;
import com.netease.eplay.res.TextFlag;

// Referenced classes of package com.netease.eplay.core:
//            EPlayManager

class AdvertisingIdFetcher implements Runnable {
	final EPlayManager owner;

	AdvertisingIdFetcher(EPlayManager owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		try {

			TextFlag semanticFlag = AdvertisingIdClient.fetch(owner.context);

			owner.accountOverride = semanticFlag.getText();

			EplayLog.info("AdvertisingID: " + owner.accountOverride);

		} catch (Exception e) {
			// Any failure during the lookup leaves accountOverride null rather than holding an old
			// value.
			owner.accountOverride = null;
		}
	}
}
