/*
 * Checksum helpers that turn a byte array into an MD5 hex string or a CRC32 decimal string. Also
 * keeps one shared, lazily created ExecutorService that can be replaced or shut down under a
 * class-level lock.
 */
package cn.uc.downloadlib.net;

import android.util.Log;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;

public class DownloadUtils {
	/**
	 * Shared pool; null until getExecutor creates one and again after shutdownExecutor.
	 */
	static ExecutorService executor = null;
	/**
     * 获取文件MD5，offset 未使用，总是从下标0开始计算
     * @param fileContent
     * @param offset
     * @param length
     * @return
     */
    public static String getMd5(byte[] fileContent, int offset, int length) {
    	String md5 = "";
    	try {
    		// Null or empty input gives an empty string. Any failure, such as length exceeding the
    		// array, is swallowed and also yields an empty string.
    		md5 = fileContent == null || fileContent.length == 0 ? "" : encodeByMd5(fileContent, 0, length);
        }
        catch(Throwable ex) {
        }
    	return md5;
    }
    
    /**
     * 获取文件的crc的值，offset 未使用，总是从下标0开始计算
     * @return
     */
    public static String getFileCrc32(byte[] fileContent, int offset, int length) { 
    	
    	String sFileCrc32 = "";
    	if (fileContent == null || fileContent.length == 0) {
    		sFileCrc32 = "";
    	}
    	else {
    		try {
    			CRC32 crc32 = new CRC32();
				crc32.update(fileContent, 0, length);
				// The CRC32 value is unsigned 32-bit, so the text is a decimal between 0 and
				// 4294967295.
				sFileCrc32 = Long.toString(crc32.getValue());
    		}
    		catch(Throwable ex) {
    			Log.w("getFileCRC32Sum error!", ex);
    		}
    	}
        return sFileCrc32;
    }

    
    /**
     * MD5加密
     * @param data
     * @return
     */
    private static String encodeByMd5(byte[] data, int offset, int length) {
    	String md5="";
    	try {
    		MessageDigest md5Digest=MessageDigest.getInstance("MD5");
    		md5Digest.reset();
    		md5Digest.update(data, offset, length);
    		
    		byte[] digest = md5Digest.digest();
    		if (digest == null || digest.length == 0) {
    			md5 = "";
    		} else {
    			StringBuilder sb = new StringBuilder(digest.length*2);
    			for(int i=0; i<digest.length; i++){
    				// Masking with 0xFF avoids negative bytes, and single digits get a leading
    				// zero: byte 0x0A becomes 0a, so 16 digest bytes give 32 characters.
    				String s=Integer.toHexString(digest[i]&0xFF);
    				if(s.length()==1)
    					sb.append('0');
    				sb.append(s);
    			}
    			md5 = sb.toString().toLowerCase();
    		}
    	} catch (NoSuchAlgorithmException e) {
    		Log.e("DownloadAntiHijackUtils","encodeByMd5 error!", e);
    		md5 = "";
    	}
    	return md5;
    }
    
    public static synchronized ExecutorService getExecutor() {
		if (executor == null) {
		    executor = Executors.newCachedThreadPool();
		}
		return executor;
    }
    
    public static synchronized void shutdownExecutor() {
		if (executor != null) {
		    // shutdown lets submitted tasks finish but accepts no new ones; clearing the field
		    // makes the next getExecutor build a fresh pool.
		    executor.shutdown();
		    executor = null;
		}
		DownloadLog.debug("quit()");
    }
    
    public static synchronized boolean setExecutor(ExecutorService exec) {
		// A null or already shut-down executor is refused and the current one kept; otherwise the
		// previous pool is shut down before being replaced.
		if (exec == null || exec.isTerminated() || exec.isShutdown()) {
		    return false;
		}

		if (executor != null && !executor.isShutdown()) {
		    executor.shutdown();
		}
		executor = exec;

		return true;
    }
}
