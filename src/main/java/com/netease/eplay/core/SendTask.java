/*
 * Logs in and then sends one request: on a background thread it connects the channel to a gateway
 * address, installs the text from loadConfigText, sends a LoginMessage, stores the returned
 * session key and sends the request. The key must be set before login and the session key before
 * the request. On the main thread the listener then gets the outcome, and requests queued during
 * login are flushed.
 */
package com.netease.eplay.core;

import android.os.AsyncTask;

import com.netease.eplay.callback.MessageListener;
import com.netease.eplay.server.ServerListException;
import com.netease.eplay.server.ServerListManager;
import com.netease.eplay.message.Message2;
import com.netease.eplay.message.SessionKeyResponse;
import com.netease.eplay.request.GameAccountRequest;
import com.netease.eplay.request.LoginMessage;

class SendTask extends AsyncTask<Void, Void, Boolean> {

    final MessageSender sender;
    private GameAccountRequest message;
    private MessageListener listener;
    private Message2 result;

    public SendTask(MessageSender sender, GameAccountRequest message, MessageListener listener) {
        this.sender = sender;
        this.message = message;
        this.listener = listener;
    }

    protected Boolean doRequest(Void[] objects) {

        try {
            // The gateway address is resolved once and reused by later tasks until an attempt
            // fails.
            if (sender.serverAddress == null) {
                sender.serverAddress = ServerListManager.getInstance().getGwAddress();
            }

            // Loops until the request gets a reply; each failure fetches another gateway address,
            // and only a ServerListException or another exception ends the loop without success.
            while (true) {
                if (!sender.channel.connect(sender.serverAddress)) {
                    sender.serverAddress = ServerListManager.getInstance().getGwAddress();
                    continue;
                }
                sender.channel.setRsaKey(sender.loadConfigText());

                Message2 response = sender.channel.request(new LoginMessage(this.message.gameId, this.message.gameKey, this.message.account));
                if (response == null) {
                    sender.serverAddress = ServerListManager.getInstance().getGwAddress();
                    continue;
                }

                // A login reply of any other type throws ClassCastException, which the catch below
                // turns into FALSE.
                SessionKeyResponse loginResponse = (SessionKeyResponse) response;
                sender.channel.setSessionKey(loginResponse.sessionKey);
                result = sender.channel.request(this.message);
                if (result != null) {
                    // The gateway address is released only after a full success.
                    ServerListManager.getInstance().releaseGwAddress();
                    return Boolean.TRUE;
                } else {
                    sender.serverAddress = ServerListManager.getInstance().getGwAddress();

                }
            }

        } catch (ServerListException se) {
            EplayLog.error("No available IP 1");
        } catch (Exception e) {
            EplayLog.error(e);
        }

        return Boolean.FALSE;
    }

    /**
     * FALSE fails the request with SendError(5); TRUE passes the request type and the stored reply
     * to OnMessageReceived.
     */
    protected void deliverResult(Boolean result) {
        if (!result.booleanValue()) {
            try {
                listener.OnMessageSendFailed(message, new SendError(5));
            } catch (Exception e) {
                EplayLog.error(e);
            }
        } else {
            try {
                listener.OnMessageReceived(this.message.getType(), this.result);
            } catch (Exception e) {
                EplayLog.error(e);
            }
        }

        // Runs after either outcome, so requests queued during login are sent or failed.
        this.sender.flushQueuedSends();
        return;
    }

    @Override
    protected Boolean doInBackground(Void[] objects) {
        return doRequest(objects);
    }

    @Override
    protected void onPostExecute(Boolean success) {
        deliverResult(success);
    }
}
