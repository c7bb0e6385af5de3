package com.netease.eplay.core;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.netease.eplay.callback.MessageListener;
import com.netease.eplay.message.Message2;
import com.netease.eplay.request.BaseRequest;

import java.util.ArrayList;
import java.util.Map;

/**
 * 接收服务器交上的请求结果，回调监听器
 *
 */
class SenderHandler extends Handler {

    final MessageSender sender;

    SenderHandler(MessageSender sender, Looper looper) {
        super(looper);
        this.sender = sender;
    }


    public void handleMessage(Message msg) {
        // Code 39169 carries a received Message2 with its code in arg1: the failure count is
        // reset, the FriendEventListener sees it first, then error replies and normal replies are
        // routed to listeners as below.
        if (msg.what == 39169) {
            try {
                sender.failureCount = 0;
                int code = msg.arg1;
                Message2 message = (Message2) msg.obj;
                if (message == null) {
                    return;
                }

                if (sender.listener != null) {
                    if (sender.listener.handlesCode(code)) {
                        sender.listener.OnMessageReceived(code, message);
                    }
                }

                if (message.isError()) {
                    // An error reply is matched to its pending request by getMsgId, not by arg1.
                    int code2 = message.getMsgId();
                    int error = message.getErrorId();
                    Map.Entry entry = sender.findEntryByType(code2);
                    if (entry != null) {
                        BaseRequest request = (BaseRequest) (entry.getKey());
                        MessageListener listener = (MessageListener) (entry.getValue());
                        // Removed before the callback, so each pending listener is called at most
                        // once.
                        sender.pendingListeners.remove(request);
                        listener.OnMessageRecvFailed(request, new ErrorInfo(error));
                    }

                } else {
                    Map.Entry entry = sender.findEntryByType(code);
                    if (entry != null) {
                        BaseRequest request = (BaseRequest) (entry.getKey());
                        MessageListener listener = (MessageListener) (entry.getValue());
                        sender.pendingListeners.remove(request);

                        listener.OnMessageReceived(code, message);
                    }

                    // Every standing listener for this code gets the message as well, after any
                    // matching one-shot listener.
                    ArrayList list = (ArrayList) sender.listenersByType.get(Integer.valueOf(code));
                    if (list != null) {
                        for (int i = 0; i < list.size(); i++) {
                            MessageListener listener = (MessageListener) list.get(i);
                            listener.OnMessageReceived(code, message);
                        }
                    }
                }
            } catch (Exception e) {
                EplayLog.error(e);
            }
        } else if (msg.what == 39171) {
            try {
                BaseRequest request = (BaseRequest) (msg.obj);
                MessageListener listener = (MessageListener) (sender.pendingListeners.get(request));
                if (listener != null) {
                    sender.pendingListeners.remove(request);
                    listener.OnMessageSendFailed(request, new SendError(11));
                    sender.failureCount++;
                    if (sender.failureCount > 3) {
                        sender.failureCount = 0;
                        sender.failAllPending();
                        sender.channel.close(false);
                    }
                }
            } catch (Exception e) {
                EplayLog.error(e);
            }
        } else if (msg.what == 39173) {
            PendingSend pending = (PendingSend) msg.obj;
            this.sender.sendAndListen(pending.message, pending.listener);
        }
        super.handleMessage(msg);
    }
}
