/*
 * Builds the rows of the post-type popup list from the owning PostTypePopup's fields. Normal mode
 * lists postTypes and highlights the row at selectedPosition. Custom mode lists displayTypes,
 * highlights the row whose key is customKey and disables that row. Each row's background piece
 * also depends on whether it is first, last or in between.
 */
package com.netease.eplay.popup;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.netease.eplay.res.AppResources;
import com.netease.eplay.res.ColorIds;
import com.netease.eplay.res.LayoutIds;
import com.netease.eplay.res.PopupBackgrounds;
import com.netease.eplay.res.ViewIds;

class PostTypeAdapter extends BaseAdapter {
	final PostTypePopup popup;

	public PostTypeAdapter(PostTypePopup popup) {
		super();
		this.popup = popup;
	}

	@Override
	public int getCount() {
		// Sizes the same list that getView and isEnabled index into; in custom mode a null
		// displayTypes gives zero rows even when postTypes has entries.
		if (popup.customMode) {
			return (popup.displayTypes == null) ? 0 : popup.displayTypes.size();
		} else {
			return (popup.postTypes == null) ? 0 : popup.postTypes.size();
		}
	}

	@Override
	public Object getItem(int position) {
		// Items are not exposed here; PostTypeItemClickListener reads the key and name from the
		// popup by position instead.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PostTypeViewHolder holder = null;
		View contentView;
		Drawable d;
		int color;
		// The two child views are inflated and looked up only for a new row; a recycled row reuses
		// the holder stored in its tag.
		if (convertView == null) {
			contentView = LayoutInflater.from(popup.context).inflate(
					LayoutIds.eplay_pop_post_type_item, parent, false);
			holder = new PostTypeViewHolder(this);
			holder.background = (FrameLayout) contentView
					.findViewById(ViewIds.FrameLayout1);
			holder.label = (TextView) contentView
					.findViewById(ViewIds.textView1);
			contentView.setTag(holder);
		} else {
			contentView = convertView;
			holder = (PostTypeViewHolder) contentView.getTag();
		}

		// Custom mode highlights the customKey row and normal mode the selectedPosition row.
		// Highlighted rows get the grey style and white text, the rest the white style and black
		// text.
		if (popup.customMode) {
			if (popup.displayTypes.keyAt(position) == popup.customKey) {
				// Position picks the piece: a one-row list uses SINGLE, the first row TOP, the
				// last BOTTOM and the rest MIDDLE. With three rows, positions 0, 1 and 2 give TOP,
				// MIDDLE and BOTTOM.
				if ((position == 0) && (position == getCount() - 1)) {
					d = PopupBackgrounds.getPopupBackground(
							PopupBackgrounds.SINGLE, PopupBackgrounds.STYLE_GREY);
				} else if (position == 0) {
					d = PopupBackgrounds.getPopupBackground(PopupBackgrounds.TOP,
							PopupBackgrounds.STYLE_GREY);
				} else if (position == getCount() - 1) {
					d = PopupBackgrounds.getPopupBackground(
							PopupBackgrounds.BOTTOM, PopupBackgrounds.STYLE_GREY);
				} else {
					d = PopupBackgrounds.getPopupBackground(
							PopupBackgrounds.MIDDLE, PopupBackgrounds.STYLE_GREY);
				}
				color = AppResources.getColor2(ColorIds.eplay_color_white);
			} else {
				// A lone unhighlighted row takes MIDDLE here, where the grey branch uses SINGLE.
				if ((position == 0) && (position == getCount() - 1)) {
					d = PopupBackgrounds.getPopupBackground(
							PopupBackgrounds.MIDDLE, PopupBackgrounds.STYLE_WHITE);
				} else if (position == 0) {
					d = PopupBackgrounds.getPopupBackground(PopupBackgrounds.TOP,
							PopupBackgrounds.STYLE_WHITE);
				} else if (position == getCount() - 1) {
					d = PopupBackgrounds.getPopupBackground(
							PopupBackgrounds.BOTTOM, PopupBackgrounds.STYLE_WHITE);
				} else {
					d = PopupBackgrounds.getPopupBackground(
							PopupBackgrounds.MIDDLE, PopupBackgrounds.STYLE_WHITE);
				}
				color = AppResources.getColor2(ColorIds.eplay_color_black);
			}
		} else {
			if (position == popup.selectedPosition) {
				if ((position == 0) && (position == getCount() - 1)) {
					d = PopupBackgrounds.getPopupBackground(
							PopupBackgrounds.SINGLE, PopupBackgrounds.STYLE_GREY);
				} else if (position == 0) {
					d = PopupBackgrounds.getPopupBackground(PopupBackgrounds.TOP,
							PopupBackgrounds.STYLE_GREY);
				} else if (position == getCount() - 1) {
					d = PopupBackgrounds.getPopupBackground(
							PopupBackgrounds.BOTTOM, PopupBackgrounds.STYLE_GREY);
				} else {
					d = PopupBackgrounds.getPopupBackground(
							PopupBackgrounds.MIDDLE, PopupBackgrounds.STYLE_GREY);
				}
				color = AppResources.getColor2(ColorIds.eplay_color_white);
			} else {
				if ((position == 0) && (position == getCount() - 1)) {
					d = PopupBackgrounds.getPopupBackground(
							PopupBackgrounds.MIDDLE, PopupBackgrounds.STYLE_WHITE);
				} else if (position == 0) {
					d = PopupBackgrounds.getPopupBackground(PopupBackgrounds.TOP,
							PopupBackgrounds.STYLE_WHITE);
				} else if (position == getCount() - 1) {
					d = PopupBackgrounds.getPopupBackground(
							PopupBackgrounds.BOTTOM, PopupBackgrounds.STYLE_WHITE);
				} else {
					d = PopupBackgrounds.getPopupBackground(
							PopupBackgrounds.MIDDLE, PopupBackgrounds.STYLE_WHITE);
				}
				color = AppResources.getColor2(ColorIds.eplay_color_black);
			}
		}
		// setBackground exists from API 16; this branch calls it only above 16 and uses
		// setBackgroundDrawable otherwise.
		if (android.os.Build.VERSION.SDK_INT > 16) {
			holder.background.setBackground(d);
		} else {
			holder.background.setBackgroundDrawable(d);
		}

		holder.label.setTextColor(color);

		// The label is read from the same list that getCount sized, so position stays in range.
		if (popup.customMode) {
			String name = (String) popup.displayTypes.valueAt(position);
			holder.label.setText(name);
		} else {
			String name = (String) popup.postTypes.valueAt(position);
			holder.label.setText(name);
		}

		return contentView;
	}

	@Override
	public boolean isEnabled(int position) {
		// A disabled row does not report clicks, so the custom entry cannot be picked from the
		// popup.
		if (popup.customMode) {
			if (popup.displayTypes.keyAt(position) == popup.customKey) {
				return false;
			} else {
				return true;
			}
		} else {
			return true;
		}
	}

}
