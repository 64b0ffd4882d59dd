/*
 * Shared by both services and the package receiver. Wraps one callback's intent, flags and start
 * id into a Bundle and posts it as a fire-and-forget framework message; onCreate and onDestroy
 * pass a null intent and zeros.
 */
package com.ct.rantu.business.download;

import android.content.Intent;

import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.genericframework.tools.BundleBuilder;

/**
 * 服务与广播的回调以框架消息转给下载模块（keyIntent、keyFlag、keyStartId）
 */
final class ServiceMessages {

    static void send(String msg, Intent intent, int flags, int startId) {
        Framework.getInstance().getEnvironment().sendMessage(msg, new BundleBuilder()
                .putParcelable("keyIntent", intent).putInt("keyFlag", flags).putInt("keyStartId", startId).build(), null);
    }
}
