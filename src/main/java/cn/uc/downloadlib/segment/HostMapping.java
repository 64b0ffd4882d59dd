/*
 * Static host-to-address tables, one for http and one for https, that rewrite a URL onto a mapped
 * host. Each table is locked on itself during adds and lookups, and adding merges entries with
 * later values overwriting earlier ones.
 */
package cn.uc.downloadlib.segment;

import android.text.TextUtils;

import cn.uc.downloadlib.net.DownloadLog;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public final class HostMapping {
	public static Map httpsHosts=new HashMap();
	private static Map httpHosts=new HashMap();

	public static void addHttpsHosts(Map hosts){
		synchronized (httpsHosts) {
			httpsHosts.putAll(hosts);
		}
	}

	public static void addHttpHosts(Map hosts) {
		synchronized (httpHosts) {
			httpHosts.putAll(hosts);
		}
	}
	
	public static URL getNoDnsUrl(URL url){
		URL noDnsUrl= null;
		if(url!=null){
			String host=url.getHost();
			String ipHost;
			synchronized (httpHosts) {
				ipHost=(String)httpHosts.get(host);
			}
			if(!TextUtils.isEmpty(ipHost)){
				try {
					noDnsUrl = new URL("http", ipHost, url.getPort(), url.getFile());
					DownloadLog.debug("getNoDNSUrl url:%s", noDnsUrl.toString());
				} catch (MalformedURLException e) {
					DownloadLog.warn(e.toString());
				}
			}
		}
		return noDnsUrl;
	}
	
	/**
	 * Same rewrite as getNoDnsUrl, but looked up in httpsHosts and built with the https scheme.
	 */
	public static URL getHttpsUrl(URL url){
		URL httpsUrl= null;
		if(url!=null){
			String host=url.getHost();
			String ipHost;
			synchronized (httpsHosts) {
				ipHost=(String)httpsHosts.get(host);
			}
			if(!TextUtils.isEmpty(ipHost)){
				try {
					httpsUrl = new URL("https", ipHost, url.getPort(), url.getFile());
					DownloadLog.debug("getHttpsURL url:%s", httpsUrl.toString());
				} catch (MalformedURLException e) {
					DownloadLog.warn(e.toString());
				}
			}
		}
		return httpsUrl;
	}
}
