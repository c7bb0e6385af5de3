/*
 * Pairs a request with its listener, both for the login queue and for posting a send to the
 * handler thread.
 */
package com.netease.eplay.core;

import com.netease.eplay.callback.MessageListener;
import com.netease.eplay.request.BaseRequest;

class PendingSend {
    public BaseRequest message;
    public MessageListener listener;

    final MessageSender sender;

    PendingSend(MessageSender sender) {
        this.sender = sender;
    }
}
