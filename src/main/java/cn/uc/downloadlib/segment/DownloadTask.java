/*
 * Downloads one URL to a local file on its own HandlerThread: the public start, stop, reset and
 * release calls post messages to a TaskHandler, which runs them one at a time on that thread. A
 * start loads or creates the ".dat" resume config, opens the data file and rebuilds a SegmentBook.
 * It then probes the server with a Range of bytes 0-1. A 200 reply hands the probe connection to a
 * SegmentWriter, while a 206 reply starts up to three DownloadRunner workers on a shared executor,
 * and each worker pulls segments from the SegmentBook. Workers fill BufferPool buffers, and a
 * self-reposting write message drains them into the file in order, updates progress and saves the
 * config. Failed probes and workers retry with growing delays and may switch to an IP-direct
 * address, size, MD5 and CRC checks against ResumeInfo can move the download to an HTTPS address,
 * and stops, reported failures, resets and completion each end in closeTask.
 */
package cn.uc.downloadlib.segment;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import cn.uc.downloadlib.net.DownloadLog;
import cn.uc.downloadlib.net.DownloadStat;
import cn.uc.downloadlib.net.DownloadUtils;
import cn.uc.downloadlib.net.FileUtil;
import cn.uc.downloadlib.net.SpeedCounter;
import cn.uc.downloadlib.net.UrlConnectionFactory;
import cn.uc.downloadlib.parameter.DownloadEnums;
import cn.uc.downloadlib.parameter.DownloadListener;
import cn.uc.downloadlib.parameter.DownloadRequest;
import cn.uc.downloadlib.parameter.ResumeInfo;
import cn.uc.downloadlib.parameter.TaskInfo;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;

/**
 * The thread exists to host the looper for TaskHandler; state changes for start, stop, reset and
 * writes happen there, while DownloadRunner code runs on executor threads and reaches back through
 * messages or shared fields.
 */
public class DownloadTask extends HandlerThread {
    /**
     * Message codes dispatched by TaskHandler.handleMessage; MSG_WRITE_TASK reposts itself while
     * the task runs, and runners send MSG_SIGNLE_THREAD_ERROR and MSG_HIJACK_ERROR from executor
     * threads.
     */
    private final static int MSG_CREATE_TASK = 1;
    private final static int MSG_RELEASE_TASK = 2;
    private final static int MSG_START_TASK = 3;
    private final static int MSG_STOP_TASK = 4;
    private final static int MSG_WRITE_TASK = 5;
    private final static int MSG_DOWNLOADED_BYTES = 6;
    private final static int MSG_TASK_COMPLETE = 7;
    private final static int MSG_SIGNLE_THREAD_ERROR = 8;
    private final static int MSG_RESET_TASK = 9;
    private final static int MSG_TRY_DOWNLOAD = 10;
    private final static int MSG_HIJACK_ERROR = 11;

    private final static int WRITE_POLL_MILLIS = 50;//wait for filled buffers at most this long

    // Constants
    private final static int CONNECT_TIMEOUT = 5 * 1000;//MS
    /**
     * Both timeouts are set by configureConnection, so they apply to the probe request and to
     * every per-segment range request alike.
     */
    private final static int READ_TIMEOUT = 30 * 1000;//MS
    /**
     * Upper bound for the worker count computed in multiThreadDownload; the lower bound there is
     * one, even for tiny remainders.
     */
    private final static int MAX_TOTAL_THREAD = 3;
    // 每个下载线程至少分配的剩余大小
    private final static long CHUNK_GAP_SIZE = 256 * 1024;
    /**
     * In tryDownload this caps every probe attempt, range fallbacks included, not only redirects;
     * in subThreadDownloading it caps 301/302 hops for one segment request.
     */
    private final static int MAX_REDIRECT = 5;//max redirect to get url
    /**
     * Retry delay is min(MAX_RETRY_DELAY, attempt * MIN_RETRY_DELAY): attempt 1 waits 1000 ms,
     * attempt 3 waits 3000 ms, attempts 5 and later wait 5000 ms.
     */
    private final static int MIN_RETRY_DELAY = 1000;
    private final static int MAX_RETRY_DELAY = 5000;

    /**
     * Cleared by the probe when the server rejects the Range header; closeTask also reads it to
     * decide whether to wait for workers on a user stop.
     */
    boolean rangeSupported = true;//Http call supported get range data(using Range header)

    /**
     * Created only in createTask and nulled in handleReleaseTask; every post from public methods
     * and from runners goes through it, so createTask must run before any other call that posts.
     */
    TaskHandler taskHandler;
    /**
     * Counts runners that gave up after their own retries; reset at each start and compared
     * against runners.size() to decide when the whole task fails.
     */
    private int failedThreads;//count for failed thread downloading
    /**
     * Written by a runner with its last HTTP status before it reports failure; passed as the
     * response code to onDownloadError.
     */
    int errorCode;

    /**
     * Holds the probe runner in single-thread mode or the range workers in multi-thread mode;
     * closeTask stops, cancels, clears and nulls it.
     */
    private ArrayList runners;

    /**
     * Task-level probe retry counter, reset at each start; each DownloadRunner keeps a separate
     * counter for its own range requests.
     */
    private int retryCount = 0;

    /**
     * Replaced with a fresh pool on every start, so runners from an earlier run keep their own
     * reference and cannot mix buffers into the new pool.
     */
    private BufferPool chunkPool;

    /**
     * Opened read-write at start; writeDataChunks seeks and writes into it, and closeTask closes
     * and nulls it after the final flush.
     */
    private RandomAccessFile dataFile;
    /**
     * Tracks bytes written since the last free-space check so writeDataChunks only queries the
     * filesystem periodically.
     */
    private DiskSpaceChecker storageManager;
    /**
     * Source of truth for which byte ranges are allocated, in flight or written; rebuilt at each
     * start from the saved config.
     */
    SegmentBook segmentBook;

    /**
     * startTime is the wall-clock start of the current run and 0 otherwise; closeTask adds its
     * whole seconds to elapsedSeconds, which the config stores as duration so the total survives
     * restarts.
     */
    private long startTime; //start  the task
    private long lastStatTime; //last report stat message
    private long elapsedSeconds = 0; //cost time in seconds, before current start

    String filePath; //目标文件的绝对路径
    /**
     * Resume config for filePath + ".dat"; loaded or created in startDownload and written and
     * nulled in closeTask, so each start reads it back from disk.
     */
    private DownloadConfig cfgFile;
    private String cfgFilePath;

    /**
     * Last error passed to the listener; cleared at each start and used to skip repeat
     * notifications whose text matches it.
     */
    private Throwable lastError;
    /**
     * Timestamp of the last periodic config save in addDownloadedBytes, limiting saves to one per
     * 500 ms.
     */
    private long lastCfgSaveTime;
    /**
     * Starts each run at the SegmentBook's completed count and is re-synced from it once per
     * second, so it can differ from receivedBytes.
     */
    private long downloadedBytes;//received and flush to file bytes, only include starting stop
    /**
     * Bytes counted in the current run only; reset to 0 at each start and reported to stats
     * alongside downloadedBytes.
     */
    private volatile long receivedBytes = 0;//received bytes, only include starting stop
    /**
     * -1 until the probe reports a size through onFileSizeObtained; also copied into the config so
     * a resume can compare it.
     */
    long fileSize = -1;//file size
    private URL originalUrl;//原始URL
    private URL currentUrl;//当前URL
    /**
     * Set to the host being replaced when switchUrlOnError moves to an IP address; requests send
     * it as Host only while the current host is an IP literal.
     */
    private String hostHeader; // 记录IP直链原始host值，重定向时使用。
    private long createTime;//create the task's timestamp
    private int netType = -1;
    /**
     * 0 idle or reset, 1 running, 2 completed, 3 failed, 4 stopped, as set by startDownload,
     * onDownloadComplete, onDownloadError, handleStopTask, handleResetTask and onHijackError.
     */
    private int taskStatus = 0;
    /**
     * Set on the caller's thread by startTask and stopTask, possibly before the posted message is
     * handled; read by isStarted and by the progress callback guard.
     */
    private int requestStatus = 0; // 1.已请求开始；4.已请求停止
    private int lastErrorCode = 0;
    private long speed;
    /**
     * Fed by addDownloadedBytes and reset at each start; getSpeed drives progress callbacks and
     * getAverageSpeed drives fillTaskInfo.
     */
    private SpeedCounter speedCounter = new SpeedCounter(120, 50);

    /**
     * Set when a hijack check fails: 0 for the size check and 1 for the head MD5 in readData, 2
     * for the tail CRC in verifyCompletedFile.
     */
    int detectStatus = -1; //hijack detect status
    /**
     * Both flags are cleared at each start so the size and head-MD5 checks run once per run, on
     * the first buffer that qualifies.
     */
    boolean sizeChecked = false;//first time size check
    boolean md5Checked = false;//first time md5 check

    private DownloadListener listener;
    /**
     * Expected gameId, downloadId, size and hashes; compared with the config's saved copy to
     * discard stale resume data, and with the downloaded bytes for hijack checks.
     */
    ResumeInfo taskParam;//for create new http task call or check whether the task is hijacked

    //========WA
    DownloadStat statManager = DownloadStat.getInstance();//wa manager
    /**
     * 0 means no stat task is open; startDownload opens one only then, and reportStats closes it
     * and sets 0 again.
     */
    long statId = 0;//StatID
    /**
     * Snapshot filled by reportStats and handed out by collectStatData; cleared when a new stat
     * task starts.
     */
    private Map statData = null;//Stat data

    // 第一字节WA数据
    boolean firstByte = true;

    /**
     * Sent on every request by configureConnection; setUserAgent replaces it only with a non-empty
     * value.
     */
    private String userAgent = "BrivoViaClient/android";
    /**
     * Entries are matched as substrings of the lower-cased Content-Type, so "text" rejects
     * "text/html" and "image" rejects "image/png".
     */
    private String[] contentTypeBlacklist = {"application/javascript", "application/x-javascript", "image", "text", "audio", "video"};

    /**
     * Filled with the first HTTPS mapping of a redirect target found by HostMapping; onHijackError
     * prefers it over a listed HTTPS alternative.
     */
    private URL cdnUrl;//重定向时获取的HTTPS地址
    private URL hijackUrl;// record the hijacked url for statistics
    /**
     * Alternative addresses keyed by their info resource type; findHijackInfo returns the first
     * entry of a requested type.
     */
    private List hijackInfos = new ArrayList<DownloadRequest>();// 备用下载地址

    DownloadEnums.ResourceType resType;
    private String url;
    /**
     * NEW_TASK when no saved config was loaded, CONTINUE_TASK when one was; a continuing task
     * never falls back to plain non-range requests in tryDownload.
     */
    private DownloadEnums.StartMode startMode; //start mode

    /**
     * DownloadTask Constructor
     *
     * @param downloadUrl 下载地址
     * @param path        文件存储路径
     * @param resumeInfo  任务信息，用于断点续传和劫持检测
     * @param callback    下载进度回调类
     */
    public DownloadTask(String downloadUrl, String path, ResumeInfo resumeInfo,
                        DownloadListener callback) {
        // The name is only the thread name; the thread itself is not started until createTask or
        // startTask.
        super("cn.uc.downloadlib.logic.DownloadTask");
        this.listener = callback;
        this.taskParam = resumeInfo;
        // Replacing null hashes with "" lets startDownload compare saved and current ResumeInfo
        // with equals, and keeps the resume file free of nulls.
        if (resumeInfo != null) { // 断点文件中不能保存null
            resumeInfo.headMd5 = resumeInfo.headMd5 == null ? "" : resumeInfo.headMd5;
            resumeInfo.tailCrc = resumeInfo.tailCrc == null ? "" : resumeInfo.tailCrc;
        }
        // The URL is only stored here; parsing happens in startDownload, so a malformed URL
        // surfaces as a start error.
        url = downloadUrl;
        filePath = path;
        resType = DownloadEnums.ResourceType.RES_TYPE_ORIGINAL;
    }

    /**
     * Notice about the task which has received bytes.
     *
     * @param finishedBytes received bytes
     */
    public final void addDownloadedBytes(int finishedBytes) {
        // Runs on the handler thread, fed by the write loop and by MSG_DOWNLOADED_BYTES, so both
        // counters and the SpeedCounter are updated from one thread.
        receivedBytes += finishedBytes;
        downloadedBytes += finishedBytes;
        speedCounter.addBytes(finishedBytes);

        final long now = System.currentTimeMillis();
        if (cfgFile != null) {
            // Throttles config saves to at most two per second; each save records the
            // SegmentBook's allocated offset and all segments so a crash resumes close to the
            // current point.
            if (now - lastCfgSaveTime >= 500) {
                cfgFile.lastOffset = segmentBook.getAllocated();
                cfgFile.segments = segmentBook.getAllSegments();
                cfgFile.write();
                DownloadLog.debug("saveCfgData mCfgFile=%s", cfgFile.toString());
                lastCfgSaveTime = now;
            }
        }

        // Once per second stats are updated and downloadedBytes is corrected to the bytes the
        // SegmentBook marks as written, so progress reflects disk state rather than a running sum.
        if (now - lastStatTime >= 1000) {
            statManager.addStatValue(statId, "DownloadBytes", downloadedBytes, false);
            statManager.addStatValue(statId, "RecvBytes", receivedBytes, false);

            long writeDownloadedLength = segmentBook.getCompletedBytes();
            if (downloadedBytes != writeDownloadedLength) {
                downloadedBytes = writeDownloadedLength;
            }

            speed = speedCounter.getSpeed();
            lastStatTime = now;
            // Progress is suppressed once a stop has been requested, even if the stop message has
            // not been handled yet.
            if (listener != null && isRunning() && requestStatus != 4) {
                listener.onRangeProgress(downloadedBytes, fileSize, (int) speed);
            }
        }

    }

    //当前下载地址被劫持时使用
    private void onHijackError() {
        // An HTTPS download has no further fallback, so a hijack there is only logged and the task
        // state is left as it is.
        if (resType == DownloadEnums.ResourceType.RES_TYPE_HTTPS) {
            DownloadLog.debug("onHijackError HTTPS!! mDetectStatus:" + detectStatus + ", mHijackUrl:" + hijackUrl);
        } else {
            // 记录hijack url
            hijackUrl = currentUrl;
            // 恢复原始地址
            currentUrl = originalUrl;
            // hijackUrl now holds the address that failed the checks and currentUrl is back at the
            // original, both recorded in stats before choosing a replacement.
            DownloadLog.debug("onHijackError mDetectStatus:" + detectStatus + ", mHijackUrl:" + hijackUrl);
            statManager.addStatValue(statId, "HijackError", detectStatus, false);
            statManager.setStatString(statId, "HijackUrl", hijackUrl.toString());

            // 如果可以，切换到https
            DownloadRequest httpsRequest = findHijackInfo(DownloadEnums.ResourceType.RES_TYPE_HTTPS);
            // The HTTPS address seen during a redirect (cdnUrl) wins; only if that is absent is a
            // valid RES_TYPE_HTTPS entry from hijackInfos used.
            String urlstr = "";
            if (cdnUrl != null) {
                urlstr = cdnUrl.toString();
            }
            if (TextUtils.isEmpty(urlstr) && httpsRequest != null && FileUtil.isValidUrl(httpsRequest.url)) {
                urlstr = httpsRequest.url;
            }

            if (!TextUtils.isEmpty(urlstr)) {
                // The SegmentBook is reset first so closeTask saves an empty plan and the new
                // address fetches the whole file; status 0 keeps closeTask from flushing buffered
                // suspect data and lets startDownload pass its isRunning check.
                if (segmentBook != null) {
                    segmentBook.reset();
                }
                taskStatus = 0;
                closeTask();

                // startDownload rereads url, so the task restarts against the HTTPS address with
                // resType already marking it as HTTPS.
                this.url = urlstr;
                resType = DownloadEnums.ResourceType.RES_TYPE_HTTPS;
                startDownload();
            } else { //没找到
                // Without any HTTPS alternative the hijack becomes an ordinary failure carrying
                // the detect status in its message.
                DownloadException exceptionDetail = new DownloadException(313,
                        "hijack-status:" + detectStatus);
                onDownloadError(exceptionDetail, 0);
            }
        }
    }

    private void reportError(Throwable e) {
        // Shortcut used when no HTTP status applies, so the error is reported with response code
        // 0.
        onDownloadError(e, 0);
    }

    //统一错误处理
    private void onDownloadError(Throwable e, int responseCode) {
        DownloadLog.debug("onDownloadError");

        // Errors arriving after the task already left the running state are ignored, so late
        // reports from runners cannot override a stop or a completion.
        if (isRunning()) { //下载中
            statManager.addStatValue(statId, "HttpResponseCode", responseCode, false);
            int errorCode = -1;

            if (e instanceof DownloadException) {
                errorCode = ((DownloadException) e).errorCode;

                statManager.addStatValue(statId, "ErrorCode", errorCode, false);
                if (errorCode == 308 || errorCode == 306) {
                    statManager.setStatString(statId, "ErrorMsg", e.getMessage());
                }
            } else {
                statManager.addStatValue(statId, "ErrorCode", -1L, false);
                if (e != null)
                    statManager.setStatString(statId, "ErrorMsg", e.getMessage());
            }

            // The code is kept for fillTaskInfo, and status 3 is set before closeTask so closeTask
            // treats this as neither a stop nor a reset.
            lastErrorCode = errorCode;
            taskStatus = 3;

            // Closing before notifying means the data file is closed and the config saved by the
            // time the listener sees onError.
            closeTask();
            reportStats();
            // 仅在错误与上次不同时回调，避免频繁回调相同的错误
            boolean needNotify = false;
            // The listener is told when no error has been recorded since the start, or when the
            // new error's text differs from the last one.
            if (lastError == null) {
                lastError = e;
                needNotify = true;
            } else {
                String lastErrorName = lastError.toString();
                String errorName = (e != null ? e.toString() : "");
                if (lastErrorName != null && !lastErrorName.equals(errorName)) {
                    lastError = e;
                    needNotify = true;
                }
            }
            if (listener != null && needNotify)
                listener.onError(downloadedBytes, e, responseCode);
        }
    }

    /**
     * 创建下载任务，启动任务线程
     */
    public final synchronized void createTask() {
        DownloadLog.debug("createTask.");

        // Starts the thread only once; getLooper then blocks until that thread's looper is ready,
        // so the handler is bound to it.
        if (!super.isAlive()) {
            super.start();
        }

        // A fresh handler is made on each call, replacing any earlier one; messages queued on the
        // old handler still run on the same looper.
        taskHandler = new TaskHandler(getLooper());
        Message msg = Message.obtain();
        msg.what = MSG_CREATE_TASK;
        taskHandler.sendMessage(msg);
    }

    /**
     * 释放下载任务，应在线程不再使用时调用
     */
    public final synchronized void releaseTask() {
        // Release is queued behind any pending messages, so earlier start or stop requests are
        // handled before the looper quits.
        DownloadLog.debug("releaseTask.");

        Message msg = Message.obtain();
        msg.what = MSG_RELEASE_TASK;
        taskHandler.sendMessage(msg);
    }

    /**
     * 开始下载
     */
    public final synchronized void startTask() {
        DownloadLog.debug("startTask.");

        // The thread can be started here, but taskHandler is assigned only in createTask, so that
        // call must precede this one.
        if (!super.isAlive()) {
            super.start();
        }

        Message msg = Message.obtain();
        msg.what = MSG_START_TASK;
        taskHandler.sendMessage(msg);

        // Set after posting, so the handler thread may already be starting the download when the
        // flag changes.
        requestStatus = 1;
    }

    /**
     * 停止下载
     */
    public final synchronized void stopTask() {
        DownloadLog.debug("stopTask.");

        Message msg = Message.obtain();
        msg.what = MSG_STOP_TASK;
        taskHandler.sendMessage(msg);

        // Marks the stop request at once; addDownloadedBytes reads this to suppress progress
        // before handleStopTask runs.
        requestStatus = 4;
    }

    /**
     * 重置下载
     */
    public final synchronized void resetTask() {
        // The reset itself runs on the handler thread and does nothing if the task is already
        // idle.
        Message msg = Message.obtain();
        msg.what = MSG_RESET_TASK;
        taskHandler.sendMessage(msg);
    }

    /**
     * 添加备用下载地址
     */
    public final synchronized boolean addHijackInfo(DownloadRequest ri) {
        boolean added = false;

        if (ri != null) {
            boolean exist = false;
            // Duplicates are detected by url only, so two entries with the same address but
            // different types cannot both be stored.
            Iterator iter = hijackInfos.iterator(); // 避免重复添加
            while (iter.hasNext()) {
                DownloadRequest itemRi = (DownloadRequest) iter.next();
                if (itemRi.url != null && itemRi.url.equals(ri.url)) {
                    exist = true;
                    break;
                }
            }
            if (!exist) {
                hijackInfos.add(ri);
                added = true;
            }
        }
        return added;
    }

    /**
     * 删除备用下载地址
     *
     * @param resType
     */
    public final synchronized void removeHijackInfo(DownloadEnums.ResourceType resType) {
        // Rebuilds hijackInfos from the entries whose type differs from the one being removed.
        List list = new ArrayList();
        Iterator iter = hijackInfos.iterator();
        while (iter.hasNext()) {
            DownloadRequest itemRi = (DownloadRequest) iter.next();
            if (itemRi.info != resType) {
                list.add(itemRi);
            }
        }
        if (!list.isEmpty()) {
            hijackInfos.clear();
            hijackInfos.addAll(list);
        }
    }

    /**
     * 查找指定类型的备用下载地址
     *
     * @param resType
     * @return
     */
    private synchronized DownloadRequest findHijackInfo(DownloadEnums.ResourceType resType) {
        // Returns the first entry of the requested type in insertion order, or null when none
        // exists.
        DownloadRequest pinfo = null;

        Iterator iter = hijackInfos.iterator();
        while (iter.hasNext()) {
            DownloadRequest itemRi = (DownloadRequest) iter.next();
            if (itemRi.info == resType) {
                pinfo = itemRi;
                break;
            }
        }

        return pinfo;
    }

    /**
     * 调度写文件下载
     */
    private void scheduleWrite() {
        // Each write message drains and writes a batch, then handleWriteTask posts the next one,
        // forming a loop that lasts while the task runs.
        Message msg = Message.obtain();
        msg.what = MSG_WRITE_TASK;
        taskHandler.sendMessage(msg);
    }

    /**
     * 调度重试下载
     */
    private void scheduleTryDownload(long delay) {
        // The delay lets a retry wait without blocking the handler thread, so stop messages are
        // still handled during the wait.
        Message msg = Message.obtain();
        msg.what = MSG_TRY_DOWNLOAD;
        taskHandler.sendMessageDelayed(msg, delay);
    }

    /**
     * Moves the byte count onto the handler thread, where addDownloadedBytes expects to run.
     */
    void notifyDownloadedBytes(int bytes) {
        Message msg = Message.obtain();
        msg.what = MSG_DOWNLOADED_BYTES;
        msg.arg1 = bytes;
        taskHandler.sendMessage(msg);
    }

    /**
     * Completion is handled on the handler thread so it cannot interleave with a write or stop
     * message.
     */
    void notifyDownloadComplete() {
        Message msg = Message.obtain();
        msg.what = MSG_TASK_COMPLETE;
        taskHandler.sendMessage(msg);
    }

    /**
     * Same path a DownloadRunner takes when it gives up, so handleDownloadThreadError counts this
     * failure toward the all-threads-failed limit.
     */
    void downloadFailed(Throwable e) {
        Message msg = Message.obtain();
        msg.what = MSG_SIGNLE_THREAD_ERROR;
        msg.obj = e;
        taskHandler.sendMessage(msg);
    }

    /**
     * 开始下载：初始化统计、配置文件、数据文件和分片缓存
     */
    private void startDownload() {
        // Runs on the handler thread for MSG_START_TASK and for the HTTPS restart in
        // onHijackError.
        DownloadLog.debug("handleStartTask, url=%s, filePath=%s", url, filePath);
        // A second start while running is ignored, so repeated startTask calls do not reopen files
        // or spawn extra workers.
        if (isRunning()) {
            return;
        }
        try {
            taskStatus = 1;
            // A new stat task is opened only when the previous one was closed by reportStats,
            // which resets statId to 0.
            if (statId == 0) {
                statData = null;
                statId = DownloadStat.newStatId();
                statManager.startStatTask(statId);
            }
            if (taskParam != null) {
                statManager.addStatValue(statId, "GameId", taskParam.gameId, false);
                statManager.addStatValue(statId, "DownloadId", taskParam.downloadId, false);
                statManager.addStatValue(statId, "ContentType", taskParam.contentType, false);
            }
            statManager.setStatString(statId, "Url", url);
            statManager.addStatValue(statId, "Status", taskStatus, false);
            // A malformed URL throws here after status is already 1, so the catch reports it
            // through onDownloadError with code -100.
            originalUrl = new URL(url);
            currentUrl = originalUrl;
            if (url.startsWith("https://") || url.startsWith("HTTPS://")) {
                resType = DownloadEnums.ResourceType.RES_TYPE_HTTPS;
            }
            lastError = null;

            boolean cfgInited;
            // A config still held in memory is reused as is; normally closeTask has nulled it,
            // forcing a reload below.
            if (cfgFile != null) {
                cfgInited = true;
            } else {
                // The config lives beside the data file: "/sdcard/dl/a.apk" uses
                // "/sdcard/dl/a.apk.dat".
                cfgFilePath = filePath + ".dat";
                File file = new File(filePath);
                File cfg = new File(cfgFilePath);
                boolean fileExists;
                // Resume data counts only when the data file exists; a config without its data
                // file, or one that fails to load, is deleted.
                if (file.exists() && file.isFile()) {
                    if (cfg.exists() && cfg.isFile()) {
                        cfgFile = DownloadConfig.load(cfgFilePath);
                        if (cfgFile != null) {
                            cfgFile.read();
                        } else {
                            cfg.delete();
                        }
                    }
                    fileExists = true;
                } else {
                    if (cfg.exists() && cfg.isFile()) {
                        cfg.delete();
                    }
                    fileExists = false;
                }

                // A new config can still recover state from the older ".cfg" format, but only when
                // the data file already exists.
                if (cfgFile == null) {
                    cfgFile = DownloadConfig.create(cfgFilePath);
                    if (cfgFile != null && fileExists) {
                        String oldCfgPath = filePath + ".cfg";
                        if (cfgFile.tryRecoverFromOldCfg(oldCfgPath)) {
                            DownloadLog.debug("tryRecoverFromOldCfg mCfgFile=%s", cfgFile.toString());
                        }
                    }
                    startMode = DownloadEnums.StartMode.NEW_TASK;
                } else {
                    startMode = DownloadEnums.StartMode.CONTINUE_TASK;
                }
                statManager.addStatValue(statId, "InitType", startMode.ordinal(), false);

                if (cfgFile == null) {
                    statManager.addStatValue(statId, "CreateTime", createTime, false);
                    cfgInited = false;
                } else {
                    // Saved resume data is kept only if gameId, downloadId, head MD5 and tail CRC
                    // all match the current ResumeInfo; otherwise the config is reset so bytes
                    // from another file are not reused.
                    if (cfgFile.extraInfo != null) {
                        ResumeInfo saved = cfgFile.extraInfo;
                        ResumeInfo current = taskParam;
                        // 任务信息变化时清空旧的断点数据
                        if (!(saved != null && current != null && saved.gameId == current.gameId
                                && saved.downloadId == current.downloadId && saved.headMd5 != null
                                && saved.headMd5.equals(current.headMd5) && saved.tailCrc != null
                                && saved.tailCrc.equals(current.tailCrc))) {
                            cfgFile.reset();
                            cfgFile.extraInfo = taskParam;
                        }
                    } else {
                        cfgFile.extraInfo = taskParam;
                    }
                    statManager.addStatValue(statId, "CreateTime", cfgFile.createTime, false);
                    // The config records the URL as given for this start, not any redirect target.
                    cfgFile.url = url;
                    DownloadLog.debug("initConfigFile mCfgFile=%s", cfgFile.toString());
                    cfgInited = true;
                }
            }
            statManager.addStatValue(statId, "InitCfgFile", cfgInited ? 1 : 0, false);

            if (listener != null) {
                listener.onStart();
            }

            // A new pool per start isolates buffers from runners of the previous run, which keep
            // their own reference in readData.
            if (chunkPool != null) {
                chunkPool = null;
            }
            chunkPool = new BufferPool();

            // The directory is the path up to and including the last slash, e.g.
            // "/sdcard/dl/a.apk" gives "/sdcard/dl/"; failing to create it ends in a 306 error.
            File dir = new File(filePath.substring(0, filePath.lastIndexOf("/") + 1));
            if (!dir.exists() && !dir.mkdirs()) {
                throw new IOException("create download dir fail");
            }
            dataFile = new RandomAccessFile(filePath, "rw");
            storageManager = new DiskSpaceChecker();

            if (segmentBook != null) {
                segmentBook = null;
            }
            // The SegmentBook takes 262144, the same value as CHUNK_GAP_SIZE, and is then seeded
            // with the saved size, allocated offset, idle segments and duration.
            segmentBook = new SegmentBook(262144);
            if (cfgFile != null) {
                segmentBook.setTotalLength(cfgFile.fileSize);
                segmentBook.setAllocated(cfgFile.lastOffset);
                segmentBook.addIdleSegments(cfgFile.segments);
                elapsedSeconds = cfgFile.duration;
            }

            // A file whose saved plan is already fully written skips the network and goes straight
            // to completion checks.
            if (segmentBook.isComplete()) {
                onDownloadComplete();
            } else {
                // Per-run counters and flags are reset here, and rangeSupported goes back to true
                // so every start probes ranges again.
                downloadedBytes = segmentBook.getCompletedBytes();
                receivedBytes = 0;
                speedCounter.reset();
                rangeSupported = true;
                failedThreads = 0;
                retryCount = 0;
                sizeChecked = false;
                md5Checked = false;
                startTime = System.currentTimeMillis();
                tryDownload();
            }
        } catch (Exception e) {
            if (e instanceof IOException) {
                reportError(new DownloadException(306, e));
            } else {
                onDownloadError(e, -100);
            }
        }
    }

    /**
     * 连接出错时尝试切换到IP直链地址，重试次数过多时恢复原始地址
     */
    private void switchUrlOnError(Exception e, int retryTimes) {
        // On the first retry the address changes only for UnknownHostException; retries 2 to 4
        // always try an IP-direct address; retry 5 and later go back to the original URL.
        if (retryTimes != 1 || e instanceof UnknownHostException) {
            if (retryTimes < 5) {
                // HostMapping's IP form of the current URL is tried first, then a valid
                // RES_TYPE_IP_NO_DNS entry from hijackInfos.
                URL ipUrl = HostMapping.getNoDnsUrl(currentUrl);
                if (ipUrl == null) {
                    DownloadRequest ipRequest = findHijackInfo(DownloadEnums.ResourceType.RES_TYPE_IP_NO_DNS);
                    if (ipRequest != null && FileUtil.isValidUrl(ipRequest.url)) {
                        try {
                            ipUrl = new URL(ipRequest.url);
                        } catch (MalformedURLException ex) {
                            ex.printStackTrace();
                        }
                    }
                }
                if (ipUrl != null) {
                    // The original host is saved before currentUrl changes so later requests can
                    // send it as the Host header.
                    hostHeader = currentUrl.getHost();
                    currentUrl = ipUrl;
                    statManager.setStatString(statId, "UCDNSIP", ipUrl.getHost());
                    resType = DownloadEnums.ResourceType.RES_TYPE_IP_NO_DNS;
                }
            } else {
                currentUrl = originalUrl;
            }
        }
    }

    /**
     * 探测请求出错时延迟重试
     *
     * @return 是否还会重试
     */
    private boolean retryDownload(Exception e) {
        // Allows five retries: with attempts 1 to 5 the delays are 1, 2, 3, 4 and 5 seconds, and
        // the sixth failure returns false.
        boolean retry = true;
        if (++retryCount <= 5) {
            statManager.addStatValue(statId, "RetryTimes", 1, true);//**记录重试次数到WA中**
            int delay = Math.min(MAX_RETRY_DELAY, retryCount * MIN_RETRY_DELAY);
            if (listener != null) {
                listener.onRetry(retryCount, delay / 1000);
            }
            switchUrlOnError(e, retryCount);
            // The address switch happens before scheduling, so the delayed MSG_TRY_DOWNLOAD probes
            // the new address.
            scheduleTryDownload(delay);
        } else {
            retry = false;
        }
        return retry;
    }

    /**
     * 探测服务器响应，决定单线程或多线程下载
     */
    private void tryDownload() {
        // Each loop pass opens a connection and handles one response: redirects and range
        // fallbacks loop, while 200 and 206 start the download and return.
        int redirectCount = 0;
        DownloadLog.debug("tryDownload");
        if (!isRunning()) {
            return;
        }
        // The probe runner has segmentIndex -1; in single-thread mode it keeps its connection and
        // becomes the only entry in runners.
        DownloadRunner runner = new DownloadRunner();
        try {
            DownloadLog.debug("Download#DownloadTask - tryDownloadHttpHead called");
            while (true) {
                // The count rises on every pass, so redirects and range fallbacks share the limit
                // of five attempts.
                if (redirectCount++ >= MAX_REDIRECT) {
                    throw new DownloadException(300, "redirect count over 5,wrong response code:" + runner.statusCode);
                }
                // Any connection left from the previous pass is dropped before opening the next
                // one.
                runner.disconnect();
                runner.connection = (HttpURLConnection) UrlConnectionFactory.openConnection(currentUrl);
                statManager.addStatValue(statId, "ConnectCount", 1, true);
                // 只对使用IP直链的才传递host值
                if (FileUtil.isIpAddress(currentUrl.getHost())) {
                    runner.connection.setRequestProperty("Host", hostHeader);
                }
                runner.configureConnection(runner.connection);
                // Asking for bytes 0-1 shows whether ranges work: a 206 reply means they do, a 200
                // means the server sent the whole body.
                if (rangeSupported) {
                    runner.connection.setRequestProperty("Range", "bytes=0-1");
                }
                runner.statusCode = runner.connection.getResponseCode();
                DownloadLog.debug("Download#DownloadTask - tryDownloadHttpHead called responseCode:" + runner.statusCode);
                switch (runner.statusCode) {
                    // A 200 means ranges were ignored, so any saved plan is discarded and the
                    // whole file is written by one SegmentWriter using this open connection.
                    case 200: {
                        if (!runner.isContentTypeAllowed(runner.connection.getContentType())) {
                            throw new DownloadException(302, "wrong content type");
                        }
                        onFileSizeObtained(runner.connection.getContentLength());
                        // A saved non-zero length that differs from the server's size ends in
                        // error 309 rather than overwriting mismatched resume data.
                        if (segmentBook.getTotalLength() != 0 && segmentBook.getTotalLength() != fileSize) {
                            throw new DownloadException(309, "saved file length is not match with content length");
                        }
                        segmentBook.reset();
                        segmentBook.setTotalLength(fileSize);
                        DownloadLog.debug("Download#DownloadTask - singleThreadDownload called");
                        downloadedBytes = 0;
                        if (listener != null) {
                            listener.onProgress(downloadedBytes, fileSize);
                        }
                        if (runners == null) {
                            runners = new ArrayList<DownloadRunner>(1);
                        } else {
                            runners.clear();
                        }
                        SegmentWriter singleRunner = new SegmentWriter(runner);
                        runner.future = DownloadUtils.getExecutor().submit(singleRunner);
                        runners.add(runner);
                        break;
                    }
                    // These replies carry no usable body, so the probe repeats without a Range
                    // header.
                    case 202:
                    case 204:
                    case 205:
                        rangeSupported = false;
                        continue;
                    // For a 206 the total size comes from the Content-Range header, and the saved
                    // plan is kept so workers resume from it.
                    case 206:
                        if (!runner.isContentTypeAllowed(runner.connection.getContentType())) {
                            throw new DownloadException(302, "wrong content type");
                        }
                        // "bytes 0-1/52428800" yields a file size of 52428800.
                        onFileSizeObtained(runner.parseContentLength());
                        if (segmentBook.getTotalLength() != 0 && segmentBook.getTotalLength() != fileSize) {
                            throw new DownloadException(309, "saved file length is not match with content length");
                        }
                        segmentBook.setTotalLength(fileSize);
                        runner.multiThreadDownload();
                        break;
                    // Location may be relative; new URL(currentUrl, location) resolves it against
                    // the current address before the next pass.
                    case 301:
                    case 302:
                    case 303: {
                        String location = runner.connection.getHeaderField("Location");
                        currentUrl = new URL(currentUrl, location);
                        URL httpsUrl = HostMapping.getHttpsUrl(currentUrl);
                        // Only the first HTTPS mapping is remembered, giving onHijackError a
                        // fallback address.
                        if (httpsUrl != null && cdnUrl == null) {
                            cdnUrl = httpsUrl;
                        }
                        DownloadLog.debug("Download#DownloadTask - redirecting to: " + currentUrl.toString());
                        runner.disconnect();
                        statManager.addStatValue(statId, "RedirectTimes", 1, true);//**记录重定向次数到WA中**
                        continue;
                    }
                    default:
                        // An unknown status on a continuing task, or once ranges are already off,
                        // fails with 300; on a new task the probe retries once without ranges.
                        if (!rangeSupported || startMode == DownloadEnums.StartMode.CONTINUE_TASK) {
                            throw new DownloadException(300, "wrong response code:" + runner.statusCode);
                        }
                        rangeSupported = false;
                        continue;
                }
                // The HTTPS-availability result is recorded once the download has actually
                // started.
                reportHttpsResult();
                return;
            }
        } catch (Exception e) {
            DownloadLog.debugTrace(e);
            runner.disconnect();
            if (!retryDownload(e)) {
                reportHttpsResult();
                onDownloadError(e, runner.statusCode);
            }
        }
    }

    private void onFileSizeObtained(long size) {
        // The size is stored in the task, the config and the stats, along with how long it took to
        // learn it.
        fileSize = size;
        if (cfgFile != null) {
            cfgFile.fileSize = size;
        }
        statManager.addStatValue(statId, "Filesize", size, false);
        statManager.addStatValue(statId, "GetFilesizeDuration", statManager.getElapsedTime(statId), false);
    }

    /**
     * TaskHandler用于处理任务相关的消息，实现相关任务的操作
     */
    final class TaskHandler extends Handler {
        /**
         * Back-reference to the enclosing task, used to reach its fields and methods from the
         * handler.
         */
        private DownloadTask task;

        TaskHandler(Looper looper) {
            super(looper);
            task = DownloadTask.this;
        }

        @Override
        public final void handleMessage(Message msg) {
            // Exceptions from any handler are caught and logged so the looper thread keeps running
            // for later messages.
            try {
                switch (msg.what) {
                    case MSG_CREATE_TASK: //创建任务
                        handleCreateTask();
                        break;
                    case MSG_RELEASE_TASK: //释放任务
                        handleReleaseTask();
                        break;
                    case MSG_START_TASK: //启动任务
                        handleStartTask();
                        break;
                    case MSG_STOP_TASK: //停止任务
                        handleStopTask();
                        break;
                    case MSG_WRITE_TASK: //写分片数据到文件中
                        handleWriteTask();
                        break;
                    case MSG_DOWNLOADED_BYTES: //累计已下载字节
                        task.addDownloadedBytes(msg.arg1);
                        break;
                    case MSG_TRY_DOWNLOAD: //尝试下载
                        handleTryDownloadTask();
                        break;
                    case MSG_TASK_COMPLETE: //下载完成处理
                        task.onDownloadComplete();
                        break;
                    case MSG_SIGNLE_THREAD_ERROR: //单个下载线程错误处理
                        handleDownloadThreadError(msg);
                        break;
                    case MSG_RESET_TASK: //重置任务
                        handleResetTask();
                        break;
                    case MSG_HIJACK_ERROR:
                        task.onHijackError();
                        break;
                    default: //default
                        DownloadLog.error("default msg error. msg=" + msg.toString());
                        break;
                }

                super.handleMessage(msg);
            } catch (Exception e) {
                DownloadLog.errorTrace(e);
            }
        }

        /**
         * Delegates so start logic lives in the task; it runs on the looper thread.
         */
        private void handleStartTask() {
            task.startDownload();
        }

        /**
         * 处理下载线程错误，所有下载线程均出错则向监听端返回失败
         *
         * @param msg
         */
        private void handleDownloadThreadError(Message msg) {
            // Reports the task failure only when failures reach the runner count: with 3 runners,
            // the third failure calls onDownloadError.
            Throwable e = (Throwable) msg.obj;

            DownloadLog.error("onDownloadThreadError e=", e.getMessage());

            failedThreads++;
            if (failedThreads >= task.runners.size()) {
                task.onDownloadError(e, errorCode);
            }
        }

        /**
         * 处理创建任务，记录创建时间
         */
        private void handleCreateTask() {
            DownloadLog.debug("handleCreateTask");

            assert (taskHandler != null);

            // The create time is taken on the looper thread and later recorded in stats when no
            // config exists.
            task.createTime = System.currentTimeMillis();
        }

        /**
         * 释放任务，退出任务相关线程
         */
        private void handleReleaseTask() {
            DownloadLog.debug("handleReleaseTask");

            // After the looper quits, taskHandler is null, so posting methods must not be called
            // again.
            task.getLooper().quit();
            task.taskHandler = null;
        }

        /**
         * 处理停止任务
         */
        private void handleStopTask() {
            DownloadLog.debug("handleStopTask");

            if (isRunning()) {
                // Status 4 is set before closeTask so it sees isStopped, waits for workers and
                // flushes pending buffers, then the queued probe retry is removed.
                task.taskStatus = 4;

                closeTask();

                reportStats();

                if (listener != null) {
                    listener.onFinish();
                }

                // Notes: 移除重下的消息
                task.taskHandler.removeMessages(MSG_TRY_DOWNLOAD);
            }
        }

        /**
         * 从下载的buffer中分批次将下载内容写入磁盘
         */
        private void handleWriteTask() {
            if (isRunning()) {
                // Waits up to WRITE_POLL_MILLIS for filled buffers; -1 means the error was already
                // reported, and the loop ends without reposting.
                int size = writeDataChunks(WRITE_POLL_MILLIS);
                if (size != -1) {
                    addDownloadedBytes(size);
                    // Completion is checked after each batch, and the next write message is posted
                    // only when data is still missing.
                    if (segmentBook.isComplete()) {
                        onDownloadComplete();
                    } else {
                        task.scheduleWrite();
                    }
                }
            }
        }

        /**
         * 尝试下载
         */
        private void handleTryDownloadTask() {
            // Runs the delayed probe retry scheduled by retryDownload; tryDownload itself exits if
            // the task is no longer running.
            task.tryDownload();
        }

        /**
         * 重置任务，删除配置文件和已下载文件
         */
        private void handleResetTask() {
            DownloadLog.debug("handleResetTask");
            // An idle task has nothing to reset, so repeated resets are no-ops.
            if (task.taskStatus == 0) {
                return;
            }

            // 重置下载缓存区
            if (task.segmentBook != null) {
                // Status 0 before closeTask skips the stop-time flush, and the config is saved
                // with an empty plan just before both files are deleted.
                task.segmentBook.reset();
            }

            task.taskStatus = 0;
            closeTask();

            reportStats();

            // Deletion comes after closeTask so the data file and config handles are already
            // closed.
            FileUtil.deleteFile(task.cfgFilePath);
            FileUtil.deleteFile(task.filePath);
        }
    }

    /**
     * DownloadRunner用于保存单个下载线程，保存相应下载线程所在的起止位置、状态码、下载url、redirect、具体执行方法
     */
    final class DownloadRunner implements Runnable {
        /**
         * Last HTTP status seen by this runner, read by tryDownload's error path and copied to the
         * task's errorCode on failure.
         */
        int statusCode;
        final DownloadTask owner = DownloadTask.this;

        //multi-thread div-file downloading the start-end index
        private Segment range = new Segment(0, 0);

        /**
         * Per-runner retry count, reset after each segment is fully read so the five-retry limit
         * covers one run of consecutive failures.
         */
        private int retryCount = 0;//current thread retry count
        // URL相关
        HttpURLConnection connection;
        /**
         * Held so closeTask can cancel the runner and interrupt its thread.
         */
        Future future;
        /**
         * Cleared by closeTask; every read and allocate loop in this runner checks it to stop.
         */
        boolean running = true;
        /**
         * Passed to SegmentBook.allocate and restoreIdle to identify this worker's share of the
         * plan; -1 for the probe runner.
         */
        private int segmentIndex = -1;// when use multithread and support part mode, using by segmentIndex to divide

        private DownloadRunner(int segmentIndex) {
            this.segmentIndex = segmentIndex;
        }

        public DownloadRunner() {
        }

        /**
         * Idempotent: the connection is nulled after disconnecting, so later calls do nothing.
         */
        void disconnect() {
            if (connection != null) {
                connection.disconnect();
                connection = null;
            }
        }

        @Override
        public final void run() {
            DownloadLog.debug("DownloadRunner run begin, mUrl:" + currentUrl);
            // Each run starts with a fresh retry budget.
            retryCount = 0;
            while (running) {
                try {
                    subThreadDownloading();
                } catch (InterruptedException e) {
                    DownloadLog.warn("InterruptedException, but go on...");
                    continue;
                } catch (Exception e) {
                    if (running) {// 如果不是删除中，才重试。
                        if (!retry(e)) { // retry count reach to the limited
                            // Returning the unfinished segment lets the other runners pick it up,
                            // and the failure goes to the handler for counting.
                            segmentBook.restoreIdle(segmentIndex);// 未完成的分段交给其他线程
                            errorCode = statusCode;
                            Message msg = Message.obtain();
                            msg.what = MSG_SIGNLE_THREAD_ERROR;
                            msg.obj = e;
                            taskHandler.sendMessage(msg);
                            break;
                        }
                        continue;
                    }
                }
                // A normal return from subThreadDownloading ends the runner, whether the plan is
                // complete or a hijack was detected.
                break;
            }
        }

        void multiThreadDownload() throws Exception {
            // only for range header
            long fileLength = fileSize;
            DownloadLog.debug("Download#DownloadTask - multiThreadDownload called mFileLength:" + fileLength);

            if (listener != null) {
                listener.onProgress(downloadedBytes, fileSize);
            }

            // The probe connection is closed because each worker opens its own range connection.
            disconnect();

            // Remaining bytes are the file size minus what the SegmentBook already has written,
            // floored at 0.
            long totalLeftSize = fileLength - downloadedBytes;
            if (totalLeftSize < 0) { //file length error
                totalLeftSize = 0;
            }

            // 10 MB remaining gives 40 and clamps to 3 threads; 100 KB gives 0 and is raised to 1.
            int nThreads = Math.min(Math.max((int) (totalLeftSize / CHUNK_GAP_SIZE),
                    1), MAX_TOTAL_THREAD);

            if (runners == null) {
                runners = new ArrayList<DownloadRunner>(nThreads);
            } else {
                runners.clear();
            }
            for (int i = 0; i < nThreads; i++) {
                DownloadRunner runner = new DownloadRunner(i);
                runner.future = DownloadUtils.getExecutor().submit(runner);
                runners.add(runner);
            }
            // The write loop is started once here; runners only fill buffers and never write to
            // the file.
            scheduleWrite();
        }

        /**
         * retry connection if connection error
         */
        private boolean retry(Exception e) {
            // Unlike the task-level retry, this one sleeps on the worker thread, since it has no
            // handler of its own.
            boolean retry = true;
            DownloadLog.debug("Download#DownloadTask - retry:%d,statusCode:%d,Exception:%s,cause:%s", retryCount, statusCode, e.getMessage(), e.getCause());
            retryCount++;
            if (retryCount <= 5) {
                statManager.addStatValue(statId, "RetryTimes", 1, true);//**记录重试次数到WA中**

                int delay = Math.min(MAX_RETRY_DELAY, retryCount * MIN_RETRY_DELAY);
                switchUrlOnError(e, retryCount);
                try {
                    // The same 1 to 5 second delays as retryDownload; the address may change first
                    // through switchUrlOnError.
                    Thread.sleep(delay);
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                }
            } else {
                retry = false;
            }

            return retry;
        }


        /**
         * 通用下载配置
         */
        void configureConnection(HttpURLConnection con) throws ProtocolException {
            // Redirects are followed by hand so each Location is resolved, counted and checked for
            // an HTTPS mapping.
            con.setInstanceFollowRedirects(false);//重定向手动处理
            con.setConnectTimeout(CONNECT_TIMEOUT);
            con.setReadTimeout(READ_TIMEOUT);
            con.setRequestProperty("Connection", "Keep-Alive");
            // Asking for identity encoding keeps the body uncompressed, so received byte counts
            // line up with file offsets.
            con.setRequestProperty("Accept-Encoding", "identity");
            con.setRequestProperty("User-Agent", userAgent);
            con.setRequestMethod("GET");
        }

        /**
         * 校验返回的contentType不在黑名单中
         */
        boolean isContentTypeAllowed(String contentType) {
            // An empty Content-Type or a null blacklist allows the response.
            if (!TextUtils.isEmpty(contentType) && contentTypeBlacklist != null) {
                String lc = contentType.toLowerCase();
                for (String blocked : contentTypeBlacklist) {
                    if (lc.contains(blocked)) {
                        return false;
                    }
                }
            }
            return true;
        }

        /**
         * the thread used to downloading range data
         */
        private void subThreadDownloading() throws Exception {
            DownloadLog.debug("Download#DownloadTask - subThreadDownloading called");
            while (running) {
                // allocate returns null when no segment is free for this index; the runner then
                // finishes if the plan is complete or sleeps and asks again.
                Segment segment = segmentBook.allocate(segmentIndex);
                if (segment != null) {//获得下载的分片
                    long start = segment.start;
                    long end = segment.end;
                    // range tracks the unread part of the segment; readData advances range.start,
                    // and a retry requests only what remains.
                    range.start = start;
                    range.end = end;

                    int redirectCount = 0;
                    while (true) {//为重定向提供循环
                        // A new connection is opened for each attempt and redirect, and readData
                        // closes it when reading ends.
                        connection = (HttpURLConnection) UrlConnectionFactory.openConnection(currentUrl);
                        statManager.addStatValue(statId, "ConnectCount", 1, true);

                        // 只对使用IP直链的才传递host值
                        if (FileUtil.isIpAddress(currentUrl.getHost())) {
                            connection.setRequestProperty("Host", hostHeader);
                        }

                        configureConnection(connection);

                        // HTTP ranges are inclusive, so a segment [0, 262144) is requested as
                        // "bytes=0-262143".
                        connection.setRequestProperty("Range",
                                "bytes=" + range.start + "-" + (range.end - 1));
                        DownloadLog.debug("Download#DownloadTask - Range bytes=%d-%d,step:%d,mFileLength:%d", range.start, range.end - 1, range.length(), fileSize);
                        statusCode = connection.getResponseCode();
                        if (statusCode == 206) { //206, Partial data
                            break;
                        } else if ((statusCode == 301 || statusCode == 302)
                                && redirectCount < MAX_REDIRECT) {
                            redirectCount++;
                            statManager.addStatValue(statId, "RedirectTimes", 1, true);//**记录重定向次数到WA中**
                            String location = connection.getHeaderField("Location");
                            DownloadLog.debug("Download#subThreadDownloading - mUrl=" + connection.getURL().toString() + "redirecting to: " + location);
                            currentUrl = new URL(currentUrl, location);
                            disconnect();
                            continue;
                        } else {
                            // Anything other than 206 or an allowed redirect fails with 303, which
                            // run() then retries.
                            throw new DownloadException(303,
                                    "responseCode error in multi-thread downloading,responseCode:" + statusCode);
                        }
                    }

                    // 读取数据
                    boolean partialComplete = readData(range.start, range.end);
                    if (partialComplete) {
                        // A fully read segment gets index -1 so it is not handed out again while
                        // its buffers wait to be written.
                        if (range.start >= range.end) {
                            segment.index = -1;// 已读完，等待写盘，不再重新分配
                        }
                        retryCount = 0;
                        continue;
                    } else {
                        // false only comes from the hijack path; the runner closes its connection
                        // and ends while the handler switches addresses.
                        disconnect();
                        DownloadLog.debug("subThreadDownloading readData error, and disconnect.");
                        return;
                    }
                } else if (segmentBook.isComplete()) { //计划表完成，下载任务完成
                    return;
                }

                // Other runners' segments may still be waiting to be written or released, so this
                // runner polls every 50 ms.
                Thread.sleep(50);// 等待其他线程的分段写盘或被放弃
            }
        }

        /**
         * 读取数据流
         */
        private boolean readData(long splitStart, long splitEnd) throws Exception {
            long dataChunkStart = splitStart;
            long dataChunkEnd = splitEnd;
            // The pool is captured once so a restart that replaces chunkPool does not receive
            // buffers from this older read.
            BufferPool chunkPool = DownloadTask.this.chunkPool;// 停止后重新开始时，旧线程不能把缓存交给新的缓冲池
            InputStream is = null;
            try {
                // When the response carries a Content-Range, its offsets replace the requested
                // ones, so data is placed where the server says it belongs.
                Segment contentRangeSegment = parseContentRange();
                if (contentRangeSegment != null) {
                    dataChunkStart = contentRangeSegment.start;
                    dataChunkEnd = contentRangeSegment.end;
                }

                is = connection.getInputStream();
                int readLenOnceWhile = 0;
                while (running) {
                    // Each pass moves the start by the bytes placed in the previous buffer, so
                    // consecutive buffers cover adjacent offsets.
                    dataChunkStart += readLenOnceWhile;
                    BufferPool.Buffer buffer = chunkPool.acquire();
                    if (buffer == null) {//当有错误发生时，可能返回null
                        DownloadLog.warn("obtainEmptyDataChunk return null.");
                        readLenOnceWhile = 0;
                        continue;
                    }
                    // 此次循环已读长度
                    readLenOnceWhile = 0;

                    byte[] readBuffer = buffer.data;
                    long useToDataChunkLen = readBuffer.length;
                    int readLenOnce;//不带锁的IO层不能保证数据完全读出，要自己确保数据读完
                    // read may return fewer bytes than asked for, so the loop keeps reading until
                    // the buffer is full, the stream ends or the task stops.
                    do {
                        readLenOnce = is.read(readBuffer, readLenOnceWhile, (int) useToDataChunkLen
                                - readLenOnceWhile);
                        if (readLenOnce > 0) {
                            if (firstByte) // 计算第一字节时间相关
                            {
                                statManager.addStatValue(statId,
                                        "GetFirstByteDuration",
                                        statManager.getElapsedTime(statId), false);
                                firstByte = false;
                            }
                            readLenOnceWhile += readLenOnce;
                        }
                    } while (readLenOnce >= 0 && readLenOnceWhile < useToDataChunkLen && running);

                    long dataChunkEndTemp = readLenOnceWhile + dataChunkStart;

                    // A buffer running past the range is cut to its end: start 900, 200 bytes
                    // read, end 1000 gives a buffer covering 900 to 1000.
                    if (dataChunkEndTemp > dataChunkEnd) {
                        // 超出下载范围，截断到范围末尾
                        DownloadLog.error(
                                "readData, dataChunkStart:%d, readLenOnceWhile:%d, dataChunkEnd:%d larger than RequestSegment.end:%d",
                                dataChunkStart, readLenOnceWhile, dataChunkEndTemp, dataChunkEnd);
                        dataChunkEndTemp = dataChunkEnd;
                    }
                    buffer.setRange(dataChunkStart, dataChunkEndTemp);

                    boolean detected = true; //标识数据是否通过劫持检测
                    // Check 1: 预期文件大小与实际文件大小是否一致
                    if (!sizeChecked) {
                        if (resType != DownloadEnums.ResourceType.RES_TYPE_HTTPS
                                && taskParam != null && taskParam.fileSize > 0
                                && taskParam.fileSize != fileSize) {
                            DownloadLog.debug("Download#hijack - *** hijack check size not passed - size:%d local size:%d", taskParam.fileSize, fileSize);
                            detected = false;
                            detectStatus = 0;
                            sizeChecked = true;
                        } else {
                            sizeChecked = true;
                        }
                    }

                    // Check 2: 首块数据的MD5校验
                    if (detected && !md5Checked && resType != DownloadEnums.ResourceType.RES_TYPE_HTTPS && taskParam != null) {
                        if (buffer.start == 0) { //只校验首块
                            // 检测条件不满足时跳过
                            if (taskParam.hashSize <= 0 || TextUtils.isEmpty(taskParam.headMd5) || "0".equals(taskParam.headMd5) ||
                                    buffer.end < taskParam.hashSize * 1024) {
                                detected = true;
                                md5Checked = true;
                            } else {
                                String md5 = DownloadUtils.getMd5(buffer.data, 0, taskParam.hashSize * 1024);
                                if (!taskParam.headMd5.equals(md5)) {
                                    DownloadLog.debug("Download#hijack - *** [readPartialContent] hijack check md5 not passed - md5:%s local md5:%s", taskParam.headMd5, md5);
                                    detectStatus = 1;
                                    detected = false;
                                    md5Checked = true;
                                } else {
                                    DownloadLog.debug("Download#hijack - *** [readPartialContent] hijack check md5 pass");
                                    md5Checked = true;
                                }

                            }
                        }
                    }

                    if (detected) {
                        DownloadLog.debug("Download#DownloadTask - readData read(%d,%d) length:%d", buffer.start, buffer.end, buffer.getLength());
                        // range.start advances only when the pool accepts the buffer; a rejected
                        // buffer is returned to the pool.
                        if (chunkPool.submitFilled(buffer)) {
                            range.start += readLenOnceWhile;
                        } else { // 抛弃
                            DownloadLog.warn("readData, commitFullDataChunk fail.");
                            chunkPool.recycle(buffer);
                        }

                        // Reading stops at end of stream or when the buffer reaches the range end,
                        // and the caller then asks for the next segment.
                        if (readLenOnce < 0 || dataChunkEndTemp == dataChunkEnd) {// 当前缓存已经读完
                            break;
                        }
                    } else { // 被劫持，通知切换地址
                        // Failing data is not submitted; the handler thread switches addresses,
                        // and this runner stops reading.
                        Message msg = Message.obtain();
                        msg.what = MSG_HIJACK_ERROR;
                        taskHandler.sendMessage(msg);
                        chunkPool.recycle(buffer);
                        return false;
                    }
                }
            } catch (Exception e) {
                // Read errors become error 305 and go to run() for a retry, while an interrupt is
                // treated as a normal stop.
                if (!(e instanceof InterruptedException)) {
                    DownloadLog.errorTrace(e);
                    DownloadException exceptionDetail = new DownloadException(
                            305, e.getMessage());
                    throw exceptionDetail;
                }

                DownloadLog.warn("readData InterruptedException");
                return true; // 停止了。
            } finally {
                FileUtil.closeQuietly(is);
                disconnect();
            }
            return true;
        }

        /**
         * get server file's length
         */
        long parseContentLength() throws DownloadException {
            // Takes the total after the last slash: "bytes 0-1/52428800" gives 52428800; a missing
            // header returns 0 and an unparsable one throws error 301.
            long fileLength = 0;
            String s = connection.getHeaderField("Content-Range");
            if (s != null) {
                try {
                    fileLength = Long.parseLong(s.substring(s.lastIndexOf('/') + 1));
                } catch (Exception e) {
                    DownloadException exceptionDetail = new DownloadException(
                            301, "Content-Range parse 0");
                    throw exceptionDetail;
                }
            }

            return fileLength;
        }

        /**
         * get read range from the HTTP_HEADER 'content-range: bytes start-end/fileLength'
         */
        private Segment parseContentRange() {
            // "bytes 100-199/1000" becomes start 100, end 200, turning the inclusive header end
            // into an exclusive one; a malformed header yields null.
            Segment range2 = null;
            String ranges = connection.getHeaderField("Content-Range");
            if (ranges != null) {
                try {
                    long start = Long.parseLong(ranges.substring(ranges.indexOf(' ') + 1,
                            ranges.indexOf('-')));
                    long end = Long.parseLong(ranges.substring(ranges.indexOf('-') + 1,
                            ranges.indexOf('/'))) + 1;
                    range2 = new Segment(start, end);
                } catch (Exception e) {
                    range2 = null;
                }
            }

            DownloadLog.debug("readContentRangeFromHeader segment:%s", range2);
            return range2;
        }
    }

    /**
     * 下载完成处理
     */
    public final void onDownloadComplete() {
        DownloadLog.debug("onDownloadComplete");

        // A call with an unfinished plan or an already completed task is reported as error 312
        // instead of completing twice.
        if (segmentBook == null || !segmentBook.isComplete() || taskStatus == 2) {
            DownloadException exceptionDetail =
                    new DownloadException(312, "onDownloadComplete Error");
            onDownloadError(exceptionDetail, 0);
            return;
        }

        // 在设置成功状态前，需要检查是否被劫持
        if (!verifyCompletedFile()) {
            onHijackError();//进入劫持处理
            return;
        }

        // The byte count is corrected to what the SegmentBook marks written, so the final
        // callbacks report disk state.
        long writeDownloadedLength = segmentBook.getCompletedBytes();
        if (downloadedBytes != writeDownloadedLength) {
            DownloadLog.warn("downloadedBytes:%d != mDownloadBytes:%d", writeDownloadedLength, downloadedBytes);
            downloadedBytes = writeDownloadedLength;
        }

        // The config is left with no pending segments, so a later start treats the file as
        // complete.
        if (cfgFile != null) {
            cfgFile.lastOffset = downloadedBytes;
            cfgFile.segments.clear();
        }

        // Status 2 is set before closeTask, so closeTask neither waits for workers nor flushes
        // buffers.
        taskStatus = 2;
        closeTask();
        reportStats();
        if (listener != null) {
            listener.onRangeProgress(downloadedBytes, fileSize, 0);
            listener.onSegmentProgress(downloadedBytes, fileSize, (int) elapsedSeconds);
        }
    }

    /**
     * Report collected data to WA and stop the stat task
     */
    private void reportStats() {
        // Records the final status and network type, copies all stats into a fresh statData map,
        // then closes the stat task so the next start opens a new one.
        statManager.addStatValue(statId, "Status", taskStatus, false);//**记录最终状态到WA中**
        statManager.setStatString(statId, "NetType", FileUtil.getNetTypeName(netType));//**记录下载网络类型到WA中**
        statData = new HashMap();
        if (statManager.getStatInfo(statId, statData)) {
            DownloadLog.debug("WA statEv: statData=" + statData.toString());
        }

        if (statId != 0) {
            statManager.stopStatTask(statId);
            statId = 0;
        }
    }

    private void reportHttpsResult() {
        // 0 when a redirect produced an HTTPS address, 1 when HostMapping has no HTTPS hosts, 2
        // when hosts exist but none matched.
        int result = 0;
        if (cdnUrl == null) {
            if (HostMapping.httpsHosts == null || HostMapping.httpsHosts.size() == 0) {
                result = 1;// 无需尝试
            } else {
                result = 2;// 不成功
            }
        }
        statManager.setStatString(statId, "GetHttpsResult", String.valueOf(result));
    }

    /**
     * Close IO handles, save configuration file, calculate download duration
     */
    private void closeTask() {
        DownloadLog.debug("Download#DownloadTask closeTask called");
        // Runners are signalled first, then on a user stop with ranges the thread waits 500 ms so
        // they can exit by themselves before futures are cancelled.
        if (runners != null && runners.size() > 0) {
            statManager.addStatValue(statId, "dThreadCount", runners.size(), false);
            Iterator it = runners.iterator();
            while (it.hasNext()) {
                DownloadRunner runner = (DownloadRunner) it.next();
                runner.running = false;// 设置不再运行
            }

            // 用户停止时等待下载线程退出
            if (isStopped()) {
                if (rangeSupported) {
                    SystemClock.sleep(500);
                }
            }

            // cancel(true) interrupts runners still active after the signal; run() treats the
            // interrupt as a stop.
            it = runners.iterator();
            while (it.hasNext()) {
                DownloadRunner runner = (DownloadRunner) it.next();
                if (runner.future != null &&
                        !runner.future.isDone()) {
                    runner.future.cancel(true);
                }
            }
            runners.clear();
            runners = null;
        }

        // Only a user stop writes the remaining buffers; this must come before dataFile is closed
        // below.
        if (isStopped()) { // 暂停时，写掉剩余数据。
            writeDataChunks(0);
        }

        if (dataFile != null) {
            try {
                dataFile.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            dataFile = null;
        }

        // Integer division drops partial seconds: a 2500 ms run adds 2 seconds.
        if (startTime > 0) {
            elapsedSeconds += (System.currentTimeMillis() - startTime) / 1000;
            startTime = 0;
        }

        // 保存断点配置
        if (cfgFile != null) {
            cfgFile.duration = elapsedSeconds;
            if (segmentBook != null) {
                cfgFile.fileSize = segmentBook.getTotalLength();
                cfgFile.lastOffset = segmentBook.getAllocated();
                cfgFile.segments = segmentBook.getAllSegments();
            }
            cfgFile.write();
            DownloadLog.debug("saveCfgData mCfgFile=%s", cfgFile.toString());
            cfgFile.closeFile();
            cfgFile = null;
        }

        statManager.addStatValue(statId, "Duration", statManager.getElapsedTime(statId), false);//**记录下载时间到WA中**
        statManager.addStatValue(statId, "DownloadBytes", downloadedBytes, false);
        statManager.addStatValue(statId, "RecvBytes", receivedBytes, false);
    }

    /**
     * Write filled data chunks to file
     *
     * @param timeOutMillis how long to wait for filled buffers, 0 for no wait
     * @return written bytes, -1 on error
     */
    private int writeDataChunks(int timeOutMillis) {
        // Runs on the handler thread for each write message and for the stop-time flush; returns
        // the bytes written, 0 when nothing was waiting, or -1 after reporting an error.
        List list = null;
        try {
            list = chunkPool.drainFilled(timeOutMillis);
            if (list.isEmpty()) {
                return 0;
            }

            // Buffers from different runners arrive in any order; sorting lets them be written in
            // offset order.
            if (list.size() > 1) { // 如果两个以上才需要排序
                Collections.sort(list, new BufferOrderComparator(this)); // 升序
            }

            DownloadLog.debug("Download#DownloadTask - obtainFullDataChunks size:%d, dataChunks=%s",
                    list.size(), list.toString());
            long readStartTime = System.currentTimeMillis();
            int count = 0;
            while (!list.isEmpty()) {
                BufferPool.Buffer buffer = (BufferPool.Buffer) list.get(0);//已经按照写盘顺序排序
                int len = (int) buffer.getLength();//遍历顺序写盘，直至所有分片数据写入到文件中

                // Notes: 增强对外部存储空间的检测
                if (storageManager != null) {
                    DiskSpaceChecker manager = storageManager;
                    boolean needCheck;
                    // 累计写入量达到间隔后才检测一次
                    if (manager.checkedBytes >= DiskSpaceChecker.minFreeBytes) {
                        manager.checkedBytes = 0;
                        needCheck = true;
                    } else {
                        manager.checkedBytes = len + manager.checkedBytes;
                        needCheck = false;
                    }
                    if (needCheck) {
                        String parent = new File(filePath).getParent();
                        long needBytes = segmentBook.getRemainingBytes();
                        boolean enoughSpace;
                        // A path with no parent counts as out of space; nothing left to write
                        // counts as enough.
                        if (TextUtils.isEmpty(parent)) {
                            enoughSpace = false;
                        } else if (needBytes <= 0) {
                            enoughSpace = true;
                        } else {
                            // When the parent is not a directory, its own parent is used for the
                            // free-space query.
                            File dir = new File(parent);
                            if (!dir.isDirectory()) {
                                dir = dir.getParentFile();
                            }
                            enoughSpace = storageManager.hasFreeSpace(dir, needBytes);
                        }
                        if (!enoughSpace) {
                            DownloadLog.error("Download#error *********StorageManager check that not enough free space in the filesystem");
                            DownloadException exceptionDetail =
                                    new DownloadException(307,
                                            "not enough free space in the filesystem");
                            reportError(exceptionDetail);
                            return -1;
                        }
                    }
                }

                // Each buffer is written at its own offset, so out-of-order segments land
                // correctly even with gaps between them.
                dataFile.seek(buffer.start);
                dataFile.write(buffer.data, 0, len);
                // Marking the range written is what advances the SegmentBook toward completion and
                // feeds getCompletedBytes.
                segmentBook.removeCompleted(new Segment(buffer.start, buffer.end));
                chunkPool.recycle(buffer);

                count += len;
                list.remove(buffer);// 删除已经写入的缓存
            }

            statManager.addStatValue(statId, "WriteFileDuration",
                    System.currentTimeMillis() - readStartTime, true);

            return count;
        } catch (Exception e) {
            DownloadLog.errorTrace(e);
            if (e instanceof IOException) {
                String message = e.getMessage();
                if (message != null) {
                    message = message.toLowerCase();
                    if (message.contains("enospc") || message.contains("no space")) {
                        DownloadException exceptionDetail =
                                new DownloadException(307,
                                        "not enough free space in the filesystem");
                        reportError(exceptionDetail);
                        return -1;
                    }
                }
                DownloadException exceptionDetail =
                        new DownloadException(308, e);
                reportError(exceptionDetail);
            } else {
                statManager.setStatString(statId, "WriteFileError", e.getMessage());
                DownloadException exceptionDetail =
                        new DownloadException(304, e);
                reportError(exceptionDetail);
            }
            return -1;
        } finally {
            if (list != null) {
                Iterator iter = list.iterator();
                while (iter.hasNext()) {
                    chunkPool.recycle((BufferPool.Buffer) iter.next());
                }
                list.clear();
            }
        }
    }

    private boolean isRunning() {
        return taskStatus == 1;
    }

    private boolean isStopped() {
        return taskStatus == 4;
    }

    public final boolean isStarted() {
        return requestStatus == 1;
    }

    /**
     * Compares the CRC32 of the last hashSize KB of the written file with tailCrc; HTTPS downloads
     * and missing or "0" hash values skip the check.
     */
    private boolean verifyCompletedFile() {
        boolean verifySuc = true;

        if (resType == DownloadEnums.ResourceType.RES_TYPE_HTTPS) {
            return true;
        }

        // 校验参数无效时跳过检测
        if (taskParam == null || taskParam.hashSize <= 0
                || TextUtils.isEmpty(taskParam.tailCrc) // 值不能为空
                || "0".equals(taskParam.tailCrc) // 值不能为0
        ) {
            return verifySuc;
        }

        RandomAccessFile fileTmp = null;
        try {
            fileTmp = new RandomAccessFile(filePath, "rw");

            int checkSize = taskParam.hashSize * 1024;
            // With hashSize 4 the last 4096 bytes are read; a file shorter than that passes
            // without a comparison.
            if (fileTmp.length() >= checkSize) {
                long filePos = fileTmp.length() - checkSize;
                fileTmp.seek(filePos);
                byte[] byteReads = new byte[checkSize];
                fileTmp.readFully(byteReads);

                String crc = DownloadUtils.getFileCrc32(byteReads, 0, checkSize);
                if (taskParam.tailCrc.equals(crc)) {
                    DownloadLog.debug("[onDownloadComplete] check crc pass");
                } else {
                    DownloadLog.debug("[onDownloadComplete] check crc not passed - crc:%s local crc:%s, file.length:%d, checkSize:%d", taskParam.tailCrc, crc, fileTmp.length(), checkSize);
                    detectStatus = 2;//digit to identify by crc
                    verifySuc = false;
                }
            }
        } catch (FileNotFoundException e) {
            DownloadLog.errorTrace(e);
        } catch (IOException e) {
            DownloadLog.errorTrace(e);
        } finally {
            if (fileTmp != null) {
                FileUtil.closeQuietly(fileTmp);
            }
        }

        return verifySuc;
    }

    /**
     * 设置网络类型
     *
     * @param netType
     */
    public final synchronized void setNetType(int netType) {
        // Only used by reportStats to record the network type name.
        this.netType = netType;
    }

    /**
     * Fill infomation for 'status info' interface later
     *
     * @param info status info
     */
    public final synchronized void fillTaskInfo(TaskInfo info) {
        info.filePath = filePath;
        info.url = (currentUrl == null ? "" : currentUrl.toString());
        info.fileSize = fileSize;
        info.downloadBytes = downloadedBytes;
        // Reported bytes never exceed the reported file size.
        if (info.downloadBytes > info.fileSize)
            info.downloadBytes = info.fileSize;
        info.downloadSpeed = speedCounter.getAverageSpeed();
        // 失败但未处于启动请求时，返回停止状态
        if (taskStatus == 3) {
            if (isStarted()) {
                info.taskStatus = taskStatus;
                info.errorCode = lastErrorCode;
            } else {
                info.taskStatus = 4;
                info.errorCode = 0;
            }
        } else {
            info.taskStatus = taskStatus;
            info.errorCode = 0;
        }
        // While started, the reported duration includes the current run's whole seconds on top of
        // the saved total.
        if (isStarted() && startTime != 0) {
            info.downloadDuration = elapsedSeconds + (System.currentTimeMillis() - startTime) / 1000;// 总时间加上本次运行时间
        } else {
            info.downloadDuration = elapsedSeconds;
        }

        DownloadLog.debug("mDownloadBytes:%d, mDownloadSpeed:%d, mTaskStatus:%d, mErrorCode:%d", info.downloadBytes, info.downloadSpeed, info.taskStatus, info.errorCode);
    }


    /**
     * wa上报数据
     */
    public final synchronized void collectStatData(Map data) {
        // Copies the snapshot taken by the last reportStats; before any report there is nothing to
        // add.
        if (statData != null) {
            try {
                data.putAll(statData);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 设置自定义UA
     */
    public final synchronized void setUserAgent(String userAgent) {
        if (!TextUtils.isEmpty(userAgent)) {
            this.userAgent = userAgent;
        }
    }

    /**
     * 设置contentType过滤黑名单
     */
    public final synchronized void setContentTypeBlacklist(List blackList) {
        // Entries are lower-cased and empty ones dropped; a null or empty list keeps the current
        // blacklist.
        if (blackList != null && blackList.size() > 0) {
            List l = new ArrayList(blackList.size());
            for (int i = 0; i < blackList.size(); i++) {
                String s = (String) blackList.get(i);
                if (!TextUtils.isEmpty(s)) {
                    l.add(s.toLowerCase());
                }
            }
            // The array is rebuilt from the filtered list, so an input of only empty strings
            // leaves an empty blacklist that allows every type.
            contentTypeBlacklist = new String[l.size()];
            for (int i = 0; i < contentTypeBlacklist.length; i++) {
                contentTypeBlacklist[i] = (String) l.get(i);
            }
            DownloadLog.debug("mContentTypeBlacklist=%s", l.toString());
        }
    }
}
