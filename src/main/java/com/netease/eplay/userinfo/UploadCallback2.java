/*
 * Receives the outcome of ReplyView2's image upload. On success it builds the pending reply from
 * the text captured at send time and the returned image ids, then sends the reply request. On
 * failure it shows an upload error toast and hides the sending status.
 */
package com.netease.eplay.userinfo;

import com.netease.eplay.content.ReplyContent;
import com.netease.eplay.image.upload.UploadCallback;
import com.netease.eplay.image.upload.UploadError;
import com.netease.eplay.request.ExtendedPostRequest;
import com.netease.eplay.res.StringIds;

import java.util.ArrayList;

class UploadCallback2 implements UploadCallback {

    final ReplyView2 replyView;

    UploadCallback2(ReplyView2 replyView2) {
        replyView = replyView2;
    }

    @Override
    public void onFailure(UploadError error) {
        replyView.toastError(error,
                replyView.getString(StringIds.etoast_upload_image_failed));

        replyView.hideStatusViews();
    }

    @Override
    public void onSuccess(ArrayList imageIds) {
        // pendingReply is set before subscribe so that result 0 in OnMessageReceived can complete
        // and cache it.
        replyView.pendingReply = new ReplyContent(
                replyView.content, imageIds, replyView.topicId);


        ExtendedPostRequest request = new ExtendedPostRequest(
                replyView.topicId, replyView.replyPostId, replyView.content, imageIds);


        replyView.subscribe(request);
    }

}
