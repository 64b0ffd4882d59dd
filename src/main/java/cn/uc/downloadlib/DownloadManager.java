package cn.uc.downloadlib;

import android.content.Context;

import cn.uc.downloadlib.parameter.ByteCount;
import cn.uc.downloadlib.parameter.DownloadEnums.ManagerState;
import cn.uc.downloadlib.parameter.DownloadEnums.ResourceType;
import cn.uc.downloadlib.parameter.DownloadRequest;
import cn.uc.downloadlib.parameter.EntryList;
import cn.uc.downloadlib.parameter.InitParams;
import cn.uc.downloadlib.parameter.Tag;
import cn.uc.downloadlib.parameter.TaskConfig;
import cn.uc.downloadlib.parameter.TaskInfo;

import java.util.List;
import java.util.Map;

/**
 * 下载管理器
 * 
 * 负责管理下载任务，统一提供下载功能的入口
 * 
 */
public interface DownloadManager {

	/**
	 * 获取下载管理器状态
	 * 
	 * @return 下载管理器状态
	 */
	public ManagerState getStatus();

	/**
	 * 初始化下载管理器
	 * 
	 * <p>在使用下载管理器前需要初始化
	 * 
	 * @param context
	 * 			 			应用上下文
	 * @param params
	 * 			 			初始化所需的参数列表
	 * 
	 * @return int 返回错误码
	 */
	public int init(Context context, InitParams params);

	/**
	 * 反初始化下载管理器
	 * 
	 * <p>
	 * 在退出下载或应用程序时反初始化下载管理器
	 * 
	 * @return int 返回错误码
	 */
	public int uninit2();

	/**
	 * 创建一个普通任务
	 * 
	 * @param config
	 * 				配置信息
	 * @param taskId
	 * 				任务在管理器中对应的唯一标识Id
	 * 
	 * @return int 返回错误码
	 */
	public int createTask2(TaskConfig config, ByteCount taskId);

	/**
	 * 释放下载任务
	 * 
	 * @param taskId
	 * 				要释放的下载任务标识
	 * 
	 * @return int 返回错误码
	 */
	public int releaseTask2(long taskId);

	/**
	 * 启动一个下载任务
	 * 
	 * @param taskId
	 * 				要启动的下载任务标识
	 * 
	 * @return int 返回错误码
	 */
	public int startTask2(long taskId);

	/**
	 * 停止一个下载任务
	 * 
	 * @param taskId
	 * 				要停止的下载任务标识
	 * 
	 * @return int 返回错误码
	 */
	public int stopTask2(long taskId);
	
	/**
	 * 复位一个下载任务
	 * 
	 * @param taskId
	 * 				要复位的下载任务标识
	 * 
	 * @return int 返回错误码
	 */
	public int resetTask2(long taskId);
	
	/**
	 * 以文件路径删除下载文件
	 * 
	 * @param filePath 
	 *            要删除的下载文件路径
	 * 
	 * @return int 返回错误码
	 */
	public int deleteTaskFiles(String filePath);

	/**
	 * 获取一个下载任务信息
	 * 
	 * @param taskId
	 * 				要获取信息的下载任务标识
	 * @param info
	 * 				信息参数
	 * 
	 * @return int 返回错误码
	 */
	public int getTaskInfo2(long taskId, TaskInfo info);

	/**
	 * 获取下载任务状态值
	 * 
	 * @param taskId
	 * 				要获取状态值的下载任务标识
	 * @param nvpair
	 * 				状态键值对
	 * 				
	 * @return int 返回错误码
	 */
	public int getTaskStat2(long taskId, Map nvpair);

	/**
	 * 获取所有下载任务的状态
	 * 
	 * @param infoList
	 * 				下载任务信息列表
	 * 
	 * @return int 返回错误码
	 */
	public int getAllStat2(EntryList infoList);
	
	/**
	 * 获取配置信息
	 * 
	 * @param nvpair
	 * 				获取的全局状态
	 * 
	 * @return int 返回错误码
	 */
	public int getGlobalStat(Map nvpair);
	
	/**
	 * 设置全局配置参数
	 * 
	 * @param nvpair
	 * 				全局配置参数Map
	 * 
	 * @return int 返回错误码
	 */
	public int setGlobalConfig(Map nvpair);

	/**
	 * 设置下载日志开关
	 * 
	 * @param onOff
	 * 				日志开关
	 * 
	 * @return int 返回错误码
	 */
	public int setDebugLog(boolean onOff);

	/**
	 * 为下载请求添加服务器加速资源
	 * 
	 * @param taskId
	 * 				下载任务Id值
	 * @param config
	 * 				下载配置
	 * 
	 * @return int 返回错误码
	 */
	public int addTaskServerResource2(long taskId, DownloadRequest config);

	/**
	 * 移除下载请求的资源列表
	 * 
	 * @param taskId
	 * 				下载任务Id值
	 * @param type
	 * 				资源类型
	 * 
	 * @return int 返回错误码
	 */
	public int removeServerResource2(long taskId, ResourceType type);

	/**
	 * 设置内容类型的黑名单，当收到服务器返回这些内容类型时，停止下载
	 * 
	 * @param taskId
	 * 				下载任务Id值
	 * 
	 * @param list
	 * 				内容类型的列表
	 * 
	 * @return int 返回错误码
	 */
	public int setContentTypeBlacklist2(long taskId, List list);

	/**
	 * 获取版本信息
	 * 
	 * @param version
	 * 				版本号
	 * 
	 * @return int 返回错误码
	 */
	public int getVersion(Tag version);
}
