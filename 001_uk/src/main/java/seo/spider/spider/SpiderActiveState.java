/*
 * Runs the spider while a crawl is active. It takes URLs off the crawl queue and dispatches them,
 * then processes each finished result. A result is normalised, reported to the per-host limiter,
 * and then either retried or completed. Completing it queues its links, resources, redirects and
 * sitemaps, stores it and sends AI API requests. processQueue drives the crawl and is called again
 * after every result, on every idle tick and inside each API-mode task. It keeps dispatching until
 * the queue is empty, the rate cap or URL ceiling is hit, or maxThreads requests are active.
 * pauseCrawl moves to SpiderPausedState on a user request, low memory, low disk space, or when
 * only given-up hosts remain.
 */
package seo.spider.spider;

import java.time.Duration;
import java.time.Instant;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.CrawlerMode;
import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.config.SpiderCrawlConfig;
import seo.spider.config.SpiderPerformanceConfig;
import seo.spider.config.StorageMode;
import seo.spider.config.ai.AiProviderConfig;
import seo.spider.results.DiffType;
import seo.spider.results.ResultsManager;
import seo.spider.results.UnprocessableReason;
import seo.spider.fetch.FetchResult;
import seo.spider.robots.FetchRequest;
import seo.spider.time.StopWatchResult;
import seo.spider.ui.SpiderMode;
import seo.spider.util.memory.MemoryUsage;

import uk.co.mivotor.seospider.accessibility.AccessibilityResultStore;
import uk.co.mivotor.seospider.api.ApiConnector;
import uk.co.mivotor.seospider.api.ai.AiProvider;
import uk.co.mivotor.seospider.api.ai.AiProviders;
import uk.co.mivotor.seospider.api.outcome.ApiRequestUrl;
import uk.co.mivotor.seospider.chromeconsole.IssueStore;
import uk.co.mivotor.seospider.data.AmpResult;
import uk.co.mivotor.seospider.data.PageRecord;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.languagetool.LanguageErrorStore;
import uk.co.mivotor.seospider.project.ControlRequest;
import uk.co.mivotor.seospider.project.Outcome;
import uk.co.mivotor.seospider.storage.StorageManager;
import uk.co.mivotor.seospider.throttle.FailureKind;
import uk.co.mivotor.seospider.throttle.ThrottlePolicy;
import uk.co.mivotor.seospider.url.AjaxUrls;
import uk.co.mivotor.seospider.url.UrlNormalizer;
import uk.co.mivotor.utils.a.a.UsageEventService;
import uk.co.mivotor.utils.disk.DiskLimit;
import uk.co.mivotor.utils.disk.DiskUsage;
import uk.co.mivotor.utils.timer.TimerFactory;
import uk.co.mivotor.utils.urlops.UrlUtils;
import uk.co.mivotor.utils.utils.ByteSizeFormatter;
import uk.co.mivotor.utils.utils.NumberFormat;

/**
 * Spider state while a crawl is running: dispatches queued URLs and processes their results.
 */
public abstract class SpiderActiveState extends AbstractSpiderState2 {
    /**
     * logCrawlUpdate writes its full status line only when the done count is a multiple of this
     * value, zero included, so 1000 and 2000 log but 1500 does not.
     */
    private static final int STATUS_UPDATE_INTERVAL = 1000;
    /**
     * Storage caches are flushed at most once per this interval by updateStatsIfDue, however often
     * results arrive.
     */
    private static final Duration STATS_REFRESH_INTERVAL = Duration.ofSeconds( 2 );
    /**
     * In render mode the heap figure from maxMb() is divided by this value to cap the thread
     * count, so a maxMb() of 3000 allows at most 20 render threads.
     */
    private static final int BYTES_PER_RENDER_THREAD = 150;

    private final static Logger LOG = LogManager.getLogger( SpiderActiveState.class );
    /**
     * The performance update task runs once, this long after it is scheduled; each reschedule
     * cancels the previous timer, so only the latest task is pending.
     */
    private static final long PERFORMANCE_DELAY_MS = 500;
    private static final long SCHEDULE_DELAY_MS = 500;
    /**
     * Delay before the API completion task runs, with the same one-pending-task rule through
     * replaceTimer.
     */
    private static final long API_DELAY_MS = 500;

    /**
     * Starting at EPOCH makes the first updateStatsIfDue call flush at once, because far more than
     * two seconds have passed since then.
     */
    private Instant lastStatsUpdate = Instant.EPOCH;
    /**
     * Per-instance flag, so a state created later (after a pause, for example) can send the limit
     * notice again.
     */
    private boolean limitNoticeSent = false;
    /**
     * Set when only given-up hosts remain but APIs are still working, so the waiting message is
     * logged once. It is cleared whenever a URL is dispatched or the queue is no longer empty.
     */
    private boolean waitingForApis = false;

    /**
     * Static, so it is shared by every instance. Within this class it is only ever set to true,
     * and once set isOverloaded stops all further dispatching.
     */
    private final static AtomicBoolean maxUrlsReached = new AtomicBoolean( false );
    /**
     * Read in spiderTaskComplete: when the done map size plus one equals this count,
     * maxUrlsReached is set.
     */
    private static volatile int lastUrlCount = 0;

    private Timer performanceTimer;
    private Timer apiServicesTimer;
    /**
     * The user's thread setting, lowered by the heap-based cap in render mode; it bounds the
     * number of active requests in processQueue.
     */
    private final long maxThreads;
    protected final SpiderServices spiderConfig;
    /**
     * The latest memory state from onStorageEvent, used only in log text; it is null until the
     * first event arrives.
     */
    private MemoryUsage lowMemoryState;
    /**
     * The latest disk usage from onHighDiskUsage, printed in DB-mode status lines; it is null
     * until the first event arrives.
     */
    private DiskUsage diskUsage;

    /**
     * Works out the effective thread cap. For example, a user setting of 50 in render mode with
     * maxMb() of 3000 becomes min(50, 20) = 20, and the reduction is logged. Other modes keep the
     * user's value unchanged.
     */
    protected SpiderActiveState( SpiderContext spider, SpiderServices spiderConfig, final String label )
    {
        super( spider, label, MemoryMonitoringMode.ENABLED );
        long maxThreads = spiderConfig.getConfig().getConfig().getCrawlConfig().getMaxThreads();
        final long userMaxThreads = maxThreads;
        if( CrawlerMode.RENDER == spiderConfig.getConfig().getConfig().getCrawlConfig().getCrawlerMode() )
        {
            final long maxThreadsForHeap = uk.co.mivotor.utils.utils.MemoryUsage.maxMb() / BYTES_PER_RENDER_THREAD;
            maxThreads = Math.min( maxThreads, maxThreadsForHeap );
        }
        if( maxThreads < userMaxThreads )
        {
            LOG.info( "Max threads has been limited from [{}] to [{}]", userMaxThreads, maxThreads );
        }
        this.maxThreads = maxThreads;
        this.spiderConfig = spiderConfig;
    }

    /**
     * Pushes the current performance settings and the thread cap to the crawl limiter.
     */
    final void applyPerformanceSettings()
    {
        final SpiderPerformanceConfig c = spiderConfig.getConfig().getConfig().getPerformanceConfig();
        // maxThreads is clamped to int before it is passed on. When performance limiting is off
        // the rate is infinite, so the limiter applies no requests-per-second cap.
        getResults().getSettingsModel().configure(
                c.isAutoThrottleEnabled(), (int) Math.min( Integer.MAX_VALUE, maxThreads ), c.isLimitPerformance() ? c.getUrlRequestsPerSecond() : Double.POSITIVE_INFINITY, c.isStopCrawlOnExcessiveRetryAfter(), c.isPauseCrawlOnHostUnreachable() );
    }

    /**
     * Pausing follows a fixed order: mark the controller paused, optionally dump worker stacks,
     * clear the empty-queue flag, pause the APIs, and flush storage and usage events. Only then is
     * the state switched to paused and the dialogs told the pause is complete.
     */
    @Override
    public void pauseCrawl()
    {
        final List<String> startUrls = spiderConfig.getConfig().getSiteUrls();
        final SpiderProgress progress = getResults().getCrawlController().getStatus();
        LOG.info( () -> "Pausing the spider of " + joinLines( startUrls ) + " status " + progress + ". PerformanceMonitor: " + getResults().getPerformanceMonitor() );
        getResults().getCrawlController().setPaused( true );
        if( LOG.isDebugEnabled() )
        {
            // The dump runs while holding the worker thread collection's monitor, so code that
            // adds or removes workers under the same lock cannot change it during iteration.
            synchronized( spider.getWorkerThreads() )
            {
                LOG.debug( () -> "Dumping Thread Stack Traces. Number active threads: " + spider.getWorkerThreads().size() );
                for( Thread entry : spider.getWorkerThreads() )
                {
                    LOG.debug( () -> "\n\nThread name: " + entry.getName() );
                    for( StackTraceElement stack : entry.getStackTrace() )
                    {
                        LOG.debug( () -> "  " + stack );
                    }
                }
            }
        }
        // Cleared here so that a resumed crawl does not start with a stale "queue empty" status.
        getResults().getCrawlController().setEmptyQueue( false );
        spider.getApi().pause();
        getResults().getStorage().flushCaches();
        UsageEventService.flushAsync();
        spider.changeState( new SpiderPausedState( spider, spiderConfig ) );
        spider.getDialogs().onCrawlPauseComplete();
    }

    /**
     * Queues the requested URLs again under the current crawl config; they are dispatched the next
     * time processQueue runs.
     */
    @Override
    public void respider( final RespiderRequest event )
    {
        enqueueLinks( spiderConfig, event.getUrlsToRespider() );
    }

    /**
     * Extra URLs are added to the running crawl through processUrls with the current config.
     */
    @Override
    public void queueExtraUrls( final List<String> urls )
    {
        processUrls( spiderConfig, urls );
    }

    /**
     * Removes the listed URLs from the crawl, using the same request type as respider.
     */
    @Override
    public final void remove( final RespiderRequest event )
    {
        removeLinks( event.getUrlsToRespider() );
    }

    /**
     * Runs when the state is left. The performance watches are paused first so the elapsed time
     * stops before the database is closed, the timers are cancelled and cookie handling is
     * stopped.
     */
    @Override
    public final void exit()
    {
        getResults().getPerformanceMonitor().pauseWatches();
        closeDb();
        releaseResources();
        spider.getCookieSettings().stop();
    }

    /**
     * The reply is sent before any work is done. For PAUSE, the force flag chooses whether the
     * pause reason asks for actions to complete; RESUME and every other kind are refused without
     * changing the crawl.
     */
    @Override
    public final void onControlRequest( final ControlRequest request )
    {
        switch( request.kind() )
        {
            case PAUSE:
                sendControlResponse( Outcome.ok( "Pausing crawl" ) );
                spider.getDialogs().onCrawlPausing( request.force() ? SpiderInterruptReason.PAUSE_REQUESTED_COMPLETE_ACTIONS
                        : SpiderInterruptReason.PAUSE_REQUESTED );
                pauseCrawl();
                return;
            case RESUME:
                sendControlResponse( Outcome.refused( "Crawl is already running" ) );
                return;
            default:
                sendControlResponse( Outcome.refused( "Command not supported while crawling" ) );
                return;
        }
    }

    /**
     * A performance update reaches the dialogs only while the crawl is neither paused nor idle;
     * its throttle text is the limiter's longest wait, or empty when there is none. Each idle tick
     * then re-arms the performance timer, pumps the queue and checks for completion.
     */
    @Override
    public final void onIdle()
    {
        if( !getResults().getCrawlController().isPausedOrIdle() )
        {
            spider.getDialogs().onCrawlPerformanceUpdate( getResults().getPerformanceMonitor().getPerformance().withThrottleStatus( getResults().getSettingsModel().describeLongestWait().orElse( "" ) ) );
        }
        updateStatsIfDue();
        schedulePerformanceUpdate();
        processQueue();
        onSpiderFinished();
    }

    /**
     * The callback receives whatever addLoadingResource returns for the URL, so the crawl
     * controller decides whether the resource may load.
     */
    @Override
    public final void denyResourceLoad( String url, ResourceLoadCallback callback )
    {
        LOG.debug( () -> "canLoadResource url=" + url );
        callback.canLoadResource( getResults().getCrawlController().addLoadingResource( url ) );
    }

    /**
     * The main result path. Each finished fetch is normalised and fed to the limiter, then one of
     * three things happens. It is put back for a retry, put back to be crawled in escaped form, or
     * completed, which queues its outputs and stores it. Afterwards sitemaps are queued, dialogs
     * updated and the queue pumped again.
     */
    @Override
    public final void spiderTaskComplete( AmpResult result, FetchResult fetchResult, CrawlResult crawlResult )
    {
        handleResult( result );
        // report the outcome of the request to the per-host limiter
        if( getResults().getSettingsModel().isEnabled() && !result.isRedirect() )
        {
            // A URL without a host is reported under the empty string.
            final String host = UrlUtils.getHost( result.getUrl() ).orElse("");
            final FailureKind kind = getHostLimiter( result );
            // The reclassified kind decides which limiter hook is called: failures go to
            // onResponse, and every other outcome goes to onRateLimited along with the status code
            // and Retry-After value.
            if( kind.isFailure() )
            {
                getResults().getSettingsModel().onResponse( host, kind );
            }
            else
            {
                getResults().getSettingsModel().onRateLimited( host, result.getStatusCode(), result.getRetryAfter() );
            }
        }
        if( getResults().getCrawlController().getDoneMap().size() + 1 == lastUrlCount )
        {
            maxUrlsReached.set( true );
        }

        LOG.debug( () -> "spideredUrl: " + result.getUrl() + ", result: " + crawlResult );
        // A fetch disallowed by robots.txt is marked on the record, along with the matching
        // robots.txt line and its number.
        if( !fetchResult.isAllowed() )
        {
            result.setBlockedByRobotsTxt( true );
            result.setMatchedRobotsTxtLine( "Line:" + fetchResult.getLineNumber() + " " + fetchResult.getLine() );
        }

        // a throttled request is retried while its host is not blocked and the retry budget lasts
        final boolean retryAfterBackpressure;
        {
            final FailureKind limit = getHostLimiter( result );
            boolean retry = false;
            // A record is retried after backpressure when the request failed, or when the limiter
            // is active and the response was a throttling status (429 or 503), but never for a host
            // the limiter has already given up on.
            if( ( limit.isFailure() || getResults().getSettingsModel().isEnabled() && ThrottlePolicy.isThrottleStatus( result.getStatusCode() ) ) &&
                    !getResults().getSettingsModel().isThrottled( UrlUtils.getHost( result.getUrl() ).orElse("") ) )
            {
                final SpiderPerformanceConfig cfg =
                        spiderConfig.getConfig().getConfig().getPerformanceConfig();
                final int maxRetries = ThrottlePolicy.retryDelay(
                        limit,
                        result.getStatusCode(),
                        cfg.getRateLimitRetries(),
                        spiderConfig.getConfig().getConfig().getCrawlConfig()
                                .getConnectionFailureRetries(),
                        spiderConfig.getConfig().getConfig().getCrawlConfig().getMax5xxRetries() );
                // The attempt number is compared inclusively. For example, with maxRetries 3 a
                // record on crawl count 3 is retried, while one on count 4 falls through to the
                // other branches.
                retry = result.getCrawlCount() <= maxRetries;
            }
            retryAfterBackpressure = retry;
        }

        final PageRecord pageRecord = result;
        // completeActive takes the record out of the active set and addDoneUrl puts the returned
        // record back, so a retry goes through the controller again instead of being completed.
        if( retryAfterBackpressure )
        {
            LOG.info( () -> "Retrying '" + result.getUrl() + "' after backpressure, attempt " + result.getCrawlCount() );
            final AbstractLink queuedRecord = getResults().getCrawlController().completeActive( result );
            getResults().getCrawlController().addDoneUrl( queuedRecord );
        }
        else if( !getResults().getSettingsModel().isThrottled( UrlUtils.getHost( pageRecord.getUrl() ).orElse("") ) &&
                pageRecord.getStatusCode() / 100 == 5 && pageRecord.getCrawlCount() <= spiderConfig.getConfig().getConfig().getCrawlConfig().getMax5xxRetries() )
        {
            LOG.info( () -> "Received response code " + result.getStatusCode() + " for '" + result.getUrl() + "' performing retry " +
                            result.getCrawlCount() + " of " + spiderConfig.getConfig().getConfig().getCrawlConfig().getMax5xxRetries() );
            final AbstractLink u = getResults().getCrawlController().completeActive( result );
            getResults().getCrawlController().addDoneUrl( u );
        }
        else
        {
            // in AJAX mode a page asking for a recrawl is crawled again in escaped form,
            // unless it already uses the escaped form or was already crawled that way
            boolean queueEscaped = false;
            if( spiderConfig.getConfig().getConfig().getCrawlConfig().getCrawlerMode() == CrawlerMode.AJAX )
            {
                if( pageRecord.isEscapedFragment() )
                {
                    if( AjaxUrls.hasAjaxFragmentString( pageRecord.getUrl() ) )
                    {
                        LOG.warn( () -> pageRecord.getUrl() + " indicates AJAX Crawling Scheme, but contains " +
                                        "meta tag indicating recrawl, ignoring" );
                    }
                    else if( pageRecord.isForceEscapedForm() )
                    {
                        LOG.debug( () -> pageRecord.getUrl() + " already crawled in escaped form, ignoring meta tag " + "indicating recrawl" );
                    }
                    else
                    {
                        queueEscaped = true;
                    }
                }
            }
            if( queueEscaped )
            {
                LOG.info( () -> "Crawling " + result.getUrl() + " again in escaped form" );
                final AbstractLink u = getResults().getCrawlController().completeActive( result );
                getResults().getCrawlController().addDoneUrl( u );
            }
            else
            {
                // Records with no crawl limit get Integer.MAX_VALUE; the others take their limit
                // from the page's crawl depth plus one, and the same value is applied to every link,
                // resource and redirect link below.
                final int qir = RobotsBlockingUtils.isBlockedResource( ( AbstractLink ) result ) ? Integer.MAX_VALUE : CrawlLimits.incrementLimit( result.getCrawlDepth() );
                // Outgoing links take the page's root URL (or the link itself when it is that root plus "/"),
                // resources the page's own; both start a chain of redirects of their own (a redirect count of 0),
                // while a redirect's target below counts one redirect more than this page.
                crawlResult.getLinksToSpider()
                        .forEach( url -> getResults().getCrawlController().queueUrls( Collections.singletonList( url ),
                                qir, result.getUrl(),
                                UrlNormalizer.resolveRootRedirect( result.getRootUrl(), url ), 0 ) );
                // Resources are queued in one call with the same limit and the page's own root
                // URL.
                getResults().getCrawlController().queueUrls( crawlResult.getResources(), qir, result.getUrl(), result.getRootUrl(), 0 );
                // When the page carries sitemap hreflang data, that data is recorded instead of the
                // fetched page.
                final boolean hasRenderedResult = !crawlResult.getSitemapHreflangData().isEmpty();
                if( hasRenderedResult )
                {
                    spider.getCrawlResults().applyUpdates( crawlResult.getSitemapHreflangData() );
                }
                else
                {
                    spider.getCrawlResults().applyAmpResult( result );
                }
                // From here on the completed record, not the raw result, is used for storing
                // language errors, console issues, accessibility results, AI requests and API
                // data.
                final AbstractLink parentRecord = getResults().getCrawlController().completeActive( result );
                LanguageErrorStore.save( parentRecord, crawlResult.getLanguageErrors() );
                IssueStore.saveErrors( parentRecord, crawlResult.getChromeConsoleData() );
                crawlResult.getAxeCoreResult().ifPresent( axe -> AccessibilityResultStore.storeResult( parentRecord, axe ) );
                List<AmpResult> hreflangUrls = crawlResult.getResourceData();
                sendToAiApis( parentRecord );
                // Only records with no exclusion reason are sent on as crawl data; AI requests
                // above are sent either way.
                if( ResultsManager.getExclusionReason( parentRecord ) == UnprocessableReason.NONE )
                {
                    storeResult( parentRecord );
                }
                // Resource results from the render are completed only while they are still active,
                // so a resource already finished elsewhere is not counted or stored twice.
                for( AmpResult sitemapRecord : hreflangUrls )
                {
                    if( getResults().getCrawlController().isActiveUrl( sitemapRecord ) )
                    {
                        getResults().getPerformanceMonitor().recordUrlSpidered();
                        final AbstractLink assetRecord = getResults().getCrawlController().finishActive( sitemapRecord );
                        sendToAiApis( assetRecord );
                        if( ResultsManager.getExclusionReason( assetRecord ) == UnprocessableReason.NONE )
                        {
                            storeResult( assetRecord );
                        }
                    }
                }
                // Each redirect target is requeued against the completed page with its redirect
                // count one higher, so a page with count 2 sends its targets on with count 3.
                crawlResult.getRedirectLinksToSpider()
                        .forEach( links -> getResults().getCrawlController().requeueResource( parentRecord, links, qir, parentRecord.getRedirectCount() + 1 ) );
                // Resources the render excluded are taken out of the loading set so they are no
                // longer tracked as loading.
                crawlResult.getExcludedResources().forEach( getResults().getCrawlController()::removeLoadingResource );
            }
        }

        // Sitemap discovery runs on every branch, including retries.
        queueSitemaps( result, fetchResult );

        // The crawl-limit notice goes out once per state instance, on the first result after the
        // queue has hit its limit.
        if( getResults().getCrawlController().isLimitReached() && !limitNoticeSent )
        {
            spider.getDialogs().onCrawlLicenseLimitExceeded();
            limitNoticeSent = true;
        }
        // The order matters: dialogs are refreshed first, then the queue is pumped to fill the
        // freed slot, then completion is checked, so onSpiderFinished sees the queue after the
        // refill.
        updateDialogs();
        processQueue();
        onSpiderFinished();
        logCrawlUpdate();
        final String s;
        // A non-empty render failure reason is shown to the user and logged; an empty string means
        // rendering succeeded.
        if( !( s = crawlResult.getRenderFailureReason() ).isEmpty() )
        {
            spider.getDialogs().onRenderingFailure( s );
            LOG.info( "Sending Rendering Failed: {}", s );
        }
    }

    /**
     * Handles a URL that was not fetched. The record is marked from the fetch result and
     * completed, but no links are queued, no AI requests are made and it is not sent as crawl
     * data.
     */
    @Override
    public final void spiderTaskSkipped( AmpResult result, FetchResult fetchResult )
    {
        handleResult( result );
        RobotsBlockingUtils.blockResource( fetchResult, result );
        final AbstractLink u = getResults().getCrawlController().completeActive( result );
        queueSitemaps( result, fetchResult );
        spider.getCrawlResults().recordPage( u );
        updateDialogs();
        processQueue();
        onSpiderFinished();
        logCrawlUpdate();
    }

    /**
     * The state is always recorded for later log lines; the crawl is paused only when the storage
     * manager judges memory low for that state.
     */
    @Override
    public final void onStorageEvent( MemoryUsage state )
    {
        this.lowMemoryState = state;
        final StorageManager storage = getResults().getStorage();
        if( storage.isLow( state ) )
        {
            spider.getDialogs().onCrawlPausing( SpiderInterruptReason.LOW_MEMORY );
            pauseCrawl();
            LOG.info( () -> "Sending low memory indication " + storage.describe( state ) );
        }
    }

    /**
     * Pauses when free disk space is below the DiskLimit threshold; the usage is kept for DB-mode
     * status lines either way.
     */
    @Override
    public final void onHighDiskUsage( final DiskUsage usage )
    {
        this.diskUsage = usage;
        if( aboveSafeDiskUsage( usage ) )
        {
            spider.getDialogs().onCrawlPausing( SpiderInterruptReason.LOW_DISK_SPACE );
            pauseCrawl();
            LOG.info( () -> "Disk usage: " + usage + ". Less than " + ByteSizeFormatter.format( DiskLimit.LIMIT_BYTES ) + " left, sending high disk usage indication" );
        }
    }

    private void sendToAiApis( final AbstractLink source )
    {
        // recordPage returns each affected record with the AI target ids it needs; the source itself is
        // dropped so only the other records get requests.
        Map<AbstractLink,Set<Integer>> links = spider.getCrawlResults().recordPage( source );

        // the record itself is left out, only the other records get their AI requests sent
        links.remove( source );
        // Each remaining record is passed with its own set of target ids to the overload below.
        links.forEach( this::sendToAiApis );
    }

    private void sendToAiApis( final AbstractLink source, final Set<Integer> targetIds )
    {
        SpiderConfigPersistableState cfg = getResults().getConfig();
        // Providers are filtered fresh on every call, so enabling or disabling an AI provider
        // takes effect for the next record.
        final List<AiProvider<?>> providers = AiProviders.getProviders().stream().filter( p -> p.getAiConfig( cfg ).isEnabled() ).toList();

        for( final AiProvider provider : providers )
        {
            ApiConnector c = spider.getApi().getApi( provider.getApi() );
            AiProviderConfig config = provider.getAiConfig( cfg );
            // One request is submitted per configured prompt whose segment is in the requested set
            // of new segment ids (AiInfo.getMaxTokens returns the prompt's segment); a provider
            // with no matching prompts submits nothing.
            for( int index = 0; index < config.getPromptCount(); index++ )
            {
                if( targetIds.contains( config.getPrompt( index ).getMaxTokens() ) )
                {
                    // Each request carries the record and the prompt's index, so one record can
                    // cause several requests to the same connector.
                    c.addUrl( new ApiRequestUrl( source, index ) );
                }
            }
        }
    }

    /**
     * Hands the completed record to the API component as crawl data.
     */
    private void storeResult( AbstractLink record )
    {
        spider.getApi().sendCrawlData( record );
    }


    /**
     * For example, with the last flush at t=0, a call at t=1.5s does nothing, while a call at t=2s
     * flushes and moves the marker to 2s.
     */
    private void updateStatsIfDue()
    {
        final Instant now = Instant.now();
        if( Duration.between( lastStatsUpdate, now ).compareTo( STATS_REFRESH_INTERVAL ) >= 0 )
        {
            lastStatsUpdate = now;
            getResults().getStorage().flushCaches();
        }
    }

    /**
     * The remaining-time estimate divides active and waiting URLs by the average rate and
     * truncates to whole seconds before converting to milliseconds. For example, 505 URLs at 10
     * per second gives 50, which becomes 50000 ms.
     */
    private void logCrawlUpdate()
    {
        updateStatsIfDue();
        if( getResults().getCrawlController().doneCount() % STATUS_UPDATE_INTERVAL == 0 && !getResults().getCrawlController().isPausedOrIdle() )
        {
            final SpiderPerformance performance = getResults().getPerformanceMonitor().getPerformance();
            final StopWatchResult elapsed = getResults().getPerformanceMonitor().getAverageResult();
            final StorageManager storageManager = getResults().getStorage();
            final SpiderProgress progress = getResults().getCrawlController().getStatus();
            final long estimate = ( long ) ( progress.getActiveAndWaiting() / performance.getAverageUrlsPerSecond() ) * 1000;
            final StopWatchResult remaining = new StopWatchResult( estimate );
            String message = "Crawl update: " + progress + " ";
            message += performance + " in " + elapsed + ". ";
            message += "Estimated time remaining " + remaining + ". ";
            message += "Storage Mode: " + storageManager.getStorageMode() + ". ";
            // Disk figures are added only in DB storage mode, the mode in which disk usage is
            // tracked here.
            if( storageManager.getStorageMode() == StorageMode.DB )
            {
                message += diskUsage + ", configured to leave " + ByteSizeFormatter.format( DiskLimit.LIMIT_BYTES ) + " free. ";
            }
            message += "Storage Stats: " + storageManager.describe( lowMemoryState ) + ". ";
            LOG.info( message );
        }
    }

    /**
     * The queue counts as empty only when nothing is active and allThrottled holds for the blocked
     * set. The crawl is paused if no API work is running; otherwise it keeps waiting for the APIs
     * to finish.
     */
    private void handleEmptyQueue( final Set<String> blocked )
    {
        final boolean isEmptyQueue = getResults().getCrawlController().activeCount() <= 0 && getResults().getSettingsModel().allThrottled( blocked );
        getResults().getCrawlController().setEmptyQueue( isEmptyQueue );
        if( isEmptyQueue )
        {
            if( !spider.getApi().isActive() )
            {
                LOG.warn( () -> "Pausing crawl - nothing left to crawl but hosts we have given up on: " + getResults().getSettingsModel().describeGivenUp().orElse( "unknown" ) );
                spider.getDialogs().onCrawlPausing( SpiderInterruptReason.HOSTS_UNAVAILABLE );
                pauseCrawl();
            }
            else if( !waitingForApis )
            {
                waitingForApis = true;
                LOG.info( "Nothing left to crawl but hosts we have given up on, waiting for APIs to finish" );
            }
        }
        else
        {
            waitingForApis = false;
        }
    }

    /**
     * The record's failure kind is reclassified using its response time and the limiter config, so
     * the same raw outcome can be treated differently depending on latency.
     */
    private FailureKind getHostLimiter( final AmpResult result )
    {
        final FailureKind kind = result.getFailureKind();
        final long latency = result.getResponseTimeMillis();
        return kind.reclassify( latency, getResults().getSettingsModel().getConfig() );
    }

    /**
     * Replacing the timer keeps only one performance update pending; it fires once, 500 ms later.
     */
    protected final void schedulePerformanceUpdate()
    {
        performanceTimer = replaceTimer( performanceTimer, "PerformanceUpdate" );
        performanceTimer.schedule( new SpiderTimerTask2( spider ), PERFORMANCE_DELAY_MS );
    }

    /**
     * Same replacement pattern for the API completion task, with a 500 ms delay.
     */
    protected final void scheduleApiCompletion()
    {
        apiServicesTimer = replaceTimer( apiServicesTimer, "ApiServicesComplete" );
        apiServicesTimer.schedule( new SpiderTimerTask( spider ), API_DELAY_MS );
    }

    /**
     * Overload is permanent once maxUrlsReached is set. Otherwise it only applies when performance
     * limiting is on and the sampled rate exceeds the cap, so a 5 URL/s limit with a 5.2 URL/s
     * sample stops dispatching for now.
     */
    private boolean isOverloaded()
    {
        if( maxUrlsReached.get() )
        {
            return true;
        }
        final SpiderPerformanceConfig config = spiderConfig.getConfig().getConfig().getPerformanceConfig();
        final double currentRate = getResults().getPerformanceMonitor().estimateSampleRate();
        return config.isLimitPerformance() && currentRate > config.getUrlRequestsPerSecond();
    }

    /**
     * Pumps the queue. The blocked host set is built once per call and grows as hosts reach their
     * limit, and later pops skip those hosts.
     */
    protected final void processQueue()
    {
        final Set<String> blocked = new HashSet<>( getResults().getSettingsModel().findBlockedHosts( getResults().getCrawlController()::getHostCount ) );
        while( hasPendingUrls() && !isOverloaded() && getResults().getCrawlController().activeCount() < maxThreads )
        {
            // A null result means no waiting URL lies outside the blocked hosts; empty-queue
            // handling then decides whether to pause, wait for the APIs or carry on.
            final QueuedUrlData data = nextQueuedUrl( blocked );
            if( data == null )
            {
                handleEmptyQueue( blocked );
                return;
            }
            getResults().getCrawlController().setEmptyQueue( false );
            waitingForApis = false;
            final AmpResult des = data.getSpiderUrl();
            final String host = UrlUtils.getHost( des.getUrl() ).orElse("");
            getResults().getSettingsModel().addHost( host );
            // A host over its allowance is added to the blocked set, but the URL just taken is
            // still dispatched; only later pops in this call skip that host.
            if( !getResults().getSettingsModel().isAllowed( host, getResults().getCrawlController().getHostCount( host ) ) )
            {
                blocked.add( host );
            }
            // Whether a URL is internal is decided per URL against its own encoded root URL.
            final SiteUrlMatcher service = createSiteMatcher( spiderConfig, data.getEncodedRootUrl() );
            des.setInternal( service.isInScope( des.getUrl() ) );
            if( spider.getCrawlResults().getSpiderConfig().getMode() == SpiderMode.API )
            {
                // In API mode nothing is fetched: the record is handled on the spider executor, and
                // that task drives the queue again itself, so this loop just moves on.
                spider.getSpiderExecutor().execute( () -> {
                    // The record may have stopped being active before the task runs, in which case
                    // the task does nothing.
                    if( getResults().getCrawlController().isActiveUrl( des ) )
                    {
                        handleResult( des );
                        final AbstractLink u = getResults().getCrawlController().completeActive( des );
                        spider.getCrawlResults().recordPage( u );
                        storeResult( u );
                        updateDialogs();
                        processQueue();
                        onSpiderFinished();
                        logCrawlUpdate();
                    }
                } );
                continue;
            }
            // Outside API mode the URL is fetched asynchronously, and its result comes back
            // through spiderTaskComplete or spiderTaskSkipped.
            handleCrawl( des, service );
        }
    }

    /**
     * Subclasses may override this to change what counts as pending work.
     */
    protected boolean hasPendingUrls()
    {
        return getResults().getCrawlController().hasWaitingUrls();
    }

    /**
     * Returns null when every waiting URL belongs to a blocked host or the queue is empty.
     */
    protected QueuedUrlData nextQueuedUrl( Set<String> blocked )
    {
        return getResults().getCrawlController().popWaitingUrl( blocked );
    }

    /**
     * Sitemaps found while fetching robots.txt are queued only for internal results, only with
     * both sitemap options on, and only when in scope for the result's root. Each URL is cut to
     * the maximum URL length and queued with limit 0 and "robots.txt" as its source.
     */
    private void queueSitemaps( final AmpResult result, final FetchResult fetchResult )
    {
        final SpiderCrawlConfig crawl = spiderConfig.getConfig().getConfig().getCrawlConfig();
        if( crawl.getCrawlSitemaps() && crawl.getAutoDiscoverSitemaps() && result.isInternal() )
        {
            LOG.debug(() -> "Will queue sitemaps for crawling");
            final SiteUrlMatcher service = createSiteMatcher( spiderConfig, result.getRootUrl() );
            fetchResult.getDiscoveredSitemaps().stream().filter( service::isInScope )
                    .forEach( u -> {
                        final String url = StringUtils.substring(u, 0, crawl.getMaxUrlLength());
                        getResults().getCrawlController().queueUrls( Collections.singletonList( url ), 0, "robots.txt", result.getRootUrl(), 0 );
                        LOG.debug(() -> "Queued sitemap at [" + u + "] for crawling");
                    });
        }
    }

    /**
     * Called after every processed result, on each idle tick and in each API-mode task, so
     * implementations must cope with being called often.
     */
    protected abstract void onSpiderFinished();

    /**
     * Logs the start URLs, average elapsed time, last memory state and the number of crawled URLs.
     */
    protected final void logCompletion()
    {
        final List<String> targetUrls = spiderConfig.getConfig().getSiteUrls();
        final int crawled = getResults().getCrawlController().getDoneMap().size();
        LOG.info( "Completed the spider of {} in {}, {}, crawled {} urls", joinLines( targetUrls ), getResults().getPerformanceMonitor().getAverageResult(), lowMemoryState, NumberFormat.USER.format( crawled ) );
    }

    /**
     * Called first in every result path, so later steps and storage see the normalised values.
     */
    private void handleResult( final AmpResult result )
    {
        // intern the record's strings in the normaliser of the current crawl session
        result.normalise( spider.getCrawlResults().getSession( DiffType.CRAWL ).getStorage().getNormaliser() );
    }

    /**
     * The URL is counted as spidered when it is submitted, not when it completes. The page
     * processor runs inside a fetch task on the crawl executor, and the request goes to the page
     * store with the record's escaped-form flag.
     */
    private void handleCrawl( AmpResult lastUrl, SiteUrlMatcher matcher )
    {
        PageProcessor p = new PageProcessor(
                matcher,
                spiderConfig,
                lastUrl,
                spider.getSpiderQueue(),
                spider.getCrawlStatus(),
                spider.getWorkerThreads(),
                spider.getSessionInfo() );
        getResults().getPerformanceMonitor().recordUrlSpidered();

        final ExecutorService executorService = spider.getCrawlExecutor();

        final UrlFetchTask task = new UrlFetchTask( executorService, p );
        final FetchRequest request = new FetchRequest( lastUrl.getUrl(), lastUrl.isForceEscapedForm(), task );

        spiderConfig.getPageStore().submitQuery( request );
    }

    /**
     * The timers' threads are not daemons (see TimerFactory), so they are cancelled when the state
     * is left.
     */
    private void releaseResources()
    {
        if( performanceTimer != null )
        {
            performanceTimer.cancel();
            performanceTimer = null;
        }
        if( apiServicesTimer != null )
        {
            apiServicesTimer.cancel();
            apiServicesTimer = null;
        }
    }

    /**
     * A cancelled java.util.Timer cannot schedule new tasks, so a fresh timer is created each time
     * and any task still pending on the old one is dropped.
     */
    private static Timer replaceTimer( Timer timer, final String name )
    {
        if( timer != null )
        {
            timer.cancel();
        }
        return TimerFactory.create( name );
    }

}
