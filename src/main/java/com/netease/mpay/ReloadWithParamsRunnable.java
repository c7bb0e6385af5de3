/*
 * Builds the login page URL with the game id, device id and client version added as query
 * parameters. It loads that URL in the web view and moves the client to load state 2.
 */
package com.netease.mpay;

import java.util.ArrayList;
import java.util.List;

import com.netease.mpay.ResultHolder.Result;
import com.netease.mpay.widget.AmountUtil;
import com.netease.mpay.widget.http.BasicNameValuePair;

class ReloadWithParamsRunnable implements Runnable {
	final WebLoginPage.WebLoginClient.WebAccountTask task;
	final Result result;

	ReloadWithParamsRunnable(WebLoginPage.WebLoginClient.WebAccountTask task, Result result) {
		this.task = task;
		this.result = result;
	}

	@Override
	public void run() {
		List params = new ArrayList();
		params.add(new BasicNameValuePair("game_id", task.webLoginClient.webLoginPage.gameId));
		// The task's success Result holds the device id string as its data.
		params.add(new BasicNameValuePair("device_id", (String) result.data));
		params.add(new BasicNameValuePair("cv", "a1.14.6"));
		String url;
		// A URL that already has a query gets the parameters after "&", otherwise after "?". For
		// example, a path ending in /login becomes /login?game_id=… .
		if (task.webLoginClient.webLoginPage.loginUrl.contains("?")) {
			url = task.webLoginClient.webLoginPage.loginUrl + "&" + AmountUtil.buildQueryString(params);
		} else {
			url = task.webLoginClient.webLoginPage.loginUrl + "?" + AmountUtil.buildQueryString(params);
		}			
		task.webLoginClient.loadState = 2; // 标记已开始载入带参数的页面
		task.webLoginClient.webLoginPage.webView.loadUrl(url);
	}
}
