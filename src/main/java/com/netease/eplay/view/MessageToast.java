package com.netease.eplay.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.netease.eplay.res.LayoutIds;
import com.netease.eplay.res.ViewIds;

/**
 * A Toast drawn with the eplay_toast layout instead of the system look.
 */
public class MessageToast extends Toast {

    public MessageToast(Context context) {
        super(context);
    }

    public static MessageToast makeText(Context context, CharSequence text, int duration) {
        MessageToast toast = new MessageToast(context);
        View view = LayoutInflater.from(context).inflate(LayoutIds.eplay_toast, null);
        TextView textView = (TextView) view.findViewById(ViewIds.textView);
        textView.setText(text);
        toast.setView(view);
        toast.setDuration(duration);
        return toast;
    }
}
