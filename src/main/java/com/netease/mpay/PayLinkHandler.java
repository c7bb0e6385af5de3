package com.netease.mpay;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;

import com.netease.mpay.widget.AlertDialogHelper2;
import com.netease.mpay.widget.R;

import java.util.ArrayList;

public class PayLinkHandler {

    private Activity activity;
    private AlertDialogHelper2 dialogHelper;
    private String channel;

    public PayLinkHandler(Activity activity, String channel) {
        this.activity = activity;
        this.channel = channel;
        this.dialogHelper = new AlertDialogHelper2(activity);
    }

    /**
     * A null list and an empty list both count as fully installed; the first package that
     * PackageManager cannot find makes the check fail at once.
     */
    private boolean allPackagesInstalled(ArrayList<String> packages) {
        if(packages != null) {
            for(String pkg : packages) {
                try {
                    activity.getPackageManager()
                            .getApplicationInfo(pkg, PackageManager.GET_META_DATA);
                } catch(PackageManager.NameNotFoundException ex) {
                    return false;
                }
            }
            return true;
        } else {
            return true;
        }
    }

    private void openUpPayUrl(String url) {
        try {
            AccountDataManager db = new AccountDataManager(activity, channel);
            AccountDataManager.CommonConfig config = db.loadCommonConfig();

            // A missing package is thrown as ActivityNotFoundException on purpose, so it ends in
            // the same plugin-error alert as an intent that no activity can handle.
            if(!allPackagesInstalled(config.uppayPackages)) {
                throw new ActivityNotFoundException();
            }

            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Resources resources = activity.getResources();
            dialogHelper.showAlert(resources
                            .getString(R.string.netease_mpay__uppay_err_plugin),
                    resources
                            .getString(R.string.netease_mpay__uppay_err_confirm));
        }
    }

    private void downloadApk(String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Resources resources = activity.getResources();
            dialogHelper.showAlert(resources
                            .getString(R.string.netease_mpay__uppay_err_download),
                    resources
                            .getString(R.string.netease_mpay__uppay_err_confirm));
        }
    }

    /**
     * Returns true when the URL was handled here (including null) and false when the caller should
     * load it as usual.
     */
    public boolean handleUrl(String url) {
        if(url != null) {
            if(url.matches("uppay://.*")) {
                openUpPayUrl(url);
                return true;
            } else if(url.matches("http(s)?://.+\\.apk")) {
                downloadApk(url);
                return true;
            } else {
                return false;
            }
        } else {
            // a null url counts as handled
            return true;
        }
    }
}
