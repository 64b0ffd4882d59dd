/*
 * Runs pre-download checks for a game and reports the outcome. runCheck feeds a CheckGameInfo
 * through an rx Observable chain of step objects that ends in CheckResultHandler, and every step
 * gets the same listener. notifyCheckFail is the shared failure path: it first logs a down_check
 * stat, then calls the listener's checkFail. Failures are negative int codes, and getFailMessage
 * turns them into user text. isStorageWritable tests storage by opening a check file, and
 * statDialogAction records a dialog action with its boolean result.
 */
package com.ct.rantu.download;

import android.content.Context;

import com.vellatia.commonlibrary.stat.aclog.StatFactory;
import com.vellatia.commonlibrary.stat.log.LogConfig;
import com.ct.rantu.R;
import com.ct.rantu.business.util.schedulers.SchedulerProvider;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Map;

import rx.Observable;

/**
 * 下载前的检查
 */
public final class DownloadCheckHelper {

    /**
     * Marks int parameters and arguments that carry check result codes; it declares no members and
     * no retention.
     */
    public @interface DownloadCheckResults {

    }

    /**
     * Receives a failure code through checkFail, or the file path through checkThrough when the
     * checks pass.
     */
    public interface DownloadCheckListener {
        void checkFail(@DownloadCheckResults int checkResult);

        void checkThrough(String filePath);
    }

    /**
     * 获取检查失败的提示语句
     *
     * @param checkResult 结果
     */
    public static String getFailMessage(Context context, int checkResult) {
        // The codes -5, -7, -8 and -12 share one generic start-failure text with the code
        // appended, so -7 gives that text followed by "(-7)". Any other code, such as the -10 sent
        // by the permission callback, returns an empty string.
        switch (checkResult) {
            // 网络不可用
            case -1: {
                return context.getResources().getString(R.string.download_network_unavailable);
            }
            // 存储不可用
            case -3: {
                return context.getResources().getString(R.string.download_storage_unavailable);
            }
            // 空间不足
            case -4: {
                return context.getResources().getString(R.string.download_storage_no_space);
            }
            // 实名制检查失败
            case -14: {
                return context.getResources().getString(R.string.download_check_real_name_fail);
            }
            case -5:
            case -7:
            case -8:
            case -12: {
                return context.getResources().getString(R.string.download_start_fail) + "(" + checkResult + ")";
            }
            default: {
                return "";
            }
        }
    }



    static void runCheck(final CheckGameInfo gameInfo, final DownloadCheckListener downloadCheckListener) {
        // The root directory is read once and handed to both DirCheckStep and CheckResultHandler,
        // so both work on the same path.
        final String downloadRootDir = ApkPathHelper.getDownloadDir();

        // The steps run in the order listed, starting from SpinnerSetListener over gameInfo. Every
        // step gets the listener, and downloadRootDir goes to DirCheckStep and CheckResultHandler.
        // Both scheduler arguments are the provider's io scheduler.
        Observable.a(new SpinnerSetListener(gameInfo))
                .c(SchedulerProvider.getInstance().io())
                .a(SchedulerProvider.getInstance().io())
                .b(new RingAngleUpdater(downloadCheckListener))
                .b(new FadeEndListener(downloadCheckListener))
                .c(new FadeUpdateListener(downloadCheckListener))
                .b(new PreDirCheckStep(downloadCheckListener))
                .b(new DirCheckStep(downloadRootDir, downloadCheckListener))
                .b(new PostDirCheckStep(downloadCheckListener))
                .a(new CheckResultHandler(gameInfo, downloadCheckListener, downloadRootDir));
    }

    /**
     * 存储可用性检查
     */
    static synchronized boolean isStorageWritable() {
        // Starts true and becomes false if either the open or the close throws.
        boolean result = true;
        RandomAccessFile randFile = null;
        try {
            String checkfilePath = ApkPathHelper.getCheckFilePath();
            // Mode "rw" creates the file when it is absent, so a successful open shows the
            // location accepts writes. Nothing is written to the file; it is only opened and
            // closed.
            randFile = new RandomAccessFile(checkfilePath, "rw");
        } catch (IOException e) {
            result = false;
            if (LogConfig.DEBUG) {
                e.toString();
            }
        } finally {
            // randFile stays null when the open threw, so only a file that was opened gets closed.
            // A failed close also makes the result false.
            if (randFile != null) {
                try {
                    randFile.close();
                } catch (IOException e) {
                    if (LogConfig.DEBUG) {
                        e.toString();
                    }
                    result = false;
                }
            }
        }
        return result;
    }

    /**
     * Its constructor is private, so instances are created only inside DownloadCheckHelper.
     * storageGranted is set by the permission callback before it calls runCheck again.
     */
    static final class CheckGameInfo {
        public int gameId;
        public String pkgName;
        public String gameName;
        public int versionCode;
        public long fileSize;
        public int dataType;
        public int minSdkVersion;
        public long dataSize;
        boolean needNetworkCheck;
        boolean needStorageCheck;
        boolean needRealNameCheck;

        boolean isChecked;
        boolean storageGranted;

        private CheckGameInfo() {

        }
    }

    /**
     * gameId goes into the stat only when the info is non-null; the result code is always added.
     */
    static void reportResult(CheckGameInfo checkGameInfo, @DownloadCheckResults int checkResult) {
        Map<String, String> kv = new HashMap<>();
        if (checkGameInfo != null) {
            kv.put("gameId", String.valueOf(checkGameInfo.gameId));
        }
        kv.put("result", String.valueOf(checkResult));
        StatFactory.newStat("down_check")
                .setCategory("tech_android")
                .addParams(kv)
                .commit();
    }

    /**
     * 上报检查失败并回调监听
     */
    static void notifyCheckFail(CheckGameInfo checkGameInfo, int checkResult, DownloadCheckListener downloadCheckListener) {
        // The stat is committed before the callback. A null listener skips only the callback, not
        // the report.
        reportResult(checkGameInfo, checkResult);
        if (downloadCheckListener != null) {
            downloadCheckListener.checkFail(checkResult);
        }
    }

    /**
     * Commits one download_check_dialog_act event with the option name and the stringified result.
     */
    static void statDialogAction(String opt, boolean result) {
        StatFactory.newStat("download_check_dialog_act")
                .addParam("opt", opt)
                .addParam("result", String.valueOf(result))
                .addParams(null)
                .commit();
    }


}
