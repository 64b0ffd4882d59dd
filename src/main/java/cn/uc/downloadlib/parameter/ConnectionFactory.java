package cn.uc.downloadlib.parameter;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

/**连接工厂类*/
public interface ConnectionFactory
{
	/**
	 * 通过URL的打开连接
	 * @param url URL
	 * @return URLConnection
	 * @throws IOException
	 */
	public URLConnection openConnection(URL url) throws IOException;
}
