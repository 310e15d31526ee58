package seo.spider.ui.analysis;

import java.io.File;
import java.net.URL;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SegmentInfo;
import seo.spider.io.SerpFileLine;
import seo.spider.io.UrlListItem;
import seo.spider.spider.FlagHolder;
import seo.spider.spider.ReadFailure;
import seo.spider.spider.CrawlFilePreamble;
import seo.spider.spider.ExportSetting;
import seo.spider.spider.SpiderInterruptReason;
import seo.spider.spider.ValidatedValue;
import seo.spider.spider.SpiderPerformance;
import seo.spider.spider.SpiderProgress;
import seo.spider.spider.CrawlRequest;

import uk.co.mivotor.seospider.api.ApiConnector;
import uk.co.mivotor.seospider.api.ApiProvider;
import uk.co.mivotor.seospider.crawldiff.CrawlDiffProjectKeys;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.project.ProjectKey;
import uk.co.mivotor.seospider.analysis.CrawlAnalysisTask;
import uk.co.mivotor.utils.progress.Action;
import uk.co.mivotor.utils.utils.Progress;

/**
 * Decorator around another AnalysisState that logs each event by name and the delegate's current state
 * name, then forwards the call unchanged. It keeps no state of its own, so every return value and
 * every transition comes from the delegate.
 */
public class AnalysisStateWrapper implements AnalysisState
{
    /**
     * Most messages are passed as suppliers, so the text is built and delegate.getName() is called
     * only when the level is enabled. The parameterized calls in onMessage, onError(ApiProvider,
     * String) and onPageRecorded evaluate their arguments every time.
     */
    private static final Logger logger = LogManager.getLogger ( AnalysisStateWrapper.class );

    /**
     * All calls go through this one instance. State changes made by the delegate show up in later
     * log lines, because the name is read from it at log time.
     */
    private final AnalysisState delegate;


    /**
     * The delegate is not checked here. A null delegate surfaces as a NullPointerException on the
     * first forwarded call, not at construction.
     */
    public AnalysisStateWrapper ( final AnalysisState delegate )
    {
        this.delegate = delegate;
    }

    /**
     * The log text names events differently from the methods. For example, reload is logged as
     * applicationTerminateRequested and finish as terminate, so log searches must use the text,
     * not the method name.
     */
    @Override
    public final void reload ()
    {
        // The state name is read before the call is forwarded, so each line records the state the
        // event arrived in, not the state it led to.
        logger.info ( () -> "applicationTerminateRequested in state: " + delegate.getName () );
        delegate.reload ();
    }


    @Override
    public final void finish ()
    {
        logger.info ( () -> "terminate in state: " + delegate.getName () );
        delegate.finish ();
    }


    @Override
    public final boolean isBusy ()
    {
        // Plain queries are forwarded without logging so that frequent polling adds nothing to the
        // log.
        return delegate.isBusy ();
    }


    /**
     * Unlike isBusy, this call is logged. In ControllerBridge a true result means a crawl diff was
     * started, and the state has already changed to GeneratingCrawlDiffState before the value
     * returns here.
     */
    @Override
    public final boolean isPaused ( final CrawlDiffProjectKeys crawlDiffProjectKeys )
    {
        logger.info ( () -> "generateCrawlDiff in state: " + delegate.getName () );
        return delegate.isPaused ( crawlDiffProjectKeys );
    }


    /**
     * The keys are forwarded in the same positional order they arrive. The wrapper neither
     * reorders nor inspects them.
     */
    @Override
    public final void applyProject ( final ProjectKey prevProjectKey,
                                                          final ProjectKey currentProjectKey,
                                                          final Action callback )
    {
        logger.info ( () -> "loadCrawlsIntoCrawlDiffInputState in state: " + delegate.getName () );
        delegate.applyProject ( prevProjectKey, currentProjectKey, callback );
    }


    /**
     * The callback is handed to the delegate untouched, and the delegate decides whether and when
     * it runs. ControllerBridge may never call it.
     */
    @Override
    public final void openFile ( final File saveStateDir,
                                          final Action callback )
    {
        logger.info ( () -> "readStateFromDisk in state: " + delegate.getName () );
        delegate.openFile ( saveStateDir, callback );
    }


    /**
     * This is logged as writeStateToDisk. The file path is not included.
     */
    @Override
    public final void saveCrawl ( final File file )
    {
        logger.info ( () -> "writeStateToDisk in state: " + delegate.getName () );
        delegate.saveCrawl ( file );
    }


    /**
     * This is logged as deleteCrawl. The key itself is not written to the log.
     */
    @Override
    public final void setProject ( final ProjectKey key )
    {
        logger.info ( () -> "deleteCrawl in state: " + delegate.getName () );
        delegate.setProject ( key );
    }


    @Override
    public final void setSegment ( final SegmentInfo segmentInfo )
    {
        // Logged at debug rather than info, since segment selection can fire often as the user
        // moves around the UI.
        logger.debug ( () -> "segmentSelected " + segmentInfo + " in state " + delegate.getName () );
        delegate.setSegment ( segmentInfo );
    }


    /**
     * The returned flag comes from the delegate. ControllerBridge returns true from every mode
     * switch.
     */
    @Override
    public final boolean switchToListMode ()
    {
        logger.info ( () -> "switchToListMode in state: " + delegate.getName () );
        return delegate.switchToListMode ();
    }


    @Override
    public final boolean switchToSpiderMode ()
    {
        logger.info ( () -> "switchToSpiderMode in state: " + delegate.getName () );
        return delegate.switchToSpiderMode ();
    }


    @Override
    public final boolean switchToSERPMode ()
    {
        logger.info ( () -> "switchToSERPMode in state: " + delegate.getName () );
        return delegate.switchToSERPMode ();
    }


    @Override
    public final boolean switchToCrawlDiffMode ()
    {
        logger.info ( () -> "switchToCrawlDiffMode in state: " + delegate.getName () );
        return delegate.switchToCrawlDiffMode ();
    }


    @Override
    public final boolean switchToApiMode ()
    {
        logger.info ( () -> "switchToApiMode in state: " + delegate.getName () );
        return delegate.switchToApiMode ();
    }


    /**
     * Unlike most methods here, this one is not final. Subclasses may override these completion
     * callbacks, but an override that leaves out the delegate call stops the event from reaching
     * the state.
     */
    @Override
    public void onStartCrawlComplete ()
    {
        logger.info ( () -> "startCrawlComplete in state: " + delegate.getName () );
        delegate.onStartCrawlComplete ();
    }


    @Override
    public void onStartLoadSerpDataComplete ()
    {
        logger.info ( () -> "startLoadSerpDataComplete in state: " + delegate.getName () );
        delegate.onStartLoadSerpDataComplete ();
    }

    @Override
    public final void onLoadSerpDataProgressUpdate ( final SpiderProgress progress )
    {
        // Progress updates are logged at debug because they arrive repeatedly during long tasks.
        // At info they would flood the log.
        logger.debug ( () -> "loadSerpDataProgressUpdate in state: " + delegate.getName () );
        delegate.onLoadSerpDataProgressUpdate ( progress );
    }


    @Override
    public void onLoadSerpDataComplete ()
    {
        logger.info ( () -> "loadSerpDataComplete in state: " + delegate.getName () );
        delegate.onLoadSerpDataComplete ();
    }


    @Override
    public void onLoadSerpDataPauseComplete ()
    {
        logger.info ( () -> "loadSerpDataPauseComplete in state: " + delegate.getName () );
        delegate.onLoadSerpDataPauseComplete ();
    }


    @Override
    public void onClearSerpDataComplete ()
    {
        logger.info ( () -> "clearSerpDataComplete in state: " + delegate.getName () );
        delegate.onClearSerpDataComplete ();
    }


    @Override
    public void onResumeLoadSerpDataComplete ()
    {
        logger.info ( () -> "resumeLoadSerpDataComplete in state: " + delegate.getName () );
        delegate.onResumeLoadSerpDataComplete ();
    }


    /**
     * The interrupt reason is forwarded but not logged, so the log shows that a pause began, not
     * why.
     */
    @Override
    public final void onCrawlPausing ( final SpiderInterruptReason lowResource )
    {
        logger.info ( () -> "crawlPausing in state: " + delegate.getName () );
        delegate.onCrawlPausing ( lowResource );
    }


    @Override
    public final void onCrawlProgressUpdate ( final SpiderProgress progress )
    {
        logger.debug ( () -> "crawlProgressUpdate in state: " + delegate.getName () );
        delegate.onCrawlProgressUpdate ( progress );
    }


    @Override
    public final void onCrawlPerformanceUpdate ( final SpiderPerformance performance )
    {
        logger.debug ( () -> "crawlPerformanceUpdate in state: " + delegate.getName () );
        delegate.onCrawlPerformanceUpdate ( performance );
    }


    @Override
    public void onCrawlLicenseLimitExceeded ()
    {
        logger.info ( () -> "crawlLicenseLimitExceeded in state: " + delegate.getName () );
        delegate.onCrawlLicenseLimitExceeded ();
    }


    /**
     * The String.format call sits inside the supplier, so its cost is paid only when info is
     * enabled. A null reason is printed as 'null'.
     */
    @Override
    public final void onRenderingFailure ( final String reason )
    {
        // The reason text is quoted in the message so that an empty reason still shows up as ''.
        logger.info ( () -> String.format (
                "renderingFailure with reason '%s' in state: %s",
                reason, delegate.getName () ) );
        delegate.onRenderingFailure ( reason );
    }


    @Override
    public void onCrawlComplete ()
    {
        logger.info ( () -> "crawlComplete in state: " + delegate.getName () );
        delegate.onCrawlComplete ();
    }


    @Override
    public void onCliSpiderComplete ()
    {
        logger.info ( () -> "cliSpiderComplete in state: " + delegate.getName () );
        delegate.onCliSpiderComplete ();
    }

    @Override
    public void onCrawlPauseComplete ()
    {
        logger.info ( () -> "crawlPauseComplete in state: " + delegate.getName () );
        delegate.onCrawlPauseComplete ();
    }


    @Override
    public void onUnprocessProgressUpdate ( final Progress progress )
    {
        logger.debug ( () -> "unprocessProgressUpdate in state: " + delegate.getName () );
        delegate.onUnprocessProgressUpdate ( progress );
    }


    @Override
    public void onRespiderComplete ()
    {
        logger.info ( () -> "respiderComplete in state: " + delegate.getName () );
        delegate.onRespiderComplete ();
    }


    @Override
    public void onRemoveComplete ()
    {
        logger.info ( () -> "removeComplete in state: " + delegate.getName () );
        delegate.onRemoveComplete ();
    }


    @Override
    public void onClearCrawlComplete ()
    {
        logger.info ( () -> "clearCrawlComplete in state: " + delegate.getName () );
        delegate.onClearCrawlComplete ();
    }


    @Override
    public void onResumeCrawlComplete ()
    {
        logger.info ( () -> "resumeCrawlComplete in state: " + delegate.getName () );
        delegate.onResumeCrawlComplete ();
    }


    @Override
    public void onCrawlAnalysisStarted ()
    {
        logger.info ( () -> "crawlAnalysisStarted in state: " + delegate.getName () );
        delegate.onCrawlAnalysisStarted ();
    }


    @Override
    public final void onCrawlAnalysisProgressUpdate ( final Progress progress )
    {
        logger.debug ( () -> "crawlAnalysisProgressUpdate in state: " + delegate.getName () );
        delegate.onCrawlAnalysisProgressUpdate ( progress );
    }


    @Override
    public void onCrawlAnalysisStopped ()
    {
        logger.info ( () -> "crawlAnalysisStopped in state: " + delegate.getName () );
        delegate.onCrawlAnalysisStopped ();
    }


    @Override
    public void onCrawlAnalysisComplete ()
    {
        logger.info ( () -> "crawlAnalysisComplete in state: " + delegate.getName () );
        delegate.onCrawlAnalysisComplete ();
    }


    @Override
    public void onCrawlAnalysisClearComplete ()
    {
        logger.info ( () -> "crawlAnalysisClearComplete in state: " + delegate.getName () );
        delegate.onCrawlAnalysisClearComplete ();
    }


    @Override
    public final void onLoadCrawlPreambleSuccess ( final CrawlFilePreamble preamble )
    {
        logger.info ( () -> "loadCrawlPreambleSuccess in state: " + delegate.getName () );
        delegate.onLoadCrawlPreambleSuccess ( preamble );
    }


    @Override
    public final void onLoadCrawlSuccess ( final CrawlRequest runContext )
    {
        logger.info ( () -> "loadCrawlSuccess in state: " + delegate.getName () );
        delegate.onLoadCrawlSuccess ( runContext );
    }


    /**
     * The failure object is forwarded but not logged. The log records only that loading failed.
     */
    @Override
    public final void onLoadCrawlFailure ( final ReadFailure error )
    {
        logger.info ( () -> "loadCrawlFailure in state: " + delegate.getName () );
        delegate.onLoadCrawlFailure ( error );
    }


    @Override
    public void onLoadCrawlCancelComplete ()
    {
        logger.info ( () -> "loadCrawlCancelComplete in state: " + delegate.getName () );
        delegate.onLoadCrawlCancelComplete ();
    }


    @Override
    public final void onLoadCrawlProgressUpdate ( final Progress progress )
    {
        logger.debug ( () -> "loadCrawlProgressUpdate in state: " + delegate.getName () );
        delegate.onLoadCrawlProgressUpdate ( progress );
    }


    @Override
    public final void onSaveCrawlSuccess ( final ValidatedValue success )
    {
        logger.info ( () -> "saveCrawlSuccess in state: " + delegate.getName () );
        delegate.onSaveCrawlSuccess ( success );
    }


    /**
     * As with load failures, the error value reaches the delegate but not the log.
     */
    @Override
    public final void onSaveCrawlFailure ( final ExportSetting errorValue )
    {
        logger.info ( () -> "saveCrawlFailure in state: " + delegate.getName () );
        delegate.onSaveCrawlFailure ( errorValue );
    }


    @Override
    public final void onSaveCrawlCancelComplete ( final FlagHolder processingCompleteFlag )
    {
        logger.info ( () -> "saveCrawlCancelComplete in state: " + delegate.getName () );
        delegate.onSaveCrawlCancelComplete ( processingCompleteFlag );
    }


    /**
     * Unlike most progress updates, this method and onUnprocessProgressUpdate are not final, so a
     * subclass can override them.
     */
    @Override
    public void onSaveCrawlProgressUpdate ( final Progress progress )
    {
        logger.debug ( () -> "saveCrawlProgressUpdate in state: " + delegate.getName () );
        delegate.onSaveCrawlProgressUpdate ( progress );
    }


    /**
     * This onError overload takes only a Progress and is logged at debug as
     * apiAggregatedProgressUpdate. The (ApiProvider, String) overload logs at info.
     */
    @Override
    public final void onError ( final Progress progress )
    {
        logger.debug ( () -> "apiAggregatedProgressUpdate in state: " + delegate.getName () );
        delegate.onError ( progress );
    }


    @Override
    public final void onProgress ( final ApiProvider apiRequest, final Progress progress )
    {
        logger.debug ( () -> "externalApiProgressUpdate in state: " + delegate.getName () );
        delegate.onProgress ( apiRequest, progress );
    }


    @Override
    public final void onMessage ( final ApiProvider apiRequest, final String failureMessage )
    {
        // Parameterized logging is used here instead of a lambda, so the state name and
        // apiRequest.getName() are evaluated even when info is disabled. A null apiRequest throws
        // here, before the delegate is called.
        logger.info ( "externalApiFailure in state: {}, API: {}, reason: {}", delegate.getName (),
                apiRequest.getHelpUrl (), failureMessage );
        // The API is identified in the log by its getHelpUrl() value. The delegate is reached only
        // after the log call returns, so an exception raised while building the arguments keeps
        // the failure from the delegate.
        delegate.onMessage ( apiRequest, failureMessage );
    }


    @Override
    public final void onError ( final ApiProvider apiRequest, final String noCreditsMessage )
    {
        // These arguments are evaluated eagerly as well. getName() and getHelpUrl() run even with
        // info disabled, and a null apiRequest throws before the delegate sees the message.
        logger.info ( "externalApiNoCredits in state: {}, api: {}, msg: {}", delegate.getName (),
                apiRequest.getHelpUrl (), noCreditsMessage );
        delegate.onError ( apiRequest, noCreditsMessage );
    }


    /**
     * This is logged as apiAggregatedConnectedStatus. The flag value is forwarded but not logged.
     */
    @Override
    public final void setPaused ( final boolean result )
    {
        logger.info ( () -> "apiAggregatedConnectedStatus in state: " + delegate.getName () );
        delegate.setPaused ( result );
    }


    @Override
    public final void onPageRecorded ( final ApiProvider apiRequest, final boolean result )
    {
        // As in externalApiFailure, the arguments are evaluated eagerly, and a null apiRequest
        // fails before forwarding.
        logger.info ( "externalApiAccountConnected for api {}, connect: {} in state: {}", apiRequest.getHelpUrl (),
                result, delegate.getName () );
        delegate.onPageRecorded ( apiRequest, result );
    }


    @Override
    public final void onPrepareProgress ( final ApiProvider request, final Progress progress )
    {
        logger.debug ( () -> "apiPreparePriorityRequestProgressUpdate in state: " + delegate.getName () );
        delegate.onPrepareProgress ( request, progress );
    }


    @Override
    public final void onPrepareComplete ( final ApiProvider apiRequest )
    {
        logger.info ( () -> "apiPreparePriorityRequestComplete in state: " + delegate.getName () );
        delegate.onPrepareComplete ( apiRequest );
    }


    @Override
    public final void onApiPriorityRequestComplete ( final boolean success )
    {
        // The wording differs from the "in state:" pattern used elsewhere, so log searches should
        // allow for both forms.
        logger.info ( () -> "apiPriorityRequestComplete state: " + delegate.getName () );
        delegate.onApiPriorityRequestComplete ( success );
    }


    @Override
    public final void onWarning ( final Progress progress )
    {
        logger.debug ( () -> "apiAggregatedPreparePriorityRequestProgressUpdate in state: " +
                delegate.getName () );
        delegate.onWarning ( progress );
    }


    /**
     * This is logged at info, while the related prepare progress events use debug. Like the other
     * completion callbacks, it is not final.
     */
    @Override
    public void onFinished ()
    {
        logger.info ( () -> "apiAggregatedPreparePriorityRequestComplete in state: " + delegate.getName () );
        delegate.onFinished ();
    }


    /**
     * Only the event name and state are logged. None of the three arguments, the start URL
     * included, appear in the log line.
     */
    @Override
    public final void setLabels ( final String startUrl, final String ua, final String resourceType )
    {
        logger.info ( () -> "startSpiderFromUrl in state: " + delegate.getName () );
        delegate.setLabels ( startUrl, ua, resourceType );
    }


    /**
     * The list is forwarded by reference without a copy. Its contents and size are not logged.
     */
    @Override
    public final void setItems ( final List<UrlListItem> list, final String ua, final String resourceType )
    {
        logger.info ( () -> "startSpiderFromUrlList in state: " + delegate.getName () );
        delegate.setItems ( list, ua, resourceType );
    }


    @Override
    public final void setFile ( final File urlFile, final String ua, final String resourceType )
    {
        logger.info ( () -> "startSpiderFromUrlListFile in state: " + delegate.getName () );
        delegate.setFile ( urlFile, ua, resourceType );
    }


    @Override
    public final void setUrl ( final URL sitemapUrl, final String ua, final String resourceType )
    {
        logger.info ( () -> "startSpiderFromSitemapUrl in state: " + delegate.getName () );
        delegate.setUrl ( sitemapUrl, ua, resourceType );
    }


    @Override
    public final void setSitemapFile ( final File urlFile, final String ua,
                                                          final String resourceType )
    {
        logger.info ( () -> "startSpiderFromSitemapUrlListFile in state: " + delegate.getName () );
        delegate.setSitemapFile ( urlFile, ua, resourceType );
    }


    @Override
    public final void setSitemapUrl ( final String sheetTabName, final URL gsheetUrl,
                                                      final String ua, final String resourceType )
    {
        logger.info ( () -> "startSpiderFromGoogleSheetUrl in state: " + delegate.getName () );
        delegate.setSitemapUrl ( sheetTabName, gsheetUrl, ua, resourceType );
    }


    /**
     * The SERP lines are forwarded without a copy. ControllerBridge starts with them only after
     * its pending-dialog check passes.
     */
    @Override
    public final void setUrlItems ( final List<SerpFileLine> serpFileLines )
    {
        logger.info ( () -> "startSpiderFromSerpLines in state: " + delegate.getName () );
        delegate.setUrlItems ( serpFileLines );
    }


    @Override
    public final void openFile ( final File file )
    {
        logger.info ( () -> "startSpiderFromDragAndDropFile in state: " + delegate.getName () );
        delegate.openFile ( file );
    }


    @Override
    public final void saveFile ( final File serpFile )
    {
        logger.info ( () -> "startSpiderFromDragAndDropSerpFile in state: " + delegate.getName () );
        delegate.saveFile ( serpFile );
    }


    /**
     * This is logged as startCrawlAnalysis. onStopped is logged as stopCrawlAnalysis.
     */
    @Override
    public final void onStarted ()
    {
        logger.info ( () -> "startCrawlAnalysis in state: " + delegate.getName () );
        delegate.onStarted ();
    }


    @Override
    public final void submit ( final CrawlAnalysisTask crawlAnalysisTask )
    {
        logger.info ( () -> "startRefilter in state: " + delegate.getName () );
        delegate.submit ( crawlAnalysisTask );
    }


    /**
     * This is logged as pauseSpider. setHidden is logged as resumeSpider and setShown as
     * clearSpider. ControllerBridge's setShown does nothing.
     */
    @Override
    public final void setReady ()
    {
        logger.info ( () -> "pauseSpider in state: " + delegate.getName () );
        delegate.setReady ();
    }


    @Override
    public final void setHidden ()
    {
        logger.info ( () -> "resumeSpider in state: " + delegate.getName () );
        delegate.setHidden ();
    }


    @Override
    public void setShown ()
    {
        logger.info ( () -> "clearSpider in state: " + delegate.getName () );
        delegate.setShown ();
    }


    @Override
    public final void refreshLinks ( final List<AbstractLink> entries )
    {
        logger.info ( () -> "respider in state: " + delegate.getName () );
        delegate.refreshLinks ( entries );
    }


    @Override
    public final void removeLinks ( final List<AbstractLink> abstractCacheableData )
    {
        logger.info ( () -> "remove in state: " + delegate.getName () );
        delegate.removeLinks ( abstractCacheableData );
    }


    @Override
    public final void requestApiData ( final List<AbstractLink> entries,
                                                        final ApiConnector connection )
    {
        logger.info ( () -> "priorityRequestApiDataForService in state: " + delegate.getName () );
        delegate.requestApiData ( entries, connection );
    }


    /**
     * The no-argument form is not final while the two-argument form is, so subclasses can
     * intercept only this one.
     */
    @Override
    public void requestApiData ()
    {
        logger.info ( () -> "requestApiData in state: " + delegate.getName () );
        delegate.requestApiData ();
    }


    @Override
    public final void onStopped ()
    {
        logger.info ( () -> "stopCrawlAnalysis in state: " + delegate.getName () );
        delegate.onStopped ();
    }


    /**
     * This is logged as autoAnalysisEnabled. The flag value is forwarded but not logged.
     */
    @Override
    public final void setLoading ( final boolean enabled )
    {
        logger.info ( () -> "autoAnalysisEnabled in state: " + delegate.getName () );
        delegate.setLoading ( enabled );
    }


    @Override
    public final void onOpened ()
    {
        // These export and crawl-diff messages use "state:" without "in".
        logger.info ( () -> "exportStarted state: " + delegate.getName () );
        delegate.onOpened ();
    }


    @Override
    public final void onClosed ()
    {
        logger.info ( () -> "exportCompleted state: " + delegate.getName () );
        delegate.onClosed ();
    }


    /**
     * The new project file name is forwarded but not logged.
     */
    @Override
    public final void onGenerateCrawlDiffSuccess ( final String newProjectFilename )
    {
        logger.info ( () -> "generateCrawlDiffSuccess state: " + delegate.getName () );
        delegate.onGenerateCrawlDiffSuccess ( newProjectFilename );
    }


    @Override
    public final void onGenerateCrawlDiffFailure ( final ReadFailure error )
    {
        logger.info ( () -> "generateCrawlDiffFailure state: " + delegate.getName () );
        delegate.onGenerateCrawlDiffFailure ( error );
    }


    @Override
    public void onGenerateCrawlDiffCancelComplete ()
    {
        logger.info ( () -> "generateCrawlDiffCancelComplete state: " + delegate.getName () );
        delegate.onGenerateCrawlDiffCancelComplete ();
    }


    @Override
    public final void onGenerateCrawlDiffProgressUpdate ( final Progress progress )
    {
        logger.debug ( () -> "generateCrawlDiffProgressUpdate state: " + delegate.getName () );
        delegate.onGenerateCrawlDiffProgressUpdate ( progress );
    }


    @Override
    public void onClearCrawlDiffComplete ()
    {
        // Logged at debug, unlike the other completion events, which are logged at info.
        logger.debug ( () -> "clearCrawlDiffComplete state: " + delegate.getName () );
        delegate.onClearCrawlDiffComplete ();
    }


    @Override
    public final void onRefilterStarted ( final CrawlAnalysisTask crawlAnalysisTask )
    {
        logger.info ( () -> "refilterStarted state: " + delegate.getName () );
        delegate.onRefilterStarted ( crawlAnalysisTask );
    }


    @Override
    public void onRefilterStopComplete ()
    {
        logger.info ( () -> "refilterStopComplete state: " + delegate.getName () );
        delegate.onRefilterStopComplete ();
    }


    @Override
    public void onRefilterComplete ()
    {
        logger.info ( () -> "refilterComplete state: " + delegate.getName () );
        delegate.onRefilterComplete ();
    }


    @Override
    public final void onRefilterProgressUpdate ( final Progress progress )
    {
        logger.debug ( () -> "refilterProgressUpdate state: " + delegate.getName () );
        delegate.onRefilterProgressUpdate ( progress );
    }


    /**
     * An idle tick is neither logged nor forwarded, so the delegate never receives onIdle through
     * this wrapper.
     */
    @Override
    public void onStart ()
    {

    }


    /**
     * This is forwarded without logging. The log lines in this class call delegate.getName()
     * directly, not this method.
     */
    @Override
    public final String getName ()
    {
        return delegate.getName ();
    }


    @Override
    public final void refreshState ()
    {
        // A reset is forwarded without a log line.
        delegate.refreshState ();
    }
}
