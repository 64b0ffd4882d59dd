/*
 * Holds the resume state of one download: size, URL, timing, last offset and pending byte ranges.
 * It persists this as a binary record in a file kept open through a RandomAccessFile. create
 * deletes and recreates the file while load opens an existing one; either must succeed before read
 * or write can act, and read fills the fields from disk. Two fallback loaders rebuild the state
 * from an older fixed-size file or from a JSON snapshot in a SQLite table.
 */
package cn.uc.downloadlib.segment;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.uc.downloadlib.net.DownloadLog;
import cn.uc.downloadlib.net.FileUtil;
import cn.uc.downloadlib.parameter.ResumeInfo;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.LongBuffer;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DownloadConfig
{
    public static final int VERSION = 10001;
    /**
     * Marker written as the first int of the record; read rejects a file without it.
     */
    public static final int MAGIC = 0x87654321;
    /**
     * Upper bound in bytes for both the whole file and the payload length accepted by read.
     */
    public static final int MAX_DATA_SIZE = 1024 * 64;
    public static final String DATA_SUFFIX = ".dat";
    public static final String CFG_SUFFIX = ".cfg";
    public static final String SNAPSHOT_COLUMN = "last_snapshot";
    public static final String URI_COLUMN = "uri";
    
    /**
     * Opened read-only by tryRecoverFromSQLite; if it cannot be opened, recovery simply reports
     * false.
     */
    private static final String DB_PATH = "/data/data/cn.brivovia.gamemanager/databases/brivovia_downloads.db";
    private static final String DB_NAME = "brivovia_downloads.db";
    private static final String TABLE_NAME = "downloads";
    private static final int MAX_SEGMENT_COUNT = 100;

    public int version;
    public long fileSize;
    public String url;
    public long createTime;
    public long duration;
    /**
     * Highest offset reached; getDownloadBytes subtracts the pending segments from it.
     */
    public long lastOffset;
    /**
     * Segment byte ranges, stored on disk as start/end long pairs; getDownloadBytes subtracts
     * their lengths as not yet downloaded.
     */
    public List segments = new ArrayList();
    public ResumeInfo extraInfo;
    
    private String filePath = null;
    private RandomAccessFile randomAccessFile = null;

    /**
     * Restores defaults: current VERSION, now as createTime, and no URL, segments or extra info.
     * read calls it after an exception so half-parsed values do not linger.
     */
    public synchronized void reset()
    {
    	this.version = VERSION;
        this.fileSize = 0L;
        this.url = null;
        this.createTime = System.currentTimeMillis();
        this.duration = 0L;
        this.lastOffset = 0L;
        this.segments.clear();
        this.extraInfo = null;
    }

    private DownloadConfig(String filePath)
    {
    	super();
        reset();
        this.filePath = filePath;
    }
    
    @Override
    public String toString() 
    {
        return "[download cfg] version=" + this.version +  ", filesize=" + this.fileSize + ", url=" + this.url + ", createTime=" + this.createTime + ", duration=" + this.duration + ", downloadBytes=" + getDownloadBytes() + ", lastOffset=" + this.lastOffset + ", segments=" + this.segments; 
    }
    
    /**
     * Opens the file for read/write once. Returns true when already open, and false only when
     * there is no path or opening throws.
     */
    private boolean openFile() {
        boolean bRet = true;
        if (null == this.randomAccessFile) {
            bRet = false;
            if (null != filePath) {
                try {
                    this.randomAccessFile = new RandomAccessFile(new File(filePath), "rw");
                    bRet = true;
                } catch (Exception ex) {
                	ex.printStackTrace();
                }
            }
        }
        return bRet;
    }

    
    public synchronized void closeFile() {
        if (null != this.randomAccessFile) {
            try {
				this.randomAccessFile.close();
			} catch (IOException e) {
				
				e.printStackTrace();
			}
        }
        // Cleared even when close fails, so openFile can reopen later.
        this.randomAccessFile = null;
    }

    public boolean deleteFile()
    {
        closeFile();
        if(null != filePath) {
            File file = new File(filePath);
            if ((file.exists()) && (file.isFile())) {
                return file.delete();
            }
        }
        return false;
    }

    public static boolean fileExists(String filePath) {
        File file = new File(filePath);
        boolean bRet = (file.exists()) && (file.isFile());
        return bRet;
    }

    /**
     * Finds the row whose uri matches and parses its last_snapshot JSON: lastOffset, fileLength
     * and the lostSegments array, whose entries become segments. Nulls from Segment.fromJson are
     * skipped. Returns true only when that array is non-empty, though url, lastOffset and fileSize
     * are assigned even when it is empty. A missing database or a query error is caught and
     * reported as false.
     */
    public synchronized boolean tryRecoverFromSQLite(String uri)
    {
        boolean result = false;
        SQLiteDatabase db = null;
        try {
            db = SQLiteDatabase.openDatabase(DB_PATH, null, SQLiteDatabase.OPEN_READONLY);
            if (db != null) {
            	DownloadLog.debug("tryRecoverFromSQLite openDatabase success. uri=%s", uri);
                String sql = "SELECT last_snapshot FROM downloads WHERE uri=?1;";
                Cursor cursor = db.rawQuery(sql, new String[] { uri });
	            try {
		            if (cursor.moveToFirst()) {
		                this.url = uri;
		                String snapshot = cursor.getString(0);
		                JSONObject snapshotJson = new JSONObject(snapshot);
		                this.lastOffset = snapshotJson.optLong("lastOffset", 0L);
		                this.fileSize = snapshotJson.optLong("fileLength", 0L);
		
		                JSONArray lostSegs = snapshotJson.optJSONArray("lostSegments");
		                if ((null != lostSegs) && (lostSegs.length() > 0)) {
		                    for (int i = 0; i < lostSegs.length(); i++) {
		                        JSONObject segmentJson = (JSONObject)lostSegs.opt(i);
		                        if (null != segmentJson) {
		                            Segment segment = Segment.fromJson(segmentJson);
		                            if (null != segment) {
		                                this.segments.add(segment);
		                            }
		                        }
		                    }
		                    result = true;
		                    DownloadLog.debug("tryRecoverFromSQLite=" + toString());
		                }
					}
	            } catch(Exception ex) {
	            	DownloadLog.errorTrace(ex);
	            	result = false;
	            } finally {
	                cursor.close();
	            }
                db.close();
            } else {
            	DownloadLog.debug("tryRecoverFromSQLite openDatabase failed. uri=%s", uri);
            }
		} catch (Exception ex) {
		    DownloadLog.warn("no database:%s, no need for search downnload record.", DB_PATH);
		    if (null != db) {
		        db.close();
		    }
        }
        return result;
    }

    /**
     * Reads a legacy layout of up to nine big-endian longs (72 bytes). Long 0 is a header whose
     * bytes 0-1 hold the duration and byte 7 the segment count, at most 3. Long 1 is the file
     * size, long 2 the last offset, and each following pair a segment start and end, so three
     * segments fill exactly 3 + 3*2 = 9 longs.
     */
    public synchronized boolean tryRecoverFromOldCfg(String path) {
        boolean bRet = false;
        File filePath = new File(path);
        if ((filePath.exists()) && (filePath.length() <= 72L)) {
            FileChannel fileChannel = null;
            try {
                fileChannel = new RandomAccessFile(filePath, "rw").getChannel();
                LongBuffer longBuffer = fileChannel.map(FileChannel.MapMode.READ_ONLY, 0L, fileChannel.size()).asLongBuffer();
                MappedByteBuffer headerBuffer = fileChannel.map(FileChannel.MapMode.READ_ONLY, 0L, 8L);
                int segCount = headerBuffer.get(7) & 0xFF;
                if (segCount > 3) {
                    throw new Exception("tryRecoverFromOldCfg error: threadCount=" + segCount);
                }
                // Bytes are sign-extended, so the mask keeps only 16 bits: bytes 0x01 and 0x2C
                // give 300.
                int savedDuration = (headerBuffer.get(0) << 8 & 0xFF00) | headerBuffer.get(1) & 0xFF;
                long savedFileSize = longBuffer.get(1);
                long savedOffset = longBuffer.get(2);
                this.createTime = System.currentTimeMillis();
                this.fileSize = savedFileSize;
                this.lastOffset = savedOffset;
                this.duration = savedDuration;
                for (int j = 0; j < segCount; j++) {
                    long segStart = longBuffer.get(3 + j * 2);
                    long segEnd = longBuffer.get(4 + j * 2);
                    DownloadLog.debug("scan segment(%d,%d)", Long.valueOf(segStart), Long.valueOf(segEnd));
                    // A segment ending past the file size ends recovery through the catch below,
                    // which leaves the result false.
                    if (segEnd > this.fileSize) {
                        throw new Exception("tryRecoverFromOldCfg error: segment end=" + segEnd + ", filesize=" + this.fileSize);
                    }
                    // 大于256K的段按256K切分
                    if (segEnd - segStart > 262144L) {
                        // For (0, 600000) this adds (0,262144), (262144,524288) and
                        // (524288,600000).
                        do {
                            long seg_end = 262144L + segStart;
                            if (seg_end > segEnd) {
                                seg_end = segEnd;
                            }
                            this.segments.add(new Segment(segStart, seg_end));
                            segStart = seg_end;
                        } while (segEnd > segStart);
                    } else {
                        this.segments.add(new Segment(segStart, segEnd));
                    }
                }
                bRet = true;
                DownloadLog.debug("tryRecoverFromOldCfg=" + toString());
            } catch (Exception ex) {
                DownloadLog.errorTrace(ex);
            } finally {
                FileUtil.closeQuietly(fileChannel);
            }
        }
        return bRet;
    }

    public void setExtraInfo(ResumeInfo resumeInfo)
    {
        this.extraInfo = resumeInfo;
    }

    /**
     * Removes any existing regular file so the record starts empty. Returns null if the path still
     * exists afterwards, such as a directory, or cannot be opened.
     */
    public static DownloadConfig create(String filePath) {
        File file = new File(filePath);
        if ((file.exists()) && (file.isFile())) {
            file.delete();
        }
        if (!file.exists()) {
            DownloadConfig taskConfig = new DownloadConfig(filePath);
            if (taskConfig.openFile()) {
                return taskConfig;
            }
        }
        return null;
    }

    /**
     * Only opens the existing file; the caller must call read to populate the fields.
     */
    public static DownloadConfig load(String filePath)
    {
        if (new File(filePath).exists()) {
            DownloadConfig taskConfig = new DownloadConfig(filePath);
            if (taskConfig.openFile()) {
            	return taskConfig;
            }
        }
        return null;
    }

    /**
     * Expects a magic int, a payload length int, then the payload that parse decodes. The file
     * must exceed 24 bytes and not exceed MAX_DATA_SIZE, and the length must be positive, under
     * MAX_DATA_SIZE and fully read; anything else returns false. Any exception, including a
     * truncated payload in parse, resets the fields.
     */
    public synchronized boolean read()
    {
        boolean bRet = false;
        if (randomAccessFile != null)
	        try {
		        if ((randomAccessFile.length() > 24L) && (randomAccessFile.length() <= MAX_DATA_SIZE)) {
		        	randomAccessFile.seek(0L);
		        	int magicNum = randomAccessFile.readInt();
		        	int dataLen = randomAccessFile.readInt();
		        	if ((MAGIC == magicNum) && (dataLen > 0) && (dataLen < MAX_DATA_SIZE)) {
		        		byte[] data = new byte[dataLen];
		        		int readLen = randomAccessFile.read(data);
		        		if (readLen == dataLen) {
		        			return parse(data);
		        		}
		        		DownloadLog.error("dataLen=%d, read data len=%d.", dataLen, readLen);
		        	}
		        	DownloadLog.error("magicNum=%d, read data len=%d.", magicNum, dataLen);
		        }
	        } catch (Exception ex) {
	        	reset();
	        	ex.printStackTrace();
	        }
        return bRet;
    }

    /**
     * Decodes fields in exactly the order write emits them. A version below VERSION is rejected
     * while newer ones are accepted. Strings use the platform default charset, matching getBytes
     * in write. The extra-info block, flagged by a nonzero byte, reuses an existing extraInfo
     * object.
     */
    private boolean parse(byte[] data)
    {
        boolean bRet = false;
        if (data != null) {
            bRet = true;
            boolean hasExtraInfo = false;
            ByteBuffer byteBuffer = ByteBuffer.wrap(data);

            this.version = byteBuffer.getInt();
            if (this.version < VERSION) {
            	bRet = false;
		    } else {
		        this.fileSize = byteBuffer.getLong();
		
		        int urlLength = byteBuffer.getInt();
		        byte[] urlBytes = new byte[urlLength];
		        byteBuffer.get(urlBytes);
		        this.url = new String(urlBytes);
		
		        this.createTime = byteBuffer.getLong();
		        this.duration = byteBuffer.getLong();
		        this.lastOffset = byteBuffer.getLong();
		
		        long segmentCount = byteBuffer.getInt();	
		        this.segments.clear();
		        for (long i = 0L; i < segmentCount; i += 1L) {
		            this.segments.add(new Segment( byteBuffer.getLong(), byteBuffer.getLong()));
		        }
		
		        hasExtraInfo = byteBuffer.get() != 0;
		        if (hasExtraInfo) {
		        	if (this.extraInfo == null) {
		        		this.extraInfo = new ResumeInfo();
		        	}
		        	
		            int headMd5Length = byteBuffer.getInt();
		            byte[] headMd5Bytes = new byte[headMd5Length];
		            byteBuffer.get(headMd5Bytes);
		            this.extraInfo.headMd5 = new String(headMd5Bytes);
		
		            int tailCrcLength = byteBuffer.getInt();
		            byte[] tailCrcBytes = new byte[tailCrcLength];
		            byteBuffer.get(tailCrcBytes);
		            this.extraInfo.tailCrc = new String(tailCrcBytes);
		            
		            this.extraInfo.gameId = byteBuffer.getInt();
		            this.extraInfo.downloadId = byteBuffer.getInt();
		        }
            }
        }
        return bRet;
    }
    
    /**
     * Payload size without the 8-byte magic/length header: 16 covers version, fileSize and URL
     * length, then come the URL, three longs, the segment count, 16 bytes per segment and the flag
     * byte. A 10-byte URL with two segments and no extra info gives 16+10+24+4+32+1 = 87.
     */
    private int calcSize() {
        int result = 16 + this.url.getBytes().length + 8 + 8 + 8 + 4 + this.segments.size() * 2 * 8 + 1;
        if (this.extraInfo != null) {
        	result += 4;
        	result += this.extraInfo.headMd5.getBytes().length;
        	result += 4;
        	result += this.extraInfo.tailCrc.getBytes().length;
        	result += 4;
        	result += 4;
        }
        return result;
    }
    
    /**
     * Rebuilds the whole record in memory and overwrites the file from offset 0. Returns false
     * when no file is open or any step throws.
     */
    public synchronized boolean write() {
        boolean bResult = false;
        if (null != randomAccessFile) {
	        try {
	        	int dataSize = calcSize();
	            // Adds 8 for the magic and length ints, which dataSize excludes, so 87 becomes 95.
	            ByteBuffer byteBuffer = ByteBuffer.allocate(dataSize + 8);
	            byteBuffer.putInt(MAGIC);
	            byteBuffer.putInt(dataSize);
	            byteBuffer.putInt(this.version);
	            byteBuffer.putLong(this.fileSize);
	            byteBuffer.putInt(this.url.getBytes().length);
	            byteBuffer.put(this.url.getBytes());
	            byteBuffer.putLong(this.createTime);
	            byteBuffer.putLong(this.duration);
	            byteBuffer.putLong(this.lastOffset);
	            byteBuffer.putInt(this.segments.size());
		        for (Iterator iterator = this.segments.iterator(); iterator.hasNext();) {
					Segment segment = (Segment) iterator.next();
					byteBuffer.putLong(segment.start);
					byteBuffer.putLong(segment.end);
				}
		        
		        boolean noExtraInfo = this.extraInfo == null;
		        if (noExtraInfo) {
		            byteBuffer.put((byte) 0);
		        } else {
		            byteBuffer.put((byte) 1);
		            
		            byteBuffer.putInt(this.extraInfo.headMd5.getBytes().length);
		            byteBuffer.put(this.extraInfo.headMd5.getBytes());
		            
		            byteBuffer.putInt(this.extraInfo.tailCrc.getBytes().length);
		            byteBuffer.put(this.extraInfo.tailCrc.getBytes());
		            
		            byteBuffer.putInt(this.extraInfo.gameId);
		            byteBuffer.putInt(this.extraInfo.downloadId);
		        }
		        
		        assert(byteBuffer.remaining() == 0);
		        // Truncating to the new length drops leftover bytes from a longer earlier record.
		        randomAccessFile.setLength(byteBuffer.position());
		        randomAccessFile.seek(0L);
		        randomAccessFile.write(byteBuffer.array());
		        // force(false) flushes the written content to storage without requiring metadata
		        // updates.
		        randomAccessFile.getChannel().force(false);
		        bResult = true;
	        } catch (Exception ex) {
				ex.printStackTrace();
			}
        }

        return bResult;
    }
    
    /**
     * Returns lastOffset minus the total length of the segments, clamped at 0, and 0 whenever
     * lastOffset is not positive. For example, lastOffset 1000 with segments (100,300) and
     * (500,600) gives 1000 - 200 - 100 = 700.
     */
    public long getDownloadBytes()
    {
        long downloaded = 0L;

        if (this.lastOffset > 0L) {
            downloaded = this.lastOffset;
            for (int i = 0; i < this.segments.size(); i += 1) {
                Segment segment = (Segment) this.segments.get(i);
                downloaded -= segment.end - segment.start;
            }
            if (downloaded <= 0L) {
            	downloaded = 0L;
            }
        }
        return downloaded;
    }
}
