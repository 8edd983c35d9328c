/*
 * Timer task that, on the UI thread, steps SidePageActivity.topIndex by 10 up to 100, wraps it to
 * 0, and shows it as loading progress.
 */
package com.braronia.activity;

import java.util.TimerTask;

class TopIndexTask extends TimerTask {
	 final SidePageActivity activity;

	TopIndexTask(SidePageActivity activity) {
		 this.activity = activity;
	}
	public void run() {
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				
			// Starting from 90, the value becomes 100; on the next run 100 fails the test and
			// wraps to 0.
			if (SidePageActivity.topIndex < 100) {
					SidePageActivity.topIndex += 10;
					
				}
				else {
					SidePageActivity.topIndex = 0;
				}
				
				
				activity.showLoadingProgress(SidePageActivity.topIndex);
				
			}
		});
	} 
}
