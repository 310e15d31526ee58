/*
 * A cron-based scheduler that keeps task registrations in a CronScheduler2 store built from the
 * spider configuration. It can only be obtained through create, which wraps it in an
 * AsyncScheduler2. It offers every schedule interval except ONCE, and builds commands around a
 * fixed executable name.
 */
package uk.co.mivotor.seospider.scheduler.cron;

import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import seo.spider.config.SpiderConfig;

import uk.co.mivotor.seospider.scheduler.AbstractScheduler2;
import uk.co.mivotor.seospider.scheduler.AsyncScheduler;
import uk.co.mivotor.seospider.scheduler.AsyncScheduler2;
import uk.co.mivotor.seospider.scheduler.Schedule;
import uk.co.mivotor.seospider.scheduler.TaskListener;

public final class CronScheduler extends AbstractScheduler2 {

    /**
     * rootPath is where the inherited logic writes each task's argument file, and the listener
     * receives all outcome reports.
     */
    private CronScheduler(TaskListener backend, SpiderConfig config, Path rootPath) {
        super(backend, config, rootPath, new CronScheduler2(config));
    }

    /**
     * @return a new cron scheduler wrapped in an {@link AsyncScheduler2}
     */
    public static AsyncScheduler2 create(AsyncScheduler backend, SpiderConfig config, Path rootPath) {
        return new AsyncScheduler2(new CronScheduler(backend, config, rootPath));
    }

    @Override
    public final List<Schedule.Interval> getIntervals() {
        // Returns every interval in declaration order with ONCE removed.
        return Stream.of(Schedule.Interval.values()).filter(i -> i != Schedule.Interval.ONCE).collect(Collectors.toList());
    }

    @Override
    protected final String getCommandName(boolean headless) {
        // The headless flag is ignored, so describeTask and the executable checks use this same
        // name for every task.
        return "screamingfrogseospider";
    }
}
