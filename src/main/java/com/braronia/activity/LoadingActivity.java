/*
 * Splash screen that shows the loading layout and, two seconds later, opens MainActivity and
 * closes itself. The Timer fires the task on a background thread, and the task hops to the UI
 * thread before starting the next activity.
 */
package com.braronia.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.braronia.util.Colors;
import com.umeng.analytics.MobclickAgent;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 启动界面，定时跳转到主界面
 */
public class LoadingActivity extends Activity {

	private ProgressBar progressBar;
	private RelativeLayout background;
	private static int topIndex = 0;
	/**
	 * 定时器
	 */

	Timer timer = new Timer();

	/**
	 * 跳转到主界面
	 */
	final void goToMain() {
		Intent intent = new Intent();
		intent.setClass(LoadingActivity.this, MainActivity.class);
		startActivity(intent);
		finish();
	}
	TimerTask task = new TimerTask() {
		@Override
		public void run() {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					// The schedule repeats every 2000 ms; cancelling on the first run keeps
					// MainActivity from being started again.
					task.cancel();
					goToMain();
				}
			});
		}
	};

	private void show() {
		background.setBackgroundColor(Colors.LIGHT_GRAY);
		progressBar.setVisibility(View.GONE);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loading);
		progressBar = (ProgressBar) findViewById(R.id.progress_bar_db);
		background = (RelativeLayout) findViewById(R.id.rl_top);
		timer.schedule(task, 2000, 2000);
	}

	@Override
	protected void onDestroy() {
		// Cancelling the timer stops a pending task from opening MainActivity after the user has
		// left this screen before the delay ran out.
		if (timer != null)
			timer.cancel();
		super.onDestroy();
		System.gc();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPause(this);
	}

}
