/*
 * Sets up a scheduled task backed by a LaunchdScheduler. Instances come only from create, which
 * wraps each one in a ScheduleWrapper. The task offers every interval except ONCE, and its program
 * path is always the launcher path.
 */
package uk.co.mivotor.seospider.scheduler.b;

import uk.co.mivotor.seospider.scheduler.base.LaunchdScheduler;
import uk.co.mivotor.seospider.scheduler.launchd.PlistWriter;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import seo.spider.config.SpiderConfig;

import uk.co.mivotor.seospider.scheduler.Schedule;
import uk.co.mivotor.seospider.scheduler.ScheduleWrapper;
import uk.co.mivotor.seospider.scheduler.FxTaskListener;
import uk.co.mivotor.seospider.scheduler.id995128248;

/**
 * Creates scheduled task on macOS using user Launch Agents.
 */
public final class LaunchAgentTask extends uk.co.mivotor.seospider.scheduler.id142006137 {

    /**
     * The constructor is private, so create is the only way to build one.
     */
    private LaunchAgentTask(id995128248 info, SpiderConfig config, Path path) {
        super(info, config, path, new LaunchdScheduler());
    }

    public static ScheduleWrapper create(FxTaskListener running, SpiderConfig config, Path dir) {
        return new ScheduleWrapper(new LaunchAgentTask(running, config, dir));
    }

    @Override
    public final List<Schedule.Interval> id142006137() {
        // Returns every Schedule.Interval except ONCE, in declaration order.
        return Stream.of(Schedule.Interval.values())
                .filter(interval -> interval != Schedule.Interval.ONCE)
                .collect(Collectors.toList());
    }

    /**
     * The autoStart flag is ignored; the result comes from the launchd package's PlistWriter, not
     * the one beside this class.
     */
    @Override
    protected final String id1986286646(boolean autoStart) {
        return PlistWriter.launcherPath();
    }

}
