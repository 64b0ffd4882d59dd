/*
 * Recycles a fixed set of twelve 64 KB buffers between producers and a consumer through two
 * blocking queues. A producer takes an empty buffer with acquire, fills it and passes it to
 * submitFilled. A consumer collects filled buffers with drainFilled, uses them, and returns each
 * one through recycle, which resets its range before queueing it as free again. The pool creates
 * its buffers only once and both queues hold at most twelve, so acquire blocks while every buffer
 * is out. This keeps the data arrays at about 768 KB in total.
 */
package cn.uc.downloadlib.segment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import cn.uc.downloadlib.net.DownloadLog;

/**
 * 可重复利用的缓冲池。管理{@link Buffer}的循环利用。线程安全
 */
public final class BufferPool
{
	/**
	 * 缓冲池的默认大小
	 */
	private int poolSize = 12;
	
	/**
	 * 空闲缓冲队列。
	 */
	private BlockingQueue freeQueue;
	
	/**
	 * 已装满数据的缓冲队列。
	 */
	private BlockingQueue filledQueue;

	/**
	 * 构造器
	 */
	public BufferPool() 
	{
		// The queues must exist before any other method runs; after this call neither one is null.
		initQueues();
	}
		
	/**
	 * 准备环境
	 */
	private void initQueues()
	{
		// 两个队列的容量相同
		filledQueue = new ArrayBlockingQueue(poolSize);
		freeQueue = new ArrayBlockingQueue(poolSize);
		
		// Each offer succeeds because the free queue's capacity equals poolSize.
		for (int i = 0; i < poolSize; i++) {
			Buffer buf = new Buffer(0, 0);
			freeQueue.offer(buf);
		}		
	}
	
	/**
	 * 获取一个空的缓冲
	 * @return 成功返回缓冲。失败返回null。
	 */
	public final Buffer acquire()
	{
		Buffer buf = null;
		try {
			// Blocks until a buffer is free; if the thread is interrupted the method returns null,
			// so callers must check for it.
			buf = (Buffer)freeQueue.take();
			if(buf != null) buf.setRange(0, 0);
		} catch (InterruptedException e1) {
			DownloadLog.warnTrace(e1);
		}
		return buf;
	}

	/**
	 * 提交装满内容的缓冲。
	 * 
	 * @param buf 装满内容的缓冲
	 * @return 提交成功返回true。否则返回false
	 */
	public final boolean submitFilled(Buffer buf) 
	{
		boolean isOk = false;
		// Buffers with zero length, such as a fresh [0, 0) one, are refused and the method returns
		// false, so the caller still holds them.
		if(buf!=null && buf.getLength()>0){
			try {
				if (filledQueue != null) {
					filledQueue.put(buf);
					isOk = true;
				}
			} catch (InterruptedException e2) {
				DownloadLog.warnTrace(e2);
			}
		}
		return isOk;
	}
	
	/**
	 * 获取已经装满的Buffer并且从装满队列中删除.
	 * @param timeOutMillis 队列为空时的等待时长(毫秒)
	 * @return 装满队列中的Buffer
	 */
	public final List drainFilled(int timeOutMillis)
	{
		List buffs = new ArrayList<Buffer>();
		Buffer buf;
		try 
		{
			// With an empty queue and a nonzero timeout, the method waits once and returns at most
			// one buffer; with an empty queue and a timeout of 0, the loop below runs zero times
			// and an empty list comes back at once.
			int size = filledQueue.size();
			if(size ==0 && timeOutMillis!=0)
			{
				// 如果当前容器为空，等待一段时间
				buf = (Buffer)filledQueue.poll(timeOutMillis, TimeUnit.MILLISECONDS);
				if(buf!=null){
					buffs.add(buf);
				}
			}
			else
			{
				// 最多取10个
				size = Math.min(10, size);
				for (int j=0;j<size;j++)
				{
					// 容器中有准备好的元素，取出元素
					buf = (Buffer)filledQueue.take();
					if(buf!=null){
						buffs.add(buf);
					}					
				}
			}
		} catch(InterruptedException e1) {
			DownloadLog.warnTrace(e1);
		}
		
		return buffs;
	}
	
	/**
	 * 回收Buffer
	 * 
	 * @param buf
	 *            用完的缓冲
	 */
	public final boolean recycle(Buffer buf) 
	{
		boolean isOk = false;
		if (buf != null) 
		{
			// Clears the range before the buffer rejoins the free queue, so stale offsets never
			// reach the next acquirer.
			buf.setRange(0, 0);
			try {
				if (freeQueue != null) {
					freeQueue.put(buf);
					isOk = true;
				}
			} catch (InterruptedException e2) {
				DownloadLog.warnTrace(e2);
			}
		}
		return isOk;
	}
	
	/**
	 * 缓存。装着要写入的数据。
	 */
	public static final class Buffer 
	{
		/**
		 * 此缓冲的起始偏移。包括该值
		 */
		public long start = 0;
		
		/**
		 * 此缓冲的结束偏移。不包括该值
		 */
		public long end = 0;
		
		/**
		 * 此缓存对应的数据字节数组
		 */
		public byte[] data;
		
		/**
		 * 构造器
		 */
		Buffer() 
		{
			this(0, 0);
		}
		
		/**
		 * 构造器
		 * @param start 此缓冲的起始偏移。包括该值
		 * @param end 此缓冲的结束偏移。不包括该值
		 */
		Buffer(long start, long end) 
		{
			this.start = start;
			this.end = end;
			// Keeps the length non-negative; for example, (100, 50) becomes [100, 100) with length
			// 0.
			if (this.end < this.start) {
				this.end = this.start;
			}
			// The array is always 65536 bytes, whatever the range; start and end track offsets,
			// not how much of the array is used.
			data = new byte[64 * 1024];
		}
		
		/**
		 * @return 此缓冲的现在的长度
		 */
		public final long getLength() 
		{			
			return end - start;
		}
		
		/**
		 * 重新设置起始偏移和结束偏移的大小
		 * @param start 此缓冲的起始偏移
		 * @param end 此缓冲的结束偏移
		 */
		public final void setRange(long start, long end) 
		{			
			this.start = start;
			this.end = end;
			if (this.end < this.start) this.end = this.start;		
		}
		
		@Override
		public final String toString() 
		{
			return "[" + start + ", " + end + ")";
		}
	}
}
