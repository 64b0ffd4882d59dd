/*
 * Forwards every received broadcast intent unchanged as msg_receiver_on_receive, with flags and
 * start id set to zero, and does no handling itself.
 */
package com.ct.rantu.business.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 应用安装、更新、卸载广播，转给下载模块（DownloadReceiver）
 */
public class PackageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ServiceMessages.send("msg_receiver_on_receive", intent, 0, 0);
    }
}
