package com.netease.eplay.userinfo;

import com.netease.eplay.content.PostContent;
import com.netease.eplay.image.upload.ImageUploader;
import com.netease.eplay.popup.PostTypeListener;
import com.netease.eplay.request.TextPicPostRequest;

/**
 * Sending starts only from onPostTypeChanged; the other popup callbacks do nothing.
 */
class TypeSelectCallback implements PostTypeListener {
    final PostReplyView owner;
    private int uploaderType;

    TypeSelectCallback(PostReplyView owner) {
        this.owner = owner;
    }

    @Override
    public void onPopupDismissed() {
    }

    @Override
    public void onPostTypeSelected(int type, String name) {

    }

    @Override
    public void onPostTypeChanged(int previousType, int pickedType, String pickedName) {
        // pickedType is the type sent with the post.
        owner.showSending();
        owner.draftContent = owner.getViewContent();

        //Send text only and send selected images.
        if (owner.selectedImages.size() == 0) {
            //With no image, sending begins directly.
            owner.pendingPost = new PostContent(pickedType, owner.draftContent, null);
            TextPicPostRequest request = new TextPicPostRequest(pickedType, owner.draftContent, null);
            owner.subscribe(request);
        } else {
            //Sends image along with text.
            if (owner.uploader == null || uploaderType != pickedType) {
                // The uploader is rebuilt when the type differs, so its callback carries the type
                // of this send.
                owner.uploader = new ImageUploader(owner.getContext(),
                        new PostUploadCallback(this, pickedType));
                uploaderType = pickedType;
            }
            owner.uploader.upload(owner.selectedImages);
        }
    }
}
