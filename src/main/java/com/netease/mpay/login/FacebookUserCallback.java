/*
 * Receives the Facebook Graph user lookup for a FacebookLoginHelper. On success it copies the user
 * id and any email onto the helper, caches the id and name in the helper's token cache when a
 * cache name is set, and starts the helper's LoginTask. A null user ends the activity with result
 * code 12 and a failure message under extra "11", after detaching the helper's session callback.
 */
package com.netease.mpay.login;

import android.content.Intent;
import android.os.Bundle;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.model.GraphUser;
import com.netease.mpay.widget.R;

import java.util.Map;

class FacebookUserCallback implements Request.GraphUserCallback {
	
	final FacebookLoginHelper loginHandler;
	FacebookUserCallback(FacebookLoginHelper loginHandler){
		this.loginHandler=loginHandler;
	}
	@Override
	public void onCompleted(GraphUser user, Response response) {
		if (user != null) {
		    loginHandler.facebookUserId=user.getId();
		    Map<String,Object> data = user.asMap();
		    if(data!=null && data.get("email")!=null){
		    	loginHandler.facebookEmail = data.get("email").toString();
		    }
		    
		    
		    // Only a non-blank cache name enables writing to the token cache; null or whitespace
		    // skips it.
		    if(loginHandler.cacheName!=null && loginHandler.cacheName.trim().length()>0){
		    	Bundle bundle = loginHandler.tokenCache.load();
		    	bundle.putString("FACEBOOKUID", user.getId());
		    	bundle.putString("FACEBOOKNAME", user.getName());
		    	loginHandler.tokenCache.save(bundle);
		    }
		    loginHandler.new LoginTask().execute(new Void[0]);
		}
		else{
			
			  String msg = loginHandler.activity.getResources().getString(R.string.netease_mpay__login_login_failed_login_doesnot_exist);
			  if(FacebookLoginHelper.currentSession!=null){
			    FacebookLoginHelper.currentSession.removeCallback(loginHandler.statusCallback);
			  }
			  Intent intent = new Intent();
			  intent.putExtra("11", msg);
			  loginHandler.activity.setResult(12, intent);
			  loginHandler.activity.finish();
			
		}
	}
}
