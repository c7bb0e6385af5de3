/*
 * Maps numeric error codes to the English text used in the ErrMsg field of error replies. The
 * codes fall into ranges: 1 to 5 for SDK state, 10 to 12 for network, 20 to 21 for user lookup, 30
 * to 35 for nickname and photo, and 1000 to 1001 for general failures. getErrorMessage is
 * getErrorMessageWithDetail with no detail.
 */
package com.netease.eplay.core;

public class ErrorCodes {

	public static final int CODE_OK						= 0;

	public static final int CODE_NOT_ENABLED			= 1; //Eplay服务未开通
	public static final int CODE_NOT_INIT				= 2; //Eplay初始化未进行或失败
	public static final int CODE_NOT_LOGIN				= 3; //Eplay已初始化未登录
	public static final int CODE_LOGIN_FAILED			= 4; //Eplay登录失败
	public static final int CODE_NOT_LOGGED_IN			= 5; //Eplay尚未登录	
	
	public static final int CODE_NETWORK_UNAVAILABLE	= 10;
	public static final int CODE_CONNECT_FAILED			= 11;
	public static final int CODE_MESSAGE_TIMEOUT		= 12;
    
	public static final int CODE_USER_NOT_EXIST			= 20;		
	public static final int CODE_WRONG_USER_INFO		= 21;
	
	public static final int CODE_DIRTY_NICKNAME			= 30;
	public static final int CODE_NICKNAME_TAKEN			= 31;
	public static final int CODE_NICKNAME_TOO_LONG		= 32;
	public static final int CODE_PHOTO_INVALID			= 33;
	public static final int CODE_PHOTO_UPLOAD_FAILED	= 34;
	public static final int CODE_PHOTO_DOWNLOAD_FAILED	= 35;	
	
	public static final int CODE_EXCEPTION				= 1000;
	public static final int CODE_UNKNOWN				= 1001;
	
	public static String getErrorMessage(int errCode) {
		return getErrorMessageWithDetail(errCode, null);
	}
	
	/**
	 * Resolves the text by comparing against each code in turn. Any code not listed, including
	 * CODE_OK, yields "Unknown error", the same text as CODE_UNKNOWN.
	 */
	public static String getErrorMessageWithDetail(int errCode, String detail) {
		String errMsg;
		if (errCode == CODE_NOT_ENABLED) {
			errMsg = "Eplay is not enable"; 
		} else if (errCode == CODE_NOT_INIT) {
			errMsg = "Eplay is not init"; 
		} else if (errCode == CODE_NOT_LOGIN) {
			errMsg = "Eplay is not login"; 
		} else if (errCode == CODE_NOT_LOGGED_IN) {
			errMsg = "Current user is not logged";
		} else if (errCode == CODE_LOGIN_FAILED) {
			errMsg = "Eplay login failed"; 
		} else if (errCode == CODE_NETWORK_UNAVAILABLE) {
			errMsg = "Network is unavailable"; 
		} else if (errCode == CODE_CONNECT_FAILED) { 
    		errMsg = "Connect to server failed"; 
		} else if (errCode == CODE_MESSAGE_TIMEOUT) { 
    		errMsg = "Get message timeout";  
		} else if (errCode == CODE_USER_NOT_EXIST) { 
    		errMsg = "User is not exist";  
		} else if (errCode == CODE_WRONG_USER_INFO) { 
    		errMsg = "Receive wrong user info";  
    	} else if (errCode == CODE_DIRTY_NICKNAME) { 
    		errMsg = "Nickname contains dirty words";  
    	} else if (errCode == CODE_NICKNAME_TAKEN) { 
    		errMsg = "Nickname has been possessed";  
    	} else if (errCode == CODE_NICKNAME_TOO_LONG) { 
    		errMsg = "Nickname length excceeds the limit";  
    	} else if (errCode == CODE_PHOTO_INVALID) { 
    		errMsg = "Photo path or url is invalid";  
    	} else if (errCode == CODE_PHOTO_UPLOAD_FAILED) { 
    		errMsg = "Photo upload error";  
    	} else if (errCode == CODE_PHOTO_DOWNLOAD_FAILED) { 
    		errMsg = "Photo download error";  
		} else if (errCode == CODE_UNKNOWN) {
			errMsg = "Unknown error";
		} else if (errCode == CODE_EXCEPTION) { 
    		errMsg = "Eplay runs with exception";  
    	} else {
    		errMsg = "Unknown error";
    	}
		
		// A non-empty detail is appended after a colon, e.g. (1000, "bad json") gives "Eplay runs
		// with exception: bad json"; a null or empty detail leaves the text unchanged.
		if (detail != null && !detail.isEmpty()) {
			errMsg += ": " + detail;
		}		
		
		return errMsg;
	}
	
}
