/*
 * Describes a file download as transfer task type 1. toJson names the file id twice, in the
 * composite id and in param, and getData supplies no payload. The task type makes getTimeout pick
 * the download timeout.
 */
package com.netease.eplay.request;

import com.netease.eplay.core.EplayLog;

import org.json.JSONException;
import org.json.JSONObject;

public class FileDownloadRequest extends TransferRequest {

    public static final int TYPE = 1;
    private static final String ACTION = "download";

    String fileId;

    public FileDownloadRequest(String fileId) {
        this.fileId = fileId;
    }

    @Override
    public String toJson() {
        JSONObject json = new JSONObject();
        JSONObject param = new JSONObject();
        try {
            // For example, a fileId of "f1" gives the id "1f1".
            json.put("id", String.valueOf(TYPE) + fileId);
            json.put("action", ACTION);
            param.put("fileid", fileId);
            json.put("param", param);

        } catch (JSONException e) {
            EplayLog.error(e);
        }
        return json.toString();
    }

    @Override
    public byte[] getData() {
        // Returns a fresh empty array on each call, since a download sends no request body.
        return new byte[0];
    }

    @Override
    public int getTaskType() {
        return TYPE;
    }
}
