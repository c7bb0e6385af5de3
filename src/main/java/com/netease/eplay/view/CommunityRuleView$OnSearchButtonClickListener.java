/*
 * Click listener type that adds nothing to View.OnClickListener's onClick.
 */
package com.netease.eplay.view;

import android.view.View;

public interface CommunityRuleView$OnSearchButtonClickListener extends View.OnClickListener
{
	
}
