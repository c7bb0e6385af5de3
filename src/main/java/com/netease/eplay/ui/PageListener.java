/*
 * Callback given the page view that the router has just popped or cleared.
 */
package com.netease.eplay.ui;

import android.view.View;

public interface PageListener {
	void onPageClosed(View page);
}
