/*
 * Fetches an outgoing page URL for a tool item on a background thread, using the stored device id
 * and the current account's session token. When the server answers with a login-failed URL, it
 * asks again with the reason and query taken from that URL, until an accepted URL arrives. It then
 * stores that URL in the tool item and marks the item selected. A server error clears the stored
 * value and the flag.
 */
package com.netease.mpay;

class ServerFetchThread extends Thread {
    final LoginCenterDelegate.ToolClickListener task;

    ServerFetchThread(LoginCenterDelegate.ToolClickListener task) {
        this.task = task;
    }

    @Override
    public void run() {
        // An item already marked selected is not fetched again.
        if (!task.selected) {
            ServerApi serverApi = new ServerApi(task.owner.activity, task.owner.gameId);
            JsCallHandler jsCallHandler = new JsCallHandler(task.owner.activity, task.owner.gameId, task.owner.userType);
            AccountDataManager dataManager = new AccountDataManager(task.owner.activity, task.owner.gameId);
            AccountDataManager.DeviceInfo session = dataManager.loadDevice();
            AccountDataManager.Account accountInfo = dataManager.getCurrentAccount(task.owner.userType);
            // Without a device record, an account or a session token, nothing is fetched and the
            // item keeps its current state.
            if (session == null || accountInfo == null || accountInfo.sessionToken == null) {
                return;
            }
            try {
                String tab = task.getTabName();
                // The first request carries the tab name and a null route; only later requests use
                // a route taken from the server.
                String route = null;
                String url = serverApi.fetchOutgoingUrl(accountInfo.uid, session.deviceId, accountInfo.sessionToken, tab, route);
                // Request again with the values the server returned until the URL is accepted
                while (jsCallHandler.isLoginFailedUrl(url)) {
                    // If another path marked the item selected meanwhile, this thread stops
                    // without overwriting its value.
                    if (task.selected) {
                        return;
                    }
                    tab = jsCallHandler.extractLoginFailedReason(url);
                    route = jsCallHandler.extractQuery(url);
                    url = serverApi.fetchOutgoingUrl(accountInfo.uid, session.deviceId, accountInfo.sessionToken, tab, route);
                }
                task.value = url;
                task.selected = true;
            } catch (ServerApi.ServerException e) {
                task.value = null;
                task.selected = false;
                e.printStackTrace();
            }
        }
    }
}
