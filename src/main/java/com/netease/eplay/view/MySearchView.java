/*
 * A search bar inflated from a layout, with a button and an edit field whose right icon is taken
 * off at start. Outside edit mode, init wires three listener helpers once, and each helper
 * receives this view and its package-private fields.
 */
package com.netease.eplay.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.netease.eplay.res.LayoutIds;
import com.netease.eplay.res.ViewIds;

public class MySearchView extends FrameLayout {
	
	EditText searchEdit;
	
	Drawable clearIconDrawable;
	
	Drawable leftIconDrawable;
	
	boolean hasText;
	
	Button searchButton;
	
	MySearchView$OnSearchButtonClickListener searchButtonListener;

	public MySearchView(Context context) {
		super(context);
		init();
	}

	public MySearchView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public MySearchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(LayoutIds.eplay_view_search_bar, this);
		if(!this.isInEditMode()){
			// These lookups and listeners are skipped in edit mode, so searchEdit and searchButton
			// stay null there.
			searchButton = (Button)v.findViewById(ViewIds.addFriendButton);

			searchEdit = (EditText)v.findViewById(ViewIds.editText1);
			
			// left and right compound drawables
			Drawable[] compoundDrawables = searchEdit.getCompoundDrawables();
			// Index 0 is the left drawable and index 2 the right one.
			leftIconDrawable = compoundDrawables[0];
			clearIconDrawable = compoundDrawables[2];
			
			
			// Only the left icon is shown at first; the right icon stays held in
			// clearIconDrawable.
			searchEdit.setCompoundDrawables(leftIconDrawable, null, null, null);
			
			hasText = false;
			
			searchButtonListener = null;
			
			searchButton.setOnClickListener(new SearchButtonClickAdapter(this));
			searchEdit.addTextChangedListener(new SearchTextWatcher(this));
			searchEdit.setOnTouchListener(new SearchTouchListener(this));
		}
		
	}
	
	public void clearSearchString(){
		searchEdit.setText("");
	}
	
	public String getSearchString(){
		return searchEdit.getText().toString();
	}
	
	/**
	 * Stores the listener in a field the click adapter from init can read.
	 */
	public void setSearchButtonOnClickListener(MySearchView$OnSearchButtonClickListener listener){
		searchButtonListener = listener;
	}
}
