/*
 * Wires scheduling for Windows: the private constructor hands the shared scheduling base a
 * SchtasksTaskManager built with the same config, and create wraps the result in an
 * AsyncScheduler2, passing the given AsyncScheduler in as the task listener.
 */
package uk.co.mivotor.seospider.scheduler.task;

import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import seo.spider.config.SpiderConfig;

import uk.co.mivotor.seospider.scheduler.AbstractScheduler2;
import uk.co.mivotor.seospider.scheduler.AsyncScheduler;
import uk.co.mivotor.seospider.scheduler.AsyncScheduler2;
import uk.co.mivotor.seospider.scheduler.Schedule;
import uk.co.mivotor.seospider.scheduler.Task2;
import uk.co.mivotor.seospider.scheduler.TaskListener;

/**
 * Scheduler implementation for Windows
 */
public final class WindowsScheduler extends AbstractScheduler2 {

	private WindowsScheduler(TaskListener taskListener, SpiderConfig config, Path baseDirectory) {
		super(taskListener, config, baseDirectory, new SchtasksTaskManager(config));
	}

	public static AsyncScheduler2 create(AsyncScheduler manager, SpiderConfig config, Path baseDirectory) {
		return new AsyncScheduler2(new WindowsScheduler(manager, config, baseDirectory));
	}

	@Override
	public final List<Schedule.Interval> getIntervals() {
		return Arrays.asList(Schedule.Interval.values());
	}

	@Override
	public final Task2 getTask(String name) {
		return new WindowsTask(name);
	}

	@Override
	protected final String getCommandName(boolean headless) {
		// Uses the same executable path that buildXml writes into the task's Command element.
		return TaskXmlUtils.cliPath(headless);
	}
}
