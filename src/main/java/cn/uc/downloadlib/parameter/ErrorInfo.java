/*
 * Message and code pair; the message is null and the code is -1 until set.
 */
package cn.uc.downloadlib.parameter;

public class ErrorInfo {

	public String message = null;
	
	public int code = -1;

}
