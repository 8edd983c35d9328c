/*
 * Receives formatted speed text such as "2.0 K/s" from SpeedHandler.
 */
package com.braronia.adapter2;

public interface OnSpeedListener
{
	void onSpeedChanged(String speed);
}
