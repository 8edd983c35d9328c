/*
 * Click handler that puts a fixed message on the clipboard and shows a long toast confirming the
 * copy.
 */
package com.braronia.util;

import android.content.Context;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.Toast;

//复制按钮点击
final class CopyClickListener implements View.OnClickListener{

	private final Context ctx;
	
	private final String msg;
	
	CopyClickListener(final Context ctx,final String msg){
		this.ctx = ctx;
		this.msg = msg;
	}
	
	@Override
	public final void onClick(final View v) {
		// This uses the text-only clipboard API, whose setText replaces whatever the clipboard
		// held before.
		ClipboardManager clipboard = (ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE);
		clipboard.setText(msg);
		Toast.makeText(ctx,"复制成功", Toast.LENGTH_LONG).show();
	}

}
