/*
 * Binds the generic Scheduler to Windows. It passes a WindowsTaskFactory to the base class,
 * creates tasks as WindowsTask objects, and resolves the executable through TaskXmlWriter, so
 * scheduled entries and the generated XML name the same program. create returns the scheduler
 * wrapped in a SchedulerHandle.
 */
package uk.co.mivotor.seospider.scheduler.d;

import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import seo.spider.config.SpiderConfig;

import uk.co.mivotor.seospider.scheduler.Schedule;
import uk.co.mivotor.seospider.scheduler.ScheduleContext;
import uk.co.mivotor.seospider.scheduler.Scheduler;
import uk.co.mivotor.seospider.scheduler.SchedulerHandle;
import uk.co.mivotor.seospider.scheduler.Task;
import uk.co.mivotor.seospider.scheduler.TaskStore;

public final class WindowsScheduler extends Scheduler {
    private WindowsScheduler(TaskStore store, SpiderConfig config, Path archive) {
        super(store, config, archive, new WindowsTaskFactory());
    }

    public static SchedulerHandle create(final ScheduleContext store, SpiderConfig config, Path archive) {
        return new SchedulerHandle(new WindowsScheduler(store, config, archive));
    }

    @Override
    public List<Schedule.Interval> getIntervals() {
        // Every Interval value is offered, and TaskXmlWriter.toXml writes a trigger for ONCE,
        // DAILY, WEEKLY and MONTHLY.
        return Arrays.asList(Schedule.Interval.values());
    }

    @Override
    public Task withName(String path) {
        return new WindowsTask(path);
    }

    @Override
    protected String exePath(boolean large) {
        return TaskXmlWriter.exePath(large);
    }
}
