/*
 * A popup window that lists post types fetched from the server and reports picks to a
 * PostTypeListener. The type list is static and shared by every popup. Each construction sends an
 * AckMessage, and the type-47 reply refills the list, rebuilds the custom-mode copy and reports
 * the current selection. PostTypeAdapter draws the rows and PostTypeItemClickListener handles
 * taps, both through this object's package-private fields.
 */
package com.netease.eplay.popup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.netease.eplay.callback.MessageListener;
import com.netease.eplay.core.ErrorInfo;
import com.netease.eplay.core.MessageSender;
import com.netease.eplay.core.SendError;
import com.netease.eplay.message.KeyValueMapResponse;
import com.netease.eplay.message.Message2;
import com.netease.eplay.request.AckMessage;
import com.netease.eplay.request.BaseRequest;
import com.netease.eplay.res.AppResources;
import com.netease.eplay.res.DimenIds;
import com.netease.eplay.res.LayoutIds;
import com.netease.eplay.res.ViewIds;
import com.netease.eplay.view.LimitHeightListView;

public class PostTypePopup extends PopupWindow implements MessageListener {
	/**
	 * Shared by all instances and kept in key order; emptied by clearPostTypes and refilled on
	 * each type-47 reply.
	 */
	static SparseArray postTypes = new SparseArray();
	private LimitHeightListView listView;
	Context context;
	PostTypeListener listener;
	/**
	 * An index into postTypes, not displayTypes; starts at defaultIndex, which is 0.
	 */
	int selectedPosition;
	int selectedKey;
	boolean customMode;
	private PostTypeAdapter adapter;
	/**
	 * Custom mode only: a copy of postTypes plus the customKey entry, built when a type-47 reply
	 * arrives while customMode is set.
	 */
	SparseArray displayTypes;
	private String customName;
	private static int defaultIndex = 0;
	/**
	 * Key of the custom entry; put replaces any server type that shares it.
	 */
	static int customKey = 0;

	@SuppressLint("InflateParams")
	public PostTypePopup(Context context) {
		super(context);
		this.context = context;
		selectedPosition = defaultIndex;
		customMode = false;

		adapter = new PostTypeAdapter(this);
		setWidth(AppResources
				.getDimensionPixelSize2(DimenIds.post_types_popup_window_width));
		setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setOutsideTouchable(true);
		setFocusable(true);

		View popView = LayoutInflater.from(this.context).inflate(
				LayoutIds.eplay_pop_post_type, null);
		setContentView(popView);
		listView = (LimitHeightListView) popView
				.findViewById(ViewIds.listView1);

		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new PostTypeItemClickListener(this));

		requestPostTypes(false);
	}

	public static boolean hasPostTypes() {
		return postTypes.size() == 0 ? false : true;
	}

	public static void clearPostTypes() {
		postTypes.clear();
	}

	@Override
	public void OnMessageReceived(int type, Message2 message) {
		switch (type) {
		case 47: {
			KeyValueMapResponse kvmResp = (KeyValueMapResponse) message;
			SparseArray entries = kvmResp.entries;
			if (entries != null) {
				// Cleared only when entries is non-null, so a reply without entries keeps the
				// previous list.
				postTypes.clear();
				for (int i = 0; i < entries.size(); i++) {
					int key = entries.keyAt(i);
					String value = (String) entries.valueAt(i);
					postTypes.append(key, value);
				}
				if (customMode) {
					// SparseArray.clone exists from API 14; earlier levels copy the entries one by
					// one.
					if (Build.VERSION.SDK_INT >= 14) {
						displayTypes = postTypes.clone();
					} else {
						displayTypes = new SparseArray();
						for (int i = 0; i < postTypes.size(); i++) {
							int key = postTypes.keyAt(i);
							String value = (String) postTypes.valueAt(i);
							displayTypes.append(key, value);
						}
					}
					// put keeps key order, so with customKey 0 and server keys 3 and 5 the custom
					// entry becomes row 0.
					displayTypes.put(customKey, customName);

				}
				if (listener != null && selectedPosition < postTypes.size()) {
					// selectedPosition indexes postTypes. If the new list is shorter than that
					// index, nothing is reported.
					int key = postTypes.keyAt(selectedPosition);
					String value = (String) postTypes.valueAt(selectedPosition);
					listener.onPostTypeSelected(key, value);
				}
			}
		}
			break;
		}
	}

	@Override
	public void OnMessageSendFailed(BaseRequest req, SendError error) {
	}

	@Override
	public void OnMessageRecvFailed(BaseRequest req, ErrorInfo error) {
	}

	public void setListMaxHeight(int height) {
		// Passes the height reduced by 10 to the list view, so 400 becomes 390.
		listView.setMaxHeight(height - 10);
	}

	public void setListener(PostTypeListener listener) {
		this.listener = listener;
	}

	/**
	 * Turns on custom mode. The name is added at once if displayTypes exists, otherwise when the
	 * next type-47 reply builds it.
	 */
	public void setCustomType(String customName) {
		customMode = true;
		this.customName = customName;
		if (displayTypes != null) {
			displayTypes.put(customKey, this.customName);
		}
	}

	public void requestPostTypes(boolean onlySelectFirstType) {
		// Index 0 is read straight away only when the list is already loaded; otherwise the type-47
		// reply selects it (selectedPosition 0) when it arrives.
		if (onlySelectFirstType && postTypes.size() > 0) {
			int key = postTypes.keyAt(0);
			String value = (String) postTypes.valueAt(0);
			if (listener != null)
				listener.onPostTypeSelected(key, value);

			selectedPosition = 0;
			selectedKey = key;
		}

		AckMessage ack = new AckMessage();
		// The popup listens for its own reply, which OnMessageReceived handles as type 47.
		MessageSender.getInstance().sendAndListen(ack, this);
	}

	@Override
	public void dismiss() {
		// Every dismissal, including the one a row tap makes, notifies the listener through
		// onPopupDismissed.
		super.dismiss();
		if (listener != null) {
			listener.onPopupDismissed();
		}
	}
}
