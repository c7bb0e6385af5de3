/*
 * A user's sex stored as a code (0 female, 1 male, 2 unknown), defaulting to unknown. It compares
 * by code, prints the code as a string, and parcels it as one int.
 */
package com.netease.eplay.content;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class UserSex implements Parcelable {
	private static final int SEX_FEMALE = 0;
	private static final int SEX_MALE = 1;
	private static final int SEX_UNKNOWN = 2;
	private int sexCode = SEX_UNKNOWN;

	public UserSex() {
	}

	/**
	 * Codes outside 0 to 2 become unknown; for example, 7 is stored as 2.
	 */
	public UserSex(int code) {
		if ((code == 0) || (code == 1) || (code == 2))
			sexCode = code;
		else {
			sexCode = 2;
		}
	}
	public UserSex(Parcel parcel)
	  {
	    // Takes the int as written, without the range check the int constructor applies.
	    sexCode = parcel.readInt();
	  }
	public static UserSex fromJson(JSONObject json) {
		UserSex sex = new UserSex();
		// The JSON value is stored without the 0 to 2 check, so a code such as 5 is kept;
		// getSexCode and toString report it as 2, while equals compares the stored 5.
		sex.sexCode = json.optInt("Sex", SEX_UNKNOWN);
		return sex;
	}

	public static final Parcelable.Creator CREATOR = new UserSexCreator();

	public boolean isMale() {
		return sexCode == SEX_MALE;
	}

	public boolean isFemale() {
		return sexCode == SEX_FEMALE;
	}

	public boolean isUnknownSex() {
		return sexCode == SEX_UNKNOWN;
	}

	public int getSexCode() {
		// Any code that is neither male nor female is reported as 2.
		return isMale() ? SEX_MALE : isFemale() ? SEX_FEMALE : SEX_UNKNOWN;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public boolean equals(Object o) {
		return (o instanceof UserSex) ? sexCode == ((UserSex) o)
				.sexCode : false;
	}

	@Override
	public String toString() {
		return isMale() ? String.valueOf(SEX_MALE)
				: isFemale() ? String.valueOf(SEX_FEMALE)
						: String.valueOf(SEX_UNKNOWN);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(sexCode);
	}

}
