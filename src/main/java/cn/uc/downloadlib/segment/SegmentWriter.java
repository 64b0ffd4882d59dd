/*
 * Streams one connection's response body straight into the task's file from offset zero, using one
 * private 64 KB buffer rather than the pool. Each read adds to the buffer, and its bytes are
 * written only when it is full or the stream ends. After each write the book's watermark is set to
 * the running total and the owner is told how many bytes arrived. Once the loop ends, the segment
 * book decides the outcome: done, all active slices requeued, or failure 314.
 */
package cn.uc.downloadlib.segment;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import cn.uc.downloadlib.net.DownloadLog;
import cn.uc.downloadlib.net.FileUtil;

/**
 * 写文件。该类用来把下载的数据保存到本地文件中。
 */
final class SegmentWriter implements Runnable {

	/**
	 * 被装配的下载任务
	 */
	private DownloadTask.DownloadRunner task;

	/**
	 * 构造器
	 * @param task 被装配的下载任务实例
	 */
	SegmentWriter(DownloadTask.DownloadRunner task) {
		this.task = task;
	}
	
	/**
	 * 从连接中读取数据并写入到本地文件中，同时更新分片管理器和进度信息。
	 */
	public final void run() {
		BufferPool.Buffer buffer;
		FileOutputStream outputStream = null;
		InputStream inputStream = null;
		try {
			int receivedCount = 0;
			long totalReceivedCount = 0 ;
			int bufferedCount = 0;
			int bufferSize = 0;
			buffer = new BufferPool.Buffer();
			bufferSize = buffer.data.length;
			outputStream = new FileOutputStream(task.owner.filePath);
			inputStream = task.connection.getInputStream();
			// 如果停止，或者读取到流的末尾，跳出循环
			while (task.running && receivedCount >= 0) {
				// Reads into the unused tail of the buffer; a return of -1 at end of stream drops
				// through to the write block below.
				receivedCount = inputStream.read(buffer.data, bufferedCount,
						bufferSize-bufferedCount );
				
				if ( receivedCount > 0 )
				{
					if(task.owner.firstByte){
						// 收到第一个字节后，统计第一个字节的时长，并且设置标记为false;
						task.owner.statManager.addStatValue(task.owner.statId,
								"GetFirstByteDuration",
								task.owner.statManager.getElapsedTime(task.owner.statId),
								false);
						task.owner.firstByte = false;
					}
					
					bufferedCount += receivedCount;
					if ( bufferedCount < bufferSize ) 
					{
						continue;
					}
					
				} 
				else if(receivedCount == 0)
				{
					continue;
				}

				// 某个 Buffer 被挤满了，或者已经读取到流的末尾了,把这个 Buffer 写文件
				{
					// Example: for a 100000-byte body, the first write is 65536 bytes and the
					// watermark becomes 65536; at end of stream the remaining 34464 bytes are
					// written and the watermark becomes 100000.
					outputStream.write(buffer.data, 0, bufferedCount);
					totalReceivedCount += bufferedCount;
					// 记录已写入的字节数
					task.owner.segmentBook.setAllocated(totalReceivedCount);
					
					buffer.start += bufferedCount;
					buffer.end += bufferedCount;
					task.owner.notifyDownloadedBytes(bufferedCount);
					bufferedCount = 0;
				}
				
			}

			// 根据所有分段结果进行最后检测，根据不同情况重新入队或删除某些段
			if (task.owner.segmentBook.isComplete()) 
			{
				// 下载完成
				task.owner.notifyDownloadComplete();
			} 
			else if (task.owner.segmentBook.getCompletedBytes() == 0
					&& task.owner.rangeSupported) 
			{
				// 没有待分块的段。
				task.owner.segmentBook.restoreIdle();
				task.owner.notifyDownloadedBytes(0);
			}
			else 
			{				
				// 下载失败
				task.owner.downloadFailed(new DownloadException(314, ""));
			}
		} catch (Exception e) {
			DownloadLog.errorTrace(e);
			// Records the connection's status code before failing; any IOException is reported as
			// error 308 with the original exception attached.
			task.owner.errorCode = task.statusCode;

			if(e instanceof IOException){
				task.owner.downloadFailed(new DownloadException(308, e));
			}else {
				task.owner.downloadFailed(e);
			}
		} finally {
			// 资源关闭
			FileUtil.closeQuietly(inputStream);
			FileUtil.closeQuietly(outputStream);
			task.disconnect();
		}
	}
}
