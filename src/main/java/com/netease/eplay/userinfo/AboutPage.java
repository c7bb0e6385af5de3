/*
 * Shows the community rank rules: ranks that have a badge are read from the shared
 * CommunityRankManager, and one CommunityRuleView per rank is added to the rule container. When
 * ranks are already cached they are drawn at once and a reload is started with no listener.
 * Otherwise a CommunityRankCallback is passed to load, and it redraws the rules when the list
 * arrives. The page title is sent to the presenter each time the page is attached.
 */
package com.netease.eplay.userinfo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.netease.eplay.callback.ConnectionListener;
import com.netease.eplay.content.CommunityRank;
import com.netease.eplay.content.UserCommunityRank;
import com.netease.eplay.data.CommunityRankManager;
import com.netease.eplay.res.LayoutIds;
import com.netease.eplay.res.StringIds;
import com.netease.eplay.res.ViewIds;
import com.netease.eplay.view.CommunityRuleView;

import java.util.ArrayList;
import java.util.Locale;

public class AboutPage extends StatusFrameLayout {
	public static final int TITLE_ID = 49;

	/**
	 * Ranks to display. Null until a non-empty list is available, and replaced by
	 * CommunityRankCallback after a load.
	 */
	ArrayList rankList;
	private LinearLayout ruleContainer;

	public AboutPage(Context context, ConnectionListener listener) {
		super(context);

		presenter = listener;
		initViews(context);
	}

	private void initViews(Context context) {
		View view = LayoutInflater.from(context)
				.inflate(LayoutIds.eplay_l_community_rule, this, true);

		ruleContainer = (LinearLayout) view.findViewById(ViewIds.rule2ContentLayout);
		rankList = getRankList();


		// A cached list is drawn immediately. The load call with null refreshes the manager
		// without a callback, so this page does not redraw from that load.
		if (rankList != null) {
			showRankRules();
			CommunityRankManager.getInstance().load(null);

		} else {
			CommunityRankManager.getInstance().load(new CommunityRankCallback(this));

		}
	}

	/**
	 * Returns null, not an empty list, when the manager has no ranks, so initViews waits for a
	 * load. Otherwise it keeps only ranks for which hasRankBadge is true, which can yield an empty
	 * list that draws no rows.
	 */
	private ArrayList getRankList() {
		ArrayList ranks = CommunityRankManager.getInstance().getRanks();

		if (ranks == null || ranks.isEmpty()) {
			return null;
		}

		ArrayList communityRules = new ArrayList();

		for (int i = 0; i < ranks.size(); i++) {
			CommunityRank rank = (CommunityRank) ranks.get(i);
			if (UserCommunityRank.hasRankBadge(rank)) {
				communityRules.add(rank);
			}
		}

		return communityRules;
	}

	final void showRankRules() {
		if (rankList != null) {
			// Clearing first lets a call made after a load replace the rows instead of appending a
			// second copy.
			ruleContainer.removeAllViews();

			for (int i = 0; i < rankList.size(); i++) {
				CommunityRank rank = (CommunityRank) rankList.get(i);
				CommunityRuleView rView = new CommunityRuleView(getContext());
				rView.setRule(rank);
				ruleContainer.addView(rView);
			}
		}
	}

	@Override
	protected void onAttachedToWindow() {
		String title = String.format(Locale.getDefault(),
				getString(StringIds.etext_title_community_rule));

		presenter.onTitleChanged(TITLE_ID, title);
		super.onAttachedToWindow();
	}
}
