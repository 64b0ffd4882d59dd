/*
 * Exposes the SDK version constants and hands callers the single shared download manager instance.
 */
package cn.uc.downloadlib;

/** SDK版本定义 */
public final class DownloadSdk {

	/** SDK版本号 */
	public final static String VERSION_NAME = "2.1.0";

	/** SDK编译日期 */
	public final static String BUILD_TIME = "201608231137";

	/**
	 * 获取下载管理器对象
	 * 
	 * @return 下载管理器对象
	 */
	public final static DownloadManager getManager() {
		return DownloadManagerImpl.getInstance();
	}
}
