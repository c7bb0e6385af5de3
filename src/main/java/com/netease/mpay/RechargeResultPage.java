/*
 * Shows the recharge outcome and the user's remaining balance. onPostCreate reads the game, user
 * and result type from the intent and loads the current account. It maps the result type to a
 * tracking tag, picture and message, reports the outcome when the config enables it, then builds
 * the view. The view starts a balance query whose callbacks fill in the balance. The continue and
 * return buttons read the fields this page shares with them.
 */
package com.netease.mpay;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.mpay.widget.R;
import com.netease.mpay.widget.ReportManager;

public class RechargeResultPage extends ActivityDelegate
	implements BalanceTask.BalanceListener {

	/**
	 * Package-visible for the continue listener; holds the last loaded balance as a decimal
	 * string, or null while loading or after a failed query.
	 */
	String ecardBalance;
	private String gameId;
	private String userType;
	private MpayConfig config;
	private Resources res;
	private int rechargeType;
	String orderInfo;
	String rt;
	private int rtPic;
	private int rtWords;
	AccountDataManager.Account account;
	/**
	 * Stays null when onPostCreate stops early for a missing account; the listeners and
	 * onConfigurationChanged rely on it being set.
	 */
	AccountDataManager.ConfigData config2;
	/**
	 * Last known value of the landscape resource flag, used to detect real orientation changes.
	 */
	private boolean landscape;

	public RechargeResultPage(FragmentActivity activity) {
		super(activity);
	}
		
	// 初始化充值返回后的结果
	private void initView() {		
	
		activity.setContentView(R.layout.netease_mpay__recharge_result);
		
		// 查询该用户的余额
		(new BalanceTask(activity, gameId, userType, "0.00", this)).execute();
		
		//结果图片
		ImageView iv = (ImageView) activity.findViewById(R.id.netease_mpay__recharge_result_pic);
		iv.setImageResource(rtPic);
		
		//结果文字
		TextView tv = (TextView) activity.findViewById(R.id.netease_mpay__recharge_result_tip);
		tv.setText(rtWords);
		
		// 继续充值
		View btnContinue = activity.findViewById(R.id.netease_mpay__prepay_result_continue);				
		btnContinue.setOnClickListener(new RechargeResultContinueListener(this));
		
		// 返回游戏/返回支付
		Button btnReturn = (Button) activity
				.findViewById(R.id.netease_mpay__prepay_result_return);
		// The return button is relabelled only when the static session token equals "pay".
		if ("pay".equals(RechargeChannelFragment.sessionToken)) {
			btnReturn.setText(R.string.netease_mpay__return_to_pay);
		}
		btnReturn.setOnClickListener(new RechargeResultReturnListener(this));
	}
	
	// 设置充值标题
	private void setRechargeTitle() {
		super.setTitle(activity.getString(R.string.netease_mpay__recharge_title));
	}
		
	// 横竖屏切换处理
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Nothing is rebuilt while the activity is finishing.
		if (!activity.isFinishing()) {
			super.onConfigurationChanged(newConfig);
			boolean tmp = res
					.getBoolean(R.bool.netease_mpay__config_landscape);
			// The view is rebuilt only when the resource flag actually flips. It is skipped when
			// config2 is null, because the result fields and account were never set up.
			if (landscape != tmp) {
				landscape = tmp;
				if (config2 != null)
					initView();
			}
		}
	}

	@Override
	public void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		if (!isFinishing()) {
			res = activity.getResources();
			Intent intent = activity.getIntent();
			config = (MpayConfig)intent.getSerializableExtra("0");
			gameId = intent.getStringExtra("1");
			userType = intent.getStringExtra("user_type");
			rechargeType=intent.getIntExtra("2", -1);
			orderInfo = intent.getStringExtra("3");

			if(config != null)
				DeviceUtils.setActivityOrientation(activity, config.mScreenOrientation);
			
			landscape = res
					.getBoolean(R.bool.netease_mpay__config_landscape);
			
			AccountDataManager data2=new AccountDataManager(activity, gameId);
			account = data2.getCurrentAccount(userType);
			// Without a named account the page keeps no layout, title or result data.
			if (account == null || account.accountName == null) {
				return;
			}			
			
			rtPic = R.drawable.netease_mpay__recharge_result_sucess;
			rtWords = R.string.netease_mpay__prepay_result_sucess;
			
			// Result type 0 maps to success and 2 to unknown. Any other value, including the
			// missing-extra default -1, maps to failure.
			switch(rechargeType){
			case 0:
				rt = "cz_success"; // 充值成功
				rtPic = R.drawable.netease_mpay__recharge_result_sucess;
				rtWords = R.string.netease_mpay__prepay_result_sucess;
				break;
			case 2:
				rt = "cz_weizhi"; // 充值未知
				rtPic = R.drawable.netease_mpay__recharge_result_sucess;
				rtWords = R.string.netease_mpay__prepay_result_unkonw;
				break;
			default:
				rt = "cz_fail"; // 充值失败
				rtPic = R.drawable.netease_mpay__recharge_result_failed;
				rtWords = R.string.netease_mpay__prepay_result_failed;
				break;
			}
			
			config2 = data2.loadConfig();

			// This reports the page view itself, without a button event; the listeners report
			// their own events on click.
			if (config2.flag37) {
				ReportManager
						.getInstance(activity, AppConfig.appKey)
						.report(activity,
								config2.value39,
								account.uid,
								account.sessionToken,
								account.accountName,
								rt,
								ReportManager.buildExtra(orderInfo, rt));
			}		
			
			setRechargeTitle();
			
			initView();
		}
	}

	// 查询余额开始时显示
	@Override
	public void onBalanceLoading() {
		// Clearing the balance here makes the continue button return null while a query is
		// pending.
		ecardBalance = null;
		TextView loading = (TextView) activity
				.findViewById(R.id.netease_mpay__recharge_ecard_balance_loading);
		loading.setVisibility(View.VISIBLE);
	}

	// 查询余额完成后的处理
	@Override
	public void onBalanceLoaded(Integer balance) {		
		if (!activity.isFinishing()) {
			TextView loading = (TextView) activity
					.findViewById(R.id.netease_mpay__recharge_ecard_balance_loading);
			// A balance of 25 shows "25" plus the unit string. A null balance leaves the loading
			// text visible and shows the unknown-balance text instead.
			if (balance != null) {
				ecardBalance = String.valueOf(balance.intValue());
				activity.findViewById(R.id.netease_mpay__recharge_ecard_rate)
						.setVisibility(View.VISIBLE);
				TextView balanceText = (TextView) activity
						.findViewById(R.id.netease_mpay__recharge_ecard_balance);
				balanceText
						.setText(balance.intValue()
								+ activity
										.getString(R.string.netease_mpay__channel_by_ecard_balance_unit));
				loading.setVisibility(View.GONE);
			} else {
				loading.setText(R.string.netease_mpay__prepay_balance_loading_unkonw);
			}
		}
	}
	
	@Override
	public boolean onHomeClicked() {
		super.onHomeClicked();
		activity.finish();
		return true;
	}
}
