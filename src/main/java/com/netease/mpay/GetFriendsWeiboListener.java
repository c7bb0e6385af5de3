/*
 * Turns a Weibo user-info response into a single Friend for the current account and hands it to
 * GetFriendsCallback. A Weibo request exception becomes onFailed(1).
 */
package com.netease.mpay;

import com.netease.mpay.social.Friend;
import com.netease.mpay.social.GetFriendsCallback;
import com.netease.mpay.social.WeiboUser;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

class GetFriendsWeiboListener implements RequestListener {
    final MpayApi owner;
    final GetFriendsCallback callback;

    GetFriendsWeiboListener(MpayApi api, GetFriendsCallback cb) {
        owner = api;
        callback = cb;
    }

    @Override
    public void onComplete(String response) {
        WeiboUser userInfo = WeiboUser.parse(response);
        Friend friend = new Friend();
        // The uid comes from the locally stored current account for owner.userName, not from the
        // response. Only the nickname and avatar are taken from the parsed Weibo user.
        friend.mUid = new AccountDataManager(owner.context, owner.gameId).getCurrentAccount(owner.userName).uid;
        // User type 3 and relation type 0 are fixed, and the array passed on always holds exactly
        // this one entry.
        friend.mUserType = 3;
        friend.mRelationType = 0;
        friend.mNickName = userInfo.nickName;
        friend.mAvatarUrl = userInfo.avatarUrl;
        callback.onSuccessed(new Friend[]{friend});
    }

    @Override
    public void onWeiboException(WeiboException e) {
        Logger.logDebug("GetFriendsCallback.onFailed");
        callback.onFailed(1);
    }
}
