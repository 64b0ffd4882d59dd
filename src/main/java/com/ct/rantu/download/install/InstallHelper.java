/*
 * Starts a package-install intent and holds the anti-hijack settings, which are loaded lazily from
 * their own preferences file. When a live activity is in front, the install is launched from a
 * view-less fragment added to that activity, so the installer's result comes back through
 * onActivityResult to an InstallOperatorClosure. Otherwise it is started from the application
 * context, and only whether the launch succeeded is known.
 */
package com.ct.rantu.download.install;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.tools.BundleBuilder;

import com.vellatia.commonlibrary.stat.error.ErrorStat;
import com.ct.rantu.business.launcher.LauncherApplication;

class InstallHelper {
    private AntiHijackConfig antiHijackConfig;

    AntiHijackConfig getAntiHijackConfig() {
        // Built on the first call and kept, so later calls share one instance and its resolved
        // flag.
        if (antiHijackConfig == null) {
            antiHijackConfig = new AntiHijackConfig(LauncherApplication.getInstance()
                    .getSharedPreferences("install_anti_hijack", Context.MODE_PRIVATE));
        }
        return antiHijackConfig;
    }

    static boolean startInstallActivity(Intent intent) {
        try {
            LauncherApplication.getInstance().startActivity(intent);
            return true;
        } catch (Exception e) {
            ErrorStat.record();
            return false;
        }
    }

    /**
     * The plain install. From the page in front it is started for a result, which InstallOperatorClosure
     * takes; with no page it is started from the application.
     */
    boolean startInstall(Intent intent, InstallRequest request) {
        // No activity handles the intent, so nothing is launched.
        if (intent.resolveActivity(LauncherApplication.getInstance().getPackageManager()) == null) {
            return false;
        }
        Activity activity = FrameworkFacade.getInstance().getEnvironment().getCurrentActivity();
        // A missing or finishing activity cannot host the fragment, so the application context
        // launches the intent instead.
        if (activity == null || activity.isFinishing()) {
            return startInstallActivity(intent);
        }
        ResultFragment fragment = new ResultFragment();
        // NEW_TASK is cleared because an activity started in a new task does not deliver a result
        // back to startActivityForResult. EXTRA_RETURN_RESULT asks the installer to return one.
        fragment.intent = new Intent(intent).setFlags(intent.getFlags() & ~Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra(Intent.EXTRA_RETURN_RESULT, true);
        fragment.listener = new InstallOperatorClosure(this, request);
        // commitAllowingStateLoss lets the fragment be added even after the activity has saved its
        // state.
        activity.getFragmentManager().beginTransaction().add(fragment, "install_result").commitAllowingStateLoss();
        // True here means the fragment was queued; the launch itself happens in the fragment's
        // onCreate.
        return true;
    }

    /**
     * A fragment with no view that starts the install for a result and hands the result on.
     */
    public static class ResultFragment extends Fragment {
        Intent intent;
        IResultListener listener;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Only startInstall sets the intent, and the field is not saved, so a fragment
            // recreated by the system starts nothing.
            if (intent != null) {
                startActivityForResult(intent, 1);
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            // The fragment removes itself once the result arrives, then passes keyBool true, the
            // installer's result code and its data to the listener.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (listener != null) {
                listener.onResult(new BundleBuilder().putBoolean("keyBool", true).putInt("resultCode", resultCode)
                        .putParcelable("intent", data).bundle);
            }
        }
    }
}
