/*
 * Runs each second on the Timer thread and turns the byte total's change into a per-second speed.
 * It averages that speed with the two before it, formats the result in M/s, K/s or B/s, and sends
 * the text to the monitor's handler.
 */
package com.braronia.adapter2;

import android.os.Message;

import java.util.TimerTask;

final class SpeedTask extends TimerTask
{  
   final SpeedMonitor owner;  	

   SpeedTask(SpeedMonitor monitor)
   {
     owner = monitor;
   }	 	
   
   @Override
   public final void run()
    {
	// Over a one-second tick, the change in total is bytes per second; lastTotal then moves up for
	// the next tick.
	owner.speed = owner.currentTotal - owner.lastTotal;
	owner.lastTotal = owner.currentTotal;

	Message msg = Message.obtain();
	String speedTxt = "";

	//计算当前速度（最近三次的平均值）
	owner. samples.addFirst(owner.speed);
	// Pushing to the front and removing index 3 drops the oldest of four samples.
	owner. samples.remove(3);

	float speedAcc = 0.0f;
	float averageSpeed = 0.0f;

	for(int i = 0; i < 3; i++ )
	{
	    float sample = owner.samples.get(i);
	    speedAcc += sample;
	}

	// With samples 3072, 2048 and 1024 the average is 2048, which exceeds 1024 and is shown as
	// "2.0 K/s".
	averageSpeed = speedAcc / 3;

	if( averageSpeed > 1048576.0f )
	{
	    speedTxt = String.format("%1.1f M/s",averageSpeed / (1048576.0f));
	}
	else if(averageSpeed > 1024.0f )
	{
	    speedTxt =String.format("%1.1f K/s", averageSpeed / 1024f);
	}
	else
	{
	    speedTxt = String.format("%1.1f B/s", averageSpeed);
	}

	speedTxt = speedTxt.isEmpty() ? "0.0 B/s" : speedTxt;
	msg.obj = speedTxt;
	msg.what = (1);
	owner.handler.sendMessage(msg);

	System.out.println("speed="+owner.speed);
   }
}
