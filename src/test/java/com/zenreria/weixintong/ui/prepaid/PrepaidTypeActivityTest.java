/*
 * Checks the payment-type screen for amount 4: the two card choices open the card screen with type
 * "1" or "2", and the Alipay choice sends a PaySuite order only when the Alipay package is
 * installed.
 */
package com.zenreria.weixintong.ui.prepaid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.TextView;

import com.zenreria.weixintong.AppTestBase;
import com.zenreria.weixintong.R;
import com.zenreria.weixintong.ui.CustomDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class PrepaidTypeActivityTest extends AppTestBase {

	private static PrepaidTypeActivity start() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrepaidTypeActivity.class);
		intent.putExtra("amount", new RechargeAmount(4, "新用户充50送10", "首次充值50元，到账60元"));
		return Robolectric.buildActivity(PrepaidTypeActivity.class, intent).setup().get();
	}

	@Test
	public void cardChoicesOpenCardScreenWithAmountAndType() {
		PrepaidTypeActivity activity = start();
		int[] choices = { R.id.rl_cmcc, R.id.rl_chu };
		for (int i = 0; i < choices.length; i++) {
			activity.findViewById(choices[i]).performClick();
			Intent next = shadowOf(activity).getNextStartedActivity();
			assertEquals(PrepaidActivity.class.getName(), next.getComponent().getClassName());
			assertEquals(4, ((RechargeAmount) next.getSerializableExtra("amount")).getId());
			// Type values follow the order of the choices: rl_cmcc gives "1", rl_chu "2".
			assertEquals(String.valueOf(i + 1), next.getStringExtra("cardTypeValue"));
		}
	}

	@Test
	public void alipayNotInstalledSendsNothing() {
		PrepaidTypeActivity activity = start();
		activity.findViewById(R.id.rl_alipay).performClick();
		assertEquals("未安装支付宝客户端，请先安装支付宝", ShadowToast.getTextOfLatestToast());
		// With the package missing, no loading dialog is created and no request is sent.
		assertNull(activity.loadingDialog);
		assertTrue(received("Android/PaySuite").isEmpty());
	}

	@Test
	public void alipayInstalledSendsOrderAndShowsUnpaidAnswer() throws Exception {
		PackageInfo alipay = new PackageInfo();
		alipay.packageName = "com.eg.android.AlipayGphone";
		// Registers a package of this name with the shadow PackageManager so the screen finds it.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(alipay);
		PrepaidTypeActivity activity = start();
		activity.findViewById(R.id.rl_alipay).performClick();
		assertTrue(activity.loadingDialog.isShowing());

		waitFor(() -> ShadowDialog.getLatestDialog() instanceof CustomDialog);
		// Once the answer arrives, loadingDialog is set back to null; the stub answers ret 28 with
		// the unpaid message.
		assertNull(activity.loadingDialog);
		assertEquals("支付宝订单未支付", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_message))
				.getText().toString());
		// The order carries Suite with the amount id, not the card fields.
		assertTrue(received("Android/PaySuite").get(0).startsWith("r=Android/PaySuite&Phone=" + PHONE + "&Suite=4&"));
	}
}
