/*
 * Click handler that cancels the dialog it was built with, which also runs any cancel listener set
 * on that dialog.
 */
package com.braronia.util;

import android.app.AlertDialog;
import android.view.View;

//点击取消按钮，关闭对话框
final class DismissClickListener implements View.OnClickListener{

	private final AlertDialog dialog;
	
	DismissClickListener(final AlertDialog dialog){
		this.dialog = dialog;
	}
	
	@Override
	public final void onClick(final View v) {
		dialog.cancel();
	}

}
