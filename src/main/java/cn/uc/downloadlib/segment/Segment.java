package cn.uc.downloadlib.segment;

import org.json.JSONException;
import org.json.JSONObject;

import cn.uc.downloadlib.net.DownloadLog;

/**
 * 分段。
 */
public final class Segment {

	/**
	 * 该分段的索引号
	 */
	public int index;

	/**
	 * 起始位置
	 */
	public long start;

	/**
	 * 结束位置,不包含结束位置
	 */
	public long end;

	/**
	 * 构造器
	 * @param start 起始位置
	 * @param end 结束位置
	 */
	public Segment(long start, long end) {
		this.start = start;
		this.end = end;
	}

	/**
	 * 构造器
	 * @param start 起始位置
	 * @param end 结束位置
	 * @param index 分段索引
	 */
	public Segment(long start, long end, int index) {
		this.start = start;
		this.end = end;
		this.index = index;
	}

	/**
	 * 从json对象中恢复分段
	 * @param jsonObject json对象
	 * @return 成功返回分段。否则返回null
	 */
	static public Segment fromJson(JSONObject jsonObject){
		Segment s = null;
		if (jsonObject != null) {
			s = new Segment(0,0);
			try {
				s.start = jsonObject.getLong("start");
				s.end = jsonObject.getLong("end");
			} catch (JSONException e) {
				DownloadLog.errorTrace(e);
				s = null;
			}
		}
		return s;
	}
	
	/**
	 * @return 获取此范围的长度
	 */
	public  final long length() {
		return end - start;
	}

	@Override
	public final String toString() {
		return "[" + start + ", " + end + ")";
	}
}
