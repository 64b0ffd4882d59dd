package cn.uc.downloadlib.parameter;

/**
 * 包含任务恢复下载信息
 *
 */
public class ResumeInfo {
	
	/**
	 * 文件大小
	 */
	public long fileSize;

	/**
	 * 切割的块数
	 */
	public int segmentCount;
	
	/**
	 * 块的大小
	 */
	public int chunkSize;
	
	/**
	 * 重试次数
	 */
	public int retryCount;

	/**
	 * 状态
	 */
	public int state;
	
	/**
	 * 文件的ETAG
	 */
	public String etag;
	
	/**
	 * 上一次修改的时间
	 */
	public String lastModified;

	/**
	 * 对比是否是同一个文件。
	 * @param other 比较的对象
	 * @return 同一个返回true。否则返回false
	 */
	public boolean isSameAs(ResumeInfo other){
		boolean same =  other != null && other.fileSize == fileSize
				&& other.segmentCount == segmentCount
				&& other.chunkSize == chunkSize
				&& other.retryCount == retryCount
				&& other.state == state;
		if(same){
			same = other.etag != null && other.etag.equals(etag)
					&& other.lastModified != null && other.lastModified.equals(lastModified);
		}
		return same;
	}
}
