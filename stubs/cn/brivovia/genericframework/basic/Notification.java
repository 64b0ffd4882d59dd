// Stand-in for the maker's generic framework (cn.brivovia.genericframework): a notification, its id and data.
package cn.brivovia.genericframework.basic;

import android.os.Bundle;

public class Notification {
    public String id;
    public Bundle bundleData;

    public static Notification make(String id, Bundle bundle) {
        Notification n = new Notification();
        n.id = id;
        n.bundleData = bundle != null ? bundle : new Bundle();
        return n;
    }
}
