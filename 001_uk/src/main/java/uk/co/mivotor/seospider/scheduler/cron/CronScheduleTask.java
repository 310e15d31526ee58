/*
 * Plugs the cron-based scheduler into the shared task scheduling flow. create wraps a new instance
 * in a ScheduleWrapper, and the constructor gives the base class a CronScheduler built on the same
 * config.
 */
package uk.co.mivotor.seospider.scheduler.cron;

import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;

import seo.spider.config.SpiderConfig;

import uk.co.mivotor.seospider.SpiderApplicationRestarter;
import uk.co.mivotor.seospider.scheduler.AbstractTaskScheduler;
import uk.co.mivotor.seospider.scheduler.ConfigSink;
import uk.co.mivotor.seospider.scheduler.FxTaskListener;
import uk.co.mivotor.seospider.scheduler.Schedule;
import uk.co.mivotor.seospider.scheduler.ScheduleWrapper;

public final class CronScheduleTask extends AbstractTaskScheduler {

    private CronScheduleTask(
            ConfigSink configSink,
            SpiderConfig config,
            Path taskFilePath
    ) {
        super(configSink, config, taskFilePath, new CronScheduler(config));
    }

    public static ScheduleWrapper create(FxTaskListener taskListener, SpiderConfig config, Path taskFilePath) {
        return new ScheduleWrapper(new CronScheduleTask(taskListener, config, taskFilePath));
    }

    /**
     * ONCE is left out because CronTasks.toCronEntry only maps daily, weekly and monthly intervals
     * to cron fields.
     */
    @Override
    public final List<Schedule.Interval> getIntervals() {
        return Stream.of(Schedule.Interval.values())
                .filter(it -> it != Schedule.Interval.ONCE)
                .toList();
    }

    @Override
    protected final String getAppName(boolean includePrefix) {
        // includePrefix is ignored; the name always comes from the restarter's output.
        return new SpiderApplicationRestarter().getOutput();
    }

}
