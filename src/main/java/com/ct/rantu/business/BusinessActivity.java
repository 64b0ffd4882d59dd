/*
 * Hosts a single page fragment chosen by the intent. onCreate resolves the name through pageClass,
 * instantiates the class reflectively, applies the page's window feature, and adds the page with
 * its arguments on first creation. pageClass checks the annotations on the listed page classes
 * before treating the name as a class name.
 */
package com.ct.rantu.business;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import cn.brivovia.genericframework.basic.Environment;

import com.ct.rantu.platformadapter.gundam.FragmentName;
import com.ct.rantu.platformadapter.gundam.PageAlias;
import com.ct.rantu.platformadapter.gundam.SimpleFragment;

/**
 * 承载一个页面：intent 的 Environment.EXTRA_FRAGMENT_NAME 为页面类名、@FragmentName 或 @PageAlias，
 * EXTRA_FRAGMENT_ARGS 为页面参数
 */
public class BusinessActivity extends Activity {

    private static final String[] PAGES = {
            "com.ct.rantu.download.fragment.downloadmanager.DownloadManagerFragment",
            "com.ct.rantu.download.fragment.toolbox.ToolboxFragment",
            "com.ct.rantu.download.fragment.result.InstallResultFragment"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String name = getIntent().getStringExtra(Environment.EXTRA_FRAGMENT_NAME);
        SimpleFragment page;
        try {
            page = (SimpleFragment) pageClass(name).newInstance();
        } catch (ReflectiveOperationException e) {
            Log.w("BusinessActivity", "no page " + name, e);
            finish();
            return;
        }
        // Runs before the fragment is added, because Android requires window features to be
        // requested before content is set.
        requestWindowFeature(page.getFeature());
        // On recreation the fragment manager restores the earlier fragment, so adding it again
        // would duplicate it; in that case the fresh instance is used only for its window feature.
        if (savedInstanceState == null) {
            page.setArguments(getIntent().getBundleExtra(Environment.EXTRA_FRAGMENT_ARGS));
            getFragmentManager().beginTransaction().add(android.R.id.content, page).commit();
        }
    }

    static Class<?> pageClass(String name) throws ClassNotFoundException {
        // Listed classes before an exact class-name match are loaded and checked against the
        // annotations; an exact match stops the loop and falls through to loading the name
        // directly.
        for (String page : PAGES) {
            if (page.equals(name)) {
                break;
            }
            Class<?> pageClass = Class.forName(page);
            FragmentName fragmentName = pageClass.getAnnotation(FragmentName.class);
            PageAlias alias = pageClass.getAnnotation(PageAlias.class);
            if (fragmentName != null && fragmentName.name().equals(name) || alias != null && alias.value().equals(name)) {
                return pageClass;
            }
        }
        return Class.forName(name);
    }
}
