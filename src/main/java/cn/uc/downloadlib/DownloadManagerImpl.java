/*
 * Implements the download manager as a single shared instance that keeps created download tasks in
 * a map keyed by numeric handles and forwards each call to the matching task. init must succeed
 * first: it installs the executor and connector, caches the current network type, registers a
 * connectivity receiver and moves the state to running, and most operations return 10001 while the
 * state is anything else. Results are integer codes, with 10000 on success. The task map is read
 * and changed while holding the manager's monitor, both by the synchronized methods and by the
 * connectivity receiver. uninit2 stops and releases every task and returns the state to
 * uninitialised, after which init is accepted again.
 */
package cn.uc.downloadlib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import cn.uc.downloadlib.net.DownloadLog;
import cn.uc.downloadlib.net.DownloadStat;
import cn.uc.downloadlib.net.DownloadUtils;
import cn.uc.downloadlib.net.FileUtil;
import cn.uc.downloadlib.net.UrlConnectionFactory;
import cn.uc.downloadlib.parameter.ByteCount;
import cn.uc.downloadlib.parameter.DownloadEnums.ManagerState;
import cn.uc.downloadlib.parameter.DownloadEnums.ResourceType;
import cn.uc.downloadlib.parameter.DownloadRequest;
import cn.uc.downloadlib.parameter.EntryList;
import cn.uc.downloadlib.parameter.InitParams;
import cn.uc.downloadlib.parameter.Tag;
import cn.uc.downloadlib.parameter.TaskConfig;
import cn.uc.downloadlib.parameter.TaskInfo;
import cn.uc.downloadlib.segment.DownloadTask;
import cn.uc.downloadlib.segment.HostMapping;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 
 * DownloadSDK接口的实现类<br>
 * 负责对下载任务的管理以及与客户端的交互
 * 
 */
final class DownloadManagerImpl implements DownloadManager {

	/**
	 * Created lazily by getInstance; the synchronized getter makes concurrent first calls share
	 * one instance.
	 */
	private static DownloadManagerImpl instance = null;

	private Context mContext = null;
	private NetworkChangeReceiver mNetworkReceiver;
	/**
	 * Holds -1 until init reads the real type, then is refreshed on each connectivity broadcast
	 * and pushed to tasks as they start.
	 */
	private int mNetworkType = -1;
	private DownloadStat downloadStat = DownloadStat.getInstance();

	ManagerState status = ManagerState.MANAGER_UNINIT;
	/**
	 * Keys are Long values autoboxed from long handles; callers' long ids are boxed the same way,
	 * so get and remove find the entry put by createTask2.
	 */
	Map mTasks = new HashMap();
	/**
	 * Only ever grows, so the first task gets 1000, the next 1001, and a released task's id is not
	 * handed out again while this instance lives.
	 */
	private int nextTaskId = 1000;

	private DownloadManagerImpl() {
		DownloadLog.info("new UCDownloadManagerImpl()");
	}

	public synchronized static DownloadManagerImpl getInstance() {
		if (instance == null) {
			instance = new DownloadManagerImpl();
		}

		return instance;
	}

	@Override
	public final ManagerState getStatus() {
		return status;
	}

	@Override
	public final synchronized int init(Context context, InitParams initParams) {
		if ((context == null) || (initParams == null)) {
			return 10008;
		}

		// A second init while running is refused with 10002 and leaves the existing executor,
		// receiver and tasks untouched.
		if (status == ManagerState.MANAGER_RUNNING) {
			return 10002;
		}

		mContext = context;
		
		// The executor is installed before it is checked, so a null executor in the params ends in
		// the init-fail state with 10001, without registering the receiver or starting statistics.
		DownloadUtils.setExecutor(initParams.executor);
		UrlConnectionFactory.setConnector(initParams.connector);
		if (DownloadUtils.getExecutor() == null) {
			status = ManagerState.MANAGER_INIT_FAIL;
			return 10001;
		}

		// Read before the receiver is registered so a task started before the first broadcast
		// still receives a real network type.
		mNetworkType = FileUtil.getNetworkType(mContext);

		/**
		 * 启动广播监听网络变化
		 */
		doMonitorNetworkChange();

		downloadStat.init(initParams.appName, initParams.appVersion, initParams.partnerId);

		status = ManagerState.MANAGER_RUNNING;

		return 10000;
	}

	@Override
	public synchronized final int uninit2() {
		int ret = 10001;
		// The init-fail state also passes this check, so uninit2 cleans up after a failed init as
		// well.
		if (status != ManagerState.MANAGER_UNINIT) {
			// The receiver is unregistered before mContext is cleared because
			// undoMonitorNetworkChange needs the context to unregister.
			undoMonitorNetworkChange();
			mContext = null;

			DownloadUtils.shutdownExecutor();
			
			// 停止所有任务
			DownloadLog.debug("stopAllTask()");
			// Each started task is stopped before it is released; the map is cleared only after
			// the loop, since removing entries while iterating its values would throw
			// ConcurrentModificationException.
			Collection list = mTasks.values();
			for (Iterator i = list.iterator(); i.hasNext();) {
				DownloadTask task = (DownloadTask) i.next();
				if (task != null) {
					if (task.isStarted()) {
						task.stopTask();
					}
					task.releaseTask();
				}
			}
			mTasks.clear();

			status = ManagerState.MANAGER_UNINIT;
			downloadStat.uninit();
			ret = 10000;
		}

		DownloadLog.debug("uninit()----- ret=" + ret);
		return ret;
	}

	@Override
	public synchronized final int createTask2(final TaskConfig config, ByteCount taskId) {
		// These argument checks run before the state check, so 10008 and then 10009 for an invalid
		// url are returned even when the manager is not running.
		if ((config == null) || (taskId == null) || (config.url == null) || (config.url.length() == 0) || (config.savePath == null) || (config.savePath.length() == 0) || (config.fileName == null) || (config.fileName.length() == 0)) {
			return 10008;
		}
		if (!FileUtil.isValidUrl(config.url)) {
			return 10009;
		}

		int ret = 10001;
		if (status == ManagerState.MANAGER_RUNNING) {
			// Counts existing tasks: with 7 held, size 7 is greater than 6 and the call returns
			// 10007, so at most 7 tasks exist at once.
			if (mTasks.size() > 6) {
				return 10007;
			}
			
			DownloadLog.info("mUrl=" + config.url + ", length=" + config.url.length());
			DownloadLog.info("mFilePath=" + config.savePath + ", length=" + config.savePath.length());
			DownloadLog.info("mFileName=" + config.fileName + ", length=" + config.fileName.length());
			
			// No separator is inserted: a savePath of "/sdcard/dl/" and fileName "a.apk" give
			// "/sdcard/dl/a.apk", which is the path used for the duplicate check and the task.
			String filename = config.savePath + config.fileName;
			// A second task for the same full path returns 10003; the comparison uses the path
			// each existing task reports.
			if (hasTaskWithPath(filename)) {
				return 10003;
			}


			DownloadTask task = new DownloadTask(config.url, filename,
			        config.resumeInfo, config.listener);
			// The task's own url is registered as a resource of type RES_TYPE_ORIGINAL, so it sits
			// alongside server resources added later and can be removed by type.
			DownloadRequest mainRequest = new DownloadRequest(config.url, config.referer, config.userAgent,
			        config.md5, ResourceType.RES_TYPE_ORIGINAL, 0);
			
			task.addHijackInfo(mainRequest);
			task.setUserAgent(config.userAgent);
			task.createTask();

			// The handle is written into the caller's ByteCount as the output id; on every failure
			// path it is left as the caller passed it.
			long handle = nextTaskId++;
			mTasks.put(handle, task);
			taskId.setBytes(handle);
			ret = 10000;
		}

		DownloadLog.info("createTask()----- ret=" + ret + ", taskid=" + taskId.getBytes());
		return ret;
	}

	/**
	 * Builds a fresh TaskInfo for each task and compares its filePath; null entries are skipped,
	 * and the scan covers at most 7 tasks.
	 */
	private boolean hasTaskWithPath(String filePath) {
		for (Iterator iter = mTasks.values().iterator(); iter.hasNext();) {
			DownloadTask task = (DownloadTask) iter.next();
			if (task == null) {
				continue;
			}
			TaskInfo taskInfo = new TaskInfo();
			task.fillTaskInfo(taskInfo);
			if (filePath.equals(taskInfo.filePath)) {
				return true;
			}
		}

		return false;
	}

	@Override
	public synchronized final int releaseTask2(long taskId) {
		int ret = 10001;
		if (status == ManagerState.MANAGER_RUNNING) {
			// An id with no entry returns 10004; a running task is stopped before release,
			// matching the order in uninit2.
			DownloadTask task = (DownloadTask) mTasks.get(taskId);
			if (task != null) {
				if (task.isStarted()) {
					task.stopTask();
				}

				task.releaseTask();
				mTasks.remove(taskId);
				ret = 10000;
			} else {
				ret = 10004;
			}
		}

		DownloadLog.info("releaseTask()----- ret=" + ret);
		return ret;
	}

	@Override
	public synchronized final int startTask2(long taskId) {
		int ret = 10001;
		if (status == ManagerState.MANAGER_RUNNING) {
			DownloadTask task = (DownloadTask) mTasks.get(taskId);
			if (task != null) {
				if (!task.isStarted()) {
					// The cached network type is pushed right after starting because broadcasts
					// only update started tasks; an already started task returns 10006.
					task.startTask();
					task.setNetType(mNetworkType);
					ret = 10000;
				} else {
					ret = 10006;
				}
			} else {
				ret = 10004;
			}
		}

		DownloadLog.info("startTask()----- ret=" + ret);
		return ret;
	}

	@Override
	public synchronized final int stopTask2(long taskId) {
		int ret = 10001;
		if (status == ManagerState.MANAGER_RUNNING) {
			DownloadTask task = (DownloadTask) mTasks.get(taskId);
			if (task != null) {
				if (task.isStarted()) {
					task.stopTask();
					ret = 10000;
				} else {
					// Stopping a task that is not started returns 10005 and changes nothing.
					ret = 10005;
				}
			} else {
				ret = 10004;
			}
		}

		DownloadLog.info("stopTask()----- ret=" + ret);
		return ret;
	}
	
	@Override
	public synchronized final int getTaskInfo2(long taskId, TaskInfo outInfo) {
		int ret;
		if (outInfo == null) {
			return 10008;
		}

		ret = 10001;
		if (status == ManagerState.MANAGER_RUNNING) {
			DownloadTask task = (DownloadTask) mTasks.get(taskId);
			if (task != null) {
				// The id is written into the output object first, then the task fills in the
				// remaining fields.
				outInfo.taskId = taskId;
				task.fillTaskInfo(outInfo);
				ret = 10000;
			} else {
				ret = 10004;
			}
		}

		DownloadLog.info("getTaskInfo()----- ret=" + ret);
		return ret;
	}



	@Override
	public synchronized final int getTaskStat2(long taskId, Map stat) {
		int ret = 10001;
		if (stat == null) {
			return 10008;
		}

		if (status == ManagerState.MANAGER_RUNNING) {
			DownloadTask task = (DownloadTask) mTasks.get(taskId);
			if (task != null) {
				// Cleared first so keys from an earlier call do not remain when the caller reuses
				// the same map.
				stat.clear();
				task.collectStatData(stat);
				ret = 10000;
			} else {
				ret = 10004;
			}
		}

		DownloadLog.info("getTaskStat()----- ret=" + ret);
		return ret;
	}
	

	/**
	 * <b>功能说明:</b> 设置内容类型的黑名单，当收到服务器返回这些内容类型时，停止下载
	 * 
	 * <b>参数说明:</b> taskId入参，下载任务标识参数 list入参，内容类型列表
	 * 
	 * <b>返回说明:</b> 如果操作成功，则返回10000，否则返回错误码
	 */
	@Override
	public synchronized final int setContentTypeBlacklist2(long taskId, List list) {
		int ret = 10001;
		if (list == null) {
			return 10008;
		}

		if (status == ManagerState.MANAGER_RUNNING) {
			DownloadTask task = (DownloadTask) mTasks.get(taskId);
			if (task != null) {
				task.setContentTypeBlacklist(list);
				ret = 10000;
			} else {
				ret = 10004;
			}
		}

		DownloadLog.info("setContentTypeBlacklist()----- ret=" + ret);
		return ret;
	}

	@Override
	public synchronized final int resetTask2(long taskId) {
		int ret = 10001;
		if (status == ManagerState.MANAGER_RUNNING) {
			DownloadTask task = (DownloadTask) mTasks.get(taskId);
			if (task != null) {
				task.resetTask();
				ret = 10000;
			} else {
				ret = 10004;
			}
		}

		DownloadLog.info("resetTask()----- ret=" + ret);
		return ret;
	}

	@Override
	public synchronized final int deleteTaskFiles(String filePath) {
		// Removes the file and its companion ".dat" file, e.g. "/sdcard/dl/a.apk" and
		// "/sdcard/dl/a.apk.dat", regardless of manager state or held tasks, and always returns
		// 10000.
		FileUtil.deleteFile(filePath);
		FileUtil.deleteFile(filePath + ".dat");

		return 10000;
	}

	@Override
	public final int getAllStat2(EntryList list) {
		int ret = 10001;
		if (list == null) {
			return 10008;
		}

		if (status == ManagerState.MANAGER_RUNNING) {
			// Entries come from the shared DownloadStat object, not from the task map.
			downloadStat.collectFinishedStats(list.entries);
			ret = 10000;
		}

		DownloadLog.info("getAllStat()----- ret=" + ret);
		return ret;
	}
	
	@Override
	public final int getGlobalStat(Map gstat) {
		int ret = 10001;
		if (gstat == null) {
			return 10008;
		}

		if (status == ManagerState.MANAGER_RUNNING) {
			// Writes entries from HostMapping into the caller's map; no task is involved.
			HostMapping.addHttpsHosts(gstat);
			ret = 10000;
		}

		return ret;
	}

	@Override
	public final int setGlobalConfig(Map hosts) {
		int ret = 10001;
		if (hosts == null) {
			return 10008;
		}

		if (status == ManagerState.MANAGER_RUNNING) {
			HostMapping.addHttpHosts(hosts);
			ret = 10000;
		}

		return ret;
	}

	@Override
	public final int setDebugLog(boolean onOff) {
		int ret = 10001;
		if (status == ManagerState.MANAGER_RUNNING) {
			// Switches the shared log level between 255 and 0 for all tasks at once.
			DownloadLog.setLevel(onOff ? 255 : 0);
			ret = 10000;
		}
		
		return ret;
	}

	@Override
	public synchronized final int addTaskServerResource2(long taskId, DownloadRequest request) {
		int ret = 10001;
		if (request == null) {
			return 10008;
		}
		if (status == ManagerState.MANAGER_RUNNING) {
			DownloadLog.info("respara.mUrl=" + request.url + ", respara.length=" + request.url.length());
			DownloadTask task = (DownloadTask) mTasks.get(taskId);
			if (task != null) {
			    task.addHijackInfo(request);
				ret = 10000;
			} else {
				ret = 10004;
			}
		}

		DownloadLog.info("addTaskServerResource()----- ret=" + ret);
		return ret;
	}

	@Override
	public synchronized final int removeServerResource2(long taskId, ResourceType type) {
		int ret = 10001;
		if (status == ManagerState.MANAGER_RUNNING) {
			DownloadTask task = (DownloadTask) mTasks.get(taskId);
			if (task != null) {
				task.removeHijackInfo(type);
				ret = 10000;
			} else {
				ret = 10004;
			}
		}

		DownloadLog.info("removeServerResource()----- ret=" + ret);
		return ret;
	}

	@Override
	public final int getVersion(Tag version) {
		if (version == null) {
			return 10008;
		}

		if (status == ManagerState.MANAGER_RUNNING) {
			version.name = "1.0.2";
			return 10000;
		}

		return 10001;
	}
	
	private void doMonitorNetworkChange() {
		DownloadLog.info("doMonitorNetworkChange()");
		try {
			if (mContext != null) {
				mNetworkReceiver = new NetworkChangeReceiver();
				IntentFilter filter = new IntentFilter();
				// Only connectivity-change broadcasts are received; a registration failure is
				// logged rather than thrown, so init still reaches the running state.
				filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
				mContext.registerReceiver(mNetworkReceiver, filter);
			}
		} catch (Exception e) {
			DownloadLog.warnTrace(e);
		}
	}

	private void undoMonitorNetworkChange() {
		DownloadLog.info("undoMonitorNetworkChange()");
		try {
			if (mContext != null && mNetworkReceiver != null) {
				mContext.unregisterReceiver(mNetworkReceiver);
				mNetworkReceiver = null;
			}
		} catch (Exception e) {
			DownloadLog.warnTrace(e);
		}
	}

	/**
	 * mNetworkType is written before taking the lock, then the manager's monitor is held while
	 * walking the task map, which the synchronized methods can change.
	 */
	final class NetworkChangeReceiver extends BroadcastReceiver {
		@Override
		public final void onReceive(Context context, Intent intent) {
			try {
				String action = intent.getAction();
				if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
					mNetworkType = FileUtil.getNetworkType(context);
					synchronized (DownloadManagerImpl.this) {
						setTasksNetType();
					}
					DownloadLog.debug("onReceive nettype=" + mNetworkType + ", bssid=" + null);
				}
			} catch (Exception e) {
				DownloadLog.warnTrace(e);
			}
		}
		
		private void setTasksNetType(){
			// Only started tasks are updated here; a task started later gets the cached type in
			// startTask2.
			if (status == ManagerState.MANAGER_RUNNING) {
				DownloadTask task;
				Collection tasks = mTasks.values();
				for (Iterator iter = tasks.iterator(); iter.hasNext();) {
					task = (DownloadTask) iter.next();
					if (task != null && task.isStarted()) {
						task.setNetType(mNetworkType);
					}
				}
			}
		}
	}
}
