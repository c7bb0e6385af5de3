/*
 * The signed-in user's profile: UserInfo fields plus account, ban-end and last-login times, photo
 * hash, email, phone and three lists, all parceled after the UserInfo fields in a fixed order.
 * Static checks validate email and phone text, and a null or empty value counts as valid in both.
 */
package com.netease.eplay.content;

import android.os.Parcel;
import android.os.Parcelable;

import com.netease.eplay.res.AppResources;
import com.netease.eplay.res.PhoneValidationResource;

import java.util.ArrayList;

public class SelfInfo extends UserInfo implements Parcelable {
	public String account;
	public long forbidEndTime = 0;
	public long lastLoginTime = 0;

	public int photoHash;

	public String email;
	public String phoneNumber;
	public ArrayList friends = new ArrayList();

	public ArrayList friendRequests = new ArrayList();
	public ArrayList invitedUids = new ArrayList();
	public static final int DEFAULT_LIMIT = 14;

	public SelfInfo() {
	}

	/**
	 * The read order must match writeToParcel; all three lists are read with the Friend class
	 * loader.
	 */
	public SelfInfo(Parcel parcel) {
		super(parcel);
		account = parcel.readString();
		forbidEndTime = parcel.readLong();
		lastLoginTime = parcel.readLong();

		photoHash = parcel.readInt();
		email = parcel.readString();
		phoneNumber = parcel.readString();
		friends = parcel
				.readArrayList(com.netease.eplay.content.Friend.class
						.getClassLoader());
		friendRequests = parcel
				.readArrayList(com.netease.eplay.content.Friend.class
						.getClassLoader());
		invitedUids = parcel
				.readArrayList(com.netease.eplay.content.Friend.class
						.getClassLoader());
	}

	public static boolean isNotEmpty(String text) {
		boolean notEmpty = false;
		if ((text != null) && (!text.isEmpty())) {
			notEmpty = true;
		}
		return notEmpty;
	}

	public static boolean isValidEmail(String text) {
		boolean valid = false;
		if ((text == null) || (text.isEmpty())) {
			valid = true;
		} else {
			valid = text
					.matches("^\\w+([\\.-]?\\w+)*@\\w+([\\.-]?\\w+)*(\\.\\w{2,3})+$");
		}
		return valid;
	}

	/**
	 * Counts the ASCII digits anywhere in the text and ignores every other character.
	 */
	public static boolean isValidPhone(String text) {
		boolean valid = false;

		if ((text == null) || (text.isEmpty())) {
			valid = true;
		} else {
			int i = 0;
			for (int j = 0; j < text.length(); ++j) {
				char c = text.charAt(j);
				if ((c < '0') || (c > '9')) {
					continue;
				}
				++i;
			}

			// more than five digits are needed before the patterns are tried
			if (i > 5) {
				// Example: "12345" has only five digits and stays invalid without trying any
				// pattern. With six or more digits the whole text, separators included, is matched
				// against each configured pattern, and the first match makes it valid.
				String[] patterns = AppResources
						.getStringArray2(PhoneValidationResource.eplay_phone_number_validation);

				if ((patterns != null) && (patterns.length != 0)) {
					for (int j = 0; j < patterns.length; ++j) {
						String pattern = patterns[j];
						// Empty patterns are skipped, and a pattern whose matching throws is
						// treated as no match.
						if (!pattern.isEmpty()) {
							try {
								if (text.matches(pattern)) {
									valid = true;
									break;
								}
							} catch (Exception e) {
								// a malformed pattern is skipped
							}
						}
					}
				} else {
					// With no pattern list configured, any text with six or more digits passes.
					valid = true;
				}
			}
		}
		return valid;
	}

	public static final Parcelable.Creator CREATOR = new SelfInfoCreator();

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		// The UserInfo fields go first so the parcel constructor's super call reads them in the
		// same order.
		super.writeToParcel(parcel, flags);
		parcel.writeString(account);
		parcel.writeLong(forbidEndTime);
		parcel.writeLong(lastLoginTime);

		parcel.writeInt(photoHash);
		parcel.writeString(email);
		parcel.writeString(phoneNumber);
		parcel.writeList(friends);
		parcel.writeList(friendRequests);
		parcel.writeList(invitedUids);
	}
}
