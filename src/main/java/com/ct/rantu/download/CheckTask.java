/*
 * Background task that runs one checker's runChecks off the UI thread; checkBeforeDownload(true)
 * queues it.
 */
package com.ct.rantu.download;

import com.vellatia.commonlibrary.thread.task.Task;
import com.vellatia.commonlibrary.thread.task.TaskThreadType;

class CheckTask extends Task {
	final DownloadChecker checker;
	CheckTask(DownloadChecker checker, String taskName, TaskThreadType threadType) {
		super(taskName, threadType);
		this.checker = checker;
	}
	@Override
	public void run() {
		checker.runChecks();
	}
}
