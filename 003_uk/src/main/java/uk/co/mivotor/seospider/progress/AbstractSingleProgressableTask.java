/*
 * Base for tasks that report progress against a single item count. Each runStep asks the
 * subclass's hasMoreItems whether work remains, flushes the filter store for this task's filter
 * key type and counts the step. That count feeds both status texts, which show it against
 * getTotalCount. getLoopCount returns the same total, so a runner calls runStep once per item.
 */
package uk.co.mivotor.seospider.progress;

import java.text.NumberFormat;
import java.util.function.BiFunction;

import seo.spider.results.CrawlSession;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.storage.db.FilterKeyType;


public abstract class AbstractSingleProgressableTask implements ProgressableTask {
    protected final CrawlSession session;
    private final FilterKeyType filterKeyType;

    private int completedSteps = 0;

    protected AbstractSingleProgressableTask(CrawlSession session, FilterKeyType filterKeyType) {
        this.session = session;
        this.filterKeyType = filterKeyType;
    }

    @Override
    public int getLoopCount() {
        return getTotalCount();
    }

    @Override
    public boolean runStep() {
        // hasMoreItems runs first, and the flush and count still happen on the final call that
        // returns false. With a total of 3, three calls leave completedSteps at 3, so the status
        // ends at 3 of 3.
        boolean running = hasMoreItems();

        recordProgress();
        completedSteps++;

        return running;
    }

    @Override
    public final String getStatusText() {
        return formatStatus(Messages::translate, getTitle(), uk.co.mivotor.utils.utils.NumberFormat.USER);
    }

    @Override
    public String getDetailedStatusText() {
        return formatStatus(Messages::translateRaw, getName(), uk.co.mivotor.utils.utils.NumberFormat.USER);
    }

    protected abstract boolean hasMoreItems();

    protected abstract int getTotalCount();

    /**
     * Writes out the filter keys this task's filter type has buffered, once per finished item, so
     * they do not build up over the whole pass.
     */
    protected void recordProgress() {
        session.getStorage()
                .getFilterStores()
                .get(filterKeyType)
                .flush();
    }

    /**
     * Builds the same progress message from the given name, the steps done and the total; after 2
     * of 5 steps the arguments are name, "2" and "5", formatted by the passed NumberFormat.
     */
    private String formatStatus(final BiFunction<String, Object[], String> formatter, final String name, final NumberFormat formatError) {
        return formatter.apply("spider_status_bar.crawl_analysis.single_task.progress",
                new Object[]{name, formatError.format(completedSteps), formatError.format(getTotalCount())});
    }
}
