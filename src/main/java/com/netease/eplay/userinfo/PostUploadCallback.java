/*
 * Receives the result of uploading the selected images for a post of one fixed type, reaching
 * PostReplyView through the TypeSelectCallback that built it. On success it stores a PostContent
 * made from the saved draft text and the returned image URLs as the pending post, then subscribes
 * the matching text-and-picture request. On failure it shows an upload-failed toast and hides the
 * sending status.
 */
package com.netease.eplay.userinfo;

import com.netease.eplay.content.PostContent;
import com.netease.eplay.image.upload.UploadCallback;
import com.netease.eplay.image.upload.UploadError;
import com.netease.eplay.request.TextPicPostRequest;
import com.netease.eplay.res.StringIds;

import java.util.ArrayList;

class PostUploadCallback implements UploadCallback {
    private final int postType;
    final TypeSelectCallback owner;

    PostUploadCallback(TypeSelectCallback owner, int postType) {
        this.owner = owner;
        this.postType = postType;
    }

    @Override
    public void onSuccess(ArrayList imgUrls) {
        this.owner.owner.pendingPost = new PostContent(this.postType, this.owner.owner.draftContent,
                imgUrls);
        TextPicPostRequest request = new TextPicPostRequest(this.postType, this.owner.owner.draftContent, imgUrls);
        this.owner.owner.subscribe(request);
    }

    @Override
    public void onFailure(UploadError error) {
        this.owner.owner.toastError(error, this.owner.owner.getString(StringIds.etoast_upload_image_failed));
        this.owner.owner.hideStatusViews();
    }
}
