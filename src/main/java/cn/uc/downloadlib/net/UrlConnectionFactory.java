/*
 * Static switch point for opening URL connections through a pluggable ConnectionFactory. It starts
 * with DefaultUrlConnector, and setConnector replaces it or, given null, restores it.
 */
package cn.uc.downloadlib.net;

import cn.uc.downloadlib.parameter.ConnectionFactory;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

public final class UrlConnectionFactory {

    private static final ConnectionFactory DEFAULT_CONNECTOR = new DefaultUrlConnector();

    private static ConnectionFactory connector = DEFAULT_CONNECTOR;

    public static void setConnector(ConnectionFactory con) {
        if (con != null) {
            connector = con;
        } else {
            connector = DEFAULT_CONNECTOR;
        }
    }

    public static URLConnection openConnection(URL url) throws IOException {
        URLConnection ret = null;
        // A null URL yields null without reaching the connector.
        if (url != null) {
            ret = connector.openConnection(url);
        }
        return ret;
    }
}
