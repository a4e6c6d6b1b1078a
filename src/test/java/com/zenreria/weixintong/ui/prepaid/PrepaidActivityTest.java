/*
 * Drives the card-recharge screen for amount 4 and card type "1" against the stub server. Covers
 * the request a submit builds, the answers for a refused and an accepted card, input checks
 * including the ten-minute block on a repeated card and password, the submit countdown, the result
 * dialog's buttons and the texts for result codes.
 */
package com.zenreria.weixintong.ui.prepaid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.zenreria.weixintong.AppTestBase;
import com.zenreria.weixintong.R;
import com.zenreria.weixintong.config.ApiEndpoints;
import com.zenreria.weixintong.dialogs.AppUtil;
import com.zenreria.weixintong.ui.CustomDialog;

import java.lang.reflect.Field;
import java.util.Hashtable;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class PrepaidActivityTest extends AppTestBase {

	/**
	 * Every test starts from the same intent: amount id 4, which the stub credits as 60 yuan, and
	 * card type "1".
	 */
	private static PrepaidActivity start() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrepaidActivity.class);
		intent.putExtra("amount", new RechargeAmount(4, "新用户充50送10", "首次充值50元，到账60元"));
		intent.putExtra("cardTypeValue", "1");
		return Robolectric.buildActivity(PrepaidActivity.class, intent).setup().get();
	}

	private static void submit(PrepaidActivity activity, String cardId, String password) throws Exception {
		activity.cardIdEdit.setText(cardId);
		activity.passwordEdit.setText(password);
		activity.submitButton.performClick();
		// Waits until the newest dialog is no longer the progress dialog, that is until the answer
		// is shown; if no progress dialog appeared, it returns at once.
		waitFor(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
	}

	private static String message() {
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_message)).getText().toString();
	}

	@Test
	public void refusedCardShowsItsMessageAndAcceptedCardRaisesBalance() throws Exception {
		PrepaidActivity activity = start();
		submit(activity, "1111-2222-3333", "999988887777");
		assertEquals("您输入的充值卡号或密码不正确，请重新输入。", message());
		// Dashes are stripped from the card number before sending; Type comes from cardTypeValue
		// and Payment from the amount id.
		assertTrue(received("Android/PaySuite").get(0).startsWith("r=Android/PaySuite&Phone=" + PHONE
				+ "&Type=1&CardNo=111122223333&CardPwd=999988887777&Payment=4&"));

		// The stub refuses every card until told to take this pair, and then takes it once.
		server.acceptCard("444455556666", "123456789");
		submit(activity, "444455556666", "123456789");
		assertFalse(ShadowDialog.getLatestDialog() instanceof CustomDialog);
		assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.btn_call));

		// A fresh screen reloads the balance: 0 plus the 60 credited for amount 4.
		TextView balance = start().findViewById(R.id.mp_money_prompt);
		waitFor(() -> balance.length() > 0);
		assertEquals("账户余额：60元", balance.getText().toString());
	}

	@Test
	public void shortOrRepeatedInputIsRefused() throws Exception {
		PrepaidActivity activity = start();
		// Eight digits is too short for either field; nine passes, as the later checks show.
		activity.cardIdEdit.setText("12345678");
		activity.passwordEdit.setText("123456789");
		assertFalse(activity.validateInput());
		assertEquals(activity.getString(R.string.prepaid1), ShadowToast.getTextOfLatestToast());
		assertNotNull(activity.cardIdEdit.getAnimation());
		activity.cardIdEdit.setText("123456789");
		activity.passwordEdit.setText("12345678");
		assertFalse(activity.validateInput());
		assertEquals(activity.getString(R.string.prepaid2), ShadowToast.getTextOfLatestToast());

		// After one submit, the same card number and password are refused; another password for
		// that card passes.
		submit(activity, "123456789", "987654321");
		assertFalse(activity.validateInput());
		assertEquals("您提交相同的卡号和密码过于频繁，请十分钟之后重试。", ShadowToast.getTextOfLatestToast());
		activity.passwordEdit.setText("987654320");
		assertTrue(activity.validateInput());

		// submitHistory is a static Hashtable keyed by card number, so it outlives the activity;
		// back-dating the record by 600001 ms, ten minutes and one millisecond, lifts the block.
		Field history = PrepaidActivity.class.getDeclaredField("submitHistory");
		history.setAccessible(true);
		((Hashtable) history.get(null)).put("123456789", new CardRecord("987654321", System.currentTimeMillis() - 600001));
		activity.passwordEdit.setText("987654321");
		assertTrue(activity.validateInput());
	}

	@Test
	public void countdownDisablesSubmitUntilItEnds() {
		PrepaidActivity activity = start();
		CountdownTask task = new CountdownTask(activity);
		// Each run counts down one second: the first shows 59, and after 59 more, 60 in all, the
		// button is enabled with its normal label. idle() runs whatever the task posted to the
		// main thread before the checks.
		task.run();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(activity.submitButton.isEnabled());
		assertEquals("59秒后可再次提交", activity.submitButton.getText().toString());
		for (int i = 0; i < 59; i++) {
			task.run();
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.submitButton.isEnabled());
		assertEquals(activity.getString(R.string.btn_recharge), activity.submitButton.getText().toString());
	}

	@Test
	public void successDialogClosesOrOpensDialPad() {
		PrepaidActivity activity = start();
		PrepaidActivity.showRechargeResult(activity, "OK");
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The call button closes the dialog and opens the dial pad without finishing the screen;
		// the close button finishes it.
		dialog.findViewById(R.id.btn_call).performClick();
		assertFalse(dialog.isShowing());
		assertEquals(Intent.ACTION_DIAL, shadowOf(activity).getNextStartedActivity().getAction());
		assertFalse(activity.isFinishing());

		PrepaidActivity.showRechargeResult(activity, "OK");
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_close).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void codesShareOrFallBackToTexts() throws Exception {
		// 1004 and 3006 share one text, 39 has its own, and an unlisted code such as 500 falls
		// back to a text ending in "RC:" and the code.
		assertEquals(PrepaidActivity.getRechargeErrorMessage(1004), PrepaidActivity.getRechargeErrorMessage(3006));
		assertEquals("微信通充值卡充值失败，请稍候重试", PrepaidActivity.getRechargeErrorMessage(39));
		assertEquals("抱歉,充值失败,请稍候重试!RC:500", PrepaidActivity.getRechargeErrorMessage(500));
		// AppUtil.getErrorMessage prefers the answer's msg and gives the request-failed text for a
		// null answer.
		assertEquals(ApiEndpoints.requestFailedMessage, AppUtil.getErrorMessage(null, 22));
		assertEquals("余额不足", AppUtil.getErrorMessage(new JSONObject("{\"msg\":\"余额不足\"}"), 39));
	}
}
