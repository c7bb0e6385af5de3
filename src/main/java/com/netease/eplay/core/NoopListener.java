/*
 * A MessageListener whose callbacks all do nothing; postSend uses it when the caller gives no
 * listener.
 */
package com.netease.eplay.core;

import com.netease.eplay.callback.MessageListener;
import com.netease.eplay.message.Message2;
import com.netease.eplay.request.BaseRequest;

class NoopListener implements MessageListener {

    final MessageSender sender;

    NoopListener(MessageSender sender) {
        this.sender = sender;
    }

    public void OnMessageReceived(int code, Message2 message) {
    }

    public void OnMessageSendFailed(BaseRequest request, SendError error) {
    }

    public void OnMessageRecvFailed(BaseRequest request, ErrorInfo error) {
    }
}
