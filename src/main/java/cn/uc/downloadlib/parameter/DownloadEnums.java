/*
 * Holds the enums for the download manager's state, the resource variant a download uses, and
 * whether a task starts anew or resumes.
 */
package cn.uc.downloadlib.parameter;

/** 下载相关的枚举定义 */
public final class DownloadEnums {

	/** 下载管理器状态 */
	public enum ManagerState {
		MANAGER_UNINIT, MANAGER_RUNNING, MANAGER_INIT_FAIL
	}

	/** 下载资源类型：原始地址、HTTPS地址、IP直链 */
	public enum ResourceType {
		RES_TYPE_ORIGINAL, RES_TYPE_HTTPS, RES_TYPE_IP_NO_DNS
	}

	/** 任务启动方式：新任务或断点续传 */
	public enum StartMode {
		NEW_TASK, CONTINUE_TASK
	}
}
