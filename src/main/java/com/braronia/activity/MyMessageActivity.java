/*
 * Shows a screen whose header init sets to "我的游戏" ("My games"); it makes no requests and has no
 * other behavior.
 */
package com.braronia.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

public class MyMessageActivity extends Activity {
	private TextView titleName;

	private String tName = "我的游戏";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.my_message_activity);

		init();

	}



	private void init() {
		titleName = (TextView) findViewById(R.id.title_name);

		titleName.setVisibility(View.VISIBLE);
		// The title view is made visible before its text is set.
		titleName.setText(tName);

	}

}
