/*
 * Shows a web page behind a stored login in a WebView. The launching intent supplies the game id,
 * page type, config, title, redirect URL and login mode. A bundled loading page is shown first.
 * When it finishes, PageClient either loads the given redirect URL or runs a SessionTask that
 * fetches one from the server with the stored device and account. PageClient's loadState and
 * historyCleared track the move from the loading page to the real page, and history is cleared
 * once so back navigation skips the loading page. A failed fetch either closes the activity with
 * code 3 or offers a retry dialog; user cancels use code 2.
 */
package com.netease.mpay;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebBackForwardList;
import android.webkit.WebHistoryItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import com.netease.mpay.AccountDataManager.Account;
import com.netease.mpay.AccountDataManager.ConfigData;
import com.netease.mpay.AccountDataManager.MobileAccount;
import com.netease.mpay.AccountDataManager.DeviceInfo;
import com.netease.mpay.ServerApi.AccountLockedException;
import com.netease.mpay.ServerApi.AccountNotFoundException;
import com.netease.mpay.ServerApi.InvalidCredentialException;
import com.netease.mpay.ServerApi.OrderException;
import com.netease.mpay.ServerApi.PaymentException;
import com.netease.mpay.ServerApi.ServerException;
import com.netease.mpay.ServerApi.SessionExpiredException;
import com.netease.mpay.ServerApi.SmsCodeException;
import com.netease.mpay.ServerApi.VerificationRequiredException;
import com.netease.mpay.ResultHolder.Result;
import com.netease.mpay.login.security.UrlBuilder;
import com.netease.mpay.login.security.UrlBuilder.EntryModule;
import com.netease.mpay.widget.AlertDialogHelper2;
import com.netease.mpay.widget.BridgeChromeClient;
import com.netease.mpay.widget.KeyboardResizer;
import com.netease.mpay.widget.R;
import com.netease.mpay.widget.WebDownloadListener;

public class LoginWebController extends ActivityDelegate {

	/**
	 * Also read by RetryLoadRunnable, which loads the fetched URL into it.
	 */
	WebView webView;
	private Resources resources;
	private AlertDialogHelper2 dialog;
	private ServerApi serverApi;
	private String gameId;
	private String userType;
	/**
	 * From intent extra "1"; it is shown until the page reports its own title through
	 * ChromeClient.
	 */
	private String title3;
	/**
	 * Intent extra "0". Values "0" to "4" pick the tab name sent when fetching the session URL.
	 * Values "5" to "8" pick the entry module for ticket-login URLs and mark the page as a sub
	 * page.
	 */
	private String pageType;
	private MpayConfig config;
	/**
	 * Defaults to "daren_login" when the extra is missing, so it is never null. Only
	 * "mobile_security_login" switches SessionTask to the ticket-login URL.
	 */
	private String loginMode;

	/**
	 * URL to load after the loading page: intent extra "4" when given, otherwise the URL a
	 * successful SessionTask stores.
	 */
	String redirectUrl;

	public LoginWebController(FragmentActivity activity) {
		super(activity);
	}

	private void applyInitialTitle() {
		super.setTitle(title3);
	}

	/**
	 * True only for page types "5" to "8". ChromeClient receives this value when it is built.
	 */
	private boolean isSubPage() {
		return pageType != null
				&& (pageType.equals("5") || pageType.equals("6")
						|| pageType.equals("7") || pageType.equals("8"));
	}

	/**
	 * Goes back one entry unless that entry is the bundled loading page; going back there, or
	 * having no history, is treated as leaving with cancel.
	 */
	final void goBackOrFinish() {
		if (webView.canGoBack()) {
			WebBackForwardList history = webView.copyBackForwardList();
			// canGoBack has returned true, so the current index is at least 1 and this index is at
			// least 0.
			WebHistoryItem backItem = history.getItemAtIndex(
					history.getCurrentIndex() - 1);

			if ("file:///android_asset/netease_mpay/loading.html".equals(backItem.getUrl())) {
				finishWithCancel();
			} else {
				webView.goBack();
			}
		} else {
			finishWithCancel();
		}
	}

	/**
	 * Result codes used by this page: 2 for cancel, 3 from finishWithFailure for a session fetch
	 * that cannot be retried, and 4 from the load-error exit listeners.
	 */
	final void finishWithCancel() {
		activity.setResult(2);
		activity.finish();
	}

	private void finishWithFailure() {
		activity.setResult(3);
		activity.finish();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 100 together with result code 100 shows the code-copied message; every
		// result, including that one, is still passed to the base class.
		switch (requestCode) {
		case 100:
			if (resultCode == 100) {
				dialog.showMessage(activity
						.getString(R.string.netease_mpay__share_with__code_copied));
			}
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onPostCreate(Bundle savedInstanceState) {

		Intent i = activity.getIntent();
		// Intent extras are keyed by short strings: "2" game id, "0" page type, "3" config, "1"
		// title, "4" redirect URL, "5" login mode.
		gameId = i.getStringExtra("2");
		userType = i.getStringExtra("user_type");
		pageType = i.getStringExtra("0");
		config = (MpayConfig) i
				.getSerializableExtra("3");
		if (config != null) {
			DeviceUtils
					.setActivityOrientation(activity, config.mScreenOrientation);
		}

		// Without a game id or page type the activity closes at once, before any view or field
		// below is set up. This includes webView, which stays null.
		if (gameId == null || pageType == null) {
			finishWithCancel();
			return;
		}

		title3 = i.getStringExtra("1");
		redirectUrl = i.getStringExtra("4");
		loginMode = i.getStringExtra("5");
		loginMode = (loginMode == null ? "daren_login" : loginMode);

		super.onPostCreate(savedInstanceState);

		// The content view must be set before the title, the keyboard helper and the findViewById
		// lookup below.
		activity.setContentView(R.layout.netease_mpay__login_web_page);

		KeyboardResizer.assistActivity(activity);
		applyInitialTitle();

		// The API, dialog and resources are used later by SessionTask and the error callbacks. The
		// clients built below read gameId, userType, config and pageType when they are
		// constructed.
		serverApi = new ServerApi(activity, gameId);
		dialog = new AlertDialogHelper2(activity);
		resources = activity.getResources();
		webView = (WebView) activity
				.findViewById(R.id.netease_mpay__login_web_page);

		webView.getSettings().setDefaultTextEncodingName("UTF-8");
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		// All clients are attached before the first load, so the loading page's finish reaches
		// PageClient.onPageFinished and starts the session flow.
		webView.setWebViewClient(new PageClient());
		webView.setWebChromeClient(new ChromeClient());
		webView.setDownloadListener(new WebDownloadListener(activity,
				new ExternalLinkHandler(this)));
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webView.loadUrl("file:///android_asset/netease_mpay/loading.html");
	}

	@Override
	public void onPostResume() {
		super.onPostResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		// webView is null when onPostCreate closed early; otherwise the current page is replaced
		// with a blank one before the activity is destroyed.
		if (webView != null) {
			webView.loadUrl("about:blank");
		}

		super.onDestroy();
	}

	@Override
	public boolean handleBackPressed() {
		// The back key is always consumed; it never falls through to the default activity
		// handling.
		goBackOrFinish();
		return true;
	}

	@Override
	public boolean onHomeClicked() {
		super.onHomeClicked();

		finishWithCancel();
		return true;
	}

	/**
	 * WebView client that drives the sequence from the loading page to the session page and
	 * handles links and load errors. All of its state lives in loadState and historyCleared.
	 */
	class PageClient extends MpayWebViewClient {

		final LoginWebController controller = LoginWebController.this;

		/**
		 * Set after history is cleared on the first finished session page. RetryLoadRunnable
		 * resets it so each newly fetched URL clears history again.
		 */
		boolean historyCleared = false;
		// 2 once the session URL is being loaded
		int loadState = 1;

		public PageClient() {
			super(LoginWebController.this.activity, LoginWebController.this.gameId,
					LoginWebController.this.userType, LoginWebController.this.config);
		}

		/**
		 * Maps page types "0" to "4" to the tab name sent to the server. Any other value,
		 * including the sub-page types "5" to "8", gives null.
		 */
		private String getTabName(String pageType) {
			String tabName = null;
			if (pageType.equals("0")) {
				tabName = "mall";
			} else if (pageType.equals("1")) {
				tabName = "task";
			} else if (pageType.equals("2")) {
				tabName = "sharing";
			} else if (pageType.equals("3")) {
				tabName = "gamecenter";
			} else if (pageType.equals("4")) {
				tabName = "points";
			}

			return tabName;
		}

		/**
		 * Maps page types "5" to "8" to entry modules for the ticket-login URL; any other value
		 * gives null.
		 */
		private EntryModule getPageType(String pageType) {
			EntryModule pageTypeValue = null;
			if (pageType.equals("5")) {
				pageTypeValue = EntryModule.HOME_PAGE;
			} else if (pageType.equals("6")) {
				pageTypeValue = EntryModule.REALNAME_SET;
			} else if (pageType.equals("7")) {
				pageTypeValue = EntryModule.PASSWORD_SET;
			} else if (pageType.equals("8")) {
				pageTypeValue = EntryModule.CHANGE_ACCOUNT;
			}
			return pageTypeValue;
		}

		/**
		 * "mpay://" links are the page's calls, never pages: a failed login on the page asks for
		 * a new session URL with the reason and data the page gave.
		 */
		private boolean interceptUrl(WebView view, String urlStr) {
			if (!JsCallHandler.isMpayUrl(urlStr)) {
				return false;
			}
			JsCallHandler handler = new JsCallHandler(activity, gameId, userType);
			// Only the login-failed call starts a new fetch, but every mpay URL counts as handled,
			// so the WebView never tries to load it.
			if (handler.isLoginFailedUrl(urlStr)) {
				new SessionTask(handler.extractLoginFailedReason(urlStr), handler.extractQuery(urlStr)).execute();
			}
			return true;
		}

		/**
		 * A session link is acted on only after the session page has started loading (loadState
		 * 2). It then fetches a new URL for the tab and data the link carries. Before that, the
		 * link falls through to normal handling.
		 */
		private boolean handleSessionUrl(WebView view, String urlStr) {
			if (MpayProtocol.isSessionUrl(urlStr) && loadState == 2) {
				SessionTask task = new SessionTask(MpayProtocol.getTabName(urlStr),
						MpayProtocol.getData(urlStr));
				task.execute();
				return true;
			}
			return false;
		}

		/**
		 * Fetches the URL to show, off the main thread, from the stored device and account. failed
		 * marks errors after which the page should close instead of offering a retry.
		 */
		class SessionTask extends AsyncTask<Integer, Void, Result> {

		     final PageClient pageClient = PageClient.this;

		     private boolean failed = false;
		     /**
		      * Null means the tab is taken from pageType through getTabName.
		      */
		     String tabName;
		     String sessionData;

		    public SessionTask(String tabName, String data) {
		      this.tabName = tabName;
		      this.sessionData = data;
		    }

		    private String fetchSession(DeviceInfo session,
		        Account accountInfo) throws ServerException {
		      return serverApi.fetchOutgoingUrl(accountInfo.uid, session.deviceId,
		          accountInfo.sessionToken, tabName == null ? getTabName(pageType) : tabName,
		          sessionData);
		    }

		    /**
		     * Exchanges the account's URS token and mobile number for a ticket, then builds a
		     * ticket-login URL with the entry module chosen by pageType.
		     */
		    private String fetchSecuritySession(DeviceInfo session,
		        String secProtocol, MobileAccount account) throws ServerException {
		      String token = serverApi.exchangeTicket(session.deviceId,
		          session.data, account.getUrsToken(), account.getMobile());
		      return UrlBuilder.buildTicketLoginUrl(session.deviceId, session.data,
		          account.getMobile(), token, secProtocol, getPageType(pageType));
		    }

		    /**
		     * Removes this game's saved account and the stale session token of the account that
		     * failed.
		     */
		    private void clearLocalLogin(AccountDataManager accountDataManager,
		        Account oldAccount) {
		      LoginFlow.clearSavedAccount(activity, gameId);
		      accountDataManager.clearSessionToken(oldAccount.uid,
		          oldAccount.sessionToken);
		    }

		    @Override
			protected Result doInBackground(Integer... params) {
		      Result result = null;
		      final AccountDataManager accountDataManager = new AccountDataManager(
		          activity, gameId);

		      final DeviceInfo session = accountDataManager.loadDevice();
		      final Account accountInfo = accountDataManager
		          .getCurrentAccount(userType);
		      final ConfigData conf = accountDataManager.loadConfig();
		      // Missing device info, account or session token sets failed without any server call,
		      // so onPostExecute closes the page with code 3.
		      if (session == null || accountInfo == null
		          || accountInfo.sessionToken == null) {
		        failed = true;
		        result = new Result().setError(resources.getString(
		            R.string.netease_mpay__login_points_failed_no_login_info));
		      } else {
		        try {
		          // The login mode picks the kind of URL: the ticket-login URL for
		          // "mobile_security_login", otherwise the outgoing URL for the tab.
		          if (loginMode.equals("mobile_security_login")) {
		            MobileAccount account = MobileAccount.fromAccount(accountInfo);
		            String secUrl = fetchSecuritySession(session,
		                conf.ursPid, account);

		            result = new Result().setData(secUrl);
		          } else {
		            String url = fetchSession(session, accountInfo);
		            result = new Result().setData(url);
		          }
		        } catch (VerificationRequiredException e) {
		          failed = true;
		          result = new Result().setError(e.getErrorMessage());
		        } catch (OrderException e) {
		          failed = true;
		          result = new Result().setError(e.getErrorMessage());
		        } catch (PaymentException e) {
		          failed = true;
		          result = new Result().setError(e.getErrorMessage());
		        } catch (SmsCodeException e) {
		          failed = true;
		          result = new Result().setError(e.getErrorMessage());
		        } catch (AccountLockedException e) {
		          accountDataManager.clearDevice();
		          accountDataManager.clearSessionTokens();
		          failed = true;
		          result = new Result().setError(e.getErrorMessage());
		        } catch (AccountNotFoundException e) {
		          clearLocalLogin(accountDataManager, accountInfo);
		          failed = true;
		          result = new Result().setError(e.getErrorMessage());
		        } catch (SessionExpiredException e) {
		          clearLocalLogin(accountDataManager, accountInfo);
		          failed = true;
		          result = new Result().setError(e.getErrorMessage());
		        } catch (InvalidCredentialException e) {
		          failed = true;
		          result = new Result().setError(e.getErrorMessage());
		        } catch (ServerException e) {
		          result = new Result().setError(e.getErrorMessage());
		        }
		      }

		      return result;
		    }

		    @Override
			protected void onPostExecute(Result result) {
		      super.onPostExecute(result);

		      // Nothing is shown or loaded once the activity is finishing.
		      if (!isFinishing()) {
		        // Three outcomes: an error with failed set closes with code 3; an error without it
		        // shows a dialog to refresh, which reruns the fetch with the same tab and data, or
		        // to abort, which cancels; success loads the URL.
		        if (!result.success && failed) {
		          finishWithFailure();
		        } else if (!result.success && !failed) {

		          dialog.showDialog(
		              result.errorMessage,
		              resources
		                  .getString(R.string.netease_mpay__login_points_failed_get_session_act_refresh),
		              new RetryLoginListener2(SessionTask.this), resources
		                  .getString(R.string.netease_mpay__login_points_failed_get_session_act_abort),
		              new ExitOnClickListener2(SessionTask.this), false);
		        } else {
		          // RetryLoadRunnable reads the URL from this field when it runs 33 ms later on
		          // the main thread.
		          redirectUrl = (String)result.data;
		          Handler handler = new Handler();
		          RetryLoadRunnable runnable = new RetryLoadRunnable(
		              SessionTask.this);
		          // load the received URL after a short delay
		          handler.postDelayed(runnable, 33);
		        }
		      }
		    }
		  }

		@Override
		public void onPageFinished(WebView view, String url) {
			// On the loading page (loadState 1), a redirect URL from the intent is loaded
			// directly; otherwise a SessionTask fetches one and sets loadState later. Once
			// loadState is 2, the next finished page clears history a single time, so back
			// navigation cannot reach the loading page.
			super.onPageFinished(view, url);

			if (activity.isFinishing()) {
				return;
			}

			if (loadState == 2 && !historyCleared) {
				view.clearHistory();
				historyCleared = true;
			}

			if (loadState != 2) {
				if (redirectUrl == null) {
					SessionTask task = new SessionTask(null, null);
					task.execute();
				} else {
					loadState = 2;
					webView.loadUrl(redirectUrl);
				}
			}
		}

		@Override
		public void onPageStarted(WebView view, String urlStr, Bitmap favicon) {

			Logger.logMessage("onPageStarted urlStr : " + urlStr);

			// Runs the same checks as shouldOverrideUrlLoading when a load starts, and stops the
			// load when either one handles the URL.
			if (interceptUrl(view, urlStr)) {
				view.stopLoading();
				return;
			}

			if (handleSessionUrl(view, urlStr)) {
				view.stopLoading();
				return;
			}
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);

			if (activity.isFinishing()) {
				return;
			}

			// The abort button reuses the session-fetch abort text; the finishing check above
			// keeps dialogs from appearing on a closing activity.
			WebErrorHelper.showLoadErrorWithAction(activity, view, errorCode,
					description, failingUrl, resources.getString(R.string.netease_mpay__login_points_failed_get_session_act_abort));
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// While finishing, no URL is intercepted and the WebView loads it as usual.
			if (activity.isFinishing()) {
				return false;
			}

			if (interceptUrl(view, url)) {
				return true;
			}

			if (handleSessionUrl(view, url)) {
				return true;
			}

			return super.shouldOverrideUrlLoading(view, url);
		}
	}

	/**
	 * Copies each title the page reports into the activity title, replacing the initial title from
	 * the intent.
	 */
	private class ChromeClient extends BridgeChromeClient {

		public ChromeClient() {
			super(LoginWebController.this.activity, LoginWebController.this.gameId,
					LoginWebController.this.userType, LoginWebController.this.isSubPage());
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
			LoginWebController.this.setTitle(title);
		}
	}
}
