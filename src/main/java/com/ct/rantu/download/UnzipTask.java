/*
 * Job for the worker thread that extracts one game's data package. It loads the main (type 0) and
 * data (type 1) records, marks both as waiting to unzip and saves them, then runs the extraction
 * with an UnzipNotifier reporting each stage. The checks run in order: the zip file must exist,
 * the extract check must return code 0 and the unzipper must prepare, and only then is unzipTo
 * called. Each failed check goes to the notifier's onError.
 */
package com.ct.rantu.download;

import com.vellatia.commonlibrary.log.base.Logger;
import com.ct.rantu.download.data.pojo.DownloadRecord;
import com.ct.rantu.download.data.realm.DownloadDaoImpl;
import com.ct.rantu.libraries.zip.ZipUtils;
import com.ct.rantu.libraries.zip.callback.UnzipListenerWrapper;
import com.ct.rantu.libraries.zip.core.Unzipper;
import com.ct.rantu.libraries.zip.exception.UnzipException;

import java.io.File;

class UnzipTask implements Runnable {
    final ZipManager owner;
    final int gameId;
    final String pkgName;

    UnzipTask(ZipManager owner, int gameId, String pkgName) {
        this.owner = owner;
        this.gameId = gameId;
        this.pkgName = pkgName;
    }

    @Override
    public void run() {
        DownloadDaoImpl dao = new DownloadDaoImpl();
        // Expects both a main record (0) and a data record (1) stored for this game.
        DownloadRecord mainRecord = dao.findRecord(gameId, pkgName, 0);
        DownloadRecord extraRecord = dao.findRecord(gameId, pkgName, 1);
        mainRecord.status = DownloadRecord.STATUS_UNZIP_WAITING;
        mainRecord.errorStatus = 100;
        extraRecord.status = DownloadRecord.STATUS_UNZIP_WAITING;
        extraRecord.errorStatus = 100;
        dao.saveRecord(mainRecord);
        dao.saveRecord(extraRecord);
        UnzipNotifier notifier = new UnzipNotifier(mainRecord, extraRecord, owner.context, owner);
        try {
            // onPrepare runs before any check, so every onError path has a notification to update.
            notifier.onPrepare();
            File zipFile = new File(extraRecord.localFilePath);
            if (!zipFile.exists()) {
                notifier.onError(-4);
            } else {
                Unzipper decompress = new Unzipper(zipFile, new UnzipListenerWrapper(notifier));
                ZipUtils.CheckResult extractCheck = ZipUtils.checkExtract(extraRecord.localFilePath, extraRecord.extractPath);
                if (extractCheck.code != 0) {
                    notifier.onError(extractCheck.code);
                } else if (!decompress.prepare()) {
                    notifier.onError(ZipUtils.ERROR_BAD_ZIP);
                } else {
                    // These statuses stay in memory until the notifier saves them on completion or
                    // error.
                    mainRecord.status = DownloadRecord.STATUS_UNZIPPING;
                    mainRecord.errorStatus = 100;
                    extraRecord.status = DownloadRecord.STATUS_UNZIPPING;
                    extraRecord.errorStatus = 100;
                    decompress.unzipTo(extraRecord.extractPath);
                }
            }
        } catch (UnzipException e) {
            notifier.onError(ZipUtils.ERROR_BAD_ZIP);
            Logger.warn(e.toString(), new Object[0]);
        }
    }
}
