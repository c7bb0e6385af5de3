/*
 * Shows a reply count as text, optionally with a reply icon on the left and a localized suffix
 * after the number. setReplyCount stores the object id, count and both flags, then refreshes the
 * icon and the text, while addReplyCount bumps the stored count and refreshes only the text. The
 * icon refresh changes drawables only when the left slot does not already match the wanted state,
 * so calling it again does not reload the resource or reset the padding.
 */
package com.netease.eplay.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.netease.eplay.res.AppResources;
import com.netease.eplay.res.DimenIds;
import com.netease.eplay.res.DrawableIds;
import com.netease.eplay.res.StringIds;

public class ReplyView extends TextView {
    /**
     * Largest count shown exactly; anything above it is shown as this value followed by a "more"
     * marker.
     */
    private static final int MAX_DISPLAY_COUNT = 99;
    private static final int UNSET = -1;
    
    private long objectId;
    private int replyCount;
    private boolean showIcon;
    private boolean showSuffix;
    
    public ReplyView (Context context) {
        super(context);
        resetState();
    }
    
    public ReplyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        resetState();
    }
    
    public ReplyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        resetState();
    }
    
    /**
     * replyCount is not touched here and keeps its field default of 0 until a count is set.
     */
    private void resetState() {
        objectId = UNSET;
        showIcon = false;
        showSuffix = false;
    }
    
    private void updateIcon() {
        if (showIcon) {
            Drawable[] drawables = getCompoundDrawables();
            // Index 0 of the compound drawables is the left slot, so a non-null entry there is
            // taken to mean the icon is already in place.
            if (drawables == null || drawables.length != 4 || drawables[0] == null) {
                Drawable drawable = AppResources.getDrawable2(DrawableIds.eplay_reply);
                // setCompoundDrawables uses each drawable's bounds as they are, so the bounds must
                // be set to the intrinsic size first or the icon would not be drawn at its natural
                // size.
                drawable.setBounds(0, 0, 
                        drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                setCompoundDrawables(drawable, null, null, null);
                setCompoundDrawablePadding(
                        AppResources.getDimensionPixelSize2(DimenIds.post_list_widget_drawable_padding));
            }
        } else {
            Drawable[] drawables = getCompoundDrawables();
            // Any left drawable is cleared here, together with its padding, not only one set by
            // this class.
            if (drawables != null && drawables.length == 4 && drawables[0] != null) {
                setCompoundDrawables(null, null, null, null);
                setCompoundDrawablePadding(0);
            }
        }
    }
    
    // Negative counts show as 0; counts above the maximum are capped and marked as "more".
    private void updateText() {
        if (replyCount < 0) {
            if (showSuffix) {
                setText(String.valueOf(0) + AppResources.getString2(StringIds.etext_home_reply_count));
            } else {
                setText(String.valueOf(0));
            }
        } else if (replyCount <= MAX_DISPLAY_COUNT) {
            if (showSuffix) {
                setText(String.valueOf(replyCount) + AppResources.getString2(StringIds.etext_home_reply_count));
            } else {
                setText(String.valueOf(replyCount));
            }
        } else {
            // For example, a count of 150 shows "99+" without a suffix, or "99" followed by the
            // extra-count string with one.
            if (showSuffix) {
                setText(String.valueOf(MAX_DISPLAY_COUNT) + AppResources.getString2(StringIds.etext_home_reply_extra_count));
            } else {
                setText(String.valueOf(MAX_DISPLAY_COUNT) + "+");
            }
        }
    }
    
    public void addReplyCount() {
        // The icon is not refreshed here; going from 99 to 100 switches the text to the capped
        // form.
        replyCount++;
        updateText();
    }

    public void setReplyCount(long objectId, int count) {
        setReplyCount(objectId, count, true, false);
    }
    
    public void setReplyCount(long objectId, int replyCount, boolean hasIcon, boolean hasSuffix) {
        // All four fields are assigned before the updates because updateIcon and updateText read
        // them rather than taking parameters.
        this.objectId = objectId;
        this.replyCount = replyCount;
        this.showIcon = hasIcon;
        this.showSuffix = hasSuffix;
        
        updateIcon();
        updateText();
    }
}
