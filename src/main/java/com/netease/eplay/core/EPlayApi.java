/*
 * Public entry point that turns game requests into server messages and reports outcomes to an
 * EPlaySDKListener as JSON strings. The request methods first check that the SDK is enabled,
 * initialized and logged in, and some also check that login succeeded. They then post a request
 * through MessageSender with a MessageResultHandler that knows the operation code. Problems found
 * before sending are reported at once with errorResponse or fatalErrorResponse. The response
 * builders share one envelope of OpCode, ErrCode, ErrMsg and Content. Three maps keyed by a
 * caller-chosen type string keep the notification, show and dismiss listeners so they can be
 * replaced or removed later.
 */
package com.netease.eplay.core;

import android.net.Uri;

import com.netease.eplay.content.Friend;
import com.netease.eplay.content.ProfileDiff;
import com.netease.eplay.content.UserInfo;
import com.netease.eplay.content.UserSex;
import com.netease.eplay.cache.FriendManager;
import com.netease.eplay.imageloader.ImageLoader;
import com.netease.eplay.image.upload.ImageUploader;
import com.netease.eplay.open.EPlaySDKListener;
import com.netease.eplay.request.CheckUidReply;
import com.netease.eplay.request.CheckUidRequest2;
import com.netease.eplay.request.EmptyRequest;
import com.netease.eplay.request.InfoRequest;
import com.netease.eplay.request.RankPageRequest;
import com.netease.eplay.request.RankRangeRequest;
import com.netease.eplay.request.ScoreSubmitRequest;
import com.netease.eplay.request.UserInfoMessage;
import com.netease.eplay.res.AppResources;
import com.netease.eplay.res.CryptoUtils;
import com.netease.eplay.res.TextWidthUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EPlayApi
{
    /**
     * Key names of the reply envelope; the builders below write the same names as literals.
     */
    private static final String KEY_OP_CODE = "OpCode";
    private static final String KEY_ERR_CODE = "ErrCode";
    private static final String KEY_ERR_MSG = "ErrMsg";
    private static final String KEY_CONTENT = "Content";

    /**
     * Operation codes echoed in OpCode so a listener can tell which call a reply answers; the
     * public methods pass the same values as literals, e.g. 5 in getWholeRank.
     */
    private static final int OP_GET_FRIEND_LIST = 1;
    private static final int OP_GET_USER_INFO = 2;
    private static final int OP_SET_SELF_INFO = 3;
    private static final int OP_NOTIFICATION = 4;
    private static final int OP_GET_WHOLE_RANK = 5;
    private static final int OP_GET_MY_RANK = 6;
    private static final int OP_SET_MY_RANK_SCORE = 7;
    private static final int OP_SAVE_DATA = 8;
    private static final int OP_RESTORE_DATA = 9;
    private static final int OP_SHOW = 10;
    private static final int OP_DISMISS = 11;

    private static final int SOURCE_FILE = 1;
    private static final int SOURCE_HTTP = 2;

    /**
     * Maps a caller-chosen type string to the MessageResultHandler registered for notifications
     * with operation 4.
     */
    private HashMap messageCallbacks;
    /**
     * Maps a type string to the ShowMessageListener that setShowListener added to EPlayManager.
     */
    private HashMap sessionCallbacks;
    /**
     * Maps a type string to the DialogDismissCallback that setDismissListener added to
     * EPlayManager.
     */
    private HashMap dialogCallbacks;
    /**
     * Created once in the static block, so getInstance returns the same object from the first use
     * of the class on.
     */
    private static EPlayApi instance;

    private EPlayApi()
    {
        super();
        messageCallbacks = new HashMap();
        sessionCallbacks = new HashMap();
        dialogCallbacks = new HashMap();
    }

    public static EPlayApi getInstance()
    {
        return instance;
    }

    /**
     * The uploader's UploadCallback carries friend and refer, so a successful upload goes on to
     * send the profile change and reply with operation 3.
     */
    ImageUploader createUploadTask(ProfileDiff friend, EPlaySDKListener refer)
    {
        return new ImageUploader(AppResources.getContext(), new UploadCallback(this, friend, refer));
    }

    /**
     * Success reply with an empty Content object, e.g.
     * {"OpCode":n,"ErrCode":0,"ErrMsg":"","Content":{}}.
     */
    String emptyResponse(int code)
            throws JSONException
    {
        JSONObject content = new JSONObject();
        return buildResponse(code, content);
    }

    String responseWithType(int code, int tp)
            throws JSONException
    {
        JSONObject content = new JSONObject();
        content.put("Type", tp);
        return buildResponse(code, content);
    }

    /**
     * Success reply with the user's ID, photo URL, local photo path, name, sex code, and post and
     * like counts; a null self throws NullPointerException.
     */
    final String userInfoResponse(int code, UserInfo self, String photoPath)
            throws JSONException
    {
        JSONObject content = new JSONObject();
        content.put("ID", self.checkUid);
        content.put("Photo", self.photoUrl);
        content.put("PhotoPath", photoPath);
        content.put("Name", self.name);
        content.put("Sex", self.sex.getSexCode());
        content.put("PostCount", self.talkCount);
        content.put("LikedCount", self.likeCount);
        return buildResponse(code, content);
    }

    /**
     * Reply for a profile update, echoing the photo, truncated name and sex code held in the
     * ProfileDiff.
     */
    String friendResponse(int code, ProfileDiff friend)
            throws JSONException
    {
        JSONObject content = new JSONObject();
        content.put("Photo", friend.photoFilter);
        content.put("Name", friend.nameFilter);
        content.put("Sex", friend.sexFilter.getSexCode());

        return buildResponse(code, content);
    }

    /**
     * Wraps content in the success envelope with ErrCode 0 and an empty ErrMsg; failures go
     * through errorResponse or fatalErrorResponse instead.
     */
    private String buildResponse(int code, Object contentObject)
            throws JSONException
    {
        JSONObject obj = new JSONObject();
        obj.put("OpCode", code);
        obj.put("ErrCode", 0);
        obj.put("ErrMsg", "");
        obj.put("Content", contentObject);
        return obj.toString();
    }

    /**
     * Parses jsonStr as a JSON object and nests it as Content; text that is not a JSON object
     * throws JSONException to the caller.
     */
    String jsonResponse(int code, String jsonStr)
            throws JSONException
    {
        JSONObject content = new JSONObject(jsonStr);
        return buildResponse(code, content);
    }

    /**
     * Content here is an array rather than an object, holding one {ID, Name} entry per Friend in
     * list order; an empty list gives []. An element that is not a Friend throws
     * ClassCastException.
     */
    String friendListResponse(int code, ArrayList friends)
            throws JSONException
    {
        JSONArray array = new JSONArray();
        for (int i = 0; i < friends.size(); i++)
        {
            JSONObject o = new JSONObject();
            Friend friend = (Friend)friends.get(i);
            o.put("ID", friend.uid);
            o.put("Name", friend.name);
            array.put(o);
        }

        return buildResponse(code, array);
    }

    String opOnlyResponse(int code)
            throws JSONException
    {
        JSONObject content = new JSONObject();
        return buildResponse(code, content);
    }

    /**
     * Error envelope with the code's text from ErrorCodes and no Content key, e.g.
     * errorResponse(3, 33) gives ErrCode 33 and ErrMsg "Photo path or url is invalid".
     */
    String errorResponse(int code, int errCode)
            throws JSONException
    {
        String errMsg = ErrorCodes.getErrorMessage(errCode);
        JSONObject obj = new JSONObject();
        obj.put("OpCode", code);
        obj.put("ErrCode", errCode);
        obj.put("ErrMsg", errMsg);
        return obj.toString();
    }

    String wrapJsonResponse(int code, String jsonStr)
            throws JSONException
    {
        JSONObject content = new JSONObject(jsonStr);
        return buildResponse(code, content);
    }

    /**
     * Reports the first unmet precondition to l and returns false: not enabled (1), not
     * initialized (2), not logged in (3). A null l returns false with no reply, so a public call
     * without a listener sends nothing.
     */
    private boolean checkSdkReady(int code, EPlaySDKListener l)
    {
        try
        {
            if (l != null)
            {
                if (!EPlayManager.getInstance().isEnabled())
                {
                    l.onGetMessage(errorResponse(code, 1));
                    return false;
                }

                if (!EPlayManager.getInstance().isInitialized())
                {
                    l.onGetMessage(errorResponse(code, 2));
                    return false;
                }

                if (!EPlayManager.getInstance().isLoggedIn())
                {
                    l.onGetMessage(errorResponse(code, 3));
                    return false;
                }

                return true;
            }
        } catch (Exception e)
        {
            // An exception thrown while checking is reported as error 1000 with its message
            // appended.
            l.onGetMessage(fatalErrorResponse(code, e.getMessage()));
        }

        return false;
    }

    String jsonResponseFromText(int code, String jsonStr)
            throws JSONException
    {
        JSONObject content = new JSONObject(jsonStr);
        return buildResponse(code, content);
    }

    /**
     * Second gate for calls that act on the current user: it fails with error 5 when LoginManager
     * reports no successful login; like checkSdkReady, a null l gives false silently.
     */
    private boolean checkLoggedIn(int code, EPlaySDKListener l)
    {
        try
        {
            if (l != null)
            {
                if (!LoginManager.getInstance().isLoginSucceeded())
                {
                    l.onGetMessage(errorResponse(code, 5));
                    return false;
                }

                return true;
            }
        } catch (Exception e)
        {
            l.onGetMessage(fatalErrorResponse(code, e.getMessage()));
        }

        return false;
    }

    /**
     * Needs only the SDK readiness check, not a successful login; the reply arrives later through
     * MessageResultHandler with operation 5.
     */
    public void getWholeRank(int gameId, int rankType, int startIndex, int count, EPlaySDKListener l)
    {
        if (!checkSdkReady(5, l))
            return;

        try
        {
            RankRangeRequest rankRequest = new RankRangeRequest(gameId, rankType, startIndex, count);
            MessageSender.getInstance().postSend(rankRequest, new MessageResultHandler(this, 5, l));
        } catch (Exception e)
        {
            l.onGetMessage(fatalErrorResponse(5, e.getMessage()));
        }
    }

    String jsonResponseAsText(int code, String jsonStr)
            throws JSONException
    {
        JSONObject content = new JSONObject(jsonStr);
        return buildResponse(code, content);
    }

    final String parseResponse(int code, String resp)
            throws JSONException
    {
        JSONObject content = new JSONObject(resp);
        return buildResponse(code, content);
    }

    /**
     * Builds an error 1000 envelope whose message carries subErrMsg, e.g. "Eplay runs with
     * exception: timeout". If building the JSON itself fails, the caller gets the plain text
     * "Fatal exception", which is not JSON.
     */
    final String fatalErrorResponse(int code, String subErrMsg)
    {
        String errMsg = ErrorCodes.getErrorMessageWithDetail(1000, subErrMsg);
        JSONObject obj = new JSONObject();
        String json;
        try
        {
            obj.put("OpCode", code);
            obj.put("ErrCode", 1000);
            obj.put("ErrMsg", errMsg);
            json = obj.toString();
        } catch (JSONException e)
        {
            json = "Fatal exception";
        }
        return json;
    }

    /**
     * The checks run in order, SDK readiness then login, so an unready SDK reports 1 to 3 before
     * error 5 can appear.
     */
    public void getMyRank(int gameId, int rankType, int depend, EPlaySDKListener l)
    {
        if (!checkSdkReady(6, l))
            return;

        if (!checkLoggedIn(6, l))
            return;

        try
        {
            RankPageRequest rankRequest = new RankPageRequest(gameId, rankType, depend);
            MessageSender.getInstance().postSend(rankRequest, new MessageResultHandler(this, 6, l));
        } catch (Exception e)
        {
            l.onGetMessage(fatalErrorResponse(6, e.getMessage()));
        }
    }

    public void getUserInfo(int userId, EPlaySDKListener l)
    {
        if (!checkSdkReady(2, l))
            return;

        try
        {
            CheckUidReply uidRequest = new CheckUidReply(userId);
            MessageSender.getInstance().postSend(uidRequest, new MessageResultHandler(this, 2, l));
        } catch (Exception e)
        {
            l.onGetMessage(fatalErrorResponse(2, e.getMessage()));
        }
    }

    public void getFriendList(EPlaySDKListener l)
    {
        if (!checkSdkReady(1, l))
            return;

        if (!checkLoggedIn(1, l))
            return;

        try
        {
            // The request carries the current user's checkUid, taken from FriendManager's cached
            // self info.
            CheckUidRequest2 uidRequest = new CheckUidRequest2(FriendManager.getSelfInfo().checkUid);
            MessageSender.getInstance().postSend(uidRequest, new MessageResultHandler(this, 1, l));
        } catch (Exception e)
        {
            l.onGetMessage(fatalErrorResponse(1, e.getMessage()));
        }
    }

    /**
     * Returns without effect and without any reply when the SDK is not enabled or not initialized,
     * or when type is null.
     */
    public void setNotificationListener(String type, EPlaySDKListener l)
    {
        if ((!EPlayManager.getInstance().isEnabled()) || (!EPlayManager.getInstance().isInitialized()))
            return;

        if (type == null)
            return;

        if (l != null)
        {
            MessageResultHandler handler = (MessageResultHandler)messageCallbacks.get(type);
            // An existing handler for the type is kept, so a later non-null listener for the same
            // type does not replace it.
            if (handler == null)
            {
                handler = new MessageResultHandler(this, 4, l);
                // One handler is registered for both message codes 22 and 100 and reports both
                // with operation 4.
                MessageSender.getInstance().registerListener(22, handler);
                MessageSender.getInstance().registerListener(100, handler);
                messageCallbacks.put(type, handler);
            }
        } else
        {
            MessageResultHandler handler = (MessageResultHandler)messageCallbacks.get(type);
            if (handler != null)
            {
                // A null listener unregisters the type's handler from all message codes and
                // forgets the type.
                MessageSender.getInstance().removeListenerFromAll(handler);
                messageCallbacks.remove(type);
            }
        }
    }

    public void updateUserInfo(String nickname, String photoInfo, int sex, EPlaySDKListener refer)
    {
        if (!checkSdkReady(3, refer))
            return;

        if (!checkLoggedIn(3, refer))
            return;

        // refer is non-null from here on, since both checks return false for a null listener.
        try
        {
            // Null inputs become empty strings; an empty photoInfo means the photo is left as it
            // is.
            if (nickname == null)
                nickname = "";

            if (photoInfo == null)
                photoInfo = "";

            ProfileDiff friend = new ProfileDiff();
            friend.title = nickname;
            // Names wider than a display width of 14 are cut to it; wide characters count as 2.
            friend.nameFilter = TextWidthUtils.truncateToWidth(nickname, 14).toString();

            friend.sexFilter = new UserSex(sex);
            if (photoInfo.length() != 0)
            {
                Uri uri = Uri.parse(photoInfo);
                // A bare path without a scheme is treated as a local file
                if (uri.getScheme() == null)
                {
                    uri = Uri.parse("file://" + photoInfo);
                }
                String sch = uri.getScheme();

                // For a local file, its MD5 is hashed into photoHashFilter, and only a changed
                // hash starts an upload, whose callback then sends the profile message.
                if (sch.equals("file"))
                {
                    File f = new File(uri.getPath());
                    if (f.exists())
                    {
                        String img_hash = CryptoUtils.md5OfFile(uri);
                        friend.photoHashFilter = CryptoUtils.stringHash(img_hash);
                        if (friend.isPhotoHashChanged())
                        {
                            ImageUploader imgHdlr = createUploadTask(friend, refer);
                            imgHdlr.upload(uri);
                        } else
                        {
                            // The photo is unchanged; if name and sex are also unchanged, the
                            // reply is built locally with no server round trip.
                            if ((!friend.isNameChanged()) && (!friend.isSexChanged()))
                            {
                                String resp = friendResponse(OP_SET_SELF_INFO, friend);
                                refer.onGetMessage(resp);
                            } else
                            {
                                UserInfoMessage msg = new UserInfoMessage(friend);
                                MessageSender.getInstance().postSend(msg, new MessageResultHandler(this, OP_SET_SELF_INFO, refer, friend));
                            }
                        }
                    } else
                    {
                        // A local file that does not exist is reported as error 33.
                        refer.onGetMessage(errorResponse(3, 33));
                    }
                } else
                {
                    // Only the exact scheme http is accepted for remote photos; any other, such as
                    // https or content, gets error 33.
                    if (!sch.equals("http"))
                    {
                        refer.onGetMessage(errorResponse(3, 33));
                        return;
                    }

                    // The image is downloaded first so ImageLoadCallback2 can hash it and decide,
                    // as the file branch does, whether to upload.
                    ImageLoader.preload(13, uri.toString(), new ImageLoadCallback2(this, friend, refer));
                }
            } else
            {
                if ((!friend.isNameChanged()) && (!friend.isSexChanged()))
                {
                    String resp = friendResponse(OP_SET_SELF_INFO, friend);
                    refer.onGetMessage(resp);
                } else
                {
                    UserInfoMessage msg = new UserInfoMessage(friend);
                    MessageSender.getInstance().postSend(msg, new MessageResultHandler(this, OP_SET_SELF_INFO, refer, friend));
                }
            }
        } catch (Exception e)
        {
            // Any exception, e.g. from parsing or hashing, ends as error 1000 carrying its
            // message.
            refer.onGetMessage(fatalErrorResponse(3, e.getMessage()));
        }
    }

    public void setMyRankScore(int gameId, int rankType, int score, EPlaySDKListener l)
    {
        if (!checkSdkReady(7, l))
            return;

        if (!checkLoggedIn(7, l))
            return;

        try
        {
            ScoreSubmitRequest scoreRequest = new ScoreSubmitRequest(gameId, rankType, score);
            MessageSender.getInstance().postSend(scoreRequest, new MessageResultHandler(this, 7, l));
        } catch (Exception e)
        {
            l.onGetMessage(fatalErrorResponse(7, e.getMessage()));
        }
    }

    public void restoreData(EPlaySDKListener l)
    {
        if (!checkSdkReady(9, l))
            return;

        if (!checkLoggedIn(9, l))
            return;

        try
        {
            // The request carries no data; the restored data comes back in the handler's reply
            // with operation 9.
            EmptyRequest emptyRequest = new EmptyRequest();
            MessageSender.getInstance().postSend(emptyRequest, new MessageResultHandler(this, 9, l));
        } catch (Exception e)
        {
            l.onGetMessage(fatalErrorResponse(9, e.getMessage()));
        }
    }

    /**
     * Unlike setNotificationListener, a new listener replaces the one already registered for the
     * type.
     */
    public void setShowListener(String type, EPlaySDKListener l)
    {
        if ((!EPlayManager.getInstance().isEnabled()) || (!EPlayManager.getInstance().isInitialized()))
            return;

        if (type == null)
            return;

        if (l != null)
        {
            ShowMessageListener listener = (ShowMessageListener)sessionCallbacks.get(type);
            if (listener != null)
            {
                EPlayManager.getInstance().removeOnShowListener(listener);
                sessionCallbacks.remove(type);
            }
            // The old listener is removed from EPlayManager before the new one is added, so at
            // most one stays registered per type.
            listener = new ShowMessageListener(this, l);
            EPlayManager.getInstance().addOnShowListener(listener);
            sessionCallbacks.put(type, listener);
        } else
        {
            ShowMessageListener listener = (ShowMessageListener)sessionCallbacks.get(type);
            if (listener != null)
            {
                EPlayManager.getInstance().removeOnShowListener(listener);
                sessionCallbacks.remove(type);
            }
        }
    }

    /**
     * Follows the same replace-or-remove rule as setShowListener, applied to dismiss listeners.
     */
    public void setDismissListener(String type, EPlaySDKListener l)
    {
        if ((!EPlayManager.getInstance().isEnabled()) || (!EPlayManager.getInstance().isInitialized()))
            return;

        if (type == null)
            return;

        if (l != null)
        {
            DialogDismissCallback listener = (DialogDismissCallback)dialogCallbacks.get(type);
            if (listener != null)
            {
                EPlayManager.getInstance().removeOnDismissListener(listener);
                dialogCallbacks.remove(type);
            }
            listener = new DialogDismissCallback(this, l);
            EPlayManager.getInstance().addOnDismissListener(listener);
            dialogCallbacks.put(type, listener);
        } else
        {
            DialogDismissCallback listener = (DialogDismissCallback)dialogCallbacks.get(type);
            if (listener != null)
            {
                EPlayManager.getInstance().removeOnDismissListener(listener);
                dialogCallbacks.remove(type);
            }
        }
    }

    public void saveData(String data, EPlaySDKListener l)
    {
        if (!checkSdkReady(8, l))
            return;

        if (!checkLoggedIn(8, l))
            return;

        try
        {
            // Null data is saved as an empty string.
            if (data == null)
                data = "";

            InfoRequest infoRequest = new InfoRequest(data);
            MessageSender.getInstance().postSend(infoRequest, new MessageResultHandler(this, 8, l));
        } catch (Exception e)
        {
            l.onGetMessage(fatalErrorResponse(8, e.getMessage()));
        }
    }

    /**
     * Eager creation here means the private constructor runs once, when the class is loaded.
     */
    static
    {
        instance = new EPlayApi();
    }
}
