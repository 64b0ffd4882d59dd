/*
 * Plain holder of the settings passed in when the download manager starts; every field is public
 * and set directly.
 */
package cn.uc.downloadlib.parameter;

import java.util.concurrent.ExecutorService;

/** 下载管理器初始化参数，为空时使用默认值 */
public class InitParams {

	/** 统计用：应用名称、版本、渠道号 */
	public String appName;
	public String appVersion;
	public String partnerId;

	/** 下载线程池 */
	public ExecutorService executor;

	/** 连接工厂 */
	public ConnectionFactory connector;
}
