package com.braronia.activity;

import java.util.TimerTask;

class TopIndexTask extends TimerTask {
	 final SidePageActivity activity;

	TopIndexTask(SidePageActivity activity1) {
		 this.activity = activity1;
	}
	public void run() {
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				
			if (SidePageActivity.topindex < 100) {
					SidePageActivity.topindex += 10;
					
				}
				else {
					SidePageActivity.topindex = 0;
				}
				
				
				activity.GotoLoading(SidePageActivity.topindex);
				
			}
		});
	} 
}
