/*
 * Handler that, for messages with what equal to 1, sets the shared search field's text to msg.obj
 * and skips this when no field is set; it ignores all other messages.
 */
package com.braronia.util;

import android.os.Handler;
import android.os.Message;

final    class SearchHandler extends Handler  {


	final SearchBox search;

	SearchHandler(final SearchBox search){
		this.search = search;
	}

		@Override
	    public void handleMessage(Message msg) {
	        switch (msg.what) {
	        case 1:
	        	if(SearchBox.searchInput!=null){
	        	SearchBox.searchInput.setText((String)msg.obj);
	        	}
	            break;
	        default:
	            break;
	        }

	    }
	}
