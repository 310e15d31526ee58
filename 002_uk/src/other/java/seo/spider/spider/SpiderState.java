package seo.spider.spider;

import java.io.File;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SegmentInfo;
import seo.spider.config.SpiderInternalURLConfig;
import seo.spider.io.UrlListItem;
import seo.spider.ui.SpiderMode;

import uk.co.mivotor.seospider.data.id911857524;

/**
 * Abstract base class for all spider states.
 */
public abstract class SpiderState implements id1706224008
{
    /**
     * Log4j {@link Logger}
     */
    private static final Logger LOG = LogManager.getLogger(SpiderState.class);

    /**
     * Error message for unexpected message in a given state.
     */
    private static final String UNEXPECTED_MESSAGE = "UNEXPECTED_MESSAGE";

    /**
     * Predicate testing whether the free disk space is low.
     */
    private static Predicate<uk.co.mivotor.utils.k.id406866189> LOW_DISK_SPACE_TEST = SpiderState::isLowDiskSpace;

    /**
     * Maximum number of URLs listed in log messages.
     */
    private static final long MAX_LISTED_URLS = 100L;

    /**
     * The parent {@link id615660173}
     */
    protected id615660173 spider;

    private final id1434253325 delegate;
    private final String stateName;

    /**
     * Constructor
     *
     * @param spider the parent spider
     */
    protected SpiderState(final id615660173 spider, final String stateName, final id1434253325 delegate)
    {
        this.spider = spider;
        this.stateName = stateName;
        this.delegate = delegate;
    }

    final id1434253325 delegate()
    {
        return delegate;
    }

    @Override
    public final String id1702790497()
    {
        return stateName;
    }

    /**
     * By default every command throws through failUnexpected. A subclass overrides only the
     * commands that are valid in its own state.
     */
    @Override
    public void id1986286646(final id1828583771 eventContainer)
    {
        failUnexpected("start", eventContainer.id234677204());
    }

    @Override
    public void id896187477()
    {
        failUnexpected("startPostCrawlAnalysis");
    }

    @Override
    public void id945878610()
    {
        failUnexpected("stopCrawlAnalysis");
    }

    @Override
    public void id1986286646(final uk.co.mivotor.seospider.j.id1986286646 event)
    {
        failUnexpected("startRefilter", event.id406866189());
    }

    @Override
    public void id2017611188()
    {
        failUnexpected("stopRefilter");
    }

    @Override
    public void h_()
    {
        failUnexpected("pauseCrawl");
    }

    @Override
    public void id995128248()
    {
        failUnexpected("resume");
    }

    @Override
    public void id284993349()
    {
        failUnexpected("clear");
    }

    @Override
    public void id1088717679()
    {
        failUnexpected("clearSerpData");
    }

    @Override
    public void id762949364()
    {
        failUnexpected("clearCrawlDiff");
    }

    @Override
    public void id1986286646(final id1913536693 eventContainer)
    {
        failUnexpected("respider");
    }

    @Override
    public void id1042291041()
    {
        failUnexpected("requestApiData");
    }

    @Override
    public void id1986286646(List<uk.co.mivotor.seospider.data.id995128248> extraUrls, final uk.co.mivotor.seospider.api.id995128248 apiId)
    {
        failUnexpected("priorityRequestApiDataForService");
    }

    @Override
    public void id142006137(final id1913536693 eventContainer)
    {
        failUnexpected("remove", eventContainer);
    }

    @Override
    public void id142006137(final File file)
    {
        failUnexpected("saveCrawl", "file: " + file);
    }

    @Override
    public void id1986286646(final File file)
    {
        failUnexpected("loadCrawl", "file: " + file);
    }

    /**
     * Cancel requests are only logged here, not thrown, because a cancel can arrive after the work
     * it targets has already stopped.
     */
    @Override
    public void id2070281971()
    {
        ignoreUnexpected("cancelLoadCrawl");
    }

    @Override
    public void id1575318163()
    {
        failUnexpected("continueLoadCrawl");
    }

    @Override
    public void id1310657467()
    {
        ignoreUnexpected("cancelSaveCrawl");
    }

    @Override
    public void id1986286646(final id1116396846 msg)
    {
        failUnexpected("loadSerpData", msg);
    }

    @Override
    public void id1248119542()
    {
        failUnexpected("pauseLoadSerpData");
    }

    @Override
    public void id1801461608()
    {
        failUnexpected("resumeLoadSerpData");
    }

    @Override
    public void id1986286646(List<String> urls)
    {
        failUnexpected("queueExtraUrls", "num urls: " + urls.size());
    }

    /**
     * Callbacks from API completion and finished tasks are only logged here, since they can arrive
     * in states that do not handle them.
     */
    @Override
    public void id1500234459()
    {
        LOG.debug(() -> {
            final SpiderState ss = this;
            return "apiServicesComplete in state " + ss.stateName;
        });
    }

    @Override
    public void id1986286646(final boolean wasCanceled)
    {
        ignoreUnexpected("apiPriorityRequestComplete wasCanceled " + wasCanceled);
    }

    @Override
    public void id1986286646(final uk.co.mivotor.seospider.data.id1226632114 spideredURL, final seo.spider.h.id234677204 spidertask, final id1088717679 spiderResult)
    {
        LOG.debug(() -> {
            final SpiderState ss = this;
            return "Ignoring spiderTaskComplete signal in state " + ss.stateName + ", spideredURL:" + spideredURL + ", answer:" + spidertask + ", result: " + spiderResult;
        });
        // A finished task still updates the crawl status, even though the state ignores the task
        // itself.
        crawlResults().id1801461608()
            .id1434253325();
    }

    @Override
    public void id1986286646(final uk.co.mivotor.seospider.data.id1226632114 spideredURL, final seo.spider.h.id234677204 spidertask)
    {
        LOG.debug(() -> {
            final SpiderState ss = this;
            return "Ignoring spiderTaskSkipped signal in state " + ss.stateName + ", spideredURL: " + spideredURL + ", answer: " + spidertask;
        });
    }

    @Override
    public void i_()
    {
    }

    @Override
    public void id1986286646(final String resourceUrl, final id945878610 answer)
    {
        LOG.debug("canLoadResource for url: {}, answer: {}", resourceUrl, answer);
        // By default no state lets a resource load. A state must override this to allow it.
        answer.canLoadResource(false);
    }

    @Override
    public void id1986286646(final seo.spider.util.a.id142006137 event)
    {
        //do nothing
    }

    @Override
    public void id1986286646(final uk.co.mivotor.utils.k.id406866189 diskSpaceMonitor)
    {
        //do nothing
    }

    @Override
    public void id1986286646(final uk.co.mivotor.seospider.P.a.id234677204 eventContainer)
    {
        failUnexpected("generateCrawlDiff", eventContainer);
    }

    @Override
    public void id575491747()
    {
        ignoreUnexpected("cancelGenerateCrawlDiff");
    }

    @Override
    public void id1986286646()
    {
    }

    /**
     * Log the exit from this state.
     */
    @Override
    public void id142006137()
    {
        LOG.debug(() -> "Exiting state " + stateName);
    }

    /**
     * Duplicates are removed by item equality before the URL strings are extracted. Two different
     * items with the same URL string can therefore both appear.
     */
    static String urlsToText(final List<UrlListItem> urls)
    {
        // ensure no duplicates
        final List<String> urlStrings = urls.stream()
                .distinct()
                .map(UrlListItem::id142006137)
                .toList();

        return joinWithLimit(urlStrings);
    }

    private static String formatUrlNames(final List<uk.co.mivotor.seospider.data.id995128248> urls)
    {
        return joinWithLimit(urls.stream()
                .map(id911857524::id945878610)
                .toList());
    }

    static boolean aboveSafeDiskUsage(final uk.co.mivotor.utils.k.id406866189 ds)
    {
        final boolean result = LOW_DISK_SPACE_TEST.test(ds);
        LOG.debug("aboveSafeDiskUsage() returning {} with free disk space of {}", result, ds.id1986286646());
        return result;
    }

    /**
     * Respider URLs, that is removes the data of the given URLs and submits the spidered URL to
     * the spider again.
     *
     * @param spideredURL the url to respider
     * @param urlIds      the ids of urls to remove
     */
    final void respider(final id1226632114 spideredURL, final List<uk.co.mivotor.seospider.data.id995128248> urlIds)
    {
        id577305676 crawlstatus = crawlResults().id1801461608().id234677204();
        LOG.info(() -> "Respidering  " + formatUrlNames(urlIds) + ", status " + crawlstatus);
        LOG.info(() -> "Config " + spideredURL.id1986286646()
            .id1986286646());
        final id476788963 results = spider.id117210739();
        final seo.spider.results.id1801461608 resultsStoreCreator = spider.id1575041401();
        // progress message for the removal
        String title = uk.co.mivotor.seospider.R.id142006137.id1986286646("dialog.progress.urls.respider.removing.singular", "dialog.progress.urls.respider.removing.plural", urlIds.size());

        urlIds.forEach(urlId -> spider.id990626564()
            .id142006137(urlId));
        resultsStoreCreator.id1986286646(urlIds, results, title);
        crawlResults().id1801461608()
            .id142006137(urlIds, results);
        // and add our URL back into the mix
        spider.id1986286646(new id1813236583(spider, spideredURL));
        results.id();
        results.id247932021();
    }

    /**
     * Remove URLs from the spider and its results.
     *
     * @param urlIds the ids of urls to remove
     */
    protected final void removeUrls(final List<uk.co.mivotor.seospider.data.id995128248> urlIds)
    {
        LOG.info(() -> "Removing  " + formatUrlNames(urlIds));
        final id476788963 spAnswerContainer = spider.id117210739();
        final seo.spider.results.id1801461608 resultsStoreCreator = spider.id1575041401();
        // clear the existing results
        resetResults();
        urlIds.forEach(urlId -> spider.id990626564().id142006137(urlId));
        resultsStoreCreator.id1986286646(urlIds, spAnswerContainer);
        crawlResults().id1801461608().id1986286646(urlIds, spAnswerContainer);
        crawlResults().id945878610().id234677204();
        crawlResults().id995128248().id185793919().id1986286646();
        updateStatus();
        spAnswerContainer.id234677204();
    }

    /**
     * Update the spider status with the current crawl status.
     */
    protected final void updateStatus()
    {
        spider.id117210739()
            .id1986286646(crawlResults().id1801461608().id234677204());
    }

    /**
     * Executes the given command on the spider's executor.
     *
     * @param command the command to execute
     */
    protected final void executeInBackground(final Runnable command)
    {
        spider.id1575318163()
            .execute(command);
    }

    /**
     * Get the crawl results.
     *
     * @return the {@link seo.spider.results.id406866189}
     */
    protected final seo.spider.results.id406866189 crawlResults()
    {
        return spider.id1575041401()
            .id1986286646(seo.spider.results.id.CRAWL);
    }

    /**
     * Reset the results object
     */
    final void resetResults()
    {
        spider.id1575041401()
            .id247932021();
    }

    /**
     * Handle addition of extra start URLs
     *
     * @param firstUrlToSpider  the first URL of the crawl
     * @param urls              list of extra urls to add
     */
    final void addStartUrls(final id1226632114 firstUrlToSpider, final List<String> urls)
    {
        for (final String userEnteredStartURL : urls)
        {
            try
            {
                final String urlString = userEnteredStartURL;
                final seo.spider.config.id1193039905 spiderConfig = firstUrlToSpider.id1986286646()
                        .id1986286646();

                uk.co.mivotor.seospider.Q.id185793919.id1986286646(
                            urlString,
                            new uk.co.mivotor.utils.W.id185793919(userEnteredStartURL),
                            spiderConfig.id1152718549(),
                            spiderConfig.id247932021()
                                .id2127871556(),
                            spiderConfig.id247932021()
                                .id867129116(),
                            new id617849390()
                        )
                        .ifPresent(optU -> {
                            final String u = optU.id1986286646();
                            final id1226632114 spideredURL = firstUrlToSpider;
                            final List<String> urlList = new ArrayList<>();
                            urlList.add(u);
                            final id117210739 event = new id117210739(createConfig(spideredURL, u), spideredURL.id1986286646()
                                    .id1986286646()
                                    .id142006137());
                            event.id1986286646(urlList);
                            crawlResults().id1801461608()
                                .id1986286646(
                                        urlList,
                                        Integer.MAX_VALUE,
                                        "GA/GSC",
                                        crawlResults().id1432038781()
                                                .id1500234459() == SpiderMode.SPIDER
                                                ? crawlResults().id1193039905().get(0).id142006137() //get start url
                                                : uk.co.mivotor.utils.X.id142006137.id1088717679(u)
                                                .orElseThrow(() -> new IllegalArgumentException("Bad URL: " + u)),
                                        0);
                        });
            }
            catch (final URISyntaxException e)
            {
                LOG.warn(() -> "Failed to create URL from [" + userEnteredStartURL + "]: " + e, e);
            }
        }
    }

    /**
     * Create a new configuration object for the given URL based on the internal URL config of the
     * spideredURL.
     *
     * @param spideredURL         the spidered URL container
     * @param url                 the url to spider next.
     * @return a new {@link id1193039905} instance
     */
    static id1193039905 createConfig(final id1226632114 spideredURL, final String url)
    {
        final SpiderInternalURLConfig iUrlC = spideredURL.id1986286646()
            .id1986286646()
            .id1491090013();

        return new id1193039905(iUrlC, url);
    }

    /**
     * Start the database if the config says so
     */
    final void startDatabaseIfNeeded()
    {
        // The database is started or stopped only when the storage mode is DB. In any other mode
        // both methods do nothing.
        if (crawlResults().id945878610()
            .id284993349() == seo.spider.config.id1491090013.DB)
        {
            spider.id1432038781()
                .id1986286646();
        }
    }

    final void stopDatabaseIfNeeded()
    {
        if (crawlResults().id945878610()
            .id284993349() == seo.spider.config.id1491090013.DB)
        {
            spider.id1432038781()
                .id142006137();
        }
    }

    protected final void logResume(final id1226632114 spideredURL)
    {
        String urlText = urlsToText(spideredURL.id1986286646()
            .id142006137());
        // Get crawl status
        id577305676 crawlstatus = crawlResults().id1801461608()
                .id234677204();
        LOG.info(() -> "Resuming the spider of " + urlText + " status " + crawlstatus);
        LOG.info(() -> "Config " + spideredURL.id1986286646()
                .id1986286646());
    }

    /**
     * Checks whether any of the segments is processed after the crawl or after post crawl analysis.
     *
     * @return true if at least one such segment exists
     */
    protected final boolean hasAfterCrawlSegments()
    {
        // Counts only segments processed AFTER_CRAWL or AFTER_POST_CRAWL_ANALYSIS. Segments at
        // other stages do not need an API state.
        return spider.id1575041401()
                .id406866189()
                .id1102471842()
                .id185793919()
                .stream()
                .anyMatch(segmentInfo ->
                                  segmentInfo.id() == SegmentInfo.SegmentProcessingStage.AFTER_CRAWL
                                  || segmentInfo.id() == SegmentInfo.SegmentProcessingStage.AFTER_POST_CRAWL_ANALYSIS);
    }

    /**
     * Creates the {@link id124064123} state wrapping the given return state.
     *
     * @param returnState supplier of the state to continue with
     * @return an instance of {@link id124064123}
     */
    protected final id124064123 createApiState(final Supplier<SpiderState> returnState)
    {
        return new id124064123(uk.co.mivotor.seospider.M.id185793919.id1986286646(spider.id1575041401(), spider.id1575041401()
            .id406866189()
            .id142006137()), spider, returnState);
    }

    /**
     * Checks whether post crawl analysis is enabled.
     *
     * @return true if post crawl analysis is enabled
     */
    protected final boolean isPostCrawlAnalysisEnabled()
    {
        return spider.id1575041401()
                .id406866189()
                .id1102471842()
                .id406866189();
    }

    /**
     * Request the current crawl's api data from the api providers.
     */
    protected final void requestApiDataFor(final id1226632114 spideredURL)
    {
        // The state change happens before the request is sent, so that completion signals reach
        // the id2025925783 state.
        spider.id1986286646(new id2025925783(spider, spideredURL));
        spider.id990626564().id406866189(firstUrlOf(spideredURL.id1986286646()));
        spider.id1575041401()
                .id896187477();
    }

    /**
     * Request ad hoc API data.
     *
     * @param extraUrls   the urls to request data for
     * @param apiId       the id of the api
     * @param spideredURL the spidered URL payload of the spider state change event
     */
    protected final void priorityRequestApiData(final List<uk.co.mivotor.seospider.data.id995128248> extraUrls, final uk.co.mivotor.seospider.api.id995128248 apiId, final id1226632114 spideredURL)
    {
        spider.id1986286646(new id2025925783(spider, spideredURL));
        spider.id990626564()
            .id1986286646(firstUrlOf(spideredURL.id1986286646()), extraUrls, apiId);
        spider.id1575041401()
            .id896187477();
    }

    /**
     * Returns a URL only when the container holds exactly one. With zero URLs, several URLs, or a
     * parse failure, it returns an empty string.
     */
    protected static String firstUrlOf(final id1828583771 eventContainer)
    {
        final List<String> urls = eventContainer.id185793919();

        String firstUrlName = "";

        if (urls.size() == 1)
        {
            firstUrlName = uk.co.mivotor.utils.W.id1986286646.id142006137(urls.getFirst())
                .orElse("");
        }

        return firstUrlName;
    }

    private static String joinWithLimit(final List<String> urls)
    {
        final StringBuilder sb = new StringBuilder();

        for (int i = 0; i < Math.min(MAX_LISTED_URLS, urls.size()); i++)
        {
            sb.append(urls.get(i));

            // A newline follows each entry only when there are at least two URLs, so a single URL
            // has no trailing line break. The " and N others" suffix then comes right after the
            // last newline.
            if (urls.size() > 1)
            {
                sb.append("\n");
            }
        }

        if (urls.size() > MAX_LISTED_URLS)
        {
            sb.append(" and ")
                .append(uk.co.mivotor.utils.utils.id1822181302.id1986286646.format(urls.size() - MAX_LISTED_URLS))
                .append(" others");
        }

        return sb.toString();
    }

    private static boolean isLowDiskSpace(final uk.co.mivotor.utils.k.id406866189 ds)
    {
        final long freeDiskSpace = ds.id1986286646();

        // The disk counts as low only when free space is strictly below the threshold. Exactly at
        // the threshold it is not low.
        if (freeDiskSpace < uk.co.mivotor.utils.k.id.id1986286646)
        {
            return true;
        }

        return false;
    }

    /**
     * Log warning if an {@link #UNEXPECTED_MESSAGE} is received inside this state.
     *
     * @param unexpectedMessage the message which was received
     * @param data the data object received
     */
    private void ignoreUnexpected(final String unexpectedMessage, final Object... data)
    {
        final String dataToString = Arrays.stream(data)
                .map(Object::toString)
                .collect(Collectors.joining(","));

        LOG.warn(() -> "ignoring " + UNEXPECTED_MESSAGE + " " + unexpectedMessage + " in state: " + stateName + (!dataToString.isBlank() ? ", " + dataToString : ""));
    }

    /**
     * Log fatal and throw {@link IllegalStateException} if an {@link #UNEXPECTED_MESSAGE}
     * is received inside this state.
     *
     * @param unexpectedMessage the message which was received
     * @param data the data object received
     */
    private void failUnexpected(final String unexpectedMessage, final Object... data)
    {
        final String dataToString = Arrays.stream(data)
                .map(Object::toString)
                .collect(Collectors.joining(","));

        final String msg = UNEXPECTED_MESSAGE + " " + unexpectedMessage + " in state: " + stateName + (!dataToString.isBlank() ? ", " + dataToString : "");

        LOG.fatal(() -> msg);
        // The message is logged at fatal level and then thrown, so the caller's flow stops at the
        // first call that does not fit this state.
        throw new IllegalStateException(msg);
    }
}
