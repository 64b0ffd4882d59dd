/*
 * Listener that finishes a permission request for RequestPermissionTask. It records a granted
 * result in GamePlayedTimePrefs and then forwards the same bundle to the task's own listener.
 */
package com.ct.rantu.download.time;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;

class PermissionResultListener extends IResultListener {

  final RequestPermissionTask permissionTask;

  PermissionResultListener(RequestPermissionTask permissionTask) {

    this.permissionTask = permissionTask;
  }

  @Override
  public final void onResult(Bundle bundle) {
    // Only a true result is recorded. A false or null bundle leaves the record as it was but is
    // still forwarded.
    if (bundle != null && bundle.getBoolean("keyBool", false)) {
      GamePlayedTimePrefs.setPermissionRecord(true);
    }
    // 将结果回传给调用方
    if (permissionTask.listener != null) {
      permissionTask.listener.onResult(bundle);
    }
  }
}
