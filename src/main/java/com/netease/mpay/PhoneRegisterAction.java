/*
 * On click, may report a mobile-registration click event, then opens the registration address
 * stored in the current account data. If that address's host matches the page's host, it opens
 * inside the page itself. Otherwise it opens in a new action-bar activity, started for result with
 * request code 2 and carrying the title, address, game id, user type and config.
 */
package com.netease.mpay;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.netease.mpay.widget.ClickHelper;
import com.netease.mpay.widget.ContextUtils;
import com.netease.mpay.widget.R;
import com.netease.mpay.widget.ReportManager;

class PhoneRegisterAction extends ClickHelper.SafeClickListener {
    final UrsLoginDelegate page;

    PhoneRegisterAction(UrsLoginDelegate page) {
        this.page = page;
    }

    @Override
    protected void onSafeClick(View v) {
        // The event is reported only when flag37 is set, with value39 and the app version name as
        // its leading values.
        if (page.currentAccount.flag37) {
            ReportManager.get(page.activity, AppConfig.appKey).report(
                    page.activity,
                    page.currentAccount.value39,
                    ContextUtils.getVersionName(page.activity),
                    "mobile",
                    "click",
                    "");
        }

        String url = page.currentAccount.value3;
        try {
            // A null url, or a URL without a host, ends in a NullPointerException that the catch
            // below reports, so nothing opens.
            String host = Uri.parse(url).getHost();
            if (host.equals(page.host)) {
                page.openAccountPage(url);
            } else {
                Intent intent = MpayLoginActionBarActivity.getLaunchIntent(page.activity, "0", null);
                Bundle bundle = new Bundle();
                bundle.putString("0", "phone_registration");
                bundle.putString("1", page.resources.getString(R.string.netease_mpay__login_phone_registration_title));
                bundle.putString("2", url);
                bundle.putString("4", page.gameId);
                bundle.putString("user_type", page.userType);
                bundle.putSerializable("3", page.config);
                intent.putExtras(bundle);
                page.activity.startActivityForResult(intent, 2);
            }
        } catch (NullPointerException e) {
            Logger.reportError(e);
        }
    }
}
