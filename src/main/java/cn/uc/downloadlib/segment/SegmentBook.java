/*
 * Hands out byte ranges of a resource totalLength bytes long in slices of 256 KB, and tracks which
 * slices are being read (active) and which are waiting to be reassigned (idle). allocate prefers
 * an idle slice and otherwise cuts a new one at the allocated watermark. removeCompleted shrinks
 * or drops an active slice as data arrives, and restoreIdle moves the slices of one stopped
 * connection, or of all connections, back for reuse. Completed bytes are derived rather than
 * counted: they are the watermark minus whatever remains in unfinished slices. Every public method
 * synchronizes on the instance, so many connections can share one book.
 */
package cn.uc.downloadlib.segment;

import java.util.ArrayList;
import java.util.List;

import cn.uc.downloadlib.net.DownloadLog;

/**
 * 各个分块的记录本。维护和追踪各个分块。线程安全
 */
public final class SegmentBook {
	
	/**
	 * 分块大小
	 */
	private int segmentSize = 256 * 1024;
	
	/**
	 * 总的资源长度
	 */
	private long totalLength;
	
	/**
	 * 已经分配的索引位置
	 */
	private long allocated;
	
	/**
	 * 正在进行分块下载的Segment列表  
	 */
	private ArrayList<Segment> activeSegments;
	
	/**
	 * 下载之前的空闲Segment列表
	 */
	private ArrayList<Segment> idleSegments;
	
	/**
	 * 建立一个分片结构
	 * @param segmentSize 分块大小
	 * @param totalLength 总的资源长度
	 */
	private SegmentBook(int segmentSize, long totalLength){
		activeSegments = new ArrayList<Segment>();
		idleSegments = new ArrayList<Segment>();
		
		this.segmentSize = segmentSize;
		this.totalLength = totalLength;
	}

	/**
	 * 建立一个分片结构,使用默认的分块大小
	 * @param segmentSize 未使用
	 */
	public SegmentBook(int segmentSize) {
		// The argument is ignored, so the book starts with 256 KB slices and a length of 0. Until
		// setTotalLength is called, allocate clamps end to 0 and cannot cut any slice.
		this(256*1024, 0);
	}
	
	/**
	 * 重新设置当前已经分配过的数据
	 * @param allocated 之前分过的数据
	 */
	public synchronized void setAllocated(long allocated)
	{
		// Overwrites the watermark directly; SegmentWriter sets it to the number of bytes written
		// so far, and isComplete compares that value with totalLength.
		this.allocated = allocated;
	}
	
	/**
	 * @return 之前分过的数据
	 */
	public synchronized long getAllocated()
	{
		return this.allocated;
	}
	
	/**
	 * @return 总的资源长度
	 */
	public synchronized long getTotalLength()
	{
		return this.totalLength;
	}
	
	/**
	 * 重新设置总的资源数据
	 * @param totalLength 总的资源长度
	 */
	public synchronized void setTotalLength(long totalLength) 
	{
		this.totalLength = totalLength;
	}
	
	/**
	 * 重新设置数据，不分配全新的存储器
	 */
	public synchronized void reset()
	{
		// Restores the default slice size and empties both lists in place, keeping the same list
		// objects.
		this.segmentSize  = 256 * 1024;
		this.totalLength  = 0;
		this.allocated    = 0;
		this.activeSegments.clear();
		this.idleSegments.clear();
	}
	
	/**
	 * 获取待分配的分段。优先使用回收的空闲分段，其次分配新的分段；<br />
	 * 如果已经没有数据可分配，则返回该连接之前已分配的分段，没有则返回null。
	 * 
	 * @param connectionID 该分段所指向的连接ID
	 * @return 待读取的分段
	 */
	public synchronized Segment  allocate(int connectionID)
	{
		long start, end;
		Segment slice = null;
		
		// 首先查看是否有回收的段
		if (idleSegments.size()>0) 
		{
			// An idle slice keeps its range and is only relabelled with the new connection ID;
			// idle slices are handed out first in, first out.
			slice = idleSegments.get(0);
			slice.index = connectionID;
			idleSegments.remove(0);
			activeSegments.add(slice);
			
		} 
		else 
		{
			// Example: with totalLength 600000, successive calls give [0, 262144), [262144,
			// 524288) and [524288, 600000); the fourth call gets start 600000 and end 600000.
			start = allocated;
			end = start + segmentSize;
			if (end > totalLength) end = totalLength;
			if (start >= end) // 如果已经没有数据可分配
			{
				// 如果该连接之前已经分配过段读取。给与重新读取
				if (activeSegments.size()>0) 
				{
					// Once nothing is left to cut, a connection that already owns an active slice
					// gets that same slice back, so it reads its own range again; the first match
					// wins.
					for (int i = 0; i < activeSegments.size(); i++) 
					{
						slice = activeSegments.get(i);
						if (slice.index == connectionID) { return slice; }
					}
				}
				slice = null;
			} 
			else  // 还有数据可以分配
			{
				// 产生新的分段
				slice = new Segment(start, end, connectionID);
				activeSegments.add(slice);
				// Moving the watermark to end makes the next new slice start exactly where this
				// one stops.
				allocated = end;
			}
		}
		return slice;
	}
	
	/**
	 * 空闲队列为空时，将正在下载的分段全部移回空闲队列。
	 */
	public synchronized void restoreIdle()
	{
		// This acts only when the idle list is empty; otherwise the call does nothing.
		if(this.idleSegments.size() == 0 && activeSegments.size() > 0)
		{
			// 将未完成分段添加到等待下载队列
			idleSegments.addAll(activeSegments);
			activeSegments.clear();
			DownloadLog.debug("mInitToDownloadSegmets=%s", idleSegments.toString());
		}
	}
	/**
	 * 把放弃下载的连接的分段移回空闲队列，由其他连接继续下载。
	 * @param connectionID 放弃下载的连接ID
	 */
	public synchronized void restoreIdle(int connectionID)
	{
		// The loop walks backwards so that remove(i) does not shift entries that have not been
		// checked yet.
		for (int i = activeSegments.size() - 1; i >= 0; i--) {
			if (activeSegments.get(i).index == connectionID) {
				idleSegments.add(activeSegments.remove(i));
			}
		}
	}

	/**
	 * 一个分段读取完成，把已读部分从未读列表中拿去。未读完的部分回收
	 * @param completedSeg 完成读取的分段信息
	 */
	public synchronized void removeCompleted(Segment completedSeg) 
	{
		Segment activeSeg;
		for (int i = 0; i < activeSegments.size(); i++) 
		{
			activeSeg = activeSegments.get(i);
			if (activeSeg == null) continue;

			// 如果已经读取完毕完全回收
			if (completedSeg.start == activeSeg.start) 
			{
				// Slices are matched by equal start only. Example: active [0, 262144) with
				// completed [0, 65536) becomes [65536, 262144), while completed [0, 262144)
				// removes it.
				if (completedSeg.end >= activeSeg.end) 
				{
					activeSegments.remove(i);
				} 
				else 
				{
					// 没读完的回收
					activeSeg.start += completedSeg.length();
					// Clamps start to end so that the slice length never becomes negative.
					if (activeSeg.start > activeSeg.end) 
					{
						activeSeg.start = activeSeg.end;
					}
				}
				// Only the first active slice with a matching start is updated.
				break;
			}
		}
	}
	
	/**
	 * 判断所有分段是否都已经完成
	 * @return 都已完成返回true,否则返回false
	 */
	public synchronized boolean isComplete()
	{
		// An unknown or zero length never counts as complete; the watermark must reach the end and
		// both lists must be empty.
		return (totalLength > 0 && allocated == totalLength
				&& activeSegments.isEmpty() && idleSegments.isEmpty());
	}
	
	/**
	 * 获取已分配的数据中扣除未完成分段后的字节数。
	 * 
	 * @return 字节数，不小于0
	 */
	public synchronized long getCompletedBytes()
	{
		// Example: with allocated 524288 and one active slice [65536, 262144) of 196608 bytes, the
		// result is 327680.
		long completed = allocated;
		long length;
		for (Segment seg : activeSegments) 
		{
			length = seg.length();
			if (length > 0) {
				completed -= length;
			}
		}
		for (Segment seg : idleSegments) 
		{
			length = seg.length();
			if (length > 0) {
				completed -= length;
			}
		}
		// The result is clamped at 0 if outstanding slices add up to more than the watermark.
		if (completed <= 0) return 0;
		return completed;
	}
	
	/**
	 * 获取总长度减去{@link #getCompletedBytes()}的字节数
	 * @return 字节数
	 */
	public synchronized long getRemainingBytes(){
		long completed = getCompletedBytes();
		// Example: totalLength 600000 minus 327680 completed gives 272320 remaining.
		long remaining = totalLength - completed;
		return remaining;
	}
	
	/**
	 * 获取所有的分段信息
	 * @return 所有分段的拷贝
	 */
	public synchronized List getAllSegments()
	{
		// The list is new, but it holds the same Segment objects, with idle slices first and then
		// active ones; changing an element changes the book.
		ArrayList seglist = new ArrayList(idleSegments.size() + activeSegments.size());
		seglist.addAll(idleSegments);
		seglist.addAll(activeSegments);
		return seglist;
	}
	
	/**
	 * 添加分段信息到此分段记录中。注意：添加的分段位于空闲分段队列尾部
	 * @param segments 添加的分段
	 */
	public synchronized void addIdleSegments(List segments)
	{
		// New slices go after any existing idle ones, so allocate hands them out last.
		idleSegments.addAll(segments);
	}
	
}
