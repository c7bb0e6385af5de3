/*
 * Shows a grid of recharge channels with the account's balance. onPostCreate reads game, user
 * type, balance and token from the intent and loads the current account and the stored channel
 * config. It renders the enabled channels and shows the balance, fetching it through BalanceTask
 * when the intent gave none. Tapping a channel bundles the recharge parameters and starts either
 * the e-card screen (request 1) or the pay loader (request 2). Their results refresh the balance,
 * lead to a result screen (request 3) or end the activity. BalanceListener callbacks switch the
 * views between the loading state and the shown balance.
 */
package com.netease.mpay;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.mpay.widget.ClickHelper;
import com.netease.mpay.widget.R;
import com.netease.mpay.widget.ReportManager;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 选择充值渠道
 */
public class RechargeChannelFragment extends ActivityDelegate implements BalanceTask.BalanceListener {
	/** 配置信息 */
	private MpayConfig config;
	/** 游戏id */
	private String gameId;
	/** 登录token */
	public static String sessionToken;
	/** 余额 */
	private String balance;
	/** 用户类型 */
	private String userType;
	/** 渠道信息 */
	private AccountDataManager.ConfigData channelInfo;
	/** 渠道管理 */
	private AccountDataManager channelManager;
	/** 账户信息 */
	private AccountDataManager.Account accountInfo;

	/** 余额文字 */
	private TextView balanceView;
	/** 汇率tip */
	private View exchangeRateView;
	/** 余额提示 */
	private TextView loadingView;
	/** 布局方向 */
	private boolean isLandscape;
	/** 布局列数 */
	private int columnCount;
	/** 统计上报 */
	private String extraData;
	/** 获取资源 */
	private Resources resources;

	/**
	 * The delegate keeps the host activity; views and resources are read from it only from
	 * onCreate onward.
	 */
	public RechargeChannelFragment(FragmentActivity activity) {
		super(activity);
	}

	/**
	 * One tile in the grid. A discount of 1 means none; only values strictly between 0 and 1 show
	 * a discount label.
	 */
	class ChannelOption {
		public String channelCode;
		public boolean isHot;
		public boolean isEnabled;
		public String tip;
		public double discount = 1;

		/**
		 * Parameter order is code, hot, enabled, tip, discount.
		 */
		public ChannelOption(String code, boolean enabled, boolean enabled2, String tip, double discount) {
			channelCode = code;
			isHot = enabled;
			isEnabled = enabled2;
			this.tip = tip;
			this.discount = discount;
		}

		/**
		 * Shorthand for an enabled channel with no negative tip.
		 */
		public ChannelOption(String code, boolean enabled, double discount) {
			this(code, enabled, true, null, discount);
		}
	}

	public class ChannelAdapter extends BaseAdapter {
		private ArrayList options;
		private Context context;

		public ChannelAdapter(Context context, ArrayList<ChannelOption> options) {
			this.context = context;
			this.options = options;
		}

		@Override
		public int getCount() {
			return options.size();
		}

		@Override
		public Object getItem(int position) {
			return options.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Tiles may be recycled views, so mask, tip and visibility are set again on every call.
		 * The click listener holds this position's option.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final ChannelOption option = (ChannelOption) options.get(position);

			if (convertView == null) {
				LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = vi.inflate(R.layout.netease_mpay__channel_option, parent, false);
			}
			ImageView channelLogo = (ImageView) convertView.findViewById(R.id.netease_mpay__channel_option_logo);
			TextView channelTitle = (TextView) convertView.findViewById(R.id.netease_mpay__channel_option_title);
			TextView hotTip = (TextView) convertView.findViewById(R.id.netease_mpay__channel_hot);
			TextView negativeTip = (TextView) convertView.findViewById(R.id.netease_mpay__channel_negative_tip);

			if (option.channelCode == null) {
				channelLogo.setVisibility(View.INVISIBLE);
				channelTitle.setVisibility(View.INVISIBLE);
			} else if (option.channelCode.equals("epay")) {
				channelLogo.setImageResource(R.drawable.netease_mpay__channel_button_epay);
				channelTitle.setText(R.string.netease_mpay__channel_by_epay);
			} else if (option.channelCode.equals("alipay")) {
				channelLogo.setImageResource(R.drawable.netease_mpay__channel_button_alipay);
				channelTitle.setText(R.string.netease_mpay__channel_by_alipay);
			} else if (option.channelCode.equals("ecard")) {
				channelLogo.setImageResource(R.drawable.netease_mpay__channel_button_ecard);
				channelTitle.setText(R.string.netease_mpay__channel_by_ecard);
			} else if (option.channelCode.equals("uppay")) {
				channelLogo.setImageResource(R.drawable.netease_mpay__channel_button_uppay);
				channelTitle.setText(R.string.netease_mpay__channel_by_uppay);
			} else if (option.channelCode.equals("mcard")) {
				channelLogo.setImageResource(R.drawable.netease_mpay__channel_button_mcard);
				channelTitle.setText(R.string.netease_mpay__channel_by_mcard);
			}
			convertView.setOnClickListener(new ChannelClickListener(option));
			convertView.setEnabled(option.isEnabled);
			convertView.findViewById(R.id.netease_mpay__option_mask).setVisibility(option.isEnabled ? View.GONE : View.VISIBLE);
			// A negative tip is shown only when the option carries one, and is hidden otherwise so
			// a recycled view does not keep an old tip.
			if (option.tip != null) {
				negativeTip.setText(option.tip);
				negativeTip.setVisibility(View.VISIBLE);
			} else {
				negativeTip.setVisibility(View.GONE);
			}

			String tip = context.getResources().getString(R.string.netease_mpay__channel_hot);
			boolean showTip = false;
			// The hot label appears only on enabled channels.
			if (option.isHot && option.isEnabled) {
				showTip = true;
			}
			// A discount replaces the hot label and shows even on a disabled channel. Example:
			// 0.85 formats as "8.5" followed by the discount suffix string.
			if (option.discount < 1 && option.discount > 0) {
				DecimalFormat decimalFormat = new DecimalFormat("#0.0");
				tip = decimalFormat.format(option.discount * 10) + context.getResources().getString(R.string.netease_mpay__epay_discount);
				showTip = true;
			}
			hotTip.setText(tip);
			hotTip.setVisibility(showTip ? View.VISIBLE : View.GONE);

			// border布局补丁
			int column = position;
			// A left border only on the first column and a top border only on the first row. With
			// 2 columns, position 2 gets a left border but no top, and position 3 gets neither.
			// columnCount is the outer field set by renderChannels.
			convertView.findViewById(R.id.netease_mpay__option_border_left).setVisibility(column % columnCount == 0 ? View.VISIBLE : View.INVISIBLE);
			convertView.findViewById(R.id.netease_mpay__option_border_top).setVisibility(column < columnCount ? View.VISIBLE : View.INVISIBLE);
			return convertView;
		}
	}

	/**
	 * The column count is chosen here and read by getView. An orientation that is neither
	 * landscape nor portrait keeps the previous count.
	 */
	private void renderChannels(AccountDataManager.ConfigData channelInfo) {
		if (channelInfo == null) {
			return;
		}
		GridView channelSelector = (GridView) activity.findViewById(R.id.netease_mpay__channel_selector_options);
		int orientation = resources.getConfiguration().orientation;
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			channelSelector.setNumColumns(5);
			columnCount = 5;
		} else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			channelSelector.setNumColumns(2);
			columnCount = 2;
		}

		// Channels appear in the fixed order epay, alipay, uppay, mcard, ecard, each enabled with
		// no discount and no tip.
		ArrayList<ChannelOption> channels = new ArrayList<ChannelOption>();
		if (channelInfo.supportDepositsEpay) {
			channels.add(new ChannelOption("epay", channelInfo.hotDepositsEpay, 1));
		}
		if (channelInfo.supportDepositsAlipay) {
			channels.add(new ChannelOption("alipay", channelInfo.hotDepositsAlipay, 1));
		}
		if (channelInfo.supportDepositsUppay) {
			channels.add(new ChannelOption("uppay", channelInfo.hotDepositsUppay, 1));
		}
		// 手机充值渠道
		if (channelInfo.supportDepositsMcard) {
			channels.add(new ChannelOption("mcard", channelInfo.hotDepositsMcard, 1));
		}
		if (channelInfo.supportDepositsEcard) {
			channels.add(new ChannelOption("ecard", channelInfo.hotDepositsEcard, 1));
		}

		channelSelector.setAdapter(new ChannelAdapter(activity.getApplicationContext(), channels));
	}

	private class ChannelClickListener extends ClickHelper.SafeClickListener {
		ChannelOption option;

		public ChannelClickListener(ChannelOption option) {
			this.option = option;
		}

		/**
		 * An unknown channel yields an empty key.
		 */
		private String getChannelKey(String channel) {
			String channelKey = "";
			if (channel.equals("epay")) {
				channelKey = "cz_wyb";
			} else if (channel.equals("ecard")) {
				channelKey = "cz_wydk";
			} else if (channel.equals("mcard")) {
				channelKey = "cz_sjcz";
			} else if (channel.equals("uppay")) {
				channelKey = "cz_yl";
			} else if (channel.equals("alipay")) {
				channelKey = "cz_zfb";
			}
			return channelKey;
		}

		/**
		 * Appends "zhcz" and then the channel key to extraData.
		 */
		private String buildChannelTag(String channel) {
			return ReportManager.appendTag(ReportManager.appendTag(extraData, "zhcz"), getChannelKey(channel));
		}

		@Override
		protected void onSafeClick(View v) {
			// The keys here are the ones PayResultFragment reads: "17" true marks a recharge, "4"
			// is the channel and "19" the tag. The device id is sent as "1", the user id.
			Bundle params = new Bundle();
			params.putSerializable("10", config);
			params.putString("5", gameId);
			params.putString("user_type", userType);
			params.putString("19", buildChannelTag(option.channelCode));
			params.putString("4", option.channelCode);
			params.putDouble("18", option.discount);
			params.putBoolean("17", true);
			AccountDataManager manager = new AccountDataManager(activity, gameId);
			AccountDataManager.DeviceInfo deviceInfo = manager.loadDevice();
			if (deviceInfo != null) {
				params.putString("1", deviceInfo.deviceId);
			}
			AccountDataManager.Account loginAccount = manager.getCurrentAccount(userType);
			// Without a current account no token is sent.
			if (loginAccount != null) {
				params.putString("3", loginAccount.sessionToken);
			}
			params.putString("16", balance != null ? String.valueOf(balance) : null);

			Intent intent;
			int requestCode;

			String jump;
			// E-card uses request code 1 and every other channel uses 2; onActivityResult branches
			// on these codes.
			if (option.channelCode.equals("ecard")) {
				jump = "recharge_ecard";
				requestCode = 1;
				params.putString("16", balance != null ? String.valueOf(balance) : null);
			} else {
				jump = "pay_loader";
				requestCode = 2;
			}
			// The click is reported only when the stored config enables it. accountInfo is set
			// whenever channels are rendered.
			if (channelInfo.flag37) {
				ReportManager.getInstance(activity, AppConfig.appKey).reportClick(activity, channelInfo.value39, accountInfo.uid, userType, accountInfo.type,
						"zhcz", getChannelKey(option.channelCode), ReportManager.appendTag(extraData, "zhcz"),
						true);
			}
			intent = MpayActivity.getLaunchIntent(activity, jump, params);
			activity.startActivityForResult(intent, requestCode);
		}
	}

	/**
	 * 结束Activity
	 * 
	 * @param resultCode
	 *            结果码
	 */
	private void finishWithResult(Integer resultCode) {
		// A null code finishes the activity without setting a result.
		if (resultCode != null) {
			activity.setResult(resultCode);
		}
		activity.finish();
	}

	private void setupTitle() {
		super.setTitle(resources.getString(R.string.netease_mpay__recharge_title));
	}

	/**
	 * Looks up the views again on each call, which a new content view requires. With a known
	 * balance it shows it at once; otherwise BalanceTask reports back through onBalanceLoading and
	 * onBalanceLoaded.
	 */
	private void refreshBalance() {
		TextView accountView = (TextView) activity.findViewById(R.id.netease_mpay__account_urs);
		accountView.setText(AccountDataManager.Account.trimSuffix(accountInfo.accountName, accountInfo.type));
		balanceView = (TextView) activity.findViewById(R.id.netease_mpay__account_balance);
		exchangeRateView = activity.findViewById(R.id.netease_mpay__exchange_rate);
		loadingView = (TextView) activity.findViewById(R.id.netease_mpay__recharge_channel_balance_loading);
		if (balance != null) {
			balanceView.setText(resources.getString(R.string.netease_mpay__prepay_balance_title) + balance
					+ resources.getString(R.string.netease_mpay__channel_by_ecard_balance_unit));
			exchangeRateView.setVisibility(View.VISIBLE);
			loadingView.setVisibility(View.GONE);
		} else {
			// 更新余额信息
			new BalanceTask(activity, gameId, userType, "0.00", this).execute();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Intent intent;
		// 102 is ignored. 6 finishes as a retry for any request.
		if (resultCode == 102) {
			// 无需处理
		} else if (resultCode == 6) {
			new ActivityFinisher(activity).finishAsRetry();
		} else {
			switch (requestCode) {
				// 充值结束
				case 2:
				// Request 3 is also the result screen opened for an e-card result, so its return
				// lands here too. 100 shows the "2" extra as the new balance, or fetches it when
				// that extra is absent. Any other code finishes with 101.
				case 3: {
					switch (resultCode) {
						// 返回刷新余额
						case 100: {
							balance = null;
							if (data != null)
								balance = data.getStringExtra("2");
							if (balance != null) {
								balanceView.setText(resources.getString(R.string.netease_mpay__prepay_balance_title) + balance
										+ resources.getString(R.string.netease_mpay__channel_by_ecard_balance_unit));
								exchangeRateView.setVisibility(View.VISIBLE);
								loadingView.setVisibility(View.GONE);
							} else {
								new BalanceTask(activity, gameId, userType, "0.00", this).execute();
							}
							break;
						}
						// 其他错误
						default: {
							finishWithResult(101);
						}
					}
				}
					break;
				case 1: {
					// Without a result intent the e-card screen redeemed nothing, so no result is shown.
					if (data == null) {
						break;
					}
					Bundle args = new Bundle();
					args.putSerializable("0", config);
					args.putString("1", gameId);
					args.putString("user_type", userType);
					args.putInt("2", resultCode);
					args.putString("3", data.getStringExtra("19"));
					intent = MpayActivity.getLaunchIntent(activity, "recharge_result", args);
					activity.startActivityForResult(intent, 3);
				}
					break;
				default: {
					break;
				}
			}
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// The layout is rebuilt only when the landscape flag from resources really changes.
		// refreshBalance finds the views again, because setContentView replaces them. Without a
		// logged-in account onPostCreate returned early, leaving channelInfo unset and nothing to
		// rebuild.
		if (!activity.isFinishing() && channelInfo != null) {
			boolean isLandscapeTemp = resources.getBoolean(R.bool.netease_mpay__config_landscape);
			if (isLandscape != isLandscapeTemp) {
				isLandscape = isLandscapeTemp;
				activity.setContentView(R.layout.netease_mpay__recharge_channel_selector);
				renderChannels(channelInfo);
				refreshBalance();
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Resources are read before super.onCreate so they are ready for any code that runs during
		// it.
		resources = activity.getResources();
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onBalanceLoaded(Integer balance) {
		// Ignored once the activity is finishing. A null balance keeps the loading view visible
		// and shows the unknown-balance text.
		if (!activity.isFinishing()) {
			if (balance != null) {
				balanceView.setText(resources.getString(R.string.netease_mpay__prepay_balance_title) + balance
						+ resources.getString(R.string.netease_mpay__channel_by_ecard_balance_unit));
				// The balance is kept as a string so later channel clicks can pass it as "16".
				this.balance = String.valueOf(balance);
				balanceView.setVisibility(View.VISIBLE);
				exchangeRateView.setVisibility(View.VISIBLE);
				loadingView.setVisibility(View.GONE);
			} else {
				loadingView.setText(R.string.netease_mpay__prepay_balance_loading_unkonw);
			}
		}
	}

	@Override
	public void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);

		resources = activity.getResources();
		setupTitle();
		// The tag starts empty on every create, so report tags begin with "zhcz".
		extraData = "";

		// 从Intent接收参数
		final Intent intent = activity.getIntent();
		if (intent != null) {
			// This screen reads config from "1" and game id from "0", while the extras it sends to
			// the next screen use other keys.
			config = (MpayConfig) intent.getSerializableExtra("1");
			if (config != null) {
				DeviceUtils.setActivityOrientation(activity, config.mScreenOrientation);
			}
			isLandscape = resources.getBoolean(R.bool.netease_mpay__config_landscape);
			gameId = intent.getStringExtra("0");
			userType = intent.getStringExtra("user_type");
			balance = intent.getStringExtra("2");
			sessionToken = intent.getStringExtra("3");
			activity.setContentView(R.layout.netease_mpay__recharge_channel_selector);
			channelManager = new AccountDataManager(activity, gameId);
			accountInfo = channelManager.getCurrentAccount(userType);
			// 登录失效
			if (accountInfo == null || accountInfo.sessionToken == null) {
				return;
			}
			channelInfo = channelManager.loadConfig();

			if (channelInfo.flag37) {
				ReportManager.getInstance(activity, AppConfig.appKey).reportPageView(activity, channelInfo.value39, accountInfo.uid, userType, accountInfo.type,
						"zhcz", ReportManager.appendTag(extraData, "zhcz"));
			}
			renderChannels(channelInfo);
			// The grid above was rendered from the locally loaded config before ConfigManager is
			// asked to fetch.
			ConfigManager.getInstance(activity, gameId).fetchConfigQuietly(activity, gameId);
			refreshBalance();
		}
	}

	@Override
	public void onBalanceLoading() {
		// Clearing balance means a click during loading sends a null "16".
		balance = null;
		loadingView.setVisibility(View.VISIBLE);
		balanceView.setVisibility(View.GONE);
		exchangeRateView.setVisibility(View.GONE);
	}

	/**
	 * 处理手机终端的back按键
	 * 
	 * @return 是否已处理back按键
	 */
	@Override
	public boolean handleBackPressed() {
		// Back and home both finish with result 0.
		finishWithResult(0);
		return true;
	}

	@Override
	public boolean onHomeClicked() {
		super.onHomeClicked();
		finishWithResult(0);
		return true;
	}
}
