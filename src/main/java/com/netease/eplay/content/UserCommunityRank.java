/*
 * A user's community level, parsed from the "Rank" key of a server object, parceled as one int,
 * and mapped to a display name and a badge icon. Level 1 is the default and has no badge. Levels
 * 2, 3 and 4 each get their own icon, and levels above 4 reuse the icon for 4.
 */
package com.netease.eplay.content;

import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

import com.netease.eplay.data.CommunityRankManager;
import com.netease.eplay.res.AppResources;
import com.netease.eplay.res.DrawableIds;

import org.json.JSONObject;

public class UserCommunityRank implements Parcelable {
	private static final int LEVEL_ZERO = 0;
	private static final int LEVEL_ONE = 1;
	private static final int LEVEL_TWO = 2;
	private static final int LEVEL_THREE = 3;
	private static final int LEVEL_FOUR = 4;

	/**
	 * Stays 1 when the rank is built with no argument or parsed without "Rank".
	 */
	private int level = LEVEL_ONE;

	public UserCommunityRank() {
	}

	public UserCommunityRank(Parcel src) {
		level = src.readInt();
	}

	public static UserCommunityRank fromJson(JSONObject json) {
		UserCommunityRank rank = new UserCommunityRank();
		// A missing "Rank" key gives level 1.
		rank.level = json.optInt("Rank", LEVEL_ONE);
		return rank;
	}

	/**
	 * Returns false for null; otherwise a badge starts at level 2, the same threshold hasBadge
	 * uses.
	 */
	public static boolean hasRankBadge(CommunityRank rank) {
		return rank != null && rank.level >= LEVEL_TWO;
	}

	/**
	 * A null rank or a level of 1 or below gives null; for example, level 5 gets the same drawable
	 * as level 4.
	 */
	public static Drawable getRankDrawable(CommunityRank rank) {
		Drawable d = null;
		if (rank != null) {
			if (rank.level > LEVEL_ONE) {
				if (rank.level == LEVEL_TWO) {
					d = AppResources
							.getDrawable2(DrawableIds.eplay_rand_level1);
				} else if (rank.level == LEVEL_THREE) {
					d = AppResources
							.getDrawable2(DrawableIds.eplay_rand_level2);
				} else if (rank.level == LEVEL_FOUR) {
					d = AppResources
							.getDrawable2(DrawableIds.eplay_rand_level3);
				} else if (rank.level > LEVEL_FOUR) {
					d = AppResources
							.getDrawable2(DrawableIds.eplay_rand_level3);
				}
			}
		}
		return d;
	}

	public boolean hasBadge() {
		return level >= LEVEL_TWO;
	}

	/**
	 * The name is looked up by level through the CommunityRankManager singleton.
	 */
	public String getRankName() {
		return CommunityRankManager.getInstance().getRankName(level);
	}

	/**
	 * Levels of 1 or below, including 0 and negatives, give null. Level 2 maps to
	 * eplay_rand_level1, level 3 to eplay_rand_level2, and level 4 or above to eplay_rand_level3.
	 */
	public Drawable getRankIcon() {
		Drawable d = null;
		if (level > LEVEL_ONE) {
			if (level == LEVEL_TWO) {
				d = AppResources.getDrawable2(DrawableIds.eplay_rand_level1);
			} else if (level == LEVEL_THREE) {
				d = AppResources.getDrawable2(DrawableIds.eplay_rand_level2);
			} else if (level == LEVEL_FOUR) {
				d = AppResources.getDrawable2(DrawableIds.eplay_rand_level3);
			} else if (level > LEVEL_FOUR) {
				d = AppResources.getDrawable2(DrawableIds.eplay_rand_level3);
			}
		}
		return d;
	}

	/**
	 * Level 0 differs from the default of 1, so it appears only when parsed or parceled data
	 * carries it.
	 */
	public boolean isLevelZero() {
		return level == LEVEL_ZERO;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Parcelable.Creator CREATOR = new UserCommunityRankCreator();

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(level);
	}
}
