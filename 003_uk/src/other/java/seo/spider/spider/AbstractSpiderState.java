/*
 * Defines the default behaviour of a spider state, which holds the shared context, its name and a
 * memory-monitoring flag. Most operations only log a warning prefixed UNEXPECTED_MESSAGE with the
 * state name, so a subclass overrides just what its state accepts. spiderTaskComplete and
 * spiderTaskSkipped instead buffer the URL in the context, canLoadResource answers false, and
 * onEnter, onEvent and onDiskSpaceChanged do nothing. The final and static helpers do shared work
 * on the crawl results reached through the context: respidering or removing URLs over one batch,
 * queueing external URLs, database commit and close, segment-stage checks, disk-space tests and
 * capped URL lists for logs.
 */
package seo.spider.spider;

import java.io.File;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Predicate;
import java.util.function.Supplier;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.CrawlerStorageMode;
import seo.spider.config.SegmentInfo;
import seo.spider.config.SegmentInfo$SegmentProcessingStage;
import seo.spider.config.SpiderInternalURLConfig;
import seo.spider.io.UrlListItem;
import seo.spider.results.CrawlStorageType;
import seo.spider.ui.SpiderMode;

import uk.co.mivotor.seospider.crawlanalysis.CrawlAnalysisTask;
import uk.co.mivotor.utils.urlutil.URLFactory;
import uk.co.mivotor.utils.urlutil.URLUtil;
import uk.co.mivotor.utils.utils.NumberFormat;

public abstract class AbstractSpiderState
{
    private static final Logger LOG = LogManager.getLogger(AbstractSpiderState.class.getName());

    /**
     * Prefix that marks the warnings logged by the defaults below when an operation reaches a
     * state that does not override it.
     */
    private static final String UNEXPECTED_MESSAGE = "UNEXPECTED_MESSAGE";
    /**
     * Not final: aboveSafeDiskUsage always tests through this field, so whatever predicate it
     * holds decides the result; by default it is isDiskSpaceLow.
     */
    private static Predicate<uk.co.mivotor.a.id1401549451> DISK_SPACE_LOW = AbstractSpiderState::isDiskSpaceLow;

    /**
     * Cap on how many URLs joinUrls writes out; a longer list ends with a count of the rest
     * instead.
     */
    private static final long MAX_LISTED_URLS = 100;

    /**
     * Shared context through which every helper here reaches the crawl results store, the batch
     * object, the executor and the task-signal buffer; subclasses use it directly.
     */
    protected id592117308 context;

    /**
     * Included in every log line written by the defaults in this class.
     */
    private final String stateName;

    /**
     * Set once per state at construction and read package-privately through
     * getMemoryMonitoringStatus.
     */
    private final AbstractSpiderState$MemoryMonitoringStatus memoryMonitoringStatus;

    protected AbstractSpiderState(id592117308 context, String stateName, AbstractSpiderState$MemoryMonitoringStatus memoryMonitoringStatus)
    {
        this.context = context;
        this.stateName = stateName;
        this.memoryMonitoringStatus = memoryMonitoringStatus;
    }

    /**
     * Get the state name.
     * @return The state name.
     */
    public final String getStateName()
    {
        return stateName;
    }

    /**
     * Get the memory monitoring status.
     * @return The memory monitoring status.
     */
    final AbstractSpiderState$MemoryMonitoringStatus getMemoryMonitoringStatus()
    {
        return memoryMonitoringStatus;
    }

    /**
     * Start the spider.
     * @param spiderStartData The data to start the spider.
     */
    public void start(id1645207150 spiderStartData)
    {
        // Default for an operation this state does not support: the warning is built through a
        // supplier, so the message text is only assembled when warn logging is enabled, and the
        // call has no other effect.
        LOG.warn(() -> UNEXPECTED_MESSAGE + " start in state " + stateName + ", spiderStartData:" + spiderStartData);
    }

    /**
     * Start post-crawl analysis.
     */
    public void startPostCrawlAnalysis()
    {
        LOG.warn(() -> UNEXPECTED_MESSAGE + " start post crawl analysis in state " + stateName);
    }

    /**
     * Start a refilter.
     * @param task The refilter task.
     */
    public void startRefilter(CrawlAnalysisTask task)
    {
        // Unlike the supplier-based warnings, task.id1401549451() is evaluated before the logger
        // is called, so a null task throws a NullPointerException here even when warn logging is
        // off.
        LOG.warn(UNEXPECTED_MESSAGE + " startRefilter {} in state {}", task.id1401549451(), stateName);
    }

    /**
     * Stop a refilter.
     */
    public void stopRefilter()
    {
        LOG.warn(UNEXPECTED_MESSAGE + " stopRefilter in state {}", stateName);
    }

    /**
     * Pause the processing.
     */
    public void pause()
    {
        LOG.warn(() -> UNEXPECTED_MESSAGE + " pause in state " + stateName);
    }

    /**
     * Resume processing after pausing.
     */
    public void resume()
    {
        LOG.warn(() -> UNEXPECTED_MESSAGE + " resume in state " + stateName);
    }

    /**
     * Clear the crawl.
     */
    public void clear()
    {
        LOG.warn(() -> UNEXPECTED_MESSAGE + "clear in state " + stateName);
    }

    /**
     * Re-spider the given URLs.
     * @param spiderReSpiderData The respider data.
     */
    public void respider(id1912447723 spiderReSpiderData)
    {
        LOG.warn(() -> UNEXPECTED_MESSAGE + " respider in state " + stateName + ", spiderReSpiderData:" + spiderReSpiderData);
    }

    /**
     * Request API data.
     */
    public void requestApiData()
    {
        LOG.warn(() -> UNEXPECTED_MESSAGE + " requestApiData in state " + stateName);
    }

    /**
     * Remove the given URLs.
     * @param spiderReSpiderData The remove data.
     */
    public void remove(id1912447723 spiderReSpiderData)
    {
        LOG.warn(() -> UNEXPECTED_MESSAGE + " remove in state " + stateName + ", spiderReSpiderData:" + spiderReSpiderData);
    }

    /**
     * Write the current state to a file.
     * @param file The file to write.
     */
    public void writeStateToDisk(File file)
    {
        LOG.warn(() -> UNEXPECTED_MESSAGE + " writeStateToDisk in state " + stateName + ", file " + file);
    }

    /**
     * Read a state from a file.
     * @param file The file to read.
     */
    public void readStateFromDisk(File file)
    {
        LOG.warn(() -> UNEXPECTED_MESSAGE + " readStateFromDisk in state " + stateName + ", spiderReadFromDiskData " + file);
    }

    /**
     * Continue reading from disk.
     */
    public void continueReadingFromDisk()
    {
        LOG.warn(() -> UNEXPECTED_MESSAGE + " continueReadingFromDisk in state " + stateName);
    }

    /**
     * Cancel the disk operation.
     */
    public void cancelDiskOperation()
    {
        LOG.warn(() -> UNEXPECTED_MESSAGE + " cancelDiskOperation in state " + stateName);
    }

    /**
     * Read SERP data.
     * @param spiderSERPData The SERP data.
     */
    public void readSERPData(id1855503496 spiderSERPData)
    {
        LOG.warn(() -> UNEXPECTED_MESSAGE + " readSERPData in state " + stateName + ", spiderSERPData:" + spiderSERPData);
    }

    /**
     * Queue any extra URLs.
     * @param extraUrls The extra URLs.
     */
    public void queueExtraUrls(List<String> extraUrls)
    {
        LOG.warn(() -> UNEXPECTED_MESSAGE + " queueExtraUrls in state " + stateName);
    }

    /**
     * Notification that all API services are complete.
     */
    public void apiServicesComplete()
    {
        // Not treated as unexpected: the default only logs at debug level.
        LOG.debug(() -> "apiServicesComplete in state " + stateName);
    }

    /**
     * Buffers the notification that a spider task has completed.
     * @param spideredUrl The spidered URL.
     * @param answer The answer.
     * @param result The spider results.
     */
    public void spiderTaskComplete(uk.co.mivotor.seospider.data.id1644832754 spideredUrl, seo.spider.e.id2015017031 answer, id1820465420 result)
    {
        LOG.debug(() -> "Buffering spiderTaskComplete signal in state " + stateName
                + ", spideredURL:" + spideredUrl
                + ", answer:" + answer
                + ", result: " + result);
        // The signal is not acted on in this state; the URL and result.id2140107084() are wrapped
        // in a new id2114019864 and appended to the context's buffer id317571912(). A null result
        // throws before anything is buffered.
        context.id317571912().add(new id2114019864(spideredUrl, result.id2140107084()));
    }

    /**
     * Buffers the notification that a spider task was skipped.
     * @param spideredUrl The spidered URL.
     * @param answer The answer.
     */
    public void spiderTaskSkipped(uk.co.mivotor.seospider.data.id1644832754 spideredUrl, seo.spider.e.id2015017031 answer)
    {
        LOG.debug(() -> "Buffering spiderTaskSkipped signal in state " + stateName
                + ", spideredURL: " + spideredUrl
                + ", answer: " + answer);
        // Skipped tasks are buffered the same way, with an empty list where a completed task
        // carries result.id2140107084().
        context.id317571912().add(new id2114019864(spideredUrl, Collections.emptyList()));
    }

    /**
     * Notification that this state is entering.
     */
    public void onEnter()
    {
    }

    /**
     * Ask if the resource should be loaded.
     * @param url The resource URL
     */
    public void canLoadResource(String url, id1696527001 answer)
    {
        LOG.warn(() -> UNEXPECTED_MESSAGE + " canLoadResource in state " + stateName
                       + ", url: " + url
                       + ", answer: " + answer);
        // An answer is always given and it is false, so a resource is refused in any state that
        // does not override this.
        answer.canLoadResource(false);
    }

    /**
     * Notification of an event.
     * @param event The event.
     */
    public void onEvent(seo.spider.util.a.id event)
    {
    }

    /**
     * Notification the disk space has changed.
     * @param diskSpace The disk space.
     */
    public void onDiskSpaceChanged(uk.co.mivotor.a.id1401549451 diskSpace)
    {
    }

    /**
     * Generate a crawl diff.
     * @param diff The crawl diff.
     */
    public void generateCrawlDiff(uk.co.mivotor.seospider.state.diffgen.id2015017031 diff)
    {
        LOG.warn(() -> UNEXPECTED_MESSAGE + " generateCrawlDiff in state " + stateName);
    }

    /**
     * Notification of an event.
     */
    public void onEvent()
    {
    }

    /**
     * Notification that this state is exiting.
     */
    public void exitState()
    {
        // The default only logs at debug level and changes nothing.
        LOG.debug(() -> "Exiting state " + stateName);
    }

    /**
     * Maps each UrlListItem to its id() and formats the list through joinUrls, so at most
     * MAX_LISTED_URLS appear; resumeSpider uses it for its log line.
     */
    final String describeUrls(List<UrlListItem> urls)
    {
        return joinUrls(urls.stream().map(UrlListItem::id).toList());
    }

    /**
     * Same formatting for stored URL objects, each mapped through id1467660002.id2114019864 before
     * joining.
     */
    private String describeSpiderUrls(List<uk.co.mivotor.seospider.data.id2114019864> urls)
    {
        return joinUrls(urls.stream().map(uk.co.mivotor.seospider.data.id1467660002::id2114019864).toList());
    }

    /**
     * Returns true when DISK_SPACE_LOW reports the space as low; with the default predicate that
     * is when diskSpace.id2140107084() is below id166869546.id2140107084. The result and the free
     * space value are logged at debug.
     */
    static boolean aboveSafeDiskUsage(uk.co.mivotor.a.id1401549451 diskSpace)
    {
        boolean lowDiskSpace = DISK_SPACE_LOW.test(diskSpace);
        LOG.debug("aboveSafeDiskUsage() returning {} with free disk space of {}", lowDiskSpace, diskSpace.id2140107084());
        return lowDiskSpace;
    }

    /**
     * Runs the respider steps in a fixed order over one batch taken from the context: each URL
     * goes to id722136969().id, the results store gets the URLs with the batch and a progress
     * message, each URL then goes to id722136969().id868855219, and the URLs are handed back to
     * the crawl queue through id(urls, batch). Only after that is a new id1993147530 built from
     * the context and data passed to context.id2140107084, and batch.id2015017031() is called
     * last, so every write above shares the same batch.
     */
    final void respiderUrls(id460395659 data, List<uk.co.mivotor.seospider.data.id2114019864> urls)
    {
        // The queue status is read before anything changes and is only used in the log line.
        id1644832754 status = getCrawlResults().id1558377816().id2015017031();
        LOG.info(() -> "Respidering  " + describeSpiderUrls(urls) + ", status " + status);
        LOG.info(() -> "Config " + data.id2140107084().id());
        id1788541137 batch = context.id2101630207();
        seo.spider.results.id1392485746 results = context.id2067479973();
        // Progress text for this step, built from the singular and plural message keys and the URL
        // count.
        String message = seo.spider.h.id1107735001.id2140107084(
                "dialog.progress.urls.respider.removing.singular",
                "dialog.progress.urls.respider.removing.plural",
                urls.size());
        // Every URL goes through id722136969().id before the results call and through
        // id722136969().id868855219 after it, so the results update is bracketed per URL.
        urls.forEach(url -> context.id722136969().id(url));
        results.id2140107084(urls, batch, message);
        urls.forEach(url -> context.id722136969().id868855219(url));
        getCrawlResults().id1558377816().id(urls, batch);
        // Runs only once the queue already holds the URLs again, and before the final batch call.
        context.id2140107084(new id1993147530(context, data));
        batch.id2015017031();
    }

    /**
     * Uses the same per-URL bracketing as respiderUrls but closes the results first, passes the
     * URLs to the queue's id2140107084 instead of its id, calls id1542920584().id2015017031() and
     * id1696527001().id868855219().id2140107084() on the crawl results, saves the queue status,
     * and ends with batch.id1479333333() rather than id2015017031().
     */
    protected final void removeUrls(id460395659 data, List<uk.co.mivotor.seospider.data.id2114019864> urls)
    {
        LOG.info(() -> "Removing  " + describeSpiderUrls(urls));
        id1788541137 batch = context.id2101630207();
        seo.spider.results.id1392485746 results = context.id2067479973();
        // Called before any per-URL work; respiderUrls does not close the results.
        closeResults();
        urls.forEach(url -> context.id722136969().id(url));
        results.id2140107084(urls, batch);
        getCrawlResults().id1558377816().id2140107084(urls, batch);
        getCrawlResults().id1542920584().id2015017031();
        getCrawlResults().id1696527001().id868855219().id2140107084();
        urls.forEach(url -> context.id722136969().id868855219(url));
        // Written after every queue and results change above, so the saved status reflects the
        // state after removal.
        saveStatus();
        batch.id1479333333();
    }


    /**
     * Reads the crawl queue's current status and passes it to the context's id2101630207() object,
     * the same accessor the batch methods above take their batch from.
     */
    protected final void saveStatus()
    {
        context.id2101630207().id2140107084(getCrawlResults().id1558377816().id2015017031());
    }

    /**
     * Passes the runnable to execute() on context.id1696527001(); it is not run directly here.
     */
    protected final void runInBackground(Runnable runnable)
    {
        context.id1696527001().execute(runnable);
    }

    /**
     * Every helper here reads crawl data through this: the CRAWL entry of the context's results
     * store, whose id1558377816() serves as the crawl queue.
     */
    protected final seo.spider.results.id1401549451 getCrawlResults()
    {
        return context.id2067479973().id2140107084(CrawlStorageType.CRAWL);
    }

    final void closeResults()
    {
        context.id2067479973().id2015017031();
    }

    /**
     * Adds the crawled URL itself first, then each URL from spideredUrl.id34624860(), then each
     * extracted JavaScript URL, all through queue.id2140107084; with both lists empty only the
     * crawled URL is added.
     */
    static void addCrawledUrl(uk.co.mivotor.seospider.data.id1644832754 spideredUrl, id2059049524 queue, List<String> extractedJSUrls)
    {
        queue.id2140107084(spideredUrl);
        spideredUrl.id34624860().forEach(queue::id2140107084);
        extractedJSUrls.forEach(queue::id2140107084);
    }

    /**
     * Each string is handled on its own: a MalformedURLException is logged and the loop moves on,
     * and when the parsing helper returns an empty Optional the string is dropped without a log. A
     * parsed URL is run through a new id1705233355 built from a filter rooted at that URL, then
     * queued with Integer.MAX_VALUE, the label GA/GSC, a root URL and 0.
     */
    final void queueExternalUrls(id460395659 data, List<String> urls)
    {
        for (String url : urls)
        {
            try
            {
                seo.spider.h.id1401549451.id2140107084(url, URLFactory.createURL(url), data.id2140107084().id().id1067430397(),
                                          data.id2140107084().id().id1893631463().id383180069(),
                                          data.id2140107084().id().id1893631463().id875942182(), new id1067430397())
                        .ifPresent(parsedUrl -> {
                            // A one-element list per URL, so both the state machine and the queue
                            // call see one URL at a time.
                            List<String> urlList = new ArrayList<>();
                            urlList.add(parsedUrl.id2140107084());
                            id1705233355 queueStateMachine = new id1705233355(createUrlFilter(data, parsedUrl.id2140107084()), data.id2140107084().id().id());
                            queueStateMachine.id2140107084(urlList);
                            id2059049524 queue = getCrawlResults().id1558377816();
                            // Root chosen by mode: in SpiderMode.SPIDER it is the id of the first
                            // item from id1392485746(), otherwise URLUtil.getProtocolAndDomain of
                            // the parsed URL. The get(0) requires that list to be non-empty in
                            // SPIDER mode.
                            queue.id2140107084(urlList, Integer.MAX_VALUE, "GA/GSC",
                                                       getCrawlResults().id563850404().id514874251() == SpiderMode.SPIDER
                                                           ? ((UrlListItem) getCrawlResults().id1392485746().get(0)).id()
                                                           : URLUtil.getProtocolAndDomain(parsedUrl.id2140107084()), 0);
                        });
            }
            catch (MalformedURLException e)
            {
                LOG.warn(() -> "Failed to create URL from [" + url +"]: " + e, e);
            }
        }
    }

    /**
     * Builds a new id1985089059 from the configuration's SpiderInternalURLConfig and the given
     * root; nothing is shared between calls.
     */
    static id514874251 createUrlFilter(id460395659 data, String rootUrl)
    {
        SpiderInternalURLConfig internalUrlConfig = data.id2140107084().id().id1906935668();
        return new id1985089059(internalUrlConfig, rootUrl);
    }

    /**
     * Only in CrawlerStorageMode.DB does this call context.id563850404().id2140107084(); in any
     * other storage mode it does nothing.
     */
    final void commitIfDatabase()
    {
        if (getCrawlResults().id1542920584().id1558377816() == CrawlerStorageMode.DB)
        {
            context.id563850404().id2140107084();
        }
    }

    /**
     * Same storage-mode rule as commitIfDatabase, but calls id() on the same context object.
     */
    final void closeIfDatabase()
    {
        if (getCrawlResults().id1542920584().id1558377816() == CrawlerStorageMode.DB)
        {
            context.id563850404().id();
        }
    }

    /**
     * Only logs the URLs, capped by joinUrls, together with the queue status and the config; it
     * changes no state.
     */
    protected final void resumeSpider(id460395659 data)
    {
        String urls = describeUrls(data.id2140107084().id868855219());
        id1644832754 status = getCrawlResults().id1558377816().id2015017031();
        LOG.info(() -> "Resuming the spider of " + urls + " status " + status);
        LOG.info(() -> "Config " + data.id2140107084().id());
    }

    /**
     * True when any segment in the results store's id794707338().id868855219() list has stage
     * AFTER_CRAWL; an empty list gives false.
     */
    protected final boolean hasAfterCrawlSegment()
    {
        List<SegmentInfo> segments = context
                .id2067479973().id868855219().id794707338()
                .id868855219();
        return segments.stream().anyMatch(segment -> segment.id1107735001() == SegmentInfo$SegmentProcessingStage.AFTER_CRAWL);
    }

    /**
     * Same check as hasAfterCrawlSegment, for the AFTER_POST_CRAWL_ANALYSIS stage.
     */
    protected final boolean hasAfterPostCrawlAnalysisSegment()
    {
        List<SegmentInfo> segments = context
                .id2067479973().id868855219().id794707338()
                .id868855219();
        return segments.stream().anyMatch(segment -> segment.id1107735001() == SegmentInfo$SegmentProcessingStage.AFTER_POST_CRAWL_ANALYSIS);
    }

    /**
     * Builds a new id618869766 from the results store and the context; previousStateCreator is
     * passed through uncalled, so the previous state is only created if the new state calls the
     * supplier.
     */
    protected final AbstractSpiderState createState(Supplier<AbstractSpiderState> previousStateCreator)
    {
        return new id618869766(uk.co.mivotor.seospider.n.id868855219.id2140107084(context.id2067479973(),
                context.id2067479973().id868855219().id()), context, previousStateCreator);
    }

    /**
     * Writes at most MAX_LISTED_URLS entries, each followed by a newline only when the list has
     * more than one entry, then " and N others" for the rest. Examples: [a] gives "a"; [a, b]
     * gives a, newline, b, newline; 250 URLs give 100 lines then " and 150 others"; an empty list
     * gives "".
     */
    private static String joinUrls(List<String> strings)
    {
        StringBuilder stringBuilder = new StringBuilder();

        for (int i = 0; i < Math.min(MAX_LISTED_URLS, strings.size()); i++)
        {
            stringBuilder.append(strings.get(i));
            if (strings.size() > 1)
            {
                stringBuilder.append("\n");
            }
        }

        if (strings.size() > MAX_LISTED_URLS)
        {
            stringBuilder.append(" and ")
                    .append(NumberFormat.DEV.format(strings.size() - MAX_LISTED_URLS))
                    .append(" others");
        }

        return stringBuilder.toString();
    }

    /**
     * Strictly less than: free space equal to the threshold does not count as low.
     */
    private static boolean isDiskSpaceLow(uk.co.mivotor.a.id1401549451 diskSpace)
    {
        return diskSpace.id2140107084() < id166869546.id2140107084;
    }
}
