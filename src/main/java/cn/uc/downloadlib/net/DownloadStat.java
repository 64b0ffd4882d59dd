/*
 * Process-wide singleton that collects per-download statistics keyed by task id. After init stores
 * the app identity, startStatTask opens a record in the running map and setStatString and
 * addStatValue fill it. stopStatTask then moves the record into a bounded finished map, which
 * collectFinishedStats drains. Every operation is synchronized on the instance and does nothing,
 * or returns false or -1, until init has created the maps or after uninit has dropped them.
 */
package cn.uc.downloadlib.net;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class DownloadStat {
    /**
     * 类的信息
     */
    private static DownloadStat instance = null;
    private static final DecimalFormat decimalFormat = new DecimalFormat("#.##");
    
    /**
     * DownloadStat 私有属性
     */
    private Map runningTasks = null;
    /**
     * Stopped records awaiting collection, held to at most 20 by stopStatTask.
     */
    private Map finishedTasks = null;
    private String appName = "";
    private String appVersion = "";
    private String partnerId = "";
    
    /**
     * DownloadStat 内部类
     */
    final class StatTask {
		public Map longValues;
		public Map unknownValues;
		public Map stringValues;
		public long startTime;
		
		private StatTask() {
		    longValues = new HashMap();
		    unknownValues = new HashMap();
		    stringValues = new HashMap();
		}
    }
    
    private DownloadStat() 
    {
    	this.runningTasks = null;
		this.finishedTasks = null;
		this.appName = "";
		this.appVersion = "";
		this.partnerId = "";
    }
    
    /**
     * Lazily creates the single instance; synchronizing on the class makes concurrent first calls
     * share one object.
     */
    public static synchronized DownloadStat getInstance() 
    {
		if (instance == null) {
		    instance = new DownloadStat();
		}
		return instance;
    }
    
    private static long lastStatId = 0;

    /**
     * @return 新的统计Id，不为0
     */
    public static synchronized long newStatId() {
		return ++lastStatId;
    }

    public static long currentTime() {
		return System.currentTimeMillis();
    }
    
    /**
     * 初始化统计
     * @param appName
     * @param appVersion
     * @param partnerId
     * @return
     */
    public final synchronized boolean init(String appName, String appVersion, String partnerId) 
    {
    	DownloadLog.debug("init.");
    	boolean result = false;
    	if((appName==null)||(appVersion==null)||(partnerId==null))
    	{
		}
    	else
    	{
    		this.appName = appName;
    		this.appVersion = appVersion;
    		this.partnerId = partnerId;
    		
    		if(this.runningTasks==null)
    			this.runningTasks = new HashMap();
    		if(this.finishedTasks==null)
    			this.finishedTasks = new HashMap();
    		
    		result = true;
    	}
		return result;
    }
    
    /**
     * CleanUp
     */
    public final synchronized void uninit() {
      	if (this.runningTasks == null) {
      	    return;
      	}
      	this.appName = "";
      	this.appVersion = "";
      	this.partnerId = "";
      	this.runningTasks.clear();
      	this.runningTasks = null;
      	this.finishedTasks.clear();
      	this.finishedTasks = null;
      	DownloadLog.debug("uninit.");
    }
    
    /**
     * 開始執行任務統計
     * @param taskId
     * @return
     */
    public final synchronized boolean startStatTask(long taskId) 
    {
    	if (this.runningTasks == null) {
    	    return false;
    	}

    	if (this.runningTasks.containsKey(taskId)) {
    	    return false;
    	}

    	StatTask statTask = new StatTask();
    	statTask.startTime = System.currentTimeMillis();
    	statTask.longValues.put("StartTime", statTask.startTime);

    	statTask.stringValues.put("AppName", this.appName);
    	statTask.stringValues.put("AppVersion", this.appVersion);
    	statTask.stringValues.put("PartnerId", this.partnerId);
    	statTask.stringValues.put("DownloadSdkVer", "1.0.2");
    	this.runningTasks.put(taskId, statTask);
    	DownloadLog.debug("startStatTask reportId=" + taskId);

    	return true;
    }
    
    public final synchronized void stopStatTask(long taskId) {
      	if (this.runningTasks == null) {
      	    return;
      	}

      	StatTask stat = (StatTask) this.runningTasks.get(taskId);
      	if (stat == null) {
      	    return;
      	}

      	// At 20 finished entries one is evicted first; HashMap iteration order decides which, so
      	// it is not necessarily the oldest.
      	if (this.finishedTasks.size() >= 20) {
      	    this.finishedTasks.remove(this.finishedTasks.keySet().iterator().next());
      	}
      	this.finishedTasks.put(taskId, this.runningTasks.remove(taskId));

      	DownloadLog.debug("stopStatTask reportId=" + taskId);
    }
    
    /**
     * 設置string统计信息
     * @param taskId
     * @param key
     * @param value
     */
    public final synchronized void setStatString(long taskId, String key, String value) {
      	if (this.runningTasks == null) {
      	    return;
      	}

      	StatTask stat = (StatTask) this.runningTasks.get(taskId);
      	if (stat == null) {
      	    return;
      	}
      	stat.stringValues.put(key, value);
    }
    
    /**
     * 設置long统计信息
     * @param taskId
     * @param key
     * @param value
     * @param accumulate 是否累加到已有的值上
     */
    public final synchronized void addStatValue(long taskId, String key, long value, boolean accumulate) {
		
      	if (this.runningTasks == null) {
      	    return;
      	}

      	StatTask stat = (StatTask) this.runningTasks.get(taskId);
      	if (stat == null) {
      	    return;
      	}

      	// With accumulate, an existing counter is increased: 100 stored plus 50 gives 150. With no
      	// existing value, or without accumulate, the value simply overwrites.
      	if (accumulate) {
			Long existingVal = (Long) stat.longValues.get(key);
			if (existingVal != null) {
			    stat.longValues.put(key, existingVal.longValue() + value);
			    return;
			}
      	}

      	stat.longValues.put(key, value);
    }
    
    /**
     * 获取耗时
     * @param taskId
     */
    public final synchronized long getElapsedTime(long taskId) {
		
		if (this.runningTasks == null) {
		    return -1L;
		}

		StatTask stat = (StatTask) this.runningTasks.get(taskId);
		if (stat == null) {
		    return -1L;
		}

		long now = System.currentTimeMillis();
		return now - stat.startTime;
    }
    
    /**
     * 獲取统计信息
     * @param taskId
     * @param out
     * @return
     */
    public final synchronized boolean getStatInfo(long taskId, Map out) 
    {
    	boolean bRet = false;
    	if ((this.runningTasks != null) && (out != null)) {
    		out.clear();

    		StatTask stat = (StatTask) this.runningTasks.get(taskId);
    		if (stat != null) {
    			out.putAll(stat.stringValues);

    			for (Iterator iterator = stat.longValues.entrySet().iterator(); iterator.hasNext();) {
    				Map.Entry entry = (Map.Entry) iterator.next();
    				String value = String.valueOf(entry.getValue());

    				out.put((String) entry.getKey(), value);
    			}

    			// 未知类型的值统一上报为 -1
    			for (Iterator iterator = stat.unknownValues.entrySet().iterator(); iterator.hasNext();) {
    				Map.Entry entry = (Map.Entry) iterator.next();
    				out.put((String) entry.getKey(), "-1");
    			}

    			bRet = true;
    		}
    	}
    	return bRet;
    }
    
    /**
     * Clears out, flattens each finished record into a string map and appends the non-empty ones.
     * It then empties the finished map, so each stopped task is reported once. Returns false only
     * when not initialized or out is null.
     */
    public final synchronized boolean collectFinishedStats(List out) 
    {
    	boolean bRet = false;
    	if ((this.finishedTasks != null) && (out != null)) {
    		out.clear();

    		for (Iterator item = this.finishedTasks.entrySet().iterator(); item.hasNext();) {
    			Map.Entry stat = (Map.Entry) item.next();
    			Map tmpMap = new HashMap();

    			long taskId = ((Long) stat.getKey()).longValue();
    			StatTask task = (StatTask) this.finishedTasks.get(taskId);
    			if (task != null) {
    				tmpMap.putAll(task.stringValues);

    				for (Iterator entryIterator = task.longValues.entrySet().iterator(); entryIterator.hasNext();) {
    					Map.Entry e = (Map.Entry) entryIterator.next();
    					String value = String.valueOf(e.getValue());
    					tmpMap.put((String) e.getKey(), value);
    				}

    				// 未知类型的值统一上报为 -1
    				for (Iterator entryIterator = task.unknownValues.entrySet().iterator(); entryIterator.hasNext();) {
    					Map.Entry e = (Map.Entry) entryIterator.next();
    					tmpMap.put((String) e.getKey(), "-1");
    				}
    			}
    			if (tmpMap.size() > 0) {
    				out.add(tmpMap);
    			}
    		}

    		this.finishedTasks.clear();
    		bRet = true;
    	}
    	return bRet;
    }

}
