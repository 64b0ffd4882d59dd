/*
 * Receives the outcome of an installer run for one InstallRequest, logs it as an install_result
 * stat and opens InstallResultFragment when the result code is non-zero.
 */
package com.ct.rantu.download.install;

import android.content.Intent;
import android.os.Bundle;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.IResultListener;

import com.vellatia.commonlibrary.stat.aclog.AcLog;
import com.ct.rantu.download.fragment.result.InstallResultFragment;

import java.util.HashMap;
import java.util.Map;

class InstallOperatorClosure extends IResultListener {
    final InstallHelper installHelper;
    final InstallRequest installRequest;

    InstallOperatorClosure(InstallHelper installHelper, InstallRequest installRequest) {
        this.installHelper = installHelper;
        this.installRequest = installRequest;
    }

    @Override
    public final void onResult(Bundle bundle) {
        // Bundles whose keyBool is false or missing are ignored entirely.
        if (bundle.getBoolean("keyBool")) {
            int resultCode = bundle.getInt("resultCode");
            Intent intent = bundle.getParcelable("intent");
            InstallRequest request = this.installRequest;
            // The reason falls back to 1 when there is no intent or it carries no INSTALL_RESULT
            // extra.
            int reasonCode = intent == null ? 1 : intent.getIntExtra("android.intent.extra.INSTALL_RESULT", 1);
            // Without a request nothing is logged and no result screen opens.
            if (request != null) {
                Map<String, String> buildParams = new HashMap<>();
                InstallStatHelper.putRequestParams(buildParams, request);
                buildParams.put("result", String.valueOf(resultCode));
                buildParams.put("reason", String.valueOf(reasonCode));
                AcLog.newStat("install_result").setCategory("tech_android").addParams(buildParams).commit();
                // A result code of 0 only logs; any other code shows the result fragment with the
                // game id and both codes.
                if (resultCode != 0) {
                    Bundle fragmentArgs = new Bundle();
                    fragmentArgs.putInt("key_game_id", request.gameId);
                    fragmentArgs.putInt("result_code", resultCode);
                    fragmentArgs.putInt("reason_code", reasonCode);
                    FrameworkFacade.getInstance().getEnvironment().startFragment(InstallResultFragment.class.getName(), fragmentArgs);
                }
            }
        }
    }
}
