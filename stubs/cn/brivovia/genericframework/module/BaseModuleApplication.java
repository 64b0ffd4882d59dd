// Stand-in for the maker's generic framework (cn.brivovia.genericframework): a module of the app, created by
// the host application with its context.
package cn.brivovia.genericframework.module;

import android.content.Context;

public class BaseModuleApplication {
    private Context context;

    /** Called by the host application: gives the module its context and starts it. */
    public final void create(Context context) {
        this.context = context.getApplicationContext();
        onCreate();
    }

    public void onCreate() {
    }

    public void onDestroy() {
    }

    public Context getContext() {
        return context;
    }

    public String getSharedPreferencesName() {
        return getClass().getSimpleName();
    }

    public String getRealmName() {
        return getClass().getSimpleName() + ".realm";
    }

    public String getRealmDir() {
        return context.getDir("realm", Context.MODE_PRIVATE).getAbsolutePath();
    }
}
