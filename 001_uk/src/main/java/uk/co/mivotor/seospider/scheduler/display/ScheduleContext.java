/*
 * Holds the crawl results, their config, the API manager, the allowed intervals, a task selection
 * callback, an action handler and an enabled check, bundled so they can be passed together. Every
 * field is final and set once in the package-private constructor; the getters only return them.
 */
package uk.co.mivotor.seospider.scheduler.display;

import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import seo.spider.config.SpiderConfig;
import seo.spider.results.CrawlSessionResults;
import uk.co.mivotor.seospider.api.ApiManager;
import uk.co.mivotor.seospider.scheduler.Schedule;
import uk.co.mivotor.seospider.scheduler.Task2;
import uk.co.mivotor.utils.progress.Action;

public final class ScheduleContext {

    private final CrawlSessionResults results;
    private final SpiderConfig config;
    private final ApiManager api;
    private final List<Schedule.Interval> intervals;
    private final Consumer<Task2> onSelect;
    private final Action handler;
    /**
     * Handed back as a supplier, so callers evaluate the enabled state each time they ask rather
     * than once here.
     */
    private final BooleanSupplier enabled;

    ScheduleContext(final CrawlSessionResults results,
                    final ApiManager api,
                    final List<Schedule.Interval> intervals,
                    final Consumer<Task2> onSelect,
                    final Action handler,
                    final BooleanSupplier enabled) {
        this.results = results;
        // Read from results once at construction, not on each call to getConfig.
        this.config = results.getSpiderConfig();
        this.api = api;
        // The reference is kept as given, with no copy made here.
        this.intervals = intervals;
        this.onSelect = onSelect;
        this.handler = handler;
        this.enabled = enabled;
    }

    public final CrawlSessionResults getResults() {
        return results;
    }

    public final SpiderConfig getConfig() {
        return config;
    }

    public final ApiManager getApi() {
        return api;
    }

    public final List<Schedule.Interval> getIntervals() {
        return intervals;
    }

    public final Consumer<Task2> getOnSelect() {
        return onSelect;
    }

    public final Action getHandler() {
        return handler;
    }

    public final BooleanSupplier getEnabled() {
        return enabled;
    }
}
