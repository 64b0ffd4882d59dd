/*
 * Checked exception that carries a numeric error code with either a message or a wrapped cause.
 */
package cn.uc.downloadlib.segment;

/** 带错误码的下载异常 */
public class DownloadException extends Exception {

	public int errorCode;

	public DownloadException(int errorCode, String message) {
		super(message);
		this.errorCode = errorCode;
	}

	public DownloadException(int errorCode, Throwable cause) {
		super(cause);
		this.errorCode = errorCode;
	}
}
