/*
 * Payment-method screen for one RechargeAmount passed in under "amount". Each of the two card
 * options opens PrepaidActivity with the same amount and a card type taken from the cradTypeValue
 * string array. The Alipay option checks availability first. It then sends the phone number and
 * amount id on a background thread behind a cancelable loading dialog. onCreate must run before
 * onClick, since it fills cardTypeValues and the phone number.
 */
package com.zenreria.weixintong.ui.prepaid;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;

import com.zenreria.weixintong.BaseActivity;
import com.zenreria.weixintong.R;
import com.zenreria.weixintong.alipay.AlipayPayer;
import com.zenreria.weixintong.config.AccountState;
import com.zenreria.weixintong.dialogs.AccountUtils;
import com.zenreria.weixintong.dialogs.ActivityUtil;
import com.zenreria.weixintong.dialogs.LoadingDialog;
import com.zenreria.weixintong.dialogs.Logger;
import com.zenreria.weixintong.net.ResponseData;
import com.zenreria.weixintong.ui.FaverShortPromptActivity;
import com.zenreria.weixintong.ui.MoneyPromptActivity;

import java.util.ArrayList;
import java.util.Timer;

import org.apache.http.message.BasicNameValuePair;

/**
 * prepaid categories, choose the payment type.
 */
public class PrepaidTypeActivity extends BaseActivity implements
		View.OnClickListener, View.OnTouchListener {
	Handler handler = new TypeHandler(this);
	LoadingDialog loadingDialog;
	private RechargeAmount selectedAmount;
	/**
	 * These click targets are bound in onCreate, and onClick tells them apart by view id.
	 */
	private int[] payButtonIds = { R.id.rl_alipay, R.id.rl_chu, R.id.rl_cmcc };
	private String[] cardTypeValues;
	private MoneyPromptActivity moneyPrompt;
	private FaverShortPromptActivity faverShortPrompt;
	private String phoneNumber = "";
	private Timer timer;

	/**
	 * 清除加载对话框的引用
	 */
	static LoadingDialog clearLoadingDialog(PrepaidTypeActivity activity) {
		// Clears the field and always returns null.
		activity.loadingDialog = null;
		return null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreateWithTitle(savedInstanceState, R.string.m_prepaid_type);
		this.setContentView(R.layout.prepaid_type_info);

		phoneNumber = AccountState.accountId;
		if ("".equals(phoneNumber)) {// 账号为空时另行获取号码
			phoneNumber = AccountUtils.getAccountId(PrepaidTypeActivity.this);
		}

		Intent intent = this.getIntent();
		if (intent != null) {
			selectedAmount = (RechargeAmount) intent
					.getSerializableExtra("amount");
		}

		//付款类型绑定事件
		for (int i = 0; i < payButtonIds.length; i++) {
			// A single listener, this activity, serves all three buttons.
			this.findViewById(payButtonIds[i]).setOnClickListener(this);
		}

		moneyPrompt = (MoneyPromptActivity) findViewById(R.id.mp_money_prompt);
		moneyPrompt.refresh();
		faverShortPrompt = (FaverShortPromptActivity) findViewById(R.id.mp_fa_short_prompt);

		// The cmcc option uses index 1 of this array and the chu option uses index 2.
		cardTypeValues = PrepaidTypeActivity.this.getResources()
				.getStringArray(R.array.cradTypeValue);
	}

	// 结束定时器并通知处理器
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (timer != null) {
			timer.cancel();
			timer = null;
		}

		if (handler != null) {
			Message msg = new Message();
			msg.what = 2;
			handler.sendMessage(msg);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// This runs on every start, so the prompt reappears each time the screen comes back into
		// view.
		faverShortPrompt.show();// 显示短暂提示
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Always returning false means a touch is never consumed here, so normal click handling
		// still proceeds.
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_cmcc:
			Bundle cmccBundle = new Bundle();
			cmccBundle.putSerializable("amount", selectedAmount);
			// The card type is stored as a Serializable String, and PrepaidActivity reads it back
			// with getStringExtra under the same key.
			cmccBundle.putSerializable("cardTypeValue", cardTypeValues[1]);
			ActivityUtil.startActivity(PrepaidTypeActivity.this, PrepaidActivity.class,
					cmccBundle);
			break;
		case R.id.rl_chu:
			Bundle chuBundle = new Bundle();
			chuBundle.putSerializable("amount", selectedAmount);
			chuBundle.putSerializable("cardTypeValue", cardTypeValues[2]);
			ActivityUtil.startActivity(PrepaidTypeActivity.this, PrepaidActivity.class,
					chuBundle);
			break;
		case R.id.rl_alipay:
			boolean isValid = new AlipayPayer(PrepaidTypeActivity.this)
					.checkAvailable();
			// When Alipay is unavailable, no request is built and no dialog is shown here.
			if (!isValid) {// 不可用则直接返回。
				return;
			}
			if (this.selectedAmount == null) {
				this.finish();
			}
			// 获取各个参数，并提交到服务端。
			String amountId = String.valueOf(selectedAmount.getId());
			// The amount id is sent as its decimal string in the Suite parameter, so id 3 becomes
			// "3".
			Logger.log("amount id---------->" + amountId);
			Logger.log("currPhoneNum------->" + phoneNumber);

			ResponseData responseData = new ResponseData();
			ArrayList paramlist = new ArrayList();
			paramlist.add(new BasicNameValuePair("Phone", phoneNumber));
			paramlist.add(new BasicNameValuePair("Suite", amountId));

			responseData.setParams(paramlist);

			loadingDialog = new LoadingDialog(this, false);
			loadingDialog
					.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			// The user can dismiss the dialog; the request thread started below keeps running
			// either way.
			loadingDialog.setCancelable(true);
			loadingDialog.setMessage("正在支付...");
			loadingDialog.show();
			// 提交请求
			new Thread(new PayRequestRunnable(this, responseData)).start();
			break;
		default:
			break;
		}
	}
}
