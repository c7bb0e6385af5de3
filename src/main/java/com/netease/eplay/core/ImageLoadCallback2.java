/*
 * Continues a profile update whose photo is a remote http URL once the image loader finishes. It
 * hashes the downloaded bitmap and uploads it only if the hash changed. Otherwise it either
 * replies at once or sends just the name and sex change. A load failure or cancellation is
 * reported as error 35, and a null bitmap as error 33. All replies use operation code 3, as the
 * local-file path in EPlayApi.updateUserInfo does.
 */
package com.netease.eplay.core;

import android.graphics.Bitmap;
import android.view.View;

import com.netease.eplay.content.ProfileDiff;
import com.netease.eplay.image.upload.CroppedImageLoader;
import com.netease.eplay.image.upload.ImageUploader;
import com.netease.eplay.open.EPlaySDKListener;
import com.netease.eplay.request.UserInfoMessage;
import com.netease.eplay.res.AppResources;
import com.netease.eplay.res.CryptoUtils;

class ImageLoadCallback2 implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener
{
    final EPlayApi owner;
    private final ProfileDiff friend;
    private final EPlaySDKListener listener;

    ImageLoadCallback2(EPlayApi uid, ProfileDiff friend1, EPlaySDKListener l)
    {
        super();
        owner = uid;
        friend = friend1;
        listener = l;
    }

    @Override
    public void onLoadingStarted(String s, View view)
    {
    }

    @Override
    public void onLoadingComplete(String imgUrl, View imgV, Bitmap mp)
    {
        if (mp != null)
        {
            // The MD5 of the bitmap is hashed into photoHashFilter, the value that
            // isPhotoHashChanged then checks.
            String img_hash = CryptoUtils.md5OfBitmap(mp);
            friend.photoHashFilter = CryptoUtils.stringHash(img_hash);
            if (friend.isPhotoHashChanged())
            {
                // The bitmap is wrapped in a CroppedImageLoader so the uploader takes it directly
                // instead of a file Uri; the upload's callback sends the profile message.
                CroppedImageLoader loader = new CroppedImageLoader(AppResources.getContext(), null);
                loader.setCroppedBitmap(mp);
                ImageUploader imgHdlr = owner.createUploadTask(friend, listener);
                imgHdlr.upload(loader);
            } else
            {
                // Photo, name and sex are all unchanged, so the reply is built locally and nothing
                // is sent.
                if ((!friend.isNameChanged()) && (!friend.isSexChanged()))
                {
                    try
                    {
                        String resp = owner.friendResponse(3, friend);
                        listener.onGetMessage(resp);
                    } catch (Exception e)
                    {
                        // A failure while building the reply is turned into error 1000, so the
                        // listener still gets an answer.
                        String resp = owner.fatalErrorResponse(3, e.getMessage());
                        listener.onGetMessage(resp);
                    }
                } else
                {
                    UserInfoMessage msg = new UserInfoMessage(friend);
                    MessageSender.getInstance().postSend(msg, new MessageResultHandler(owner, 3, listener, friend));
                }
            }
        } else
        {
            // A completed load with no bitmap counts as an invalid photo (33), unlike a failed
            // load (35).
            try
            {
                String resp = owner.errorResponse(3, 33);
                listener.onGetMessage(resp);
            } catch (Exception e)
            {
                String resp = owner.fatalErrorResponse(3, e.getMessage());
                listener.onGetMessage(resp);
            }
        }
    }

    @Override
    public void onLoadingFailed(String imgUrl, View imgV, com.nostra13.universalimageloader.core.assist.FailReason failure)
    {
        // The failure reason is not inspected; every failure maps to download error 35.
        try
        {
            String resp = owner.errorResponse(3, 35);
            listener.onGetMessage(resp);
        } catch (Exception e)
        {
            String resp = owner.fatalErrorResponse(3, e.getMessage());
            listener.onGetMessage(resp);
        }
    }

    @Override
    public void onLoadingCancelled(String s, View view)
    {
        // Cancellation is reported the same way as a failed download.
        try
        {
            String resp = owner.errorResponse(3, 35);
            listener.onGetMessage(resp);
        } catch (Exception e)
        {
            String resp = owner.fatalErrorResponse(3, e.getMessage());
            listener.onGetMessage(resp);
        }
    }
}
