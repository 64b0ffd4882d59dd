/*
 * Stand-in for the anti-hijack install SDK (com.common.had.core), an outside library that is not
 * available. It is told when the app has started an install through the system installer; the real SDK
 * watches that install for hijacking. This plain stand-in only lets the call run.
 */
package com.common.had.core;

import android.content.Context;
import android.content.Intent;

public final class HadCore {
    private HadCore() {
    }

    public static void handleInstallCalled(Context context, Intent installIntent) {
    }
}
