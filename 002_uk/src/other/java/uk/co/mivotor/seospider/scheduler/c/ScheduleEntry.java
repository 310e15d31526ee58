/*
 * Holds six values fixed at construction and returns them through accessors of the same names,
 * with no logic of its own. The constructor is package-private, so only classes in this package
 * can create an entry, while any code can read one.
 */
package uk.co.mivotor.seospider.scheduler.c;

import java.util.List;
import java.util.function.Consumer;

import seo.spider.config.id1193039905;

import uk.co.mivotor.seospider.api.id284993349;
import uk.co.mivotor.seospider.scheduler.Schedule;
import uk.co.mivotor.seospider.scheduler.id247932021;
import uk.co.mivotor.utils.q.id142006137;

public final class ScheduleEntry {

    private final id1193039905 config;
    private final id284993349 api;
    /**
     * The list is stored as passed in, not copied, so later changes the caller makes to it are
     * visible through intervals().
     */
    private final List<Schedule.Interval> intervals;
    private final id options;
    private final Consumer<id247932021> action;
    private final id142006137 callback;

    ScheduleEntry(final id1193039905 config, final id284993349 api,
                  final List<Schedule.Interval> intervals, final id options,
                  final Consumer<id247932021> action, final id142006137 callback) {
        this.config = config;
        this.api = api;
        this.intervals = intervals;
        this.options = options;
        this.action = action;
        this.callback = callback;
    }

    public final id1193039905 config() {
        return this.config;
    }

    public final id284993349 api() {
        return api;
    }

    public final List<Schedule.Interval> intervals() {
        return this.intervals;
    }

    public final id options() {
        return this.options;
    }

    public final Consumer<id247932021> action() {
        return action;
    }

    public final id142006137 callback() {
        return callback;
    }
}
