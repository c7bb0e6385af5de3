package com.netease.codescanner.common.task;

import com.netease.codescanner.common.VersionedFactory;

/**
 * Registers SerialTaskExecutor as the base choice and ParallelTaskExecutor for API level 11 and
 * up.
 */
public final class VersionedTaskSelector extends VersionedFactory<TaskExecutor> {
	public VersionedTaskSelector() {
		super(TaskExecutor.class, SerialTaskExecutor.class);
		// From API 11 on, tasks run on the shared thread pool
		addImplementation(11, ParallelTaskExecutor.class);
	}
}
