package com.netease.eplay.cache;

import com.netease.eplay.content.Friend;
import com.netease.eplay.content.ProfileDiff;
import com.netease.eplay.content.SelfInfo;
import com.netease.eplay.content.UserInfo;

import java.util.ArrayList;

/**
 * Static store of the user's own profile with friends, friend-request and invited-id lists. Contact
 * methods act on friendRequests, PendingId methods on invitedUids. Most methods use selfInfo without a null
 * check, so setSelfInfo must come first.
 */
public class FriendManager {
	private static SelfInfo selfInfo;
	
	private static int selfId = 0;
	private static ArrayList pendingContacts;
	// count of unread news (dynamics), as the server last reported it
	private static int dynamicCount = 0;

	public static int getDynamicCount() {
		return dynamicCount;
	}

	public static void setDynamicCount(int count) {
		dynamicCount = count;
	}
	
	public static void clear() {
		selfInfo = null;
		pendingContacts = null;
		selfId = 0;
	}
	
	public static void setSelfId(int id) {
		selfId = id;
	}
	
	/**
	 * Removes the id from friendRequests, invitedUids and friends, then appends it to friends. Each scan
	 * stops at the first match, so only one entry per list is removed.
	 */
	public static void addFriend(Friend friend) {
		if (friend == null || isSelfId(friend.uid)) {
			return;
		}
		for (int i = 0; i < selfInfo.friendRequests.size(); i++) {
			Friend f = (Friend) selfInfo.friendRequests.get(i);
			if (f.uid == friend.uid) {
				selfInfo.friendRequests.remove(i);
				break;
			}
		}
		for (int i = 0; i < selfInfo.invitedUids.size(); i++) {
			Integer I = (Integer) selfInfo.invitedUids.get(i);
			if (I.intValue() == friend.uid) {
				selfInfo.invitedUids.remove(i);
				break;
			}
		}
		for (int i = 0; i < selfInfo.friends.size(); i++) {
			Friend f = (Friend) selfInfo.friends.get(i);
			if (f.uid == friend.uid) {
				selfInfo.friends.remove(i);
				break;
			}
		}
		selfInfo.friends.add(friend);
	}
	
	/**
	 * Replays contacts buffered before the profile was known, each at the front of friendRequests. A
	 * buffer [B, A] therefore ends as friendRequests [A, B, ...].
	 */
	public static void setSelfInfo(SelfInfo info) {
		selfInfo = info;
		if (selfInfo != null && pendingContacts != null) {
			for (int i = 0; i < pendingContacts.size(); i++) {
				Friend contact = (Friend) pendingContacts.get(i);
				addContact(contact);
			}
			pendingContacts = null;
		}
	}
	
	/**
	 * Ignored unless the info's checkUid equals the user's own checkUid.
	 */
	public static void updateSelfInfo(UserInfo info) {
		if (info == null || info.checkUid != selfInfo.checkUid) {
			return;
		}
		selfInfo.name = info.name;
		selfInfo.photoUrl = info.photoUrl;
		selfInfo.sex = info.sex;
		selfInfo.talkCount = info.talkCount;
		selfInfo.likeCount = info.likeCount;
	}
	
	/**
	 * Copies only the fields the diff marks as changed.
	 */
	public static void applyUserInfoDelta(ProfileDiff pb) {
		if (pb != null) {
			if (pb.isNameChanged()) {
				selfInfo.name = pb.nameFilter;
			}
			if (pb.isPhotoChanged()) {
				selfInfo.photoUrl = pb.photoFilter;
			}
			if (pb.isPhotoHashChanged()) {
				selfInfo.photoHash = pb.photoHashFilter;
			}
			if (pb.isSexChanged()) {
				selfInfo.sex = pb.sexFilter;
			}
			if (pb.isEmailChanged()) {
				selfInfo.email = pb.emailFilter;
			}
			if (pb.isPhoneChanged()) {
				selfInfo.phoneNumber = pb.phoneFilter;
			}
		}
	}
	
	/**
	 * name must be non-null whenever selfInfo is set.
	 */
	public static boolean isSelfName(String name) {
		return selfInfo != null ? name.equals(selfInfo.name) : false;
	}
	
	public static int getSelfId() {
		return selfId;
	}
	
	/**
	 * Before the profile is known, contacts are buffered newest first. Afterwards the user's own
	 * id is skipped, and an existing entry is moved to the front.
	 */
	public static void addContact(Friend friend) {
		if (friend == null) {
			return;
		}
		if (selfInfo == null) {
			// Keep contacts until the own profile is known
			if (pendingContacts == null) {
				pendingContacts = new ArrayList();
			}
			pendingContacts.add(0, friend);
		} else {
			if (isSelfId(friend.uid)) {
				return;
			}
			for (int i = 0; i < selfInfo.friendRequests.size(); i++) {
				Friend f = (Friend) selfInfo.friendRequests.get(i);
				if (f.uid == friend.uid) {
					selfInfo.friendRequests.remove(i);
					break;
				}
			}
			selfInfo.friendRequests.add(0, friend);
		}
	}
	
	public static boolean isSelfId(int checkUid) {
		return selfInfo != null ? checkUid == selfInfo.checkUid : false;
	}
	
	public static boolean hasFriend(UserInfo info) {
		return info != null ? hasFriend(info.checkUid) : false;
	}
	
	public static SelfInfo getSelfInfo() {
		return selfInfo;
	}
	
	public static boolean hasFriend(int checkUid) {
		boolean hasTarget = false;
		for (int i = 0; i < selfInfo.friends.size(); i++) {
			Friend friend = (Friend) selfInfo.friends.get(i);
			if (friend.uid == checkUid) {
				hasTarget = true;
				break;
			}
		}
		return hasTarget;
	}
	
	public static boolean hasPendingId(UserInfo info) {
		return info != null ? hasPendingId(info.checkUid) : false;
	}
	
	public static ArrayList getFriends() {
		return selfInfo == null ? null : selfInfo.friends;
	}
	
	public static boolean hasPendingId(int checkUid) {
		boolean hasTarget = false;
		for (int i = 0; i < selfInfo.invitedUids.size(); i++) {
			Integer I = (Integer) selfInfo.invitedUids.get(i);
			if (I.intValue() == checkUid) {
				hasTarget = true;
				break;
			}
		}
		return hasTarget;
	}
	
	public static boolean hasContact(UserInfo info) {
		return info != null ? hasContact(info.checkUid) : false;
	}
	
	/**
	 * Returns the pending buffer, possibly null, until the profile arrives.
	 */
	public static ArrayList getContacts() {
		return selfInfo == null ? pendingContacts : selfInfo.friendRequests;
	}
	
	/**
	 * Updates name and photo in the first matching friend request and the first matching friend. Their
	 * current name and photo must be non-null.
	 */
	public static void updateFriendInfo(UserInfo info) {
		int i = 0;
		if (info == null) {
			return;
		}
		for (; i < selfInfo.friendRequests.size(); i++) {
			Friend friend = (Friend) selfInfo.friendRequests.get(i);
			if (friend.uid == info.checkUid) {
				if (!friend.name.equals(info.name)) {
					friend.name = info.name;
				}
				if (!friend.photoUrl.equals(info.photoUrl)) {
					friend.photoUrl = info.photoUrl;
				}
				break;
			}
		}
		for (i = 0; i < selfInfo.friends.size(); i++) {
			Friend friend2 = (Friend) selfInfo.friends.get(i);
			if (friend2.uid == info.checkUid) {
				if (!friend2.name.equals(info.name)) {
					friend2.name = info.name;
				}
				if (!friend2.photoUrl.equals(info.photoUrl)) {
					friend2.photoUrl = info.photoUrl;
				}
				return;
			}
		}
	}
	
	public static boolean hasContact(int checkUid) {
		boolean hasTarget = false;
		for (int i = 0; i < selfInfo.friendRequests.size(); i++) {
			Friend friend = (Friend) selfInfo.friendRequests.get(i);
			if (friend.uid == checkUid) {
				hasTarget = true;
				break;
			}
		}
		return hasTarget;
	}
	
	/**
	 * Only an existing friend request is added to friends. Otherwise the id is just removed from invitedUids
	 * and friends.
	 */
	public static void moveToFriends(int checkUid) {
		if (isSelfId(checkUid)) {
			return;
		}
		Friend bak = null;
		for (int i = 0; i < selfInfo.friendRequests.size(); i++) {
			if (((Friend) selfInfo.friendRequests.get(i)).uid == checkUid) {
				bak = (Friend) selfInfo.friendRequests.get(i);
				selfInfo.friendRequests.remove(i);
				break;
			}
		}
		for (int i = 0; i < selfInfo.invitedUids.size(); i++) {
			Integer I = (Integer) selfInfo.invitedUids.get(i);
			if (I.intValue() == checkUid) {
				selfInfo.invitedUids.remove(i);
				break;
			}
		}
		for (int i = 0; i < selfInfo.friends.size(); i++) {
			Friend friend = (Friend) selfInfo.friends.get(i);
			if (friend.uid == checkUid) {
				selfInfo.friends.remove(i);
				break;
			}
		}
		if (bak != null) {
			selfInfo.friends.add(bak);
		}
	}
	
	public static boolean hasContacts() {
		boolean hasContacts = false;
		if (selfInfo != null && selfInfo.friendRequests != null) {
			if (selfInfo.friendRequests.size() != 0) {
				hasContacts = true;
			}
		} else if (pendingContacts != null && !pendingContacts.isEmpty()) {
			hasContacts = true;
		}
		return hasContacts;
	}
	
	/**
	 * Unlike the other removals, this keeps scanning after a match.
	 */
	public static void removeContact(int checkUid) {
		for (int i = 0; i < selfInfo.friendRequests.size(); i++) {
			Friend friend = (Friend) selfInfo.friendRequests.get(i);
			if (friend.uid == checkUid) {
				selfInfo.friendRequests.remove(i);
			}
		}
	}
	
	/**
	 * Appends the id to invitedUids, moving it to the end if it is already there; friends and
	 * friendRequests are untouched.
	 */
	public static void addPendingId(int checkUid) {
		if (isSelfId(checkUid)) {
			return;
		}
		for (int i = 0; i < selfInfo.invitedUids.size(); i++) {
			Integer I = (Integer) selfInfo.invitedUids.get(i);
			if (I.intValue() == checkUid) {
				selfInfo.invitedUids.remove(i);
				break;
			}
		}
		selfInfo.invitedUids.add(Integer.valueOf(checkUid));
	}
	
	/**
	 * Replaces the contents in place, so a list obtained from getFriends sees the change; null
	 * leaves the list unchanged.
	 */
	public static void setFriends(ArrayList friends) {
		if (friends != null) {
			selfInfo.friends.clear();
			selfInfo.friends.addAll(friends);
		}
	}
}
