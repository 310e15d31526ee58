/*
 * Builds a scheduler backed by an in-memory task scheduler that callers only get wrapped in a
 * ScheduleWrapper through the static factory. It offers every value of Schedule.Interval as a
 * schedule interval.
 */
package uk.co.mivotor.seospider.scheduler;

import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import seo.spider.config.SpiderConfig;

public final class ScheduleDefinition extends AbstractScheduler2 {
	private ScheduleDefinition(ConfigSink listener, SpiderConfig config, Path taskDirectory) {
		super(listener, config, taskDirectory, new InMemoryTaskScheduler());
	}

	public static ScheduleWrapper create(AsyncScheduler asyncScheduler, SpiderConfig config, Path taskDirectory) {
		// The AsyncScheduler is passed on as the ConfigSink listener, so it must be a ConfigSink
		// subtype.
		return new ScheduleWrapper(new ScheduleDefinition(asyncScheduler, config, taskDirectory));
	}

	@Override
	public final List<Schedule.Interval> getIntervals() {
		return Arrays.asList(Schedule.Interval.values());
	}

	@Override
	protected final String getCommandName(boolean headless) {
		// No command name is supplied, whichever headless setting is asked for.
		return null;
	}
}
