/*
 * Runs a Google+ sign-in followed by a server login for the game. The constructors build a
 * GoogleApiClient for the given account; connectIfNeeded connects it, and onConnected reads the
 * account name and current Plus person and starts LoginTask, which fetches a Google OAuth token
 * off the main thread and calls either the normal or the bound login on ServerApi. Connection
 * failures are resolved through request 9000 or mapped to an error message, and a recoverable
 * authorization error launches request 9001 while the static loginState is 0. Completed logins end
 * the activity with code 0 and the login data, 12 with a message in extra "11", or 13 when a bind
 * must be redone.
 */
package com.netease.mpay.login;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;

import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;
import com.netease.mpay.AccountDataManager;
import com.netease.mpay.AccountDataManager.Account;
import com.netease.mpay.AccountDataManager.DeviceInfo;
import com.netease.mpay.AccountDataManager.Type5Account;
import com.netease.mpay.LoginEventReporter;
import com.netease.mpay.LoginFlow;
import com.netease.mpay.Logger;
import com.netease.mpay.ResultHolder.Result;
import com.netease.mpay.ServerApi;
import com.netease.mpay.ServerApi.AccountLockedException;
import com.netease.mpay.ServerApi.AccountNotFoundException;
import com.netease.mpay.ServerApi.DeviceRegistration;
import com.netease.mpay.ServerApi.ServerException;
import com.netease.mpay.ServerApi.SessionExpiredException;
import com.netease.mpay.ServerApi.UserLoginResult;
import com.netease.mpay.ServerApi.VerificationRequiredException;
import com.netease.mpay.widget.AmountUtil;
import com.netease.mpay.widget.ContextUtils;
import com.netease.mpay.widget.R;

import java.io.IOException;

public class GoogleLoginHelper implements GoogleApiClient.ConnectionCallbacks,
GoogleApiClient.OnConnectionFailedListener {
	private GoogleApiClient apiClient;
	private String gameId;
	/**
	 * Set while a connection resolution activity is running so onConnectionFailed does not start a
	 * second one; cleared by onActivityResult or when launching the resolution fails.
	 */
	private boolean resolutionPending=false;
	private String username;
	private boolean  bindMode=false;
	private Activity activity;
	private String accountName;
	private String bindUsername;
	private String bindUserId;
	/**
	 * Filled from the Plus person in onConnected or loginWithGooglePlus, and reused when request
	 * 9000 returns with the client already connected.
	 */
	private String personId;
	private String displayName;
	// 0 while waiting for the user to recover Google authorization
	private static int loginState=2;
	public GoogleLoginHelper(Activity activity,String gameId,String username,String accountName){
        this.activity=activity;
        this.gameId=gameId;
        this.username=username;
        buildApiClient(accountName);
	}
	/**
	 * Delegates to the basic constructor for activity, game id, username and client, then records
	 * the bind target and builds the API client again for the same account.
	 */
	public GoogleLoginHelper(Activity activity,String gameId,String username,String accountName,String bindUsername,String bindUserId,boolean bindMode){
		this(activity,gameId,username,accountName);
		this.bindUsername=bindUsername;
		this.bindUserId=bindUserId;
		this.bindMode=bindMode;
		buildApiClient(accountName);
	}
	
	/**
	 * Reports the login event, then finishes the activity with code 0 and the result in extras:
	 * "0" holds the accountName argument, "6" the display username, "1" the id, "2" the token, "5"
	 * the login type and "3" the bind user id.
	 */
	private void returnLoginResult(UserLoginResult result,String accountName) {
		LoginEventReporter loginEventReporter = new LoginEventReporter(activity, gameId, result.displayUsername, result.loginType, username);
		loginEventReporter.report(result.nickname, result.avatar);
        Intent data = new Intent();
        Bundle bundle = new Bundle();
        
        bundle.putString("0",accountName);
        bundle.putString("6",result.displayUsername);
        bundle.putString("1", result.id);
        bundle.putString("2", result.token);
        bundle.putInt("5", result.loginType);
        bundle.putString("3", result.bindUserId);
        data.putExtras(bundle);
        activity.setResult(0, data);
        activity.finish();
	}
	/**
	 * The client asks for the Plus API with the login scope for the named account; connection
	 * outcomes come back to this object's onConnected and onConnectionFailed.
	 */
	private void buildApiClient(String accountName){
		Plus.PlusOptions plusOptions = new Plus.PlusOptions.Builder().addActivityTypes(
                "http://schemas.google.com/AddActivity","http://schemas.google.com/BuyActivity").build();
		apiClient = new GoogleApiClient.Builder(activity).
				addConnectionCallbacks(this).
				addOnConnectionFailedListener(this).setAccountName(accountName).
				addApi(Plus.API, plusOptions).
				addScope(Plus.SCOPE_PLUS_LOGIN).
			    build();
	}
	public void connectIfNeeded(){
		if(!apiClient.isConnected() && !apiClient.isConnecting()){
			apiClient.connect();
		}
	}
	public void onActivityResult(int requestCode,int resultCode,Intent data){		
		Logger.logMessage("request code"+requestCode);
		resolutionPending=false;
		// A successful resolution (9000) reconnects, which leads to onConnected, or logs in at
		// once with the stored person data if the client is already connected; any non-OK result,
		// including a cancelled 9001, finishes with code 12.
		if (requestCode == 9000 && resultCode==Activity.RESULT_OK) {
            if (!apiClient.isConnected()) {
                apiClient.connect();
            } else {
            	new LoginTask(accountName,displayName,personId).execute();	
            }
        } else if(resultCode!=Activity.RESULT_OK){
    		String bridgingResource= activity.getResources().getString(R.string.netease_mpay__login_google_unknown_issue);
    		Intent intent = new Intent();
    		intent.putExtra("11", bridgingResource);
    		activity.setResult(12, intent);
    		activity.finish();
        }
	}
	public void loginWithGooglePlus(){
		// Setting loginState to 1 ends the wait for authorization recovery, so the onConnected
		// that follows the connect call below goes on to log in.
		loginState=1;
		if (apiClient.isConnected()) {
			 String email= Plus.AccountApi.getAccountName(apiClient);
	         Person user = Plus.PeopleApi.getCurrentPerson(apiClient);
	         if(user!=null){
	        	 displayName = user.getDisplayName();
	        	 personId = user.getId();
	        	 new LoginTask(email,displayName,personId).execute();
	         }
	         else{
	        	 String bridgingResource = activity.getResources().getString(R.string.netease_mpay__login_google_unknown_issue);
					Intent intent = new Intent();
					intent.putExtra("11", bridgingResource);
					activity.setResult(12, intent);
					activity.finish();
	         }
			
		} else {
		    apiClient.connect();
		}
	}
	public void disconnect(){
		apiClient.disconnect();
	}

	@Override
	public void onConnectionSuspended(int cause) {	
		
	}

	@Override
	public void onConnected(Bundle connectionHint) {
		// While the client is connected and loginState is 0, a recovery activity launched by
		// LoginTask is still pending, so this callback must not start another login; in every
		// other case it reads the person and either logs in or finishes with code 12.
		if(!apiClient.isConnected() || loginState!=0){
			  accountName= Plus.AccountApi.getAccountName(apiClient);	        
			  Person user = Plus.PeopleApi.getCurrentPerson(apiClient);
			  if(user!=null){
				  displayName = user.getDisplayName();
				  personId = user.getId();
		          
		          Logger.logMessage("google username:"+displayName);
		          Logger.logMessage("google uid:"+personId);
		          Logger.logMessage("google account:"+accountName);
			  	 new LoginTask(accountName,displayName,personId).execute();
			  }else{			
				    String bridgingResource= activity.getResources().getString(R.string.netease_mpay__login_google_unknown_issue);
					Intent intent = new Intent();
					intent.putExtra("11", bridgingResource);
					activity.setResult(12, intent);
					activity.finish();
			  }
		}
		
	}
	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {
		int errorCode = connectionResult.getErrorCode();
		Logger.logMessage("error code:"+errorCode);
        // Only one resolution runs at a time; if launching it fails, a plain reconnect is tried
        // instead.
        if (connectionResult.hasResolution() && !resolutionPending) {
          try {
        	resolutionPending=true;
            connectionResult.startResolutionForResult(activity, 9000);
          } catch (IntentSender.SendIntentException e) {
        	resolutionPending=false;
            apiClient.connect();
          }
        } else {
        	String bridgingResource = activity.getResources().getString(R.string.netease_mpay__login_google_connect_err);
        	// Error codes 4 and 13 fall through without setting a result or finishing the
        	// activity; every other code picks a message, the connect error by default, and
        	// finishes with code 12.
        	if(errorCode!=4 && errorCode!=13){
	        	if(errorCode==10 || errorCode==8 || errorCode==11){
	        		bridgingResource = activity.getResources().getString(R.string.netease_mpay__login_google_unsupported);
	        	}
	        	else if(errorCode==5){
	        		// For code 5 the current account for this username is removed from the store
	        		// before the account-not-found message is reported.
	        		AccountDataManager manager = new AccountDataManager(activity, gameId);
					Account accountInfo = manager.getCurrentAccount(this.username);
					manager.removeAccount(accountInfo.accountName,5,accountInfo.sessionToken);
					bridgingResource= activity.getResources().getString(R.string.netease_mpay__login_login_failed_urs_not_found);
				}
				
				else if(errorCode==7){
					bridgingResource = activity.getResources().getString(R.string.netease_mpay__login_network_err_server_read);
				}
				else if(errorCode==3 || errorCode==9 || errorCode==16 ||
					errorCode==1){
					
					bridgingResource= activity.getResources().getString(R.string.netease_mpay__login_google_notification_ticker);
				}
	        	Intent intent = new Intent();
	    		intent.putExtra("11", bridgingResource);
	    		activity.setResult(12, intent);
	    		activity.finish();
        	}
        }
		
	}
	/**
	 * Performs the server login in the background: onPreExecute loads the device record, version
	 * values and server client on the main thread, doInBackground picks bind or normal login by
	 * bindMode, and onPostExecute turns the Result into an activity result.
	 */
	private class LoginTask extends AsyncTask<Void,Void,Result>{
		private AccountDataManager accountStore;
		private DeviceInfo loginInfo;
		private ServerApi serverApi;
		private String sdkVersion;
		private int channelId;
		private String accountName;
		private String uid;
		/**
		 * Set by the doBindLogin failures that require the user to bind again, which turns the
		 * failure code from 12 into 13.
		 */
		private boolean mustRebind=false;
		public LoginTask(String accountName,String displayName,String uid){
			this.accountName=accountName;
			this.uid=uid;
		}
		private Result doNormalLogin(){
			Result result=null;
			
			try {
				
				// A device record without data or id is registered with the server and saved; one
				// lacking only its device token is saved again with the current device id. The
				// record is then reloaded so the login uses the saved id.
				if(loginInfo==null || loginInfo.data==null || loginInfo.deviceId==null ){
					
			        String deviceId=DeviceUtils.getDeviceId(activity);

					DeviceRegistration deviceRegistration= serverApi.registerDevice(channelId,
							AmountUtil.encode(ContextUtils.getDeviceInfo(activity)),
							Build.MODEL, Build.VERSION.SDK_INT, sdkVersion,
							deviceId);
					
					accountStore.saveDevice(deviceRegistration.id, deviceRegistration.key, deviceRegistration.ursDeviceId,
							deviceId);
				}
				else{
					
					if(loginInfo.deviceToken==null){		
						 String deviceId=DeviceUtils.getDeviceId(activity);					
						accountStore.saveDevice(loginInfo.deviceId,loginInfo.data,loginInfo.deviceName,deviceId);
					}	
					
				}
				loginInfo= accountStore.loadDevice();
				String scopes = "oauth2:https://www.googleapis.com/auth/plus.me https://www.googleapis.com/auth/userinfo.profile";
				String accessToken = GoogleAuthUtil.getToken(activity, accountName, scopes);
			  
		    	UserLoginResult result2=serverApi.loginByGoogle(loginInfo.deviceId, accessToken, uid);
		    	saveLoginInfo(accessToken, result2);
				result = new Result().setData(result2);				
			} catch (UserRecoverableAuthException e) {
				
				e.printStackTrace(); 
				// A recoverable error leaves result null, so onPostExecute does nothing;
				// loginState 0 keeps onConnected from logging in again until the 9001 result
				// arrives and GoogleLoginActivity calls loginWithGooglePlus.
				loginState=0;
				activity.startActivityForResult(e.getIntent(), 9001);
			} catch (GoogleAuthException e) {
				
				result = new Result().setError(e.getMessage());
			} 
			catch (AccountLockedException e) {
				
				// A locked account discards every stored session token and the device record, so
				// the next login registers the device again.
				accountStore.clearSessionTokens();
				accountStore.clearDevice();	
				result = new Result().setError(e.getErrorMessage());
			} 
			catch (VerificationRequiredException e) {
				
				String error = e.getErrorMessage();
				if(apiClient.isConnected()){
					Plus.AccountApi.clearDefaultAccount(apiClient);
				}
				result = new Result().setError(error);
			} catch (IOException e) {
				
				result = new Result().setError(e.getMessage());
				
			} catch (ServerException e) {
				
				result = new Result().setError(e.getErrorMessage());
			}
			return result;
			
		}
		/**
		 * Forgets the saved account for the game and drops this account's session token; used when
		 * the server no longer accepts that session.
		 */
		private void clearAccountRecord(Account accountInfo){
			LoginFlow.clearSavedAccount(activity, gameId);
			accountStore.clearSessionToken(accountInfo.uid, accountInfo.sessionToken);
		}
		/**
		 * Stores the server's login result as a type-5 external account under the current
		 * username, with the Google person id, account name and access token as extras.
		 */
		private void saveLoginInfo(String accessToken,UserLoginResult result2){
			Type5Account type5Account = new  Type5Account();
			type5Account.accountName=result2.displayUsername;
			type5Account.cacheName=result2.bindUserId;
			type5Account.sessionToken=result2.token;				
			type5Account.type=result2.loginType;
			type5Account.uid=result2.id;
			type5Account.avatarUrl=result2.avatar;
			type5Account.nickname=result2.nickname;
			type5Account.setExtras(uid,accountName, accessToken);
			accountStore.saveExtAccount(type5Account, username, true, true,true);
		}
		private Result doBindLogin(){
			Result result;
			Account accountInfo = accountStore.getCurrentAccount(username);
			// Bind login needs a current account of type 2 with a session token, whose uid matches
			// bindUsername and whose accountName matches bindUserId; otherwise it fails with the
			// login-expired message without contacting the server.
			if (accountInfo.type != 2 || accountInfo.sessionToken == null ||  accountInfo.uid == null || !accountInfo.uid.equals(bindUsername)
					|| !accountInfo.accountName.equals(bindUserId)) {
				Resources resources = activity.getResources();
				result = new Result().setError(resources
						.getString(R.string.netease_mpay__login_bind_login_failed_login_expired));
				
			}
			else{
			try {
				String scopes = "oauth2:https://www.googleapis.com/auth/plus.me https://www.googleapis.com/auth/userinfo.profile";
				String accessToken = GoogleAuthUtil.getToken(activity, accountName, scopes);
				UserLoginResult data = serverApi.loginByGoogleBound(loginInfo.deviceId, personId, accessToken, accountInfo.uid, accountInfo.sessionToken);
				saveLoginInfo(accessToken, data);
				// After a successful bind the old type-2 account is removed and the app data
				// cleared, leaving only the newly saved external account.
				accountStore.removeAccount(accountInfo.accountName, accountInfo.type, accountInfo.sessionToken);
				accountStore.clearApp();
				result = new Result().setData(data);				
			} catch (UserRecoverableAuthException e) {
			    
				Logger.logMessage(e.getMessage());
				loginState=0;
				activity.startActivityForResult(e.getIntent(), 9001);
				result = null;
			} catch (GoogleAuthException e) {
				
				Logger.logMessage(e.getMessage());
				result = new Result().setError(e.getMessage());
			} 
			catch (IOException e) {
				
				Logger.logMessage(e.getMessage());
				result = new Result().setError(e.getMessage());
			}
			catch (AccountLockedException e) {
				
				accountStore.clearSessionTokens();
				accountStore.clearDevice();	
				this.mustRebind=true;
				result = new Result().setError(e.getErrorMessage());
			} 
			catch (VerificationRequiredException e) {
				
				this.mustRebind=true;
				String error = e.getErrorMessage();
				result = new Result().setError(error);
			}
			catch (AccountNotFoundException e) {
				
				// Not-found and expired sessions also clear the saved account record, and like the
				// lock and verification cases they set mustRebind.
				this.mustRebind=true;
				clearAccountRecord(accountInfo);
				result = new Result().setError(e.getErrorMessage());
			}
			catch (SessionExpiredException e) {
				
				this.mustRebind=true;
				clearAccountRecord(accountInfo);
				result = new Result().setError(e.getErrorMessage());
			} 
			catch (ServerException e) {
				
				result = new Result().setError(e.getErrorMessage());
			}
			}
			return result;
		}
		
		protected Result runInBackground(Void... params) {
			if(bindMode){
			    return doBindLogin();
			}
			else{
				return doNormalLogin();
			}
		}

		protected void onLoginResult(Result result) {
			super.onPostExecute(result);
			// A null result means a recovery activity was launched, and the flow continues in
			// onActivityResult.
			if (result != null) {
				loginState=1;
				if (!result.success) {
					if (mustRebind && bindMode) {
						Intent intent = new Intent();
						intent.putExtra("11", result.errorMessage);					
						activity.setResult(13, intent);
					} else {
						Intent intent = new Intent();
						intent.putExtra("11", result.errorMessage);					
						activity.setResult(12, intent);
					}
					activity.finish();
					return;
				}
				// The device id is passed as returnLoginResult's accountName argument, so it is
				// returned under extra "0".
				returnLoginResult((UserLoginResult)result.data,loginInfo.deviceId);
			}
		}
		@Override
		protected Result doInBackground(Void... params) {
			return runInBackground(params);
		}
		@Override
		protected void onPostExecute(Result result) {
			onLoginResult(result);
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// These reads run on the main thread before doInBackground, so the background work
			// starts with a loaded device record, store and server client.
			sdkVersion = DeviceUtils.getScreenResolution(activity);
			channelId=DeviceUtils.getVersionCode(activity);
			accountStore=new AccountDataManager(activity, gameId);
			serverApi =new ServerApi(activity, gameId);
			loginInfo =accountStore.loadDevice();
		}
		
		
	}
}
