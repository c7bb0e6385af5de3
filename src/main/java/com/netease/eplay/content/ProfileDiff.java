/*
 * Holds the profile values a user asks to set and compares each one with the cached self info to
 * decide what actually changed. Each check returns false when no self info is cached or the
 * requested value is null, empty or unset, so only filled-in values that differ count. equals
 * compares the requested values field by field and never consults the cache.
 */
package com.netease.eplay.content;

import android.text.TextUtils;

import com.netease.eplay.cache.FriendManager;

public class ProfileDiff {
	public UserSex sexFilter;
	public String nameFilter;
	public String photoFilter;
	public int photoHashFilter;
	public String emailFilter;
	public String phoneFilter;
	public String title;

	public boolean hasChanges() {
		// The photo is judged by its hash only; isPhotoChanged is not part of this check.
		return isNameChanged() || isPhotoHashChanged() || isSexChanged()
				|| isEmailChanged() || isPhoneChanged();
	}

	public boolean isNameChanged() {
		SelfInfo i = FriendManager.getSelfInfo();
		return (i != null) && (nameFilter != null) && (!nameFilter.isEmpty())
				&& (!nameFilter.equals(i.name));
	}

	public boolean isPhotoChanged() {
		SelfInfo i = FriendManager.getSelfInfo();
		return (i != null) && (photoFilter != null) && (!photoFilter.isEmpty())
				&& (!photoFilter.equals(i.photoUrl));
	}

	public boolean isPhotoHashChanged() {
		SelfInfo i = FriendManager.getSelfInfo();
		// A hash of 0 means no photo hash was requested.
		return (i != null) && (photoHashFilter != 0) && (photoHashFilter != i.photoHash);
	}

	public boolean isSexChanged() {
		SelfInfo i = FriendManager.getSelfInfo();
		// Unknown sex counts as not requested; the comparison goes through UserSex.equals, which
		// compares the codes.
		return (i != null) && (sexFilter != null) && (!sexFilter.isUnknownSex())
				&& (!sexFilter.equals(i.sex));
	}

	@Override
	public boolean equals(Object o) {
		boolean _b = false;

		if ((o instanceof ProfileDiff)) {
			ProfileDiff other = (ProfileDiff) o;
			// title is left out of the comparison.
			_b = (TextUtils.equals(other.nameFilter, nameFilter))
					&& (TextUtils.equals(other.photoFilter, photoFilter))
					&& (TextUtils.equals(other.emailFilter, emailFilter))
					&& (TextUtils.equals(other.phoneFilter, phoneFilter))
					&& (other.photoHashFilter == photoHashFilter)
					&& (other.sexFilter == sexFilter);

		}

		return _b;
	}

	public boolean isEmailChanged() {
		SelfInfo i = FriendManager.getSelfInfo();
		return (i != null) && (emailFilter != null)
				&& (!emailFilter.isEmpty())
				&& (!emailFilter.equals(i.email));
	}

	public boolean isPhoneChanged() {
		SelfInfo i = FriendManager.getSelfInfo();
		return (i != null) && (phoneFilter != null)
				&& (!phoneFilter.isEmpty())
				&& (!phoneFilter.equals(i.phoneNumber));
	}
}
