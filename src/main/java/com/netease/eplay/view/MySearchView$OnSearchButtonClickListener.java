/*
 * Adds no methods to View.OnClickListener; it types the search button listener.
 */
package com.netease.eplay.view;

import android.view.View;

public interface MySearchView$OnSearchButtonClickListener extends View.OnClickListener{
	
}
