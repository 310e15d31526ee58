/*
 * Provides a default for every SpiderState callback in a spider state machine, so a concrete state
 * overrides only the messages it accepts. Most defaults call logUnexpectedMessage, which logs at
 * fatal and throws IllegalStateException. A few cancel requests only warn, and spider events,
 * control requests and resource loads get quiet or refusing answers. Shared helpers act on the
 * SpiderContext and its CRAWL session: requeuing or removing links, resolving and queuing urls,
 * switching to loading or analysis-gate states, and starting or stopping DB-only resources.
 * enqueueLinks calls spider.changeState before it notifies the dialogs.
 */
package seo.spider.spider;

import java.io.File;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SegmentInfo;
import seo.spider.config.SegmentInfo.SegmentProcessingStage;
import seo.spider.config.SpiderConfig;
import seo.spider.config.SpiderInternalURLConfig;
import seo.spider.config.StorageMode;
import seo.spider.fetch.FetchResult;
import seo.spider.io.UrlListItem;
import seo.spider.results.CrawlSession;
import seo.spider.results.CrawlSessionResults;
import seo.spider.results.DiffType;
import seo.spider.ui.SpiderMode;
import seo.spider.util.memory.MemoryUsage;
import uk.co.mivotor.seospider.linkresolver.LinkResolver;
import uk.co.mivotor.seospider.linkresolver.LinkResolverBuilder;
import uk.co.mivotor.seospider.analysis.CrawlAnalysisTask;
import uk.co.mivotor.seospider.api.ApiConnector;
import uk.co.mivotor.seospider.crawldiff.CrawlDiffProjectKeys;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.AmpResult;
import uk.co.mivotor.seospider.data.PageRecord;
import uk.co.mivotor.seospider.project.ControlChannel;
import uk.co.mivotor.seospider.project.ControlRequest;
import uk.co.mivotor.seospider.project.Outcome;
import uk.co.mivotor.seospider.segments.ResegmentDialogs;
import uk.co.mivotor.utils.disk.DiskLimit;
import uk.co.mivotor.utils.disk.DiskUsage;
import uk.co.mivotor.utils.W.DomainUtils;
import uk.co.mivotor.utils.url.SfUri;
import uk.co.mivotor.utils.urlops.UrlUtils;
import uk.co.mivotor.utils.utils.NumberFormat;

/**
 * Each subclass passes a state name and a memory monitoring mode to the constructor; both stay
 * fixed for the life of the state object.
 */
public abstract class AbstractSpiderState2 implements SpiderState {
    private static final Logger logger = LogManager.getLogger(AbstractSpiderState2.class);

    /**
     * Prefix on every unexpected and ignored message line, so both kinds of line can be found with
     * one search.
     */
    private static final String unexpectedMessage = "UNEXPECTED_MESSAGE";
    /**
     * Drives aboveSafeDiskUsage; being static and not final, one predicate is shared by all states
     * and it is set to isBelowLimit here.
     */
    private static Predicate<DiskUsage> diskUsagePredicate =
            AbstractSpiderState2::isBelowLimit;
    /**
     * Cap on how many entries joinLines writes out in full; entries past the cap are summed up as
     * a count.
     */
    private final static long MAX_LISTED_URLS = 100L;


    /**
     * Shared context that every state acts through: crawl results, dialogs, API, executor and
     * changeState.
     */
    protected SpiderContext spider;
    /**
     * Memory monitoring mode chosen by the subclass, read through getState.
     */
    private final MemoryMonitoringMode state;
    /**
     * Appears in every log line this class writes, so a message can be tied to the state that
     * received it.
     */
    private final String stateName;

    protected AbstractSpiderState2(SpiderContext ctx, final String name,
            final MemoryMonitoringMode state) {
        this.spider = ctx;
        this.stateName = name;
        this.state = state;
    }

    final MemoryMonitoringMode getState() {
        return state;
    }

    @Override
    public final String getName() {
        return stateName;
    }

    @Override
    public boolean isActive() {
        // Every state reports itself active unless a subclass overrides this.
        return true;
    }

    // Life cycle

    @Override
    public void onStart(SpiderStartData spiderStartData) {
        // Like most defaults here, this throws IllegalStateException through logUnexpectedMessage,
        // so a start request reaching a state that does not override onStart fails the caller.
        logUnexpectedMessage("start", spiderStartData.toDebugString());
    }

    @Override
    public void startPostCrawlAnalysis() {
        logUnexpectedMessage("startPostCrawlAnalysis");
    }

    @Override
    public void stopCrawlAnalysis() {
        logUnexpectedMessage("stopCrawlAnalysis");
    }

    @Override
    public void startRefilter(CrawlAnalysisTask taskAnalysis) {
        logUnexpectedMessage("startRefilter", taskAnalysis.getName());
    }

    @Override
    public void stopRefilter() {
        logUnexpectedMessage("stopRefilter");
    }

    @Override
    public void pauseCrawl() {
        logUnexpectedMessage("pauseCrawl");
    }

    @Override
    public void resume() {
        logUnexpectedMessage("resume");
    }

    @Override
    public void clear() {
        logUnexpectedMessage("clear");
    }

    @Override
    public void clearSerpData() {
        logUnexpectedMessage("clearSerpData");
    }

    @Override
    public void clearCrawlDiff() {
        logUnexpectedMessage("clearCrawlDiff");
    }

    @Override
    public void respider(RespiderRequest req) {
        logUnexpectedMessage("respider");
    }

    @Override
    public void requestApiData() {
        logUnexpectedMessage("requestApiData");
    }

    @Override
    public void priorityRequestApiDataForService(final List<AbstractLink> links,
            final ApiConnector service) {
        logUnexpectedMessage("priorityRequestApiDataForService");
    }

    // Work related

    @Override
    public void remove(RespiderRequest req) {
        // The request object itself is passed, so its toString becomes the parameter text in the
        // message.
        logUnexpectedMessage("remove", req);
    }

    @Override
    public void saveCrawl(File file) {
        logUnexpectedMessage("saveCrawl", "file: " + file);
    }


    @Override
    public void loadCrawl(File file) {
        logUnexpectedMessage("loadCrawl", "file: " + file);
    }

    @Override
    public void cancelLoadCrawl() {
        // Cancelling a load only warns and does not throw, so a cancel that reaches a state with
        // no load running is logged and dropped.
        logIgnoredMessage("cancelLoadCrawl");
    }

    @Override
    public void continueLoadCrawl() {
        logUnexpectedMessage("continueLoadCrawl");
    }

    @Override
    public void cancelSaveCrawl() {
        logIgnoredMessage("cancelSaveCrawl");
    }

    @Override
    public void loadSerpData(SpiderSerpData spiderSerpData) {
        logUnexpectedMessage("loadSerpData", spiderSerpData);
    }

    @Override
    public void pauseLoadSerpData() {
        logUnexpectedMessage("pauseLoadSerpData");
    }

    @Override
    public void resumeLoadSerpData() {
        logUnexpectedMessage("resumeLoadSerpData");
    }

    @Override
    public void queueExtraUrls(final List<String> urls) {
        // Only the number of urls goes into the message, not the urls themselves.
        logUnexpectedMessage("queueExtraUrls", "num urls: " + urls.size());
    }

    @Override
    public void onApiServicesComplete() {
        // Unlike the other API callbacks, completion of the API services is accepted quietly in
        // every state.
        logger.debug(() -> "apiServicesComplete in state " + stateName);

    }

    @Override
    public void apiPriorityRequestComplete(boolean wasCanceled) {
        logUnexpectedMessage("apiPriorityRequestComplete wasCanceled " + wasCanceled);
    }

    // Spider events

    @Override
    public void spiderTaskComplete(AmpResult spideredUrl, FetchResult answer,
            CrawlResult result) {

        logger.debug(
                () -> "Ignoring spiderTaskComplete signal in state " + stateName
                        + ", spideredURL:" + spideredUrl + ", answer:" + answer + ", result: "
                        + result);

        // The result itself is ignored, but the crawl controller still logs its active urls.
        getResults().getCrawlController().logActiveUrls();
    }

    @Override
    public void spiderTaskSkipped(AmpResult spideredUrl, FetchResult answer) {
        logger.debug(() -> "Ignoring spiderTaskSkipped signal in state " + stateName
                + ", spideredURL: " + spideredUrl + ", answer: " + answer);
    }

    @Override
    public void onIdle() {
    }

    @Override
    public void denyResourceLoad(String url, ResourceLoadCallback answer) {
        logger.debug("canLoadResource for url: {}, answer: {}", url, answer);
        // Every resource request gets an answer, and the answer is always false.
        answer.canLoadResource(false);
    }

    /**
     * Memory and disk warnings are ignored by default; SpiderLoadCrawlState overrides both to
     * cancel reading.
     */
    @Override
    public void onStorageEvent(MemoryUsage usage) {

    }

    @Override
    public void onHighDiskUsage(DiskUsage usage) {

    }


    @Override
    public void onControlRequest(ControlRequest req) {
        // Refuses any control request, but sendControlResponse delivers the refusal only in DB
        // storage mode; in other modes nothing is sent.
        sendControlResponse(Outcome.refused("Crawl is busy"));
    }

    @Override
    public void generateCrawlDiff(final CrawlDiffProjectKeys keys) {
        logUnexpectedMessage("generateCrawlDiff", keys);
    }

    @Override
    public void cancelGenerateCrawlDiff() {
        logIgnoredMessage("cancelGenerateCrawlDiff");
    }


    // entry and exit callbacks

    @Override
    public void start() {

    }

    @Override
    public void exit() {
        logger.debug(() -> "Exiting state " + stateName);
    }

    // Implementation

    static String formatUrls(final List<UrlListItem> urls) {
        // distinct runs on the UrlListItem objects before getEncodedUrl is called, so duplicates
        // are judged by item equality.
        return joinLines(urls.stream()
                .distinct()
                .map(UrlListItem::getEncodedUrl)
                .toList()
        );
    }

    private static String formatLinks(final List<AbstractLink> links) {
        return joinLines(links.stream()
                .map(AbstractSpiderState2::linkLabel)
                .toList()
        );
    }

    private static String linkLabel(AbstractLink link) {
        return link.getUrl();
    }


    /**
     * Returns the predicate's verdict; with isBelowLimit this is true when free bytes are under
     * DiskLimit.LIMIT_BYTES, the case callers act on.
     */
    static boolean aboveSafeDiskUsage(final DiskUsage usage) {
        boolean test = diskUsagePredicate.test(usage);
        logger.debug("aboveSafeDiskUsage() returning {} with free disk space of {}", test,
                usage.getFreeSpaceBytes());
        return test;
    }

    final void enqueueLinks(SpiderServices services, final List<AbstractLink> links) {
        // Default next state: a new SpiderActiveState2 for the same services; the list of requeued
        // urls handed to the function is not used.
        enqueueLinks(services, links, u -> new SpiderActiveState2(spider, services));
    }


    /**
     * Order matters here. Matching rows are taken out of the results and the API before their urls
     * are requeued, and the state change comes before the dialogs are told the respider is done
     * and the crawl resumed, so the dialogs see the new state.
     */
    final void enqueueLinks(SpiderServices services, final List<AbstractLink> links,
            final Function<List<String>, AbstractSpiderState2> nextState) {
        logRespidering(links, services);
        final SpiderController dialogs = spider.getDialogs();

        final CrawlSessionResults crawlResults = spider.getCrawlResults();
        // From here on only the list returned by unprocessPages is used: it updates the API, is
        // requeued and gives the urls; the links passed in serve only for this lookup and the log.
        final List<AbstractLink> originals = crawlResults.unprocessPages(links, dialogs);
        originals.forEach(row -> spider.getApi().updateCrawlData(row));

        final List<String> urls = originals.stream()
                .map(PageRecord::getUrl)
                .toList();

        getResults().getCrawlController().requeueDoneUrls(originals, dialogs);

        // Hosts are recorded before the state change, so the next state already sees them in the
        // settings model.
        recordUrls(urls);

        // The next state is built from exactly the urls that were requeued.
        spider.changeState(nextState.apply(urls));
        dialogs.onRespiderComplete();
        dialogs.onResumeCrawlComplete();
    }

    /**
     * Adds each distinct host of the urls to the session settings; a url with no readable host
     * gives an empty string, which is added at most once.
     */
    private void recordUrls(List<String> urls) {
        urls.stream()
                .map(url -> UrlUtils.getHost(url).orElse(""))
                .distinct()
                .forEach(domain -> getResults().getSettingsModel().addHost(domain));
    }

    /**
     * Unlike enqueueLinks, the removed rows are marked done and not requeued. Storage is flushed
     * and the stats summary is refreshed before the dialogs are.
     */
    protected final void removeLinks(final List<AbstractLink> links) {
        // formatLinks goes through joinLines, so a long list is cut to 100 urls plus a count.
        logger.info(() -> "Removing  " + formatLinks(links));

        final SpiderController dialogs = spider.getDialogs();
        final CrawlSessionResults crawlResults = spider.getCrawlResults();
        // Post-crawl analysis is run on the results before the rows are unprocessed.
        clearResults();
        final List<AbstractLink> originals = crawlResults.unprocessPages(links, dialogs);
        originals.forEach(row -> spider.getApi().updateCrawlData(row));
        getResults().getCrawlController().addDoneUrls(originals, dialogs);
        getResults().getStorage().flushCaches();
        getResults().getStats().getSummary().refresh();
        // The dialogs get the controller's current status before onRemoveComplete.
        updateDialogs();
        dialogs.onRemoveComplete();

    }

    protected final void updateDialogs() {
        spider.getDialogs().onCrawlProgressUpdate(getResults().getCrawlController().getStatus());
    }


    // Impl

    protected final void runAsync(final Runnable runnable) {
        // Runs the task on the spider executor, not on the caller's thread; SpiderLoadCrawlState
        // forwards all of its read events this way.
        spider.getSpiderExecutor().execute(runnable);
    }

    protected final CrawlSession getResults() {
        // Every helper here works on the CRAWL session only.
        return spider.getCrawlResults().getSession(DiffType.CRAWL);
    }

    final void clearResults() {
        spider.getCrawlResults().runPostCrawlAnalysis();
    }

    // Resolves each url and queues the internal destination with its origin
    final void processUrls(SpiderServices services, final List<String> urls) {
        for (String url : urls) {
            // Each url has its own try block, so one url that fails is logged and the loop moves
            // on to the next.
            try {

                SfUri startUrl = new SfUri(url);

                final SpiderConfig config = services.getConfig().getConfig();
                // The resolver uses the url itself as its base, and its switches come from the
                // crawl config, for example non-http links are allowed only when fragment
                // identifiers are crawled.
                LinkResolver resolver = new LinkResolverBuilder(startUrl)
                        .crawlerMode(config.getCrawlConfig().getCrawlerMode())
                        .rewriteConfig(config.getUrlRewritingConfig())
                        .resolveRelative(true)
                        .allowNonHttp(config.getCrawlConfig().getCrawlFragmentIdentifiers())
                        .allowEscapedAjax(config.getCrawlConfig().getCrawlInvalidLinks())
                        .allowUnparseable(config.getCrawlConfig().getStoreUncrawlableLinks())
                        .build();


                // Only the path of the resolved link is used; when resolve yields nothing, the url
                // is skipped with no log.
                resolver.resolve(url).map(r -> r.link().getPath()).ifPresent(destinationUrl -> {

                    // filterUrls takes a list, so the single destination is wrapped in a mutable
                    // one-element list; whatever filterUrls leaves in it is queued, which may be
                    // nothing.
                    final ArrayList<String> filtered = new ArrayList<>();
                    filtered.add(destinationUrl);
                    // The site matcher is built against the destination url, not against the
                    // configured site urls.
                    final SiteUrlMatcher siteMatcher =
                            createSiteMatcher(services, destinationUrl);
                    final UrlListFilter urlFilter =
                            new UrlListFilter(siteMatcher, services.getConfig().getConfig()
                                    .getPersistableState());
                    urlFilter.filterUrls(filtered);

                    final String origin;
                    // In SPIDER mode every queued url is credited to the first pending url; an
                    // empty pending list makes getFirst throw, and the catch below logs it. In
                    // other modes the origin is derived from the destination, or is the
                    // destination itself when none can be derived.
                    if (getResults().getConfig().getSpiderMode() == SpiderMode.SPIDER) {
                        origin = getResults().getPendingUrls().getFirst().getEncodedUrl();
                    } else {
                        origin = UrlUtils.getOrigin(destinationUrl).orElse(destinationUrl);
                    }

                    getResults().getCrawlController().queueUrls(filtered, Integer.MAX_VALUE, "GA/GSC",
                            origin, 0);
                });
            } catch (Exception e) {
                logger.warn(() -> "Failed to create URL from [" + url + "]: " + e, e);
            }

        }
    }

    static SiteUrlMatcher createSiteMatcher(SpiderServices services, String url) {
        final SpiderInternalURLConfig urlConfig = services.getConfig().getConfig().getInternalUrlConfig();
        final SiteUrlMatcher siteMatcher = new SiteUrlMatcher(urlConfig, url);
        return siteMatcher;
    }

    final void openDb() {
        // The resource manager runs only in DB storage mode; this helper and the next four all do
        // nothing in other modes.
        if (getResults().getStorage().getStorageMode() == StorageMode.DB) {
            spider.getResourceManager().start();
        }
    }

    final void closeDb() {
        if (getResults().getStorage().getStorageMode() == StorageMode.DB) {
            spider.getResourceManager().stop();
        }
    }

    final void saveCrawlId() {
        if (getResults().getStorage().getStorageMode() == StorageMode.DB) {
            spider.getSpiderConfigSetting().start(getResults().getCrawlId());
        }
    }

    final void clearSettings() {
        if (getResults().getStorage().getStorageMode() == StorageMode.DB) {
            spider.getSpiderConfigSetting().stop();
        }
    }

    final void sendControlResponse(Outcome outcome) {
        if (getResults().getStorage().getStorageMode() == StorageMode.DB) {
            ControlChannel.sendResponse(getResults().getCrawlId(), outcome);
        }
    }


    protected final void logResuming(SpiderServices services) {
        String site = formatUrls(services.getConfig().getSiteUrlItems());
        SpiderProgress progress = getResults().getCrawlController().getStatus();
        logger.info(() -> "Resuming the spider of " + site + " status " + progress);
        logger.info(() -> "Config " + services.getConfig().getConfig());
    }

    protected final boolean hasAfterCrawlSegments() {
        final List<SegmentInfo> segments = spider.getCrawlResults().getSpiderConfig()
                .getSegmentsConfig().getSegments();

        // True if at least one segment runs after the crawl or after post-crawl analysis; an empty
        // segment list gives false.
        return segments.stream().anyMatch(s -> {
            if (s.getProcessingStage() == SegmentProcessingStage.AFTER_CRAWL
                    || s.getProcessingStage() == SegmentProcessingStage.AFTER_POST_CRAWL_ANALYSIS) {
                return true;
            }
            return false;
        });
    }

    protected final AnalysisGateState createAnalysisGate(
            final Supplier<AbstractSpiderState2> nextState) {
        // The gate runs the resegment dialog task and then moves to whatever state the supplier
        // returns, so the next state is built only when the gate asks for it.
        return new AnalysisGateState(ResegmentDialogs
                .resegmentDialog(spider.getCrawlResults(),
                        spider.getCrawlResults().getSpiderConfig().getPersistableState()),
                spider, nextState);
    }

    protected final boolean hasAutoSaveEnabled() {
        // True whenever the segments config holds any segment.
        return spider.getCrawlResults().getSpiderConfig()
                .getSegmentsConfig().hasSegments();
    }


    protected final void startLoading(SpiderServices services) {
        // The state changes to loading before the API starts, and the tabs are refreshed last.
        spider.changeState(new CrawlLoadingState(spider, services));
        spider.getApi().start(getSingleSiteDomain(services.getConfig()));
        spider.getCrawlResults().refreshTabs();
    }

    protected final void priorityRequestApiData(final List<AbstractLink> selectedUrls,
            final ApiConnector service, SpiderServices services) {
        // Same order as startLoading, but only the selected urls are requested, from one service.
        spider.changeState(new CrawlLoadingState(spider, services));
        spider.getApi().requestApi(getSingleSiteDomain(services.getConfig()), selectedUrls, service);
        spider.getCrawlResults().refreshTabs();
    }

    protected static String getSingleSiteDomain(SpiderStartData config) {
        final List<String> siteUrls = config.getSiteUrls();
        String domain = "";
        // A domain is looked up only for exactly one site url; with zero or two site urls, or when
        // no top private domain is found, the result is "".
        if (siteUrls.size() == 1) {
            domain = DomainUtils.getTopPrivateDomain(siteUrls.getFirst()).orElse("");
        }
        return domain;
    }

    private void logRespidering(final List<AbstractLink> links, SpiderServices services) {
        SpiderProgress progress = getResults().getCrawlController().getStatus();
        logger.info(() -> "Respidering  " + formatLinks(links) + ", status " + progress);
        logger.info(() -> "Config " + services.getConfig().getConfig());
    }

    static String joinLines(final List<String> lines) {
        final StringBuilder joined = new StringBuilder();

        // Example: 3 lines give each line followed by "\n"; 1 line gets no newline; 150 lines give
        // the first 100, each followed by "\n", then " and 50 others".
        for (int i = 0; i < Math.min(MAX_LISTED_URLS, lines.size()); i++) {
            joined.append(lines.get(i));

            if (lines.size() > 1) {
                joined.append("\n");
            }
        }
        if (lines.size() > MAX_LISTED_URLS) {
            joined.append(" and ")
                    .append(NumberFormat.USER.format(lines.size() - MAX_LISTED_URLS))
                    .append(" others");
        }

        return joined.toString();
    }


    private static boolean isBelowLimit(DiskUsage usage) {
        // Strict comparison: free space equal to the limit counts as not below it.
        if (usage.getFreeSpaceBytes() < DiskLimit.LIMIT_BYTES) {
            return true;
        } else {
            return false;
        }
    }

    // Logging

    private void logIgnoredMessage(final String msgName, final Object... msg) {

        // Parameters are joined with commas; when none are given, the ", params" suffix is left
        // out. This variant only warns and does not throw.
        String msgParams =
                Arrays.stream(msg).map(Object::toString).collect(Collectors.joining(","));

        final String msgStr;
        msgStr = "ignoring " + unexpectedMessage + " " + msgName + " in state: " + stateName
                + (msgParams.isBlank() ? "" : ", " + msgParams);
        logger.warn(() -> msgStr);
    }

    /**
     * Logs at fatal and then throws IllegalStateException with the same text, so every default
     * handler that calls it fails the call.
     */
    private void logUnexpectedMessage(final String msgName, final Object... msg) {

        String msgParams =
                Arrays.stream(msg).map(Object::toString).collect(Collectors.joining(","));

        final String msgStr;
        msgStr = unexpectedMessage + " " + msgName + " in state: " + stateName
                + (msgParams.isBlank() ? "" : ", " + msgParams);
        logger.fatal(() -> msgStr);
        throw new IllegalStateException(msgStr);
    }
}
