/*
 * Checks three helpers on a bare Activity: how AccountUtils reads back the account AppTestBase
 * saved, that the message dialogs close on OK and can finish the activity, and that choosing a
 * contact number sends a UserCall request and shows the server's reply.
 */
package com.zenreria.weixintong.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.zenreria.weixintong.AppTestBase;
import com.zenreria.weixintong.R;
import com.zenreria.weixintong.config.AccountState;
import com.zenreria.weixintong.ui.CustomDialog;
import com.zenreria.weixintong.ui.contact.ContactItem;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class ActivityUtilTest extends AppTestBase {

	/**
	 * Reads the tv_message text of a dialog built from the app's message layout; a dialog without
	 * that view throws NullPointerException.
	 */
	private static String message(Dialog dialog) {
		return ((TextView) dialog.findViewById(R.id.tv_message)).getText().toString();
	}

	@Test
	public void savedAccountIsReadBackAndKept() {
		Context context = RuntimeEnvironment.getApplication();
		assertEquals(PHONE, AccountUtils.getAccountId(context));
		assertEquals("token-1", AccountState.accountToken);
		assertEquals("token-1", AccountUtils.loadAccountInfo(context).getToken());

		// With the "account" preferences cleared, loadAccountInfo returns null yet the id still
		// comes back; blanking AccountState.accountId then yields "", so getAccountId answers from
		// that static field once the file is gone.
		context.getSharedPreferences("account", Context.MODE_PRIVATE).edit().clear().commit();
		assertNull(AccountUtils.loadAccountInfo(context));
		assertEquals(PHONE, AccountUtils.getAccountId(context));
		AccountState.accountId = "";
		assertEquals("", AccountUtils.getAccountId(context));
	}

	@Test
	public void messageDialogsCloseAndFinish() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ActivityUtil.showMessage(activity, "提示");
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("提示", message(dialog));
		// OK only dismisses the plain message dialog and leaves the activity open, unlike
		// showMessageAndFinish below.
		dialog.findViewById(R.id.btn_ok).performClick();
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());

		ActivityUtil.showMessageAndFinish(activity, "完成");
		dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.btn_ok).performClick();
		assertFalse(dialog.isShowing());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void pickedNumberIsCalledThroughServer() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ArrayList contacts = new ArrayList();
		for (String phone : new String[] { "13900000001", "13900000002" }) {
			ContactItem item = new ContactItem();
			item.phone = phone;
			contacts.add(item);
		}
		ActivityUtil.chooseNumber(activity, contacts, PHONE);
		// Item 1 is the second contact, so the call goes to 13900000002.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);

		// The call request runs in the background, so wait until a CustomDialog with the server's
		// message replaces the chooser.
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof CustomDialog);
		assertEquals("正在为您接通13900000002，请留意来电", message(ShadowDialog.getLatestDialog()));
		assertTrue(received("Android/UserCall").get(0).startsWith("r=Android/UserCall&Phone=" + PHONE + "&Called=13900000002&"));
	}
}
