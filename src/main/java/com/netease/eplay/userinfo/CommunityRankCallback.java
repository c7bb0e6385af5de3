/*
 * Receives the rank list loaded for an AboutPage, stores it in the page's rankList as given, and
 * redraws the rules unless the list is null.
 */
package com.netease.eplay.userinfo;

import com.netease.eplay.data.RankListener;

import java.util.ArrayList;

class CommunityRankCallback implements RankListener {
	final AboutPage rulesView;

	CommunityRankCallback(AboutPage view) {
		this.rulesView = view;
	}

	@Override
	public void onLoaded(ArrayList list) {
		rulesView.rankList = list;

		if (rulesView.rankList != null) {
			rulesView.showRankRules();

		}
	}
}
