/*
 * Snapshot of a partly downloaded file, used to decide whether saved progress still belongs to the
 * same file.
 */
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
	 * 首尾校验数据的大小（KB）
	 */
	public int hashSize;
	
	/**
	 * 游戏Id
	 */
	public int gameId;
	
	/**
	 * 下载Id
	 */
	public int downloadId;

	/**
	 * 内容类型
	 */
	public int contentType;
	
	/**
	 * 文件头部数据的MD5
	 */
	public String headMd5;
	
	/**
	 * 文件尾部数据的CRC32
	 */
	public String tailCrc;

	/**
	 * 对比是否是同一个文件。
	 * @param other 比较的对象
	 * @return 同一个返回true。否则返回false
	 */
	public boolean isSameAs(ResumeInfo other){
		// All numeric fields must match first; a null other fails at this step.
		boolean same =  other != null && other.fileSize == fileSize
				&& other.hashSize == hashSize
				&& other.gameId == gameId
				&& other.downloadId == downloadId
				&& other.contentType == contentType;
		// The hashes are compared only after that; a null hash on other fails, so two records that
		// both lack hashes never match.
		if(same){
			same = other.headMd5 != null && other.headMd5.equals(headMd5)
					&& other.tailCrc != null && other.tailCrc.equals(tailCrc);
		}
		return same;
	}
}
