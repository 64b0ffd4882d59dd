// Stand-in for the maker's generic framework (cn.brivovia.genericframework): a message handler; the framework
// hands it the messages named by its @RegisterMessages.
package cn.brivovia.genericframework.basic;

import android.os.Bundle;

public abstract class BaseController {
    public void onInit() {
    }

    public void handleMessage(String name, Bundle bundle, IResultListener listener) {
    }

    public Bundle handleMessageSync(String name, Bundle bundle) {
        return null;
    }
}
