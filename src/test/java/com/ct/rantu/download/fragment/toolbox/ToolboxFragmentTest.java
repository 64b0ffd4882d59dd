package com.ct.rantu.download.fragment.toolbox;

import static com.ct.rantu.download.AppTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.brivovia.genericframework.basic.BaseController;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.genericframework.basic.RegisterMessages;

import com.ct.rantu.R;
import com.ct.rantu.business.BusinessActivity;
import com.ct.rantu.business.download.model.pojo.DownloadGameUIData;
import com.ct.rantu.business.download.model.pojo.GamePkg;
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

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** The toolbox page, opened by its alias, over the stand-in server's tool list. */
@RunWith(RobolectricTestRunner.class)
public class ToolboxFragmentTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    @Rule
    public final AppTestSupport support = new AppTestSupport();
    private Application app;
    private GameServer server;
    private File catalogue;
    private ActivityController<BusinessActivity> page;
    private final List<String> sent = new ArrayList<>();

    /** Stands for the module's controllers on the row's actions: keeps each message as "name gameId pkg from". */
    @RegisterMessages(messages = {"msg_start_download", "msg_delete_download", "msg_install_apk_foreground",
            "msg_open_app", "msg_uninstall_app"})
    public class Recorder extends BaseController {
        @Override
        public void handleMessage(String name, Bundle bundle, IResultListener listener) {
            GamePkg pkg = bundle.getParcelable("key_game");
            sent.add(name + " " + (pkg != null ? pkg.gameId + " " + pkg.getPkgName() : bundle.getInt("key_game_id") + " "
                    + bundle.getString("key_game_pkg")) + " " + bundle.getString("keyAcFrom", bundle.getString("keyApkPath")));
        }
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Files.write(new File(tmp.getRoot(), "t.apk").toPath(), new byte[300_000]);
        catalogue = new File(tmp.getRoot(), "catalogue.json");
        Files.write(catalogue.toPath(), ("{\"games\":[],\"packages\":[{\"pkgId\":61,\"gameId\":6,\"pkgName\":\"com.example.tool\","
                + "\"versionCode\":2,\"versionName\":\"2.0\",\"chId\":1,\"file\":\"t.apk\"}],"
                + "\"tools\":[{\"id\":6,\"name\":\"Speed Tool\",\"icon\":\"\",\"description\":\"Makes it fast\","
                + "\"guide\":\"Tap it\",\"type\":1,\"pkgId\":61}]}").getBytes());
        server = new GameServer(catalogue, 0);
        System.setProperty("maso.base.url", server.getBaseUrl());
    }

    @After
    public void tearDown() {
        server.stop();
        page.destroy();
    }

    private BusinessActivity open() {
        Framework.getInstance().getEnvironment().startFragment("gjx", null);
        page = Robolectric.buildActivity(BusinessActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        return page.get();
    }

    private static ViewGroup list(BusinessActivity page) {
        return page.findViewById(R.id.recyclerView);
    }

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
        assertEquals("293.0KB | 版本号:2.0", text(row, R.id.toolInfoTextView));
        assertEquals("Makes it fast", text(row, R.id.toolDescTextView));
        assertEquals("下载", text(row, R.id.operateTextView));

        View usage = row.findViewById(R.id.toolUsageTextView);
        assertEquals(View.GONE, usage.getVisibility());
        row.findViewById(R.id.toolUsageToggle).performClick();
        assertEquals(View.VISIBLE, usage.getVisibility());
        assertEquals("Makes it fast\n使用方法：Tap it", text(row, R.id.toolUsageTextView));
        row.findViewById(R.id.toolUsageToggle).performClick();
        assertEquals(View.GONE, usage.getVisibility());
    }

    @Test
    public void aFailedLoadShowsErrorAndRetryLoadsTheList() throws Exception {
        server.stop();
        BusinessActivity page = open();
        await(() -> ((ViewGroup) list(page).getParent()).getChildAt(0).getVisibility() == View.VISIBLE);
        server = new GameServer(catalogue, 0);
        System.setProperty("maso.base.url", server.getBaseUrl());
        ViewGroup error = (ViewGroup) ((ViewGroup) list(page).getParent()).getChildAt(0);
        error.getChildAt(1).performClick();
        assertEquals("Speed Tool", text(row(page), R.id.toolNameTextView));
        assertEquals(View.VISIBLE, list(page).getVisibility());
    }

    /** The module's notification about the tool, as MirrorDownloadService/InstallGameManager send it. */
    private static void notify(String id, DownloadGameUIData data) {
        Bundle bundle = new Bundle();
        bundle.putInt("key_game_id", 6);
        bundle.putString("key_game_pkg", "com.example.tool");
        bundle.putParcelable("key_download_ui_data", data);
        Framework.getInstance().getEnvironment().sendNotification(Notification.make(id, bundle));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(View row, int id) {
        row.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aToolDownloadsInstallsAndOpensFollowingTheModule() throws Exception {
        BusinessActivity page = open();
        View row = row(page);
        // the tool's state, asked of the module when the list came
        ToolboxPresenter presenter = (ToolboxPresenter) ((ToolboxFragment) page.getFragmentManager().findFragmentById(android.R.id.content)).presenter;
        await(() -> ((ToolboxItem) presenter.tools.get(0)).downloadData != null);
        assertEquals(0, ((ToolboxItem) presenter.tools.get(0)).downloadData.status);
        Framework.getInstance().registerController(new Recorder());
        click(row, R.id.operateTextView);
        assertEquals("msg_start_download 6 com.example.tool gjx", sent.get(0));
        assertEquals("等待中", text(row, R.id.operateTextView));
        assertTrue(!row.findViewById(R.id.operateTextView).isEnabled());

        DownloadGameUIData progress = new DownloadGameUIData();
        progress.progress = 40f;
        notify("notification_download_ing", progress);
        assertEquals("暂停", text(row, R.id.operateTextView));
        assertEquals(View.VISIBLE, row.findViewById(R.id.progressView).getVisibility());
        click(row, R.id.deleteImageView);
        confirm();
        assertEquals("msg_delete_download 6 com.example.tool null", sent.get(1));

        notify("notification_download_complete", null);
        assertEquals("安装", text(row, R.id.operateTextView));
        click(row, R.id.operateTextView);
        assertTrue(sent.get(2), sent.get(2).startsWith("msg_install_apk_foreground 6 com.example.tool /"));

        notify("notification_install_complete", null);
        assertEquals("打开", text(row, R.id.operateTextView));
        click(row, R.id.operateTextView);
        assertEquals("msg_open_app 6 com.example.tool gjx", sent.get(3));
        click(row, R.id.uninstallImageView);
        confirm();
        assertEquals("msg_uninstall_app 0 com.example.tool null", sent.get(4));
    }
}
