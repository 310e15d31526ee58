/*
 * Builds a recurring scheduler on the AbstractScheduler2 base, backed by a LaunchdScheduler that
 * shares the same config. It offers every interval except ONCE and uses the launcher path from
 * PlistWriter as its command. Callers get instances only through create, which wraps them in a
 * ScheduleWrapper.
 */
package uk.co.mivotor.seospider.scheduler.base;

import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import seo.spider.config.SpiderConfig;

import uk.co.mivotor.seospider.scheduler.AbstractScheduler2;
import uk.co.mivotor.seospider.scheduler.AsyncScheduler;
import uk.co.mivotor.seospider.scheduler.ScheduleWrapper;
import uk.co.mivotor.seospider.scheduler.Schedule.Interval;
import uk.co.mivotor.seospider.scheduler.ConfigSink;
import uk.co.mivotor.seospider.scheduler.launchd.PlistWriter;

/**
 * Launchd-backed recurring scheduler; the path argument is passed through to the base class as is.
 */
public final class LaunchdRecurringTask extends AbstractScheduler2 {

    private LaunchdRecurringTask(ConfigSink listener, SpiderConfig config, Path unused) {
        // The config also reaches LaunchdScheduler, which uses it when reading saved plists back
        // into tasks.
        super(listener, config, unused, new LaunchdScheduler(config));
    }

    public static ScheduleWrapper create(final AsyncScheduler listener, SpiderConfig config, Path unused) {
        return new ScheduleWrapper(new LaunchdRecurringTask(listener, config, unused));
    }

    /**
     * All intervals except ONCE are offered.
     */
    @Override
    public final List<Interval> getIntervals() {
        // Intervals keep their declaration order, and a new list is built on each call.
        return Stream.of(Interval.values())
                .filter(i -> i != Interval.ONCE)
                .collect(Collectors.toList());
    }

    @Override
    protected final String getCommandName(boolean unused) {
        // The flag is ignored, so both cases return the same launcher path.
        return PlistWriter.launcherPath();
    }

}
