/*
 * Opens one page and then closes itself. The page name comes from the pageType query parameter of
 * the url_jump_target extra, and "yxgl" is opened when either is absent.
 */
package com.ct.rantu.business.launcher;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

import cn.brivovia.genericframework.basic.FrameworkFacade;

/**
 * 启动页：打开 url_jump_target 的 pageType 所指页面，没有时打开下载管理页
 */
public class LauncherActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String target = getIntent().getStringExtra("url_jump_target");
        // A target whose query has pageType=abc starts "abc". A missing extra or parameter gives
        // null, which falls back to "yxgl".
        String pageType = target == null ? null : Uri.parse(target).getQueryParameter("pageType");
        FrameworkFacade.getInstance().getEnvironment().startFragment(pageType != null ? pageType : "yxgl", null);
        // Calling finish keeps this activity out of the back stack once the page has started.
        finish();
    }
}
