/*
 * Loads exit popup ads for the current account in the background, stores them as exit info, and
 * hands the caller a list of items built from each ad's picture URL. doInBackground runs
 * loadItems, and onPostExecute passes its result, which may be null, to the optional callback.
 */
package com.netease.mpay;

import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.Iterator;

public class ItemListTask extends AsyncTask<Void, Void, ArrayList> {
    private Context context;
    private String userId;
    private String accountKey;
    private ItemListCallback callback;

    public interface ItemListCallback {
        public void onItemsLoaded(ArrayList items);
    }

    public ItemListTask(Context context, String str, String accountKey) {
        this(context, str, accountKey, null);
    }

    public ItemListTask(Context context, String str, String accountKey, ItemListCallback callback) {
        this.context = context;
        this.userId = str;
        this.accountKey = accountKey;
        this.callback = callback;
    }

    /**
     * Returns null when the account is missing, the server call fails or the server sends no ads;
     * otherwise it returns one item per ad, in server order.
     */
    protected ArrayList loadItems(Void... voidArr) {
        ArrayList arrayList = null;
        try {
            AccountDataManager storage = new AccountDataManager(this.context, this.userId);
            AccountDataManager.Account findLoginAccount = storage.getCurrentAccount(this.accountKey);
            if (findLoginAccount == null) {
                return null;
            }
            AccountDataManager.DeviceInfo loadDeviceInfo = storage.loadDevice();
            // Every ad is copied into ExitInfo and saved before any item is built, so the stored
            // exit info is written even if item creation later throws.
            arrayList = new ServerApi(this.context, this.userId).fetchExitPopupAds(findLoginAccount.uid,
                    loadDeviceInfo.deviceId, findLoginAccount.sessionToken);
            AccountDataManager.ExitInfo exitInfo = new AccountDataManager.ExitInfo();
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                ServerApi.ExitPopupAd exitPopupAd = (ServerApi.ExitPopupAd) it.next();
                AccountDataManager.ExitInfo.ExitItem exitItem = new AccountDataManager.ExitInfo.ExitItem();
                exitItem.description = exitPopupAd.gameUrl;
                exitItem.url = exitPopupAd.picUrl;
                exitItem.title = exitPopupAd.product;
                exitItem.timestamp = exitPopupAd.expireTime;
                exitInfo.items.add(exitItem);
            }
            storage.saveExit(exitInfo);
        } catch (ServerApi.ServerException e) {
            e.printStackTrace();
        }
        if (arrayList == null || arrayList.size() <= 0) {
            return null;
        }
        ArrayList arrayList2 = new ArrayList();
        Iterator it2 = arrayList.iterator();
        while (it2.hasNext()) {
            ServerApi.ExitPopupAd exitPopupAd2 = (ServerApi.ExitPopupAd) it2.next();
            arrayList2.add(AccountCache.ItemFactory.create(this.context, exitPopupAd2.picUrl));
        }
        return arrayList2;
    }

    protected void deliverItems(ArrayList arrayList) {
        // The three-argument constructor leaves callback null, so results are discarded.
        if (this.callback != null) {
            this.callback.onItemsLoaded(arrayList);
        }
    }

    protected ArrayList doInBackground(Void... voidArr) {
        return loadItems(voidArr);
    }

    protected void onPostExecute(ArrayList arrayList) {
        deliverItems(arrayList);
    }
}
