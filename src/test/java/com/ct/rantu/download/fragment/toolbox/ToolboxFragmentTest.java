/*
 * Drives the toolbox page against a local game server that serves one tool, which is backed by
 * package 61 and a 300,000-byte file. setUp writes the catalogue and the file into a temporary
 * folder, starts the server and publishes its base URL. It also makes storage, free space, Wi-Fi
 * and the write permission look available. Each test opens the page by its alias and works through
 * the first row of the recycler. The row's button label changes as the test goes: download,
 * waiting, install, open. The last test reaches into the fragment's presenter to wait for the
 * tool's download state, then goes through download, uninstall, reinstall, system install,
 * package-added, launch and uninstall.
 */
package com.ct.rantu.download.fragment.toolbox;

import static com.ct.rantu.download.AppTestSupport.activity;
import static com.ct.rantu.download.AppTestSupport.await;
import static com.ct.rantu.download.AppTestSupport.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.brivovia.genericframework.basic.Framework;

import com.ct.rantu.R;
import com.ct.rantu.business.BusinessActivity;
import com.ct.rantu.download.AppTestSupport;
import com.ct.rantu.download.fragment.toolbox.model.pojo.ToolboxItem;

import gameserver.GameServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.file.Files;

/** The toolbox page, opened by its alias, over the stand-in server's tool list. */
@RunWith(RobolectricTestRunner.class)
public class ToolboxFragmentTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    @Rule
    public final AppTestSupport support = new AppTestSupport();
    private Application app;
    /**
     * Replaced by a new instance in the retry test, so tearDown stops whichever server is current.
     */
    private GameServer server;
    private File catalogue;
    private ActivityController<BusinessActivity> page;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        // Registers 1 << 20 (1,048,576) blocks as total, free and available on external storage,
        // so the page sees plenty of free space.
        ShadowStatFs.registerStats(android.os.Environment.getExternalStorageDirectory(), 1 << 20, 1 << 20, 1 << 20);
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The bytes are all zero. Only the length matters: it drives the size shown in the row and
        // the length checked after the download.
        Files.write(new File(tmp.getRoot(), "t.apk").toPath(), new byte[300_000]);
        catalogue = new File(tmp.getRoot(), "catalogue.json");
        // Package 61 belongs to game 6 and points at t.apk. Tool 6 refers to package 61, which is
        // how the row gets a version name and a file size.
        Files.write(catalogue.toPath(), ("{\"games\":[],\"packages\":[{\"pkgId\":61,\"gameId\":6,\"pkgName\":\"com.example.tool\","
                + "\"versionCode\":2,\"versionName\":\"2.0\",\"chId\":1,\"file\":\"t.apk\"}],"
                + "\"tools\":[{\"id\":6,\"name\":\"Speed Tool\",\"icon\":\"\",\"description\":\"Makes it fast\","
                + "\"guide\":\"Tap it\",\"type\":1,\"pkgId\":61}]}").getBytes());
        server = new GameServer(catalogue, 0);
        // Read again after a restart in the retry test, because a new server may have a different
        // base URL.
        System.setProperty("maso.base.url", server.getBaseUrl());
    }

    @After
    public void tearDown() {
        // The server is stopped before the page is destroyed. page must have been set by open(),
        // which every test calls.
        server.stop();
        page.destroy();
    }

    private BusinessActivity open() {
        Framework.getInstance().getEnvironment().startFragment("gjx", null);
        // Builds and resumes the activity from the intent that the framework's startFragment call
        // produced.
        page = Robolectric.buildActivity(BusinessActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        return page.get();
    }

    private static ViewGroup list(BusinessActivity page) {
        return page.findViewById(R.id.recyclerView);
    }

    /**
     * Rows are bound after the list loads from the server, so this waits for the first child
     * before returning it.
     */
    private static View row(BusinessActivity page) throws InterruptedException {
        await(() -> list(page).getChildCount() > 0);
        return list(page).getChildAt(0);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheServersToolsAndTheUsageToggleOpensAndCloses() throws Exception {
        View row = row(open());
        assertEquals("Speed Tool", text(row, R.id.toolNameTextView));
        // 300,000 bytes / 1024 = 292.97, shown to one decimal as 293.0KB, followed by version name
        // 2.0 from package 61.
        assertEquals("293.0KB | 版本号:2.0", text(row, R.id.toolInfoTextView));
        assertEquals("Makes it fast", text(row, R.id.toolDescTextView));
        assertEquals("下载", text(row, R.id.operateTextView));

        View usage = row.findViewById(R.id.toolUsageTextView);
        // The usage text starts hidden. Each click on the toggle flips it, so two clicks bring it
        // back to hidden.
        assertEquals(View.GONE, usage.getVisibility());
        row.findViewById(R.id.toolUsageToggle).performClick();
        assertEquals(View.VISIBLE, usage.getVisibility());
        // When expanded, the text is the description, a newline, and the guide after a fixed
        // label.
        assertEquals("Makes it fast\n使用方法：Tap it", text(row, R.id.toolUsageTextView));
        row.findViewById(R.id.toolUsageToggle).performClick();
        assertEquals(View.GONE, usage.getVisibility());
    }

    @Test
    public void aFailedLoadShowsErrorAndRetryLoadsTheList() throws Exception {
        // With the server stopped before the page opens, the first load fails and the error view
        // shows.
        server.stop();
        BusinessActivity page = open();
        // The error view is the first child of the list's parent; the wait ends once it becomes
        // visible.
        await(() -> ((ViewGroup) list(page).getParent()).getChildAt(0).getVisibility() == View.VISIBLE);
        // A fresh server must be running and published before retry is clicked, or the retry would
        // fail as well.
        server = new GameServer(catalogue, 0);
        System.setProperty("maso.base.url", server.getBaseUrl());
        ViewGroup error = (ViewGroup) ((ViewGroup) list(page).getParent()).getChildAt(0);
        // The error view's second child is the retry control; clicking it reloads the list.
        error.getChildAt(1).performClick();
        assertEquals("Speed Tool", text(row(page), R.id.toolNameTextView));
        assertEquals(View.VISIBLE, list(page).getVisibility());
    }

    /**
     * Idling the main looper runs work that the click posted, such as dialogs and label changes,
     * before the caller asserts.
     */
    private static void click(View row, int id) {
        row.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Accepts the newest dialog, which is the uninstall confirmation in the test below, then lets
     * its posted work run.
     */
    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aToolDownloadsInstallsAndOpensThroughTheModule() throws Exception {
        BusinessActivity page = open();
        View row = row(page);
        // the tool's state, asked of the module when the list came
        ToolboxPresenter presenter = (ToolboxPresenter) ((ToolboxFragment) page.getFragmentManager().findFragmentById(android.R.id.content)).presenter;
        // The presenter's first tool is the one behind row 0, so its download state can be read
        // directly.
        ToolboxItem tool = (ToolboxItem) presenter.tools.get(0);
        await(() -> tool.downloadData != null);
        // Status 0 is what the tool reports before anything has been downloaded.
        assertEquals(0, tool.downloadData.status);
        File apk = new File(tool.gamePkg.getFilePath());
        click(row, R.id.operateTextView);
        // Right after the click the button shows the waiting label and is disabled, so it cannot
        // be pressed again mid-download.
        assertEquals("等待中", text(row, R.id.operateTextView));
        assertTrue(!row.findViewById(R.id.operateTextView).isEnabled());
        support.run(() -> "安装".equals(text(row, R.id.operateTextView)));
        // The file now on disk is exactly as long as the one the server holds.
        assertEquals(300_000, apk.length());
        assertEquals(apk.getPath(), started().getData().getPath()); // the module offers the install itself

        // Uninstalling a downloaded but not installed tool removes the file and brings back the
        // download label.
        click(row, R.id.uninstallImageView);
        confirm();
        support.run(() -> "下载".equals(text(row, R.id.operateTextView)));
        assertTrue(!apk.exists());
        click(row, R.id.operateTextView);
        support.run(() -> "安装".equals(text(row, R.id.operateTextView)));
        // Takes the install intent the module offers by itself after this second download, so the
        // next started() sees only the click's intent.
        started();

        IntentFilter view = new IntentFilter(Intent.ACTION_VIEW);
        view.addCategory(Intent.CATEGORY_DEFAULT);
        view.addDataScheme("file");
        view.addDataType("application/vnd.android.package-archive");
        // With an app registered for file APKs, the install click sends a VIEW intent that asks
        // for a result, pointing at the downloaded file.
        activity("com.example.installer", view);
        click(row, R.id.operateTextView);
        Intent install = started();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertTrue(install.getBooleanExtra(Intent.EXTRA_RETURN_RESULT, false));
        assertEquals(apk.getPath(), install.getData().getPath());

        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.tool";
        info.versionCode = 2;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        info.applicationInfo.sourceDir = apk.getPath();
        // Marks the package as installed at version 2, matching package 61's version code.
        shadowOf(app.getPackageManager()).installPackage(info);
        Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.tool"));
        ((BroadcastReceiver) Class.forName(app.getPackageManager().queryBroadcastReceivers(added, 0).get(0).activityInfo.name)
                .newInstance()).onReceive(app, added);
        // After the broadcast, the row's label switches to the open label.
        await(() -> "打开".equals(text(row, R.id.operateTextView)));

        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        ComponentName main = activity("com.example.tool", launcher);
        click(row, R.id.operateTextView);
        assertEquals(main, started().getComponent());
        // Once the tool is installed, confirming uninstall starts a system DELETE request for its
        // package instead of deleting a file.
        click(row, R.id.uninstallImageView);
        confirm();
        Intent uninstall = started();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:com.example.tool", uninstall.getDataString());

        // the holder, recycled for a tool whose state has not come yet, shows it as a download
        tool.downloadData = null;
        RecyclerView recycler = (RecyclerView) list(page);
        recycler.getAdapter().bindViewHolder(recycler.getChildViewHolder(row), 0);
        // Without state, the uninstall icon is hidden and the button offers a download, and that
        // download still runs to the install label.
        assertEquals(View.GONE, row.findViewById(R.id.uninstallImageView).getVisibility());
        assertEquals("下载", text(row, R.id.operateTextView));
        click(row, R.id.operateTextView);
        assertEquals("等待中", text(row, R.id.operateTextView));
        support.run(() -> "安装".equals(text(row, R.id.operateTextView)));
    }
}
