/*
 * Starts the recharge-center screen, waits until background requests have filled both the amount
 * list and the balance, then prints the title, the balance and every row's title.
 */
package com.zenreria.weixintong;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The start: runs MainActivity in its host (Robolectric) against the stub server, with the
 * account AppTestBase saves, and prints what the recharge-center page shows. Kept out of the
 * plain test run: mvn -q test -Dtest=RunApp
 */
public class RunApp extends AppTestBase {

	@Test
	public void run() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		LinearLayout list = activity.findViewById(R.id.ll_meal_list);
		TextView balance = activity.findViewById(R.id.mp_money_prompt);
		View more = activity.findViewById(R.id.btn_more);
		waitFor(() -> list.getChildCount() > 0 && balance.length() > 0);
		System.out.println("== " + ((TextView) activity.findViewById(R.id.tv_top_title)).getText());
		System.out.println(balance.getText());
		for (int row = 0; row < list.getChildCount(); row++) {
			if (row > 0 && row % 5 == 0) {
				System.out.println("-- 更多 --");
			}
			System.out.println(((TextView) list.getChildAt(row).findViewById(R.id.spin_txt_title)).getText());
			// The loop bound rereads getChildCount, so clicking "more" on the last shown row
			// appends a page and the loop goes on: with seven amounts, rows 0–4 print, the click
			// adds rows 5–6, and row 5 gets the marker.
			if (row == list.getChildCount() - 1 && more.getVisibility() == View.VISIBLE) {
				more.performClick();
			}
		}
	}
}
