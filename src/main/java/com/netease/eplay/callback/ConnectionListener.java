package com.netease.eplay.callback;

public abstract interface ConnectionListener {
	public abstract void onStart2();

	public abstract void onError(int errorCode, String errorMessage);

	public abstract void onStop2();

	public abstract void onStatusChanged(boolean status);
}
