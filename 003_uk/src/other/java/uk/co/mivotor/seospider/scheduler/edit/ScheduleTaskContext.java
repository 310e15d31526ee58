/*
 * Bundles what the scheduler editing UI needs into one object: spider config, API manager, allowed
 * intervals, the task data source kind, a callback for scheduling a task, a progress callback and
 * an enabled check. It is created only within the edit package and is read-only afterwards. Its
 * getters return the stored references as they are, without copying.
 */
package uk.co.mivotor.seospider.scheduler.edit;

import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import seo.spider.config.SpiderConfig;

import uk.co.mivotor.seospider.api.ApiManager;
import uk.co.mivotor.seospider.scheduler.Schedule.Interval;
import uk.co.mivotor.seospider.scheduler.Task2;
import uk.co.mivotor.utils.functions.VoidCallback;

/**
 * Holds a few resources needed in scheduler UI.
 *
 */
public final class ScheduleTaskContext {

    private final SpiderConfig config;
    private final ApiManager api;

    /**
     * Returned as given, so later changes to the caller's list show through getIntervals.
     */
    private final List<Interval> intervals;
    /**
     * ExportsTaskTab reads this kind's elements to build the shared export settings.
     */
    private final TaskDataSource kind;
    private final Consumer<Task2> onSchedule;
    private final VoidCallback progress;

    /**
     * Stored as a supplier rather than a fixed flag, so each call can give a different answer
     * after construction.
     */
    private final BooleanSupplier enabledCheck;

    ScheduleTaskContext(
        final SpiderConfig config,
        final ApiManager api,
        final List<Interval> intervals,
        final TaskDataSource kind,
        final Consumer<Task2> onSchedule,
        final VoidCallback progress,
        final BooleanSupplier enabledCheck)
    {
        this.config = config;
        this.api = api;
        this.intervals = intervals;
        this.kind = kind;
        this.onSchedule = onSchedule;
        this.progress = progress;
        this.enabledCheck = enabledCheck;
    }

    public final SpiderConfig getConfig()
    {
        return config;
    }

    public final ApiManager getApi()
    {
        return api;
    }

    public final List<Interval> getIntervals()
    {
        return intervals;
    }

    public final TaskDataSource getKind()
    {
        return kind;
    }

    public final Consumer<Task2> getOnSchedule()
    {
        return onSchedule;
    }

    public final VoidCallback getProgress()
    {
        return progress;
    }

    public final BooleanSupplier getEnabledCheck()
    {
        return enabledCheck;
    }
}
