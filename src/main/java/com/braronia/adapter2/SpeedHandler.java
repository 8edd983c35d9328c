/*
 * Carries speed text from the timer thread back to the looper thread that created the handler,
 * passing what-1 messages to the owner's listener if one is set.
 */
package com.braronia.adapter2;

import android.os.Handler;
import android.os.Message;

final class SpeedHandler extends Handler
{

	final SpeedMonitor owner;
	
	    SpeedHandler(SpeedMonitor monitor)
	    {
		owner = monitor;
	    }

	    @Override
	    public final void handleMessage(Message msg)
	   {
		switch (msg.what)
		{
			case 1:
				if(owner.speedListener!=null)
				owner.speedListener.onSpeedChanged((String)msg.obj);					
				break;
			default:
				break;
		}
	}
}
