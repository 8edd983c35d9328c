/*
 * Tracks a running byte total fed through onBytesReceived and, after start, lets SpeedTask sample
 * it every second and report the text through SpeedHandler. Build it on a looper thread, since the
 * handler binds to the current looper.
 */
package com.braronia.adapter2;

import android.os.Handler;

import java.util.LinkedList;
import java.util.Timer;
import java.util.TimerTask;

public final class SpeedMonitor
{
	Timer timer = null;
	OnSpeedListener speedListener = null;
	
  private boolean firstSample = true;

	LinkedList<Float> samples = null;
	float lastTotal;
	float currentTotal;
	float speed;
	Handler handler = null;
	
	public SpeedMonitor()
	{
		handler=new SpeedHandler(this);
		samples = new LinkedList<Float>();

		// Four zero slots let SpeedTask push a new sample and drop index 3, so the list always
		// holds four entries.
		for( int i=0; i<4; i++ )
		{
			samples.add(0.0f);
		}
	}

	public final void start()
	{
		// Each start makes a new Timer whose task first runs after one second and then every
		// second.
		timer = new Timer();
		TimerTask task = new SpeedTask(this);
		timer.schedule(task, 1000, 1000);
	}

	public final void onBytesReceived( long bytesTotal )
	{
		currentTotal = bytesTotal;

		//第一次采样时记下起始总数
		if(this.firstSample )
		{
			lastTotal = currentTotal;
			this.firstSample = false;
		}
	}
	
	public final void setSpeedListener(OnSpeedListener listener)
	{
		speedListener = listener;
	}
	

	public final void stop()
	{
		if(timer != null)
		{
			// Only cancels the timer; the byte totals and samples are kept.
			timer.cancel();
		}
	}


}
