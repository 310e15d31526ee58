/*
 * Single-thread executor whose queue orders work by PriorityRunnable priority rather than by
 * arrival. Plain Runnables are wrapped with priority zero so that every queued item can be
 * compared.
 */
package uk.co.mivotor.utils.utils;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import uk.co.mivotor.utils.threading.NamedThreadFactory;

/**
 * Priority based Threadpool Executor for Runnables
 * 
 */
public class PriorityExecutor extends ThreadPoolExecutor {
	public PriorityExecutor(String threadName) {
		// With one thread, tasks that queue while it is busy are taken highest priority first. The
		// 11 is only the queue's initial capacity; the queue grows as needed.
		super(1, 1, 0L, TimeUnit.MILLISECONDS, new PriorityBlockingQueue<Runnable>(11), new NamedThreadFactory(threadName));
	}

	@Override
	public void execute(Runnable command) {
		// Priority defaults to zero
		if (command instanceof PriorityRunnable)
			super.execute(command);
		else
			super.execute(new PriorityRunnable(command, 0));
	}
}
