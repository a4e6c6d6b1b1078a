/*
 * Recharge-center panel that lists RechargeAmount packages five at a time. loadAmounts reads a
 * cached list from the app's files directory and renders its first page. It also starts a
 * background request carrying the phone number and prepares the top bar's left-button animation.
 * The "more" button pages further, and clicking a package row opens PrepaidTypeActivity with that
 * package. onFinishInflate must have run first, since it looks up the views that loadAmounts and
 * renderPage use.
 */
package com.zenreria.weixintong.ui.prepaid;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenreria.weixintong.R;
import com.zenreria.weixintong.dialogs.ActivityUtil;
import com.zenreria.weixintong.dialogs.AccountUtils;
import com.zenreria.weixintong.dialogs.AppUtil;
import com.zenreria.weixintong.config.AccountState;
import com.zenreria.weixintong.net.ResponseData;
import com.zenreria.weixintong.ui.BaseLinearLayout;
import com.zenreria.weixintong.ui.FaverPromptActivity;
import com.zenreria.weixintong.ui.FaverShortPromptActivity;
import com.zenreria.weixintong.ui.MoneyPromptActivity;
import com.zenreria.weixintong.ui.TopActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 预付费导航的界面
 */
public class PrepaidNavigationActivity extends BaseLinearLayout implements
		View.OnClickListener {
	/**
	 * Cached list shown by renderPage; it is loaded from disk in loadAmounts and paged again each
	 * time "more" is clicked.
	 */
	List amounts = null;
	Handler handler = new NavigationHandler(this);
	private Button moreButton;
	private LinearLayout mealList;
	Context context;
	private MoneyPromptActivity moneyPrompt;
	FaverPromptActivity faverPrompt;
	private FaverShortPromptActivity faverShortPrompt;
	private String phoneNumber = "";
	private LayoutInflater inflater;
	private boolean initialized = false;
	/**
	 * Page n covers indices (n-1)*pageSize up to n*pageSize-1 of the list.
	 */
	private int pageSize = 5;
	private int pageNumber = 1;
	private TopActivity topBar;

	public PrepaidNavigationActivity(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	/**
	 * 按页显示充值项
	 */
	final void renderPage(List result, int pageNumber) {
		// A null or empty list leaves the current rows as they are.
		if (result == null || result.size() <= 0) {
		} else {
			// Page 1 clears the old rows; later pages are appended below them, so clicking "more"
			// grows the list.
			if (pageNumber == 1) {
				mealList.removeAllViews();
			}
			int size = result.size();
			// Example with 12 amounts: page 2 shows indices 5 to 9 and keeps "more" visible since
			// 10 < 12; page 3 shows indices 10 and 11 and hides the button since 15 >= 12.
			if (pageSize * pageNumber >= size) {
				moreButton.setVisibility(View.GONE);
			}

			int end = pageSize * pageNumber;
			for (int i = (pageNumber - 1) * pageSize; i < end && i < size; i++) {
				RechargeAmount amount = (RechargeAmount) result.get(i);
				View row = inflater.inflate(
						R.layout.recharge_spinner_dropdown_item, null, false);

				TextView spinTitle = (TextView) row
						.findViewById(R.id.spin_txt_title);
				// Package names containing "新" are drawn in orange, and all others in blue.
				if (amount.getName().contains("新")) {
					spinTitle.setTextColor(this.getResources().getColor(
							R.color.orange));
				} else {
					spinTitle.setTextColor(this.getResources().getColor(
							R.color.blue_5));
				}
				spinTitle.setText(amount.getName());// 设置选中的标题

				// The top and bottom backgrounds depend on the position in the whole list, not in
				// the page, so only the first row overall and the last row overall get those
				// selectors.
				if (i == 0) {
					row.setBackgroundResource(R.drawable.list_meal_top_selector);
				} else if (i == size - 1) {
					row.setBackgroundResource(R.drawable.list_meal_bottom_selector);
				} else {
					row
							.setBackgroundResource(R.drawable.list_meal_center_selector);
				}
				// The tag carries the amount so onClick can recover it from the clicked row.
				row.setTag(amount);
				row.setOnClickListener(this);
				mealList.addView(row);
			}
		}
	}

	/**
	 * 显示第一页充值项
	 */
	static void showAmounts(PrepaidNavigationActivity view, List result) {
		view.renderPage(result, 1);
	}

	/**
	 * 加载充值项
	 */
	public final void loadAmounts() {
		amounts = (List) AppUtil.loadObject(context.getApplicationContext()
				.getFilesDir().getAbsolutePath()
				+ "/czhd_amount.lh");

		// The cached list is shown right away, before the network request below is started.
		renderPage(amounts, 1);
		
		phoneNumber = AccountState.accountId;
		if (AppUtil.isEmpty(phoneNumber)) {// 为空时另行获取号码
			phoneNumber = AccountUtils.getAccountId(context);
		}
		ResponseData responseData = new ResponseData();
		ArrayList paramlist = new ArrayList();
		paramlist.add(new BasicNameValuePair("Phone", phoneNumber));
		responseData.setParams(paramlist);

		// The request runs on a new thread, so loadAmounts returns without waiting for it.
		new Thread(new RechargeRequestRunnable(this, responseData)).start();

		moneyPrompt.refresh();

		if (topBar != null) {
			topBar.getLeftButton().setBackgroundResource(
					R.anim.recharge_left_btn_anim);
			Drawable drawable = topBar.getLeftButton().getBackground();
			// Only an AnimationDrawable is handed to AnimationRunnable, which is posted to the
			// button's message queue rather than run inline.
			if (drawable instanceof AnimationDrawable) {
				AnimationDrawable animation = (AnimationDrawable) drawable;
				if (animation != null) {
					topBar.getLeftButton().post(
							new AnimationRunnable(this, animation));
				}
			}
		}
	}

	/**
	 * 显示短暂提示的方法
	 */
	public final void showShortPrompt() {
		faverShortPrompt.show();
	}

	/**
	 * 停止刷新
	 */
	public final void stopRefresh() {
		needsRefresh = false;
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_more:
			// Each click advances one page; renderPage appends the new rows and hides the button
			// once the last item is shown.
			pageNumber++;
			renderPage(amounts, pageNumber);
			break;
		default:
			Object tag = v.getTag();
			if (tag instanceof RechargeAmount) {
				RechargeAmount amount = (RechargeAmount) tag;
				Bundle bundle = new Bundle();
				// The amount travels under the key "amount", the same key PrepaidTypeActivity
				// reads in its onCreate.
				bundle.putSerializable("amount", amount);
				ActivityUtil.startActivity(context,
						PrepaidTypeActivity.class, bundle);
			}
			break;
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The flag limits the view lookups and listener setup to a single run, even if
		// onFinishInflate is called again.
		if (!initialized) {
			initialized = true;
			
			topBar = (TopActivity) this.findViewById(R.id.top_contain);
			topBar.setTitle("充值中心");
			topBar.setLeftButtonListener(new TopBarListener(this));
			
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			mealList = (LinearLayout) findViewById(R.id.ll_meal_list);
			moneyPrompt = (MoneyPromptActivity) findViewById(R.id.mp_money_prompt);
			faverPrompt = (FaverPromptActivity) findViewById(R.id.mp_faver_prompt);
			faverShortPrompt = (FaverShortPromptActivity) findViewById(R.id.mp_fa_short_prompt);
			moreButton = (Button) findViewById(R.id.btn_more);
			moreButton.setOnClickListener(this);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Returning false leaves the back key unhandled by this view.
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
