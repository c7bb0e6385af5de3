/*
 * Builds the upload command for in-memory JPEG bytes. toJson describes the task and the image
 * dimensions, and getData hands over the raw bytes. Task type 0 makes TransferRequest.getTimeout
 * choose the network-dependent upload timeout.
 */
package com.netease.eplay.request;

import com.netease.eplay.core.EplayLog;
import com.netease.eplay.res.Size;

import org.json.JSONException;
import org.json.JSONObject;

public class BufferUploadRequest extends TransferRequest {

    public static final int TYPE = 0;
    private static final String ACTION = "uploadbybuff";
    private static final String FORMAT = "jpeg";

    private byte[] data;
    private String taskId;
    private Size imageSize;

    public BufferUploadRequest(String taskId, byte[] data, Size imageSize) {
        this.taskId = taskId;
        this.data = data;
        this.imageSize = imageSize;
    }

    @Override
    public String toJson() {
        JSONObject json = new JSONObject();
        JSONObject param = new JSONObject();
        try {
            // The id is the task type digit followed by the task id: for example, taskId "abc"
            // gives "0abc". imageSize must be non-null, because only JSONException is caught.
            json.put("id", String.valueOf(TYPE) + taskId);
            json.put("action", ACTION);
            param.put("width", imageSize.getWidth());
            param.put("height", imageSize.getHeight());
            param.put("format", FORMAT);
            json.put("param", param);
        } catch (JSONException e) {
            EplayLog.error(e);
        }
        return json.toString();
    }

    @Override
    public byte[] getData() {
        // Returns the array given to the constructor itself, so changes the caller makes later
        // show up in the upload.
        return data;
    }

    @Override
    public int getTaskType() {
        return TYPE;
    }
}
