/*
 * Text helpers. setLinkedText turns alternating (String, OnClickListener) arguments into clickable
 * green ListenerLinkSpans over the first occurrence of each string. copyText puts plain text on
 * the clipboard using the old or the new clipboard API depending on the SDK level. LinkSpan is the
 * shared base that sets the link color and removes the underline.
 */
package com.netease.mpay.widget;

import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.ClipboardManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.netease.mpay.Logger;

import java.util.ArrayList;

public class SpanUtils {
	
	/**
	 * Reads params as consecutive text/listener pairs and stops at the first pair of the wrong
	 * types, keeping the pairs already read. Example: ("terms", l1, 5, l2) gives one segment.
	 * Fewer than two params gives an empty list. With an odd count the lone last element makes
	 * params[i + 1] throw ArrayIndexOutOfBoundsException.
	 */
	private static ArrayList<ClickableSegment> parseSegments(Object... params) {
		
		ArrayList<ClickableSegment> result = new ArrayList<ClickableSegment>();
		if (params == null || params.length < 2) {
			return result;
		}
		
		int i = 0;
		while (i < params.length) {
			if (!(params[i] instanceof String) || !(params[i + 1] instanceof View.OnClickListener)) {
				return result;
			}
			result.add(new ClickableSegment((String) params[i], (View.OnClickListener) params[i + 1]));
			i += 2;
		}
		return result;
	}
	
	private static class ClickableSegment {
		
		public String text;
		public View.OnClickListener listener;
		
		public ClickableSegment(String text, View.OnClickListener listener) {
			this.text = text;
			this.listener = listener;
		}
	}
	
	private static void applyLinkSpan(SpannableStringBuilder builder, View.OnClickListener listener, int start, int end) {
		
		// EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge out of the link.
		builder.setSpan(new ListenerLinkSpan(listener), start, end,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	}

	public static void setLinkedText(TextView textControl, String wholeText, Object... linkInfo) {

		SpannableStringBuilder builder = new SpannableStringBuilder(wholeText);
		// A missing segment text makes indexOf return -1, and setSpan then throws. The catch logs
		// it, keeps the spans already applied and still sets the text.
		try {
			ArrayList<ClickableSegment> segments = parseSegments(linkInfo);
			for (ClickableSegment segment : segments) {
				int start = wholeText.indexOf(segment.text);
				applyLinkSpan(builder, segment.listener, start, start + segment.text.length());
			}
		} catch (IndexOutOfBoundsException e) {
			Logger.reportError(e);
		}
		textControl.setText(builder, TextView.BufferType.SPANNABLE);
		// Without LinkMovementMethod the spans are drawn but do not receive clicks.
		textControl.setMovementMethod(LinkMovementMethod.getInstance());
	}

	public static boolean copyText(Context context, String text) {

		// API 11 added android.content.ClipboardManager. Older devices use the android.text
		// version, and both branches return true.
		if (Build.VERSION.SDK_INT >= 11) {
			return copyTextApi11(context, text);
		} else {
			ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
			cm.setText(text);
			return true;
		}
	}

	@TargetApi(11)
	private static boolean copyTextApi11(Context context, String text) {

		android.content.ClipboardManager cm = (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		// The clip label is null; only the text is copied.
		ClipData clip = ClipData.newPlainText(null, text);
		cm.setPrimaryClip(clip);
		return true;
	}

	static abstract class LinkSpan extends ClickableSpan {

		@Override
		public void updateDrawState(TextPaint ds) {
			// super applies the link styling first; the color and underline are then overridden,
			// giving opaque green text with no underline.
			super.updateDrawState(ds);
			ds.setColor(Color.argb(255, 0, 204, 102));
			ds.setUnderlineText(false);
		}
	}
	
}
