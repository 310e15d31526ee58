/*
 * Adapts the shared task scheduler to macOS launchd. The private constructor pairs the base class
 * with a LaunchdScheduler built from the same configuration, and create wraps the result in a
 * ScheduleWrapper for callers. The class also narrows the intervals offered and names the launcher
 * that scheduled jobs run.
 */
package uk.co.mivotor.seospider.scheduler.launchd;

import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;

import seo.spider.config.SpiderConfig;

import uk.co.mivotor.seospider.scheduler.AbstractTaskScheduler;
import uk.co.mivotor.seospider.scheduler.ConfigSink;
import uk.co.mivotor.seospider.scheduler.FxTaskListener;
import uk.co.mivotor.seospider.scheduler.Schedule.Interval;
import uk.co.mivotor.seospider.scheduler.ScheduleWrapper;

public final class LaunchdPlatform extends AbstractTaskScheduler {

    private LaunchdPlatform(final ConfigSink configListener, final SpiderConfig configuration, Path appContentsPath) {
        super(configListener, configuration, appContentsPath, new LaunchdScheduler(configuration));
    }

    public static ScheduleWrapper create(FxTaskListener modelListener, final SpiderConfig configuration, final Path appContentsPath) {
        return new ScheduleWrapper(new LaunchdPlatform(modelListener, configuration, appContentsPath));
    }

    @Override
    public final List<Interval> getIntervals() {
        // Every Interval value except ONCE passes the filter, in enum declaration order, because
        // cases without a match fall through to true.
        return Stream.of(Interval.values()).filter(scheduleInterval -> {
            switch (scheduleInterval) {
                // We don't have support for one-off / once tasks on macOS
                case ONCE:
                    return false;
            }
            return true;
        }).toList();
    }

    @Override
    protected final String getAppName(boolean runHeadless) {
        // The headless flag is ignored, so both modes get the same launcher path.
        return PlistWriter.launcherPath();
    }
}
