/*
 * Title bar view that inflates top_bar into itself and keeps the title text and the left button.
 * Screens use it to set the title and the left button's click action.
 */
package com.zenreria.weixintong.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenreria.weixintong.R;

/**
 * 顶部标题栏
 */
public class TopActivity extends LinearLayout {

	private Button leftButton;
	private TextView titleText;

	public TopActivity(Context context, AttributeSet attrs) {
		super(context, attrs);
		// attachToRoot true makes the inflated children part of this layout, so the findViewById
		// calls that follow can find them.
		LayoutInflater.from(context).inflate(R.layout.top_bar, this, true);
		leftButton = (Button) findViewById(R.id.btn_top_left);
		titleText = (TextView) findViewById(R.id.tv_top_title);
	}

	public void setTitle(String title) {
		titleText.setText(title);
	}

	public void setLeftButtonListener(View.OnClickListener listener) {
		leftButton.setOnClickListener(listener);
	}

	public Button getLeftButton() {
		return leftButton;
	}
}
