/*
 * Default ConnectionFactory that opens a connection by handing the URL straight to
 * URL.openConnection, with no extra configuration.
 */
package cn.uc.downloadlib.net;

import cn.uc.downloadlib.parameter.ConnectionFactory;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

final class DefaultUrlConnector implements ConnectionFactory {

    @Override
    public final URLConnection openConnection(URL url) throws IOException {
        return url.openConnection();
    }

}
