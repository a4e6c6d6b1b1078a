/*
 * Card top-up screen: onCreate reads the chosen RechargeAmount and card type from the Intent,
 * shows the phone number and amount, and wires the submit button. A submit first passes
 * validateInput, which rejects short fields and a repeat of the same card and password within ten
 * minutes. It then goes to submitRecharge, which hands the parameters to RechargeTask, starts a
 * one-second CountdownTask on the timer and records the card in submitHistory. submitHistory is
 * static, so the ten-minute block holds across every instance of this screen in the process.
 * cancelTimer stops the countdown and also runs from onDestroy.
 */
package com.zenreria.weixintong.ui.prepaid;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zenreria.weixintong.BaseActivity;
import com.zenreria.weixintong.R;
import com.zenreria.weixintong.config.AccountState;
import com.zenreria.weixintong.dialogs.AccountUtils;
import com.zenreria.weixintong.dialogs.ActivityUtil;
import com.zenreria.weixintong.dialogs.AppUtil;
import com.zenreria.weixintong.dialogs.LoadingDialog;
import com.zenreria.weixintong.net.ResponseData;
import com.zenreria.weixintong.ui.MoneyPromptActivity;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Timer;

import org.apache.http.message.BasicNameValuePair;

/**
 * 话费充值界面，输入卡号和密码提交数据，这里使用了一个内部的静态数据来防止在十分钟之内重复提交同样的数据。
 */
public class PrepaidActivity extends BaseActivity {
	/**
	 * Maps a hyphen-free card number to a CardRecord of its hyphen-free password and submit time
	 * in milliseconds; there is one entry per card, and the newest submit replaces the older one.
	 */
	private static Hashtable submitHistory = new Hashtable();
	Handler handler = new ActivityHandler(this);
	LoadingDialog loadingDialog;
	RechargeAmount selectedAmount;
	String cardType;
	/**
	 * Sent as the Phone parameter; it starts empty and is filled in onCreate from AccountState or
	 * AccountUtils.
	 */
	private String phoneNumber = "";
	InputMethodManager inputMethodManager;
	Button submitButton;
	EditText cardIdEdit;
	EditText passwordEdit;
	private MoneyPromptActivity moneyPrompt;
	/**
	 * Created lazily in submitRecharge and set back to null by cancelTimer, because a cancelled
	 * Timer cannot schedule new tasks.
	 */
	private Timer timer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreateWithTitle(savedInstanceState, R.string.m_prepaid_pay);

		//设置屏幕常亮
		this.getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);  
		this.setContentView(R.layout.recharge);
		inputMethodManager = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);

		submitButton = (Button) findViewById(R.id.btn_recharge);
		submitButton.setOnClickListener(new PayClickListener(this));
		cardIdEdit = (EditText) findViewById(R.id.et_cardid);
		passwordEdit = (EditText) findViewById(R.id.et_password);
		Intent intent = this.getIntent();

		if (intent != null) {
			selectedAmount = (RechargeAmount) intent
					.getSerializableExtra("amount");
			cardType = intent.getStringExtra("cardTypeValue");
		}
		if (selectedAmount == null) {
			this.finish();
		}

		phoneNumber = AccountState.accountId;
		if ("".equals(phoneNumber)) {// 账号为空时另行获取号码
			phoneNumber = AccountUtils.getAccountId(PrepaidActivity.this);
		}
		TextView tvRechargePn = (TextView) findViewById(R.id.tv_recharge_pn);
		tvRechargePn.setText(phoneNumber);

		((TextView) findViewById(R.id.tv_amount_title)).setText(selectedAmount
				.getName());
		((TextView) findViewById(R.id.tv_amount_content))
				.setText(selectedAmount.getDescription());

		moneyPrompt = (MoneyPromptActivity) findViewById(R.id.mp_money_prompt);
		moneyPrompt.refresh();
	}

	/**
	 * 根据返回码获取充值失败的提示信息
	 */
	static String getRechargeErrorMessage(int code) {
		String message;
		// Several codes share one message; for example 1004, 3001 and 3006 all report a wrong
		// number or password. Codes 38 to 41 are worded by AppUtil.getErrorMessage. Any unlisted
		// code, say 500, yields the generic text ending in "RC:500", so the raw code stays visible
		// to the user.
		switch (code) {
		case 7:
			message = "您输入的充值卡号、密码、卡面额或充值卡类型不正确。";
			break;
		case 38:
		case 39:
		case 40:
		case 41:
			message = AppUtil.getErrorMessage(null, code);
			break;
		case 1002:
			message = "您输入的充值卡号提交过于频繁或已使用过，请稍后再试。";
			break;
		case 1003:
			message = "抱歉,系统暂时不支持此类型的充值卡。";
			break;
		case 1004:
		case 3001:
		case 3006:
			message = "您输入的充值卡号或密码不正确，请重新输入。";
			break;
		case 1006:
		case 3003:
		case 3102:
			message = "您输入的充值卡号已无效。";
			break;
		case 1007:
			message = "您的充值卡的余额不足。";
			break;
		case 1008:
			message = "抱歉,您输入的充值卡号的余额已过期（有效期1个月）。";
			break;
		case 1010:
		case 3007:
			message = "您输入的充值卡号正在处理中。";
			break;
		case 2005:
		case 3002:
			message = "您输入的充值卡号已使用。";
			break;
		case 2006:
			message = "抱歉,您输入的充值卡密码系统正在处理中。";
			break;
		case 2007:
			message = "该卡为假卡。";
			break;
		case 2008:
			message = "抱歉,您输入的充值卡类型正在维护中,请稍候重试。";
			break;
		case 2009:
		case 2010:
		case 2011:
		case 2012:
		case 2014:
			message = "抱歉,充值服务器正在维护中,请稍候重试。";
			break;
		case 2013:
		case 3004:
			message = "您输入的充值卡已被系统锁定。";
			break;
		case 3005:
			message = "您输入的充值卡还未激活。";
			break;
		default:
			message = "抱歉,充值失败,请稍候重试!RC:" + code;
			break;
		}
		return message;
	}

	/**
	 * 显示充值结果，结果为 "OK" 时弹出成功对话框
	 */
	static void showRechargeResult(PrepaidActivity activity, String result) {
		// There are three outcomes: an empty result shows a generic failure, the exact string "OK"
		// opens the success dialog, and any other string is shown to the user as the message text
		// itself.
		if (AppUtil.isEmpty(result)) {
			ActivityUtil.showMessage(activity, "充值失败，请稍候重试！");
		} else if (result.equals("OK")) {
			Dialog dialog = new Dialog(activity, R.style.myDialog);
			dialog.setContentView(R.layout.my_dialog);
			// The close and call buttons are looked up after show(), and each listener receives
			// both the activity and the dialog.
			dialog.show();
			((Button) dialog.findViewById(R.id.btn_close))
					.setOnClickListener(new DialogCloseListener(activity, dialog));
			((Button) dialog.findViewById(R.id.btn_call))
					.setOnClickListener(new DialogCallListener(activity, dialog));
		} else {
			ActivityUtil.showMessage(activity, result);
		}
	}

	/**
	 * 提交充值的方法
	 */
	synchronized final void submitRecharge(String cardType, String cardId,
			String password, String amountValue) {
		// Hyphens are stripped so "1234-5678" and "12345678" are sent and recorded as the same
		// card; validateInput strips them the same way before its history lookup.
		cardId = cardId.replaceAll("\\-", "");
		password = password.replaceAll("\\-", "");

		ResponseData responseData = new ResponseData();
		ArrayList paramlist = new ArrayList();

		paramlist.add(new BasicNameValuePair("Phone", phoneNumber));
		paramlist.add(new BasicNameValuePair("Type", cardType));
		paramlist.add(new BasicNameValuePair("CardNo", cardId));
		paramlist.add(new BasicNameValuePair("CardPwd", password));
		paramlist.add(new BasicNameValuePair("Payment", amountValue));

		responseData.setParams(paramlist);

		RechargeTask task = new RechargeTask(this, this);
		task.execute(responseData);

		CountdownTask countdownTask = new CountdownTask(this);
		// An existing timer is reused. After cancelTimer has nulled it, a fresh Timer with a
		// daemon thread is created.
		if (timer == null) {
			timer = new Timer(true);
		}
		// The first tick runs one second after the submit, then one every second until cancelTimer
		// cancels the timer.
		timer.schedule(countdownTask, 1000, 1000);

		// The record is written as soon as the request has been handed off, whatever its outcome,
		// so even a failed attempt blocks the same card and password for ten minutes.
		submitHistory.remove(cardId);
		submitHistory.put(cardId, new CardRecord(password, System
				.currentTimeMillis()));
	}

	/**
	 * 校验输入的卡号和密码
	 */
	final boolean validateInput() {
		boolean result = true;
		final Animation animation = AnimationUtils.loadAnimation(this,
				R.anim.edittx_shape); // 加载动画效果
		if (this.selectedAmount == null || AppUtil.isEmpty(cardType)) {
			this.finish();
		}
		Editable cardIdText = cardIdEdit.getText();
		Editable pwText = passwordEdit.getText();
		// The checks run in order, and only the first failing field gets the toast, focus and
		// shake animation.
		if (cardIdText == null) {
			Toast.makeText(PrepaidActivity.this, R.string.et_hint_kh_text,
					Toast.LENGTH_SHORT).show();
			cardIdEdit.requestFocus();
			cardIdEdit.startAnimation(animation); // 焦点停在卡号框上，标识输入错误所在
			result = false;
		} else if (pwText == null) {
			Toast.makeText(PrepaidActivity.this, R.string.et_hint_mm_text,
					Toast.LENGTH_SHORT).show();
			passwordEdit.requestFocus();
			passwordEdit.startAnimation(animation); // 焦点停在密码框上，标识输入错误所在
			result = false;
		} else if (cardIdText.length() <= 8) {
			Toast.makeText(
					PrepaidActivity.this,
					PrepaidActivity.this.getResources()
							.getString(R.string.prepaid1), Toast.LENGTH_SHORT)
					.show();
			cardIdEdit.requestFocus();
			cardIdEdit.startAnimation(animation); // 焦点停在卡号框上，标识输入错误所在
			result = false;
		} else if (pwText.length() <= 8) {
			Toast.makeText(
					PrepaidActivity.this,
					PrepaidActivity.this.getResources()
							.getString(R.string.prepaid2), Toast.LENGTH_SHORT)
					.show();
			passwordEdit.requestFocus();
			passwordEdit.startAnimation(animation);
			result = false;
		} else {
			String cardId = cardIdText.toString().replaceAll("\\-", "");
			String password = pwText.toString().replaceAll("\\-", "");

			// The lookup uses the hyphen-free card number and password, as submitRecharge records
			// them. A submit is refused only when the password is equal and the record is under 10
			// minutes old (1000*60*10 = 600000 ms). A different password or an older record passes.
			CardRecord record = (CardRecord) submitHistory.get(cardId);
			if (record != null) {
				String recordedPassword = record.getPassword();
				if (recordedPassword != null && password.equals(recordedPassword)) {
					if (System.currentTimeMillis() - record.getTimestamp() < 1000 * 60 * 10) {
						Toast.makeText(
								PrepaidActivity.this,
								"您提交相同的卡号和密码过于频繁，请十分钟之后重试。",
								Toast.LENGTH_SHORT).show();
						result = false;
					}
				}
			}
		}
		// True only when no check above set it to false.
		return result;
	}

	/**
	 * 结束定时器
	 */
	final void cancelTimer() {
		// Also works when no timer is running; the handler is still sent a message with what = 2
		// in that case.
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

	/**
	 * 校验通过后提交充值
	 */
	static void submit(PrepaidActivity activity) {
		if (activity.validateInput()) {
			// The fields are read again after validation. The amount is sent as the decimal string
			// of its id, so id 3 becomes "3".
			Editable cardIdText = activity.cardIdEdit.getText();
			Editable pwText = activity.passwordEdit.getText();
			String amountValue = String.valueOf(activity.selectedAmount.getId());
			activity.submitRecharge(activity.cardType, cardIdText.toString(),
					pwText.toString(), amountValue);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancelling here stops the timer thread from running further countdown ticks once the
		// activity is destroyed.
		this.cancelTimer();
	}
}
