/*
 * TimerTask that does one poll per tick. It builds the new-message query from the service's
 * lastUpdateTime and the app version, then sends it as request 51 with the service as callback.
 */
package com.braronia.service;

import com.braronia.net.HttpRequestTask;
import com.braronia.util.VersionUtil;

import java.util.TimerTask;

final class PollingTask extends TimerTask {
    final PollingService service;

    PollingTask(PollingService service) {
        this.service = service;
    }

    @Override
    public final void run() {
        HttpRequestTask httpRequestTask = new HttpRequestTask();
        // 51 is the id that PollingService.onResponse switches on.
        httpRequestTask.setRequestId(51);
        httpRequestTask.setCallback(this.service, this.service);
        // begindate is read at each run, so a timestamp saved by onResponse applies from the next
        // tick.
        httpRequestTask.execute(new StringBuilder("http://api.mobilegames.example/shouji/").append("?type=newmsg&begindate=").append(this.service.lastUpdateTime).append("&version=").append(VersionUtil.getVersion(this.service.getApplicationContext())).toString());
    }
}
