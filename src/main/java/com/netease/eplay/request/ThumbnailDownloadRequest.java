/*
 * Requests a thumbnail of a stored file as transfer task type 2. toJson sends the file id, the
 * wanted width and height and a caller-given format, and getData sends nothing. The task type
 * gives a fixed 12000 ms timeout from TransferRequest.
 */
package com.netease.eplay.request;

import com.netease.eplay.core.EplayLog;
import com.netease.eplay.res.Size;

import org.json.JSONException;
import org.json.JSONObject;

public class ThumbnailDownloadRequest extends TransferRequest {

    public static final int TYPE = 2;
    private static final String ACTION = "downloadthumbnail";

    String fileId;
    Size imageSize;
    String format;

    public ThumbnailDownloadRequest(String fileId, Size imageSize, String format) {
        this.fileId = fileId;
        this.imageSize = imageSize;
        this.format = format;
    }

    @Override
    public String toJson() {
        JSONObject json = new JSONObject();
        JSONObject param = new JSONObject();
        try {
            // For example, a fileId of "f1" gives the id "2f1". imageSize must be non-null, since
            // a null one throws past the JSONException catch.
            json.put("id", String.valueOf(TYPE) + fileId);
            json.put("action", ACTION);
            param.put("fileid", fileId);
            param.put("width", imageSize.getWidth());
            param.put("height", imageSize.getHeight());
            param.put("format", format);
            json.put("param", param);
        } catch (JSONException e) {
            EplayLog.error(e);
        }
        return json.toString();
    }

    @Override
    public byte[] getData() {
        // Returns a new empty array on each call, since no payload is sent.
        return new byte[0];
    }

    @Override
    public int getTaskType() {
        return TYPE;
    }
}
