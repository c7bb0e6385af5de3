/*
 * Hosts the Facebook login screen as an activity delegate: onPostCreate reads the game id,
 * selected account, user type and optional bind-mode extras from the launching intent, builds a
 * FacebookLoginHelper, starts its login and shows a non-cancelable progress dialog. Activity
 * results are forwarded to the helper, and the dialog is taken down on a cancelled result or on
 * destruction.
 */
package com.netease.mpay.login;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.netease.mpay.ActivityDelegate;
import com.netease.mpay.widget.AlertDialogHelper2;
import com.netease.mpay.widget.R;

public class CommonLoginActivity extends ActivityDelegate {
	private String gameId;
	private FacebookLoginHelper loginHandler;
	/**
	 * Created in showProgressDialog and null until onPostCreate has run, which is why every
	 * dismiss path checks for null first.
	 */
	private AlertDialogHelper2.AlertFragment progressDialog; 
    private String userType=null;
    private Resources resources;
    private Activity activity2;
    public CommonLoginActivity(FragmentActivity activity){
    	super(activity);
    	this.activity2 = activity;
    }
    private void showProgressDialog() {
		progressDialog = AlertDialogHelper2.AlertFragment.newInstance(
				R.layout.netease_mpay__login_progress_dialog,
				R.id.netease_mpay__login_text,
				resources.getString(R.string.netease_mpay__login_login_in_progress), null, false);
    	progressDialog.showAllowStateLoss(((FragmentActivity) activity2).getSupportFragmentManager(), "progress_dialog");
	}
    
    @Override
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled result only hides the progress dialog here; the helper still receives the
		// same result below and decides how the login ends.
		if(resultCode==Activity.RESULT_CANCELED){
			if(progressDialog!=null && progressDialog.isVisible()){
				progressDialog.dismissAllowingStateLoss();
			}
		}
		loginHandler.onActivityResult(requestCode, resultCode, data);
	}
    @Override
	public void onPostCreate(Bundle savedInstanceState) {
    	activity2.setTheme(R.style.NeteaseMpay_Login_LoginTheme);
		super.onPostCreate(savedInstanceState);

		Intent intent = activity2.getIntent();

		gameId =intent.getStringExtra("0");
		String selectedAccount = intent.getStringExtra("5");
		userType = intent.getStringExtra("11");
		boolean bindMode = intent.getBooleanExtra("8", false);

		if (bindMode) {
			String bindUsername = intent.getStringExtra("10");
			String bindUserId = intent.getStringExtra("9");
			loginHandler=new FacebookLoginHelper(activity2,gameId,userType,selectedAccount,
					bindMode,bindUsername,bindUserId);
		} else {
			loginHandler=new FacebookLoginHelper(activity2,gameId,userType,selectedAccount);
		}

		// resources must be assigned before showProgressDialog runs, because that method reads the
		// progress text from it.
		resources = activity2.getResources();
		loginHandler.startLogin();
		showProgressDialog();
	}

	@Override
	public void onDestroy() {
		if (progressDialog != null && progressDialog.isVisible()) {
			progressDialog.dismissAllowingStateLoss();
		}
	}
}
