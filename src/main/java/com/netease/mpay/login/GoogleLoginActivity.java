/*
 * Drives Google login for a delegated activity. onPostCreate reads the app id, selected account,
 * account name, username and bind-mode extras, then startLogin either opens the Google account
 * picker (request 1000) or builds a GoogleLoginHelper and connects it directly. onActivityResult
 * turns a picker result into a new helper, retries the Plus login after an authorization recovery
 * (request 9001), and forwards everything else to the helper. Failures finish the activity with
 * result code 12, and onStop dismisses the progress dialog and disconnects the helper.
 */
package com.netease.mpay.login;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.common.AccountPicker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.netease.mpay.AccountDataManager;
import com.netease.mpay.ActivityDelegate;
import com.netease.mpay.Logger;
import com.netease.mpay.widget.AlertDialogHelper2;
import com.netease.mpay.widget.R;

public class GoogleLoginActivity extends ActivityDelegate {
	private String appId;
	private String selectedAccount;
	private AlertDialogHelper2.AlertFragment progressDialog; 
	private GoogleLoginHelper loginHelper;
	private boolean bindMode=false;
	private String bindUsername=null;
	private String bindUserId=null;
	private String username=null;
	private String accountName;
    private Resources resources;
    private Activity activity3;
    public GoogleLoginActivity(FragmentActivity activity){
    	super(activity);
    	this.activity3 = activity;
    }
    private void showProgressDialog() {
		progressDialog = AlertDialogHelper2.AlertFragment.newInstance(
				R.layout.netease_mpay__login_progress_dialog,
				R.id.netease_mpay__login_text,
				resources.getString(R.string.netease_mpay__login_login_in_progress), null, false);
    	progressDialog.showAllowStateLoss(((FragmentActivity) activity3).getSupportFragmentManager(), "progress_dialog");
	}
    
	private void startLogin(){
		 // Without Google Play Services the activity finishes at once with code 12 and the
		 // services error message in extra "11".
		 if(GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity3)==ConnectionResult.SUCCESS){
			 AccountDataManager manager = new AccountDataManager(activity3, appId);
			 // && binds tighter than ||, so the picker always opens in bind mode and otherwise
			 // only when type-5 accounts are stored and no account was preselected; e.g. one
			 // stored account with an empty selectedAccount opens the picker, while a preselected
			 // account skips it.
			 if(manager.getAccountsByType(5).size()>0 && (selectedAccount== null || selectedAccount.trim().length()==0) || bindMode){
				 Intent intent = AccountPicker.newChooseAccountIntent(null, null, new String[]{"com.google"}, true, null, null, null, null);
			     activity3.startActivityForResult(intent,1000);
			 }
			 else{
				 if(bindMode){
					 loginHelper=new GoogleLoginHelper(activity3, appId, username, accountName,bindUsername,bindUserId,bindMode);
			     }
				 else{
					 loginHelper=new GoogleLoginHelper(activity3, appId, username, accountName);
				 }
				 loginHelper.connectIfNeeded();
			 }
		 }
		 else{	
			Intent intent = new Intent();
			intent.putExtra("11", activity3.getString(R.string.netease_mpay__login_google_services_err));
			activity3.setResult(12, intent);
			activity3.finish();
		 }
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode,Intent data) { 
		  // 9001 is the request LoginTask starts for a recoverable Google authorization error; on
		  // success the login is retried through loginWithGooglePlus.
		  if(requestCode==9001){
			   if(resultCode==Activity.RESULT_OK){
				   loginHelper.loginWithGooglePlus();
			   }
			   else{
				   loginHelper.onActivityResult(requestCode, resultCode, data);
			   }
		  }
	      else if(requestCode==1000){
		      if(resultCode==Activity.RESULT_OK){
                  // This local shadows the accountName field, so the new helper uses the picked
                  // account while the field keeps the intent value.
                  String accountName=data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
                  Logger.logMessage("google account:"+accountName);
                  if(bindMode){
                	  loginHelper=new GoogleLoginHelper(activity3, appId, username,accountName, bindUsername, bindUserId,bindMode);
                  }
                  else{
                	  loginHelper=new GoogleLoginHelper(activity3, appId, username, accountName);
                  }
                  loginHelper.connectIfNeeded();
		      }
		      else{
		    	  // Dismissing the picker finishes with code 12 and no message extra.
		    	  Intent intent = new Intent();
		    	  activity3.setResult(12, intent);
		    	  activity3.finish();
		      }
	      }
	      else{
	    	  loginHelper.onActivityResult(requestCode, resultCode, data);
	      }
    }
	@Override
	public void onStart() {
		super.onStart();
		// The progress dialog is shown on every start and dismissed in onStop, so it follows the
		// visible lifetime of the activity.
		showProgressDialog();
	}
	@Override
	public void onPostCreate(Bundle savedInstanceState) {
		activity3.setTheme(R.style.NeteaseMpay_Login_LoginTheme);
		super.onPostCreate(savedInstanceState);
		
		Intent intent = activity3.getIntent();
		
		appId = intent.getStringExtra("0");
		selectedAccount = intent.getStringExtra("5");
		accountName = intent.getStringExtra("7");
		this.username=intent.getStringExtra("11");		
		bindMode = intent.getBooleanExtra("8", false);
		
		if (bindMode) {
			bindUsername = intent.getStringExtra("9");
			bindUserId = intent.getStringExtra("10");
		}
		resources = activity3.getResources();
		startLogin();
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onStop() {
		super.onStop();
		if (progressDialog != null && progressDialog.isVisible()) {
			progressDialog.dismissAllowingStateLoss();
		}
		if(loginHelper!=null){
			loginHelper.disconnect();
		}
	}
}
