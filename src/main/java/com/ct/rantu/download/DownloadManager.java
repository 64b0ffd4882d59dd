/*
 * Runs download tasks through the download SDK on its own handler thread and tracks them by pkgId
 * in two maps, running and paused. startTask resumes a paused entry or creates a new SDK task,
 * while pauseTask and removeTask move or drop entries. pollProgress runs on each
 * MSG_PROGRESS_CHECK message, every 1500 ms while tasks run. It reports SDK status to each task's
 * listener and retires finished or failed tasks. Nothing is scheduled until init succeeds, because
 * the handler exists only from then until release.
 */
package com.ct.rantu.download;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import cn.uc.downloadlib.parameter.TaskInfo;

import com.ct.rantu.download.data.pojo.DownloadRecord;
import com.vellatia.commonlibrary.util.log.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

class DownloadManager extends HandlerThread {
    static final int MSG_PROGRESS_CHECK = 1;
    private static final int MSG_CLEANUP        = 2;
    private static final int CHECK_INTERVAL_MS  = 1500;

    /**
     * Cap on paused entries whose SDK tasks are kept; addToPaused releases others so the map never
     * grows past six.
     */
    private static final int MAX_PAUSED_TASKS   = 6;

    private Context context;
    // UC 下载管理
    private cn.uc.downloadlib.DownloadManager downloader;

    /**
     * Keyed by pkgId. Concurrent maps because pollProgress iterates on the handler thread without
     * the lock the synchronized methods hold, and these iterators do not throw
     * ConcurrentModificationException.
     */
    private final Map<Integer, TaskEntry> runningTasks;
    private final Map<Integer, TaskEntry> pausedTasks;

    /**
     * Null until init succeeds and again after release; while null, every scheduling helper does
     * nothing.
     */
    private Handler handler;

    public DownloadManager(String name, Context context) {
        super("noah.download.manager");

        downloader = cn.uc.downloadlib.DownloadSdk.getManager();
        runningTasks = new ConcurrentHashMap<>(16, 0.9f, 1);
        pausedTasks = new ConcurrentHashMap<>(16, 0.9f, 1);
        this.context = context;
    }

    private cn.uc.downloadlib.parameter.InitParams newParams() {
        return new cn.uc.downloadlib.parameter.InitParams();
    }

    public synchronized void init() {
        // The thread is started and the handler built only when SDK init returns 10000; the
        // isAlive check keeps a repeated successful init from starting the thread twice.
        if (downloader.init(this.context, newParams()) == 10000) {
            if (super.isAlive() == false) {
                super.start();
                // The handler uses this thread's looper, so pollProgress runs here and not on the
                // caller's thread.
                handler = new Handler(getLooper(), new DownloadMessageCallback(this));
            }
            downloader.setDebugLog(true);
        }
    }

    public synchronized void release() {
        downloader.uninit2();
        // Pending checks are cleared before the looper quits, and handler is nulled so later start
        // or pause calls schedule nothing.
        cancelMessages();
        if (handler != null) {
            getLooper().quit();
            handler = null;
        }
    }

    private void cancelMessages() {
        if (handler != null) {
            handler.removeMessages(MSG_PROGRESS_CHECK);
            handler.removeMessages(MSG_CLEANUP);
        }
    }

    // 调度进度检查任务
    private void scheduleCheck() {
        if (handler != null) {
            Message msg = Message.obtain();
            msg.what = MSG_PROGRESS_CHECK;
            // Posts only while tasks are running, so polling stops once the last task completes,
            // fails or is paused; startTask restarts it through rescheduleCheck.
            if (getRunningCount() > 0) {
                handler.sendMessageDelayed(msg, CHECK_INTERVAL_MS);
            }
        }
    }

    private void rescheduleCheck() {
        if (handler != null) {
            Message msg = Message.obtain();
            msg.what = MSG_PROGRESS_CHECK;
            // Removing first leaves at most one pending check, due 1500 ms after the latest start
            // or resume.
            handler.removeMessages(MSG_PROGRESS_CHECK);
            handler.sendMessageDelayed(msg, CHECK_INTERVAL_MS);
        }
    }

    public int getRunningCount() {
        return runningTasks.size();
    }

    public int getPausedCount() {
        return pausedTasks.size();
    }

    public synchronized boolean startTask(DownloadRecord data, DownloadListener listener) {
        if (data == null) {
            return false;
        }
        int pkgId = data.pkgId;
        // A paused entry is taken out before the resume attempt; the listener argument is not used
        // on this path, and the stored listener just receives the new record.
        TaskEntry entry = pausedTasks.remove(pkgId);
        if (entry != null) {
            if (downloader.startTask2(entry.taskId) == 10000) {
                Logger.debug("DownloadManager### resume task 游戏名："+data.gameName+" gameId:"+data.gameId, new Object[0]);
                entry.listener.setRecord(data);
                rescheduleCheck();
                runningTasks.put(pkgId, entry);
                return true;
            }
            return false;
        }

        String downloadPath = data.localFilePath;

        // Splits at the last slash, e.g. "/sdcard/dl/game.apk" gives savePath "/sdcard/dl/" and
        // fileName "game.apk"; a path without a slash returns false, and localFilePath must be
        // non-null.
        int index = downloadPath.lastIndexOf("/");
        if (index == -1) {
            return false;
        }

        cn.uc.downloadlib.parameter.TaskConfig taskConfig = new cn.uc.downloadlib.parameter.TaskConfig();
        taskConfig.url = data.downloadUrl;
        taskConfig.savePath = downloadPath.substring(0, index + 1);
        taskConfig.fileName = downloadPath.substring(index + 1);

        // 把记录中的附加信息传给下载任务
        cn.uc.downloadlib.parameter.ResumeInfo resumeInfo = new cn.uc.downloadlib.parameter.ResumeInfo();
        resumeInfo.fileSize = data.fileSize;
        resumeInfo.hashSize = data.hashSize;
        resumeInfo.headMd5 = data.headMD5;
        resumeInfo.tailCrc = data.tailCrc;
        resumeInfo.gameId = data.gameId;
        resumeInfo.downloadId = data.pkgId;
        resumeInfo.contentType = data.pkgType;
        taskConfig.resumeInfo = resumeInfo;

        // createTask2 fills count as an out value; its getBytes() result becomes the task id for
        // every later SDK call on this task.
        cn.uc.downloadlib.parameter.ByteCount count = new cn.uc.downloadlib.parameter.ByteCount();
        if (downloader.createTask2(taskConfig, count) == 10000) {
            entry = new TaskEntry();
            entry.taskId = count.getBytes();
            entry.listener = listener;
            if (downloader.startTask2(entry.taskId) == 10000) {
                Logger.debug("DownloadManager### start task 游戏名："+data.gameName+" gameId:"+data.gameId, new Object[0]);
                rescheduleCheck();
                runningTasks.put(pkgId, entry);
                return true;
            }
            // A created task that failed to start is released, so no SDK task is left without an
            // entry.
            downloader.releaseTask2(entry.taskId);
        }
        return false;
    }

    public synchronized void removeTask(int pkgId) {
        TaskEntry entry = runningTasks.get(pkgId);
        if (entry != null) {
            Logger.debug("DownloadManager### delete task pkgId："+pkgId, new Object[0]);
            // A running task is stopped, then released; a paused one was stopped when paused, so
            // it is only released. An unknown pkgId does nothing.
            downloader.stopTask2(entry.taskId);
            downloader.releaseTask2(entry.taskId);
            runningTasks.remove(pkgId);
        } else {
            entry = pausedTasks.get(pkgId);
            if (entry != null) {
                Logger.debug("DownloadManager### resume task pkgId："+pkgId, new Object[0]);
                downloader.releaseTask2(entry.taskId);
                pausedTasks.remove(pkgId);
            }
        }
    }

    public synchronized boolean pauseTask(int pkgId) {
        // The entry leaves runningTasks first and joins pausedTasks only when stopTask2 returns
        // 10000; the method returns true in every case.
        TaskEntry entry = runningTasks.remove(pkgId);
        if (entry != null && downloader.stopTask2(entry.taskId) == 10000) {
            Logger.debug("DownloadManager### pause task pkgId："+pkgId, new Object[0]);
            addToPaused(pkgId, entry);
        }
        return true;
    }

    // 暂停列表已满时先释放部分任务，再加入新任务
    private void addToPaused(int pkgId, TaskEntry entry) {
        // Releases entries in the map's iteration order, not the order they were paused, until
        // fewer than six remain; e.g. with six paused, one is released and the new entry brings it
        // back to six.
        if (pausedTasks.size() >= MAX_PAUSED_TASKS) {
            Iterator<Map.Entry<Integer, TaskEntry>> iterator;
            for (iterator = pausedTasks.entrySet().iterator(); iterator.hasNext(); ) {
                TaskEntry pausedEntry = iterator.next().getValue();
                downloader.releaseTask2(pausedEntry.taskId);
                iterator.remove();
                if (pausedTasks.size() < MAX_PAUSED_TASKS) {
                    break;
                }
            }
            pausedTasks.put(pkgId, entry);
        } else {
            pausedTasks.put(pkgId, entry);
        }
    }

    final void pollProgress() {
        Iterator<Map.Entry<Integer, TaskEntry>> iterator = runningTasks.entrySet().iterator();
        List<Integer> removeIdList = new ArrayList<>();
        for (; iterator.hasNext();) {
            Map.Entry<Integer, TaskEntry> entry = iterator.next();
            int pkgId = entry.getKey();
            TaskEntry taskEntry = entry.getValue();
            DownloadListener listener = taskEntry.listener;
            if (listener != null) {
                TaskInfo info = new TaskInfo();
                if (10000 == downloader.getTaskInfo2(taskEntry.taskId, info)) {
                    // Status 1 is handled as in progress; once downloadBytes reaches fileSize the
                    // report is held at fileSize - 100, e.g. 5000 of 5000 bytes reports 4900.
                    if (info.taskStatus == 1) {
                        if (info.downloadBytes >= info.fileSize) {
                            listener.onProgressUpdate(info.fileSize - 100L, info.fileSize, info.downloadSpeed);
                        } else {
                            listener.onProgressUpdate(info.downloadBytes, info.fileSize, info.downloadSpeed);
                        }
                    } else if (info.taskStatus == 2) {
                        listener.onProgressUpdate(info.downloadBytes, info.fileSize, info.downloadSpeed);
                        listener.onComplete(info.fileSize, info.fileSize, info.downloadDuration, info.url);
                        downloader.stopTask2(taskEntry.taskId);
                        downloader.releaseTask2(taskEntry.taskId);
                        iterator.remove();
                    } else if (info.taskStatus == 3) {
                        listener.onError(info.downloadBytes, info.errorCode);
                        removeIdList.add(pkgId);
                    }
                }
            }
        }
        // 出错的任务在遍历结束后停止并移入暂停列表
        for (int id : removeIdList) {
            TaskEntry entry = runningTasks.remove(id);
            // The null check covers an entry removed since the loop by removeTask or pauseTask;
            // failed tasks go to pausedTasks, so a later startTask resumes them.
            if (entry != null) {
                downloader.stopTask2(entry.taskId);
                addToPaused(id, entry);
            }
        }
        scheduleCheck();
    }

    /**
     * taskId is the SDK handle from createTask2; listener gets progress, completion and errors for
     * that task.
     */
    private class TaskEntry {
        long taskId;
        DownloadListener listener;
    }
}
