/*
 * Static helpers for a press-twice-to-exit back button and for a dialog that shows a message with
 * a copy button and a close button.
 */
package com.braronia.util;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.braronia.R;
import com.braronia.activity.MyApplication;

/***
 * 双击退出应用及复制弹出框的工具类。
 * 
 */
public final class DialogUtil {

	/** 最后一次点击回退按钮的时间 */
	private static long lastBackPressTime = 0;

	/***
	 * 两次连续按回退按钮时退出应用。
	 * 
	 * @param ctx
	 */
	public static void showExitHint(final Context ctx) {
		// lastBackPressTime is static, so one two-second window spans all callers. For example,
		// presses at 10000 ms and 11500 ms exit, while a second press at 12500 ms only shows the
		// hint again and restarts the window.
		long backPressTime = System.currentTimeMillis();
		//如果两次连续按的间隔大于2秒，则认为按了一次回退按钮
		if (backPressTime - lastBackPressTime > 2000) {
			Toast.makeText(ctx,"再按一次退出星辰盒子", Toast.LENGTH_LONG).show();
			lastBackPressTime = backPressTime;
		} else {
			//否则退出整个应用
			final MyApplication app = (MyApplication)ctx.getApplicationContext();
			app.exit();
			
		}
	}
	
	public static void showCopyDialog(final Context ctx,final String msg){
		LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View view = inflater.inflate(R.layout.copy_dialog, null);

		TextView copyButton = (TextView) view.findViewById(R.id.copy_text_b2);
		TextView copyMsg = (TextView) view.findViewById(R.id.copy_text_copy);
		copyMsg.setText(msg);
		TextView closeButton = (TextView) view.findViewById(R.id.copy_close_b2);
		copyButton.setOnClickListener(new CopyClickListener(ctx,msg));

		// The close listener needs the created dialog, so it is attached after create() and before
		// show(). Zero view spacing keeps the layout edge to edge, and touches outside the dialog
		// do not close it.
		AlertDialog dialog = new AlertDialog.Builder(ctx).create();
		dialog.setView(view, 0, 0, 0, 0);
		dialog.setCanceledOnTouchOutside(false);

		closeButton.setOnClickListener(new DismissClickListener(dialog));
		dialog.show();
	}
}
