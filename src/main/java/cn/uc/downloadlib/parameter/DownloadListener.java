package cn.uc.downloadlib.parameter;

/**
 * 下载进度监听器。
 */
public interface DownloadListener {

	/** 下载开始 */
	public void onStart();

	/**
	 * 当前状态
	 * @param previous 前一个下载状态
	 * @param current  当前下载件状态
	 */
	public void onStatusChanged(int previous, int current);

	/**
	 * 下载进度变化
	 *
	 * @param current 已下载的字节数
	 * @param total 总的字节数
	 */
	public void onProgress(long current, long total);

	/**
	 * 下载进度变化
	 *
	 * @param current 已下载的字节数
	 * @param max 当前分块的长度
	 * @param index 块索引
	 */
	public void onSegmentProgress(long current,long max,int index);

	/**
	 * 下载进度变化
	 *
	 * @param start 开始位置
	 * @param end 结束位置
	 * @param current 已读取的字节数
	 */
	public void onRangeProgress(long start,long end,long current);

	/**
	 * 下载重试
	 *
	 * @param retryCount 第几次重试
	 * @param delaySeconds 重试前的延时（秒）
	 */
	public void onRetry(int retryCount, int delaySeconds);

	/**
	 * 下载失败
	 *
	 * @param state  打断前的下载状态
	 * @param status 失败原因
	 * @param error 错误代码
	 */
	public void onError(long state, Throwable status, int error);

	/**
	 * 下载结束
	 */
	public void onFinish();

}
