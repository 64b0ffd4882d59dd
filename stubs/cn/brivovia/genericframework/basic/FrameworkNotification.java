// Stand-in for the maker's generic framework (cn.brivovia.genericframework): the other name of Notification.
package cn.brivovia.genericframework.basic;

import android.os.Bundle;

public class FrameworkNotification extends Notification {
    public static FrameworkNotification create(String id, Bundle bundle) {
        FrameworkNotification n = new FrameworkNotification();
        n.id = id;
        n.bundleData = bundle != null ? bundle : new Bundle();
        return n;
    }
}
