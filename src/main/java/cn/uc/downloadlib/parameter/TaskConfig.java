/*
 * Mutable bag of settings for one download: where to fetch from (URL, user agent, referer,
 * cookie), where to save and under what name, how to check the result (MIME type, MD5), how many
 * threads and what retry delay to use, plus a listener and resume data. Every field is public and
 * is set through one of the constructors or the setters. Nothing is validated or defaulted, so
 * threadCount and retryDelay stay 0 and object fields stay null unless a caller supplies them.
 */
package cn.uc.downloadlib.parameter;

/**
 * 下载请求体
 *
 */
public class TaskConfig {

	/**
	 * 下载链接
	 */
	public String url;

	/**
	 * 文件存放路径
	 */
	public String savePath;

	/**
	 * 文件名称
	 */
	public String fileName;

	/**
	 * 下载器所模拟的浏览器的UA
	 */
	public String userAgent;

	/**
	 * 请求的Referer
	 */
	public String referer;

	/**
	 * 当下载需要cookie时候，cookie为COOKIE的数据格式
	 */
	public String cookie;

	/**
	 * MIME TYPE 信息
	 */
	public String mimeType;
	/**
	 * MD5 校验码
	 */
	public String md5;
	
	/**
	 * 线程数量
	 */
	public int threadCount;
	
	/**
	 * 失败重试延时
	 */
	public int retryDelay;
	
	/**
	 * 下载事件监听器
	 */
	public DownloadListener listener;
	
	/**
	 * 恢复下载信息
	 */
	public ResumeInfo resumeInfo;

	
	public TaskConfig() {

	}

	/**
	 * Same as the full constructor except that listener stays null; attach one later with
	 * setListener.
	 */
	public TaskConfig(String url, String savePath, String filename, String userAgent,
							  String referer, String cookie, String mimeType, String md5,
							  int threadCount, int retryDelay, ResumeInfo resumeInfo) {
		this.url = url;
		this.savePath = savePath;
		this.fileName = filename;
		this.userAgent = userAgent;
		this.referer = referer;
		this.cookie = cookie;
		this.mimeType = mimeType;
		this.md5 = md5;
		this.threadCount = threadCount;
		this.retryDelay = retryDelay;
		this.resumeInfo = resumeInfo;
	}
	
	/**
	 * Full form; note that the filename argument fills the fileName field.
	 */
	public TaskConfig(String url, String savePath, String filename, String userAgent,
							  String referer, String cookie, String mimeType, String md5,
							  int threadCount, int retryDelay, DownloadListener listener,
							  ResumeInfo resumeInfo) {
		this.url = url;
		this.savePath = savePath;
		this.fileName = filename;
		this.userAgent = userAgent;
		this.referer = referer;
		this.cookie = cookie;
		this.mimeType = mimeType;
		this.md5 = md5;
		this.threadCount = threadCount;
		this.retryDelay = retryDelay;
		this.listener = listener;
		this.resumeInfo = resumeInfo;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public void setSavePath(String savePath) {
		this.savePath = savePath;
	}

	public void setUserAgent(String userAgent) {
		this.userAgent = userAgent;
	}

	public void setReferer(String referer) {
		this.referer = referer;
	}

	public void setCookie(String cookie) {
		this.cookie = cookie;
	}

	public void setMimeType(String mimeType) {
		this.mimeType = mimeType;
	}

	public void setMd5(String md5) {
		this.md5 = md5;
	}

	public void setThreadCount(int threadCount) {
		this.threadCount = threadCount;
	}

	public void setRetryDelay(int retryDelay) {
		this.retryDelay = retryDelay;
	}

	public void setListener(DownloadListener listener) {
		this.listener = listener;
	}
	
	public void setResumeInfo(ResumeInfo resumeInfo) {
		this.resumeInfo = resumeInfo;
	}
}
