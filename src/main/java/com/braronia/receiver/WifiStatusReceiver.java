/*
 * Logs Wi-Fi changes to standard output. Radio on/off broadcasts and connection-state broadcasts
 * are told apart by action. Only the disabled, disconnected and connecting states print a specific
 * message.
 */
package com.braronia.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.net.wifi.WifiManager;

public class WifiStatusReceiver extends BroadcastReceiver{
    
    @Override
    public void onReceive(Context context, Intent intent) {
        //这个监听wifi的打开与关闭，与wifi的连接无关
        if(intent.getAction().equals(WifiManager.WIFI_STATE_CHANGED_ACTION))
        {
            // Defaulting to WIFI_STATE_DISABLED means a broadcast without the extra is logged as
            // Wi-Fi being switched off.
            int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 
                    WifiManager.WIFI_STATE_DISABLED);
            if (wifiState == WifiManager.WIFI_STATE_DISABLED) {
                System.out.println("系统关闭wifi");
            }
        }
        //这个监听wifi的连接状态
        else if(intent.getAction().equals(WifiManager.NETWORK_STATE_CHANGED_ACTION))
        {
            System.out.println("网络状态改变");
            NetworkInfo networkInfo = intent
                    .getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            // Other states, such as CONNECTED, pass both checks and print nothing beyond the
            // generic change line.
            State state = networkInfo.getState();
            if (state.equals(State.DISCONNECTED)) {
                System.out.println("wifi网络连接断开 ");
            }
            if (state.equals(State.CONNECTING)) {
                System.out.println("连接到wifi网络");
            }
        }
    }
}
