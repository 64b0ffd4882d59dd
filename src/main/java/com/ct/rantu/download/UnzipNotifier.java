/*
 * Listener for one data-package extraction that keeps the game's main and data records, a
 * status-bar notification and app broadcasts in step. onPrepare builds an ongoing notification;
 * later updates reuse that Notification object and only rebuild its content view, so onPrepare
 * must run first. Progress updates are throttled to whole-percent steps. On success, both records
 * are saved as unzipped, the APK installer opens and the zip service is asked to stop if idle. On
 * error, the partial output is removed, a final notification or a toast is shown, and the error is
 * saved and broadcast unless the archive was missing.
 */
package com.ct.rantu.download;

import android.app.Notification;
import android.content.Context;

import com.norrirel.uikit.widget.toast.AppToast;
import com.vellatia.commonlibrary.log.base.Logger;
import com.vellatia.commonlibrary.util.FileUtil;
import com.ct.rantu.R;
import com.ct.rantu.business.download.model.pojo.DownloadGameUIData;
import com.ct.rantu.download.data.pojo.DownloadRecord;
import com.ct.rantu.download.data.realm.DownloadDaoImpl;
import com.ct.rantu.libraries.zip.UnzipListener;
import com.ct.rantu.libraries.zip.ZipUtils;

import java.io.File;

class UnzipNotifier implements UnzipListener {
    private DownloadRecord mainRecord;
    private DownloadRecord extraRecord;
    /**
     * Derived from the game id and package name, so a game keeps a single notification slot across
     * all updates.
     */
    private int notificationId;
    private DownloadNotificationBuilder notificationBuilder;
    private Notification notification;
    private Context context;
    /**
     * Last progress value shown; -1 lets the first update of 0 or more pass the throttle, since
     * (int)-1.0 + 1 = 0.
     */
    private double progress = -1.0;
    private ZipManager manager;

    public UnzipNotifier(DownloadRecord mainRecord, DownloadRecord extraRecord, Context context, ZipManager manager) {
        this.mainRecord = mainRecord;
        this.extraRecord = extraRecord;
        notificationId = DownloadUtils.computeKeyHash(mainRecord.gameId, mainRecord.pkgName);
        this.context = context;
        this.manager = manager;
        notificationBuilder = new DownloadNotificationBuilder(context);
    }

    private void showStartNotification() {
        notificationBuilder.setFlags(DownloadNotificationBuilder.FLAG_SHOW_PROGRESS);
        // Shows the formatted size of the data package, with progress 0.
        notificationBuilder.setContent(mainRecord.gameName, String.format("数据包解压中...(%s)", FileUtil.formatSize(extraRecord.fileSize)), 0);
        notification = notificationBuilder.buildNotification(String.format("%s数据包开始解压", mainRecord.pkgName), true);
        // Assigning flags replaces every flag the builder set, rather than adding one.
        notification.flags = Notification.FLAG_NO_CLEAR;
        NotificationHelper.show(context, notificationId, notification);
    }

    private void showProgressNotification() {
        notificationBuilder.setFlags(DownloadNotificationBuilder.FLAG_SHOW_TEXT);
        // The percentage comes from concatenating the double, so 42.5 shows as 42.5%.
        notificationBuilder.setContent(mainRecord.gameName, String.format("数据包解压中...(%s)", progress + "%"), 0);
        // Reuses the notification built in showStartNotification and only refreshes its content
        // view, so that method must have run first.
        notification.contentView = notificationBuilder.buildRemoteViews(notification.contentView);
        notification.flags = Notification.FLAG_NO_CLEAR;
        NotificationHelper.show(context, notificationId, notification);
    }

    private void showFinalNotification(String tip) {
        notificationBuilder.setFlags(DownloadNotificationBuilder.FLAG_SHOW_ICON);
        notificationBuilder.setContent(mainRecord.gameName, tip, 0);
        // The final notification carries an ACTION_OPEN intent for this game and, with
        // FLAG_AUTO_CANCEL, is cleared when it is tapped.
        notificationBuilder.setActionIntent(DownloadNotificationBuilder.ACTION_OPEN, mainRecord.gameId, mainRecord.pkgName);
        notification.contentView = notificationBuilder.buildRemoteViews(notification.contentView);
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        NotificationHelper.show(context, notificationId, notification);
    }

    @Override
    public void onPrepare() {
        // Only the in-memory records change here; onComplete or onError saves them later.
        mainRecord.status = DownloadRecord.STATUS_UNZIPPING;
        mainRecord.errorStatus = 100;
        extraRecord.status = DownloadRecord.STATUS_UNZIPPING;
        extraRecord.errorStatus = 100;
        DownloadUtils.sendGameIdNotification(mainRecord.gameId, mainRecord.pkgName, "notification_unzip_prepare");
        showStartNotification();
        Logger.debug("ZipPackageListener### onPrepare " + mainRecord.gameName, new Object[0]);
    }

    @Override
    public void onProgressUpdate(double progress) {
        // Throttle: an update passes only if it is at most 100 and at least one whole step above
        // the last shown value. For example, after 42.7 the threshold is (int)42.7 + 1 = 43, so
        // 42.9 is dropped and 43.0 is shown.
        if (progress <= 100.0 && progress >= (int) this.progress + 1) {
            this.progress = progress;
            mainRecord.status = DownloadRecord.STATUS_UNZIPPING;
            mainRecord.errorStatus = 100;
            extraRecord.status = DownloadRecord.STATUS_UNZIPPING;
            extraRecord.errorStatus = 100;
            // Only the id, package and progress are filled in before this is broadcast as
            // unzipping.
            DownloadGameUIData uiData = new DownloadGameUIData();
            uiData.gameId = mainRecord.gameId;
            uiData.pkgName = mainRecord.pkgName;
            uiData.progress = (float) progress;
            Logger.debug("ZipPackageListener### onProgressUpdate " + mainRecord.gameName + " 解压进度:" + uiData.progress + " 文件总长度:" + DownloadUtils.formatFileSize(extraRecord.fileSize, false), new Object[0]);
            DownloadUtils.sendUiDataNotification(uiData, "notification_unzip_ing");
            showProgressNotification();
        }
    }

    @Override
    public void onComplete() {
        // The ongoing notification is cancelled before the completion broadcast, and no final
        // notification is shown on success.
        NotificationHelper.cancel(context, notificationId);
        DownloadUtils.sendGameIdNotification(mainRecord.gameId, mainRecord.pkgName, "notification_unzip_complete");
        DownloadDaoImpl dao = new DownloadDaoImpl();
        mainRecord.status = DownloadRecord.STATUS_UNZIPPED;
        mainRecord.errorStatus = 100;
        extraRecord.status = DownloadRecord.STATUS_UNZIPPED;
        extraRecord.errorStatus = 100;
        dao.saveRecord(mainRecord);
        dao.saveRecord(extraRecord);
        // Installs from the main record's APK path once the data has been extracted.
        DownloadAssistant.installApk(mainRecord.localFilePath);
        // Lets the zip service stop when no more tasks are pending on its worker.
        manager.stopServiceIfIdle();
        Logger.debug("ZipPackageListener### onComplete " + mainRecord.gameName, new Object[0]);
    }

    @Override
    public void onError(int errorCode) {
        Logger.error("ZipService### 解压出错:" + errorCode, new Object[0]);
        // Deletes the top-level directory the archive unpacks into under the extract path, so a
        // failed run leaves no partial data; this is skipped when no name is found.
        String unzipDirName = ZipUtils.getTopDirName(extraRecord.localFilePath);
        String tip = "";
        if (unzipDirName != null) {
            FileUtil.delete(new File(extraRecord.extractPath, unzipDirName), true);
        }
        // No space maps to 401, while extract failure and any unlisted code map to 400. Code -4,
        // which UnzipTask uses for a missing archive file, instead clears the game's download
        // data, shows a toast and cancels the notification.
        if (errorCode == ZipUtils.ERROR_NO_SPACE) {
            mainRecord.errorStatus = 401;
            extraRecord.errorStatus = 401;
            tip = context.getResources().getString(R.string.extract_no_space);
            showFinalNotification(tip);
        } else if (errorCode == ZipUtils.ERROR_EXTRACT) {
            mainRecord.errorStatus = 400;
            extraRecord.errorStatus = 400;
            tip = context.getResources().getString(R.string.extract_fail);
            showFinalNotification(tip);
        } else if (errorCode == -4) {
            DownloadAssistant.deleteDownloadFiles(mainRecord.gameId, mainRecord.pkgName);
            AppToast.show("压缩包不存在，请重新下载");
            NotificationHelper.getManager(context).cancel(notificationId);
        } else {
            mainRecord.errorStatus = 400;
            extraRecord.errorStatus = 400;
            tip = context.getResources().getString(R.string.extract_fail);
            showFinalNotification(tip);
        }
        // The error status is set for every code, but it is saved and broadcast only when the code
        // is not -4, the branch that deletes the game's download data.
        mainRecord.status = DownloadRecord.STATUS_UNZIP_ERROR;
        extraRecord.status = DownloadRecord.STATUS_UNZIP_ERROR;
        if (errorCode != -4) {
            DownloadDaoImpl dao = new DownloadDaoImpl();
            dao.saveRecord(mainRecord);
            dao.saveRecord(extraRecord);
            DownloadGameUIData uiData = new DownloadGameUIData();
            uiData.gameId = mainRecord.gameId;
            uiData.pkgName = mainRecord.pkgName;
            uiData.status = 5;
            uiData.message = tip;
            DownloadUtils.sendUiDataNotification(uiData, "notification_unzip_error");
        }
        Logger.debug("ZipPackageListener### onError " + mainRecord.gameName + " errorCode = " + errorCode, new Object[0]);
    }
}
