/*
 * Scheduler backend built on WindowsTaskScheduler. It offers every Schedule.Interval, builds
 * WindowsTask objects for task nodes, and uses TaskXmlBuilder to check and name the executable.
 */
package uk.co.mivotor.seospider.scheduler.task;

import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import seo.spider.config.SpiderConfig;

import uk.co.mivotor.seospider.scheduler.AbstractTaskScheduler;
import uk.co.mivotor.seospider.scheduler.ConfigSink;
import uk.co.mivotor.seospider.scheduler.FxTaskListener;
import uk.co.mivotor.seospider.scheduler.Schedule;
import uk.co.mivotor.seospider.scheduler.ScheduleWrapper;
import uk.co.mivotor.seospider.scheduler.Task2;

public final class IntervalTaskFactory extends AbstractTaskScheduler {
    private IntervalTaskFactory(ConfigSink configSaver, SpiderConfig config, Path dataDir) {
        super(configSaver, config, dataDir, new WindowsTaskScheduler(config));
    }

    /**
     * The constructor is private, so callers get this scheduler only wrapped in a ScheduleWrapper;
     * the listener also serves as the ConfigSink.
     */
    public static ScheduleWrapper create(FxTaskListener fxTaskListener, SpiderConfig config, Path dataDir) {
        return new ScheduleWrapper(new IntervalTaskFactory(fxTaskListener, config, dataDir));
    }

    @Override
    public List<Schedule.Interval> getIntervals() {
        return Arrays.asList(Schedule.Interval.values());
    }

    @Override
    public Task2 createTask(String node) {
        return new WindowsTask(node);
    }

    @Override
    protected boolean needsRepair(Task2 task) {
        // A task needs repair when it has no executable, or when the one it has fails
        // TaskXmlBuilder.isExecutableFile.
        return !task.getExecutable().filter(TaskXmlBuilder::isExecutableFile).isPresent();
    }

    @Override
    protected String getAppName(boolean knownInstallation) {
        // The path depends on knownInstallation and is delegated to
        // TaskXmlBuilder.getExecutablePath.
        return TaskXmlBuilder.getExecutablePath(knownInstallation);
    }
}
