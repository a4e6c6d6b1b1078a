/*
 * Checks the recharge-center list on MainActivity: the first load from the stub server, paging the
 * amounts five rows at a time with row backgrounds chosen by list position, and showing cached
 * amounts when the server cannot be reached.
 */
package com.zenreria.weixintong.ui.prepaid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenreria.weixintong.AppTestBase;
import com.zenreria.weixintong.MainActivity;
import com.zenreria.weixintong.R;
import com.zenreria.weixintong.config.ApiEndpoints;
import com.zenreria.weixintong.dialogs.AppUtil;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class PrepaidNavigationTest extends AppTestBase {

	private static String title(LinearLayout list, int row) {
		return ((TextView) list.getChildAt(row).findViewById(R.id.spin_txt_title)).getText().toString();
	}

	@Test
	public void mainActivityShowsAmountsAndBalanceAndOpensPaymentType() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		LinearLayout list = activity.findViewById(R.id.ll_meal_list);
		TextView balance = activity.findViewById(R.id.mp_money_prompt);
		// Only five of the stub's seven amounts show until "more" is clicked.
		waitFor(() -> list.getChildCount() == 5 && balance.length() > 0);

		assertEquals("充值中心", ((TextView) activity.findViewById(R.id.tv_top_title)).getText().toString());
		assertEquals("账户余额：0元", balance.getText().toString());
		assertEquals("10元话费", title(list, 0));
		// No session id is stored here, and the query goes from Phone straight to Flag with no
		// Hamc field.
		assertTrue(received("Android/Suite").get(0).startsWith("r=Android/Suite&Phone=" + PHONE + "&Flag="));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.mp_fa_short_prompt).getVisibility());
		// The whole answer, all seven amounts, is cached in czhd_amount.lh, the file the last test
		// fills by hand.
		assertEquals(7, ((List) AppUtil.loadObject(activity.getFilesDir() + "/czhd_amount.lh")).size());

		View left = activity.findViewById(R.id.btn_top_left);
		assertTrue(((AnimationDrawable) left.getBackground()).isRunning());
		// Each click toggles mp_faver_prompt between visible and gone.
		left.performClick();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.mp_faver_prompt).getVisibility());
		left.performClick();
		assertEquals(View.GONE, activity.findViewById(R.id.mp_faver_prompt).getVisibility());

		// Row 3 holds the fourth amount, id 4, which is passed on to the payment-type screen.
		list.getChildAt(3).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(PrepaidTypeActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(4, ((RechargeAmount) next.getSerializableExtra("amount")).getId());
	}

	@Test
	public void renderPageAddsFiveRowsAPageWithListShapes() {
		// Only create() runs, not start or resume; the page is the first child of the content
		// view, and the test feeds it amounts directly.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().get();
		PrepaidNavigationActivity page = (PrepaidNavigationActivity) ((ViewGroup) activity
				.findViewById(android.R.id.content)).getChildAt(0);
		List amounts = new ArrayList();
		for (int i = 1; i <= 12; i++) {
			amounts.add(new RechargeAmount(i, "套餐" + i, ""));
		}
		page.amounts = amounts;
		// With 12 amounts, page 1 shows rows 0–4, the first click on more brings 10 rows, the
		// second brings 12 and hides the button.
		page.renderPage(amounts, 1);
		LinearLayout list = page.findViewById(R.id.ll_meal_list);
		View more = page.findViewById(R.id.btn_more);
		assertEquals(5, list.getChildCount());
		more.performClick();
		assertEquals(10, list.getChildCount());
		assertEquals(View.VISIBLE, more.getVisibility());
		more.performClick();
		assertEquals(12, list.getChildCount());
		assertEquals(View.GONE, more.getVisibility());
		assertEquals("套餐12", title(list, 11));

		// Backgrounds follow position in the whole list, not in the page: row 4, last of the first
		// page, stays a center shape, and only row 11 gets the bottom one.
		int[] shapes = { R.drawable.list_meal_top_selector, R.drawable.list_meal_center_selector,
				R.drawable.list_meal_center_selector, R.drawable.list_meal_bottom_selector };
		int[] rows = { 0, 4, 10, 11 };
		for (int i = 0; i < rows.length; i++) {
			assertEquals(shapes[i], shadowOf(list.getChildAt(rows[i]).getBackground()).getCreatedFromResId());
		}
	}

	@Test
	public void savedAmountsShowFirstAndStayWhenServerFails() throws Exception {
		ArrayList saved = new ArrayList();
		saved.add(new RechargeAmount(9, "新春特惠", "送20元"));
		saved.add(new RechargeAmount(10, "节日套餐", ""));
		AppUtil.saveObject(saved, org.robolectric.RuntimeEnvironment.getApplication().getFilesDir() + "/czhd_amount.lh");
		// The Suite request now goes to port 1 on the loopback address; the test waits for a toast
		// and expects the cached rows to remain.
		ApiEndpoints.apiV2Url = "http://127.0.0.1:1/";

		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		LinearLayout list = activity.findViewById(R.id.ll_meal_list);
		// The cached rows are present as soon as setup returns, before any answer.
		assertEquals(2, list.getChildCount());
		waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals(2, list.getChildCount());
		assertEquals("新春特惠", title(list, 0));
		// The first cached row's title is drawn in R.color.orange.
		assertEquals(activity.getResources().getColor(R.color.orange),
				((TextView) list.getChildAt(0).findViewById(R.id.spin_txt_title)).getCurrentTextColor());
	}
}
