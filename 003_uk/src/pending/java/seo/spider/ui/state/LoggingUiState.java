package seo.spider.ui.state;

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
import uk.co.mivotor.utils.functions.VoidCallback;
import uk.co.mivotor.utils.utils.Progress;

/**
 * Decorator around another UiState that logs each event by name and the delegate's current state
 * name, then forwards the call unchanged. It keeps no state of its own, so every return value and
 * every transition comes from the delegate.
 */
public class LoggingUiState implements UiState
{
    private static final Logger logger = LogManager.getLogger ( LoggingUiState.class );

    /**
     * All calls go through this one instance. State changes made by the delegate show up in later
     * log lines, because the name is read from it at log time.
     */
    private final UiState delegate;


    public LoggingUiState ( final UiState delegate )
    {
        this.delegate = delegate;
    }

    @Override
    public final void applicationTerminateRequested ()
    {
        // The state name is read before the call is forwarded, so each line records the state the
        // event arrived in, not the state it led to.
        logger.info ( () -> "applicationTerminateRequested in state: " + delegate.currentStateName () );
        delegate.applicationTerminateRequested ();
    }


    @Override
    public final void terminate ()
    {
        logger.info ( () -> "terminate in state: " + delegate.currentStateName () );
        delegate.terminate ();
    }


    @Override
    public final boolean isRunning ()
    {
        // Plain queries are forwarded without logging so that frequent polling adds nothing to the
        // log.
        return delegate.isRunning ();
    }


    @Override
    public final boolean generateCrawlDiff ( final CrawlDiffProjectKeys crawlDiffProjectKeys )
    {
        logger.info ( () -> "generateCrawlDiff in state: " + delegate.currentStateName () );
        return delegate.generateCrawlDiff ( crawlDiffProjectKeys );
    }


    @Override
    public final void loadCrawlsIntoCrawlDiffInputState ( final ProjectKey prevProjectKey,
                                                          final ProjectKey currentProjectKey,
                                                          final VoidCallback callback )
    {
        logger.info ( () -> "loadCrawlsIntoCrawlDiffInputState in state: " + delegate.currentStateName () );
        delegate.loadCrawlsIntoCrawlDiffInputState ( prevProjectKey, currentProjectKey, callback );
    }


    @Override
    public final void readStateFromDisk ( final File saveStateDir,
                                          final VoidCallback callback )
    {
        logger.info ( () -> "readStateFromDisk in state: " + delegate.currentStateName () );
        delegate.readStateFromDisk ( saveStateDir, callback );
    }


    @Override
    public final void writeStateToDisk ( final File file )
    {
        logger.info ( () -> "writeStateToDisk in state: " + delegate.currentStateName () );
        delegate.writeStateToDisk ( file );
    }


    @Override
    public final void deleteCrawl ( final ProjectKey key )
    {
        logger.info ( () -> "deleteCrawl in state: " + delegate.currentStateName () );
        delegate.deleteCrawl ( key );
    }


    @Override
    public final void segmentSelected ( final SegmentInfo segmentInfo )
    {
        // Logged at debug rather than info, since segment selection can fire often as the user
        // moves around the UI.
        logger.debug ( () -> "segmentSelected " + segmentInfo + " in state " + delegate.currentStateName () );
        delegate.segmentSelected ( segmentInfo );
    }


    @Override
    public final boolean switchToListMode ()
    {
        logger.info ( () -> "switchToListMode in state: " + delegate.currentStateName () );
        return delegate.switchToListMode ();
    }


    @Override
    public final boolean switchToSpiderMode ()
    {
        logger.info ( () -> "switchToSpiderMode in state: " + delegate.currentStateName () );
        return delegate.switchToSpiderMode ();
    }


    @Override
    public final boolean switchToSERPMode ()
    {
        logger.info ( () -> "switchToSERPMode in state: " + delegate.currentStateName () );
        return delegate.switchToSERPMode ();
    }


    @Override
    public final boolean switchToCrawlDiffMode ()
    {
        logger.info ( () -> "switchToCrawlDiffMode in state: " + delegate.currentStateName () );
        return delegate.switchToCrawlDiffMode ();
    }


    @Override
    public final boolean switchToApiMode ()
    {
        logger.info ( () -> "switchToApiMode in state: " + delegate.currentStateName () );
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
        logger.info ( () -> "startCrawlComplete in state: " + delegate.currentStateName () );
        delegate.onStartCrawlComplete ();
    }


    @Override
    public void onStartLoadSerpDataComplete ()
    {
        logger.info ( () -> "startLoadSerpDataComplete in state: " + delegate.currentStateName () );
        delegate.onStartLoadSerpDataComplete ();
    }

    @Override
    public final void onLoadSerpDataProgressUpdate ( final SpiderProgress progress )
    {
        // Progress updates are logged at debug because they arrive repeatedly during long tasks.
        // At info they would flood the log.
        logger.debug ( () -> "loadSerpDataProgressUpdate in state: " + delegate.currentStateName () );
        delegate.onLoadSerpDataProgressUpdate ( progress );
    }


    @Override
    public void onLoadSerpDataComplete ()
    {
        logger.info ( () -> "loadSerpDataComplete in state: " + delegate.currentStateName () );
        delegate.onLoadSerpDataComplete ();
    }


    @Override
    public void onLoadSerpDataPauseComplete ()
    {
        logger.info ( () -> "loadSerpDataPauseComplete in state: " + delegate.currentStateName () );
        delegate.onLoadSerpDataPauseComplete ();
    }


    @Override
    public void onClearSerpDataComplete ()
    {
        logger.info ( () -> "clearSerpDataComplete in state: " + delegate.currentStateName () );
        delegate.onClearSerpDataComplete ();
    }


    @Override
    public void onResumeLoadSerpDataComplete ()
    {
        logger.info ( () -> "resumeLoadSerpDataComplete in state: " + delegate.currentStateName () );
        delegate.onResumeLoadSerpDataComplete ();
    }


    @Override
    public final void onCrawlPausing ( final SpiderInterruptReason lowResource )
    {
        logger.info ( () -> "crawlPausing in state: " + delegate.currentStateName () );
        delegate.onCrawlPausing ( lowResource );
    }


    @Override
    public final void onCrawlProgressUpdate ( final SpiderProgress progress )
    {
        logger.debug ( () -> "crawlProgressUpdate in state: " + delegate.currentStateName () );
        delegate.onCrawlProgressUpdate ( progress );
    }


    @Override
    public final void onCrawlPerformanceUpdate ( final SpiderPerformance performance )
    {
        logger.debug ( () -> "crawlPerformanceUpdate in state: " + delegate.currentStateName () );
        delegate.onCrawlPerformanceUpdate ( performance );
    }


    @Override
    public void onCrawlLicenseLimitExceeded ()
    {
        logger.info ( () -> "crawlLicenseLimitExceeded in state: " + delegate.currentStateName () );
        delegate.onCrawlLicenseLimitExceeded ();
    }


    @Override
    public final void onRenderingFailure ( final String reason )
    {
        // The reason text is quoted in the message so that an empty reason still shows up as ''.
        logger.info ( () -> String.format (
                "renderingFailure with reason '%s' in state: %s",
                reason, delegate.currentStateName () ) );
        delegate.onRenderingFailure ( reason );
    }


    @Override
    public void onCrawlComplete ()
    {
        logger.info ( () -> "crawlComplete in state: " + delegate.currentStateName () );
        delegate.onCrawlComplete ();
    }


    @Override
    public void onCliSpiderComplete ()
    {
        logger.info ( () -> "cliSpiderComplete in state: " + delegate.currentStateName () );
        delegate.onCliSpiderComplete ();
    }

    @Override
    public void onCrawlPauseComplete ()
    {
        logger.info ( () -> "crawlPauseComplete in state: " + delegate.currentStateName () );
        delegate.onCrawlPauseComplete ();
    }


    @Override
    public void onUnprocessProgressUpdate ( final Progress progress )
    {
        logger.debug ( () -> "unprocessProgressUpdate in state: " + delegate.currentStateName () );
        delegate.onUnprocessProgressUpdate ( progress );
    }


    @Override
    public void onRespiderComplete ()
    {
        logger.info ( () -> "respiderComplete in state: " + delegate.currentStateName () );
        delegate.onRespiderComplete ();
    }


    @Override
    public void onRemoveComplete ()
    {
        logger.info ( () -> "removeComplete in state: " + delegate.currentStateName () );
        delegate.onRemoveComplete ();
    }


    @Override
    public void onClearCrawlComplete ()
    {
        logger.info ( () -> "clearCrawlComplete in state: " + delegate.currentStateName () );
        delegate.onClearCrawlComplete ();
    }


    @Override
    public void onResumeCrawlComplete ()
    {
        logger.info ( () -> "resumeCrawlComplete in state: " + delegate.currentStateName () );
        delegate.onResumeCrawlComplete ();
    }


    @Override
    public void onCrawlAnalysisStarted ()
    {
        logger.info ( () -> "crawlAnalysisStarted in state: " + delegate.currentStateName () );
        delegate.onCrawlAnalysisStarted ();
    }


    @Override
    public final void onCrawlAnalysisProgressUpdate ( final Progress progress )
    {
        logger.debug ( () -> "crawlAnalysisProgressUpdate in state: " + delegate.currentStateName () );
        delegate.onCrawlAnalysisProgressUpdate ( progress );
    }


    @Override
    public void onCrawlAnalysisStopped ()
    {
        logger.info ( () -> "crawlAnalysisStopped in state: " + delegate.currentStateName () );
        delegate.onCrawlAnalysisStopped ();
    }


    @Override
    public void onCrawlAnalysisComplete ()
    {
        logger.info ( () -> "crawlAnalysisComplete in state: " + delegate.currentStateName () );
        delegate.onCrawlAnalysisComplete ();
    }


    @Override
    public void onCrawlAnalysisClearComplete ()
    {
        logger.info ( () -> "crawlAnalysisClearComplete in state: " + delegate.currentStateName () );
        delegate.onCrawlAnalysisClearComplete ();
    }


    @Override
    public final void onLoadCrawlPreambleSuccess ( final CrawlFilePreamble preamble )
    {
        logger.info ( () -> "loadCrawlPreambleSuccess in state: " + delegate.currentStateName () );
        delegate.onLoadCrawlPreambleSuccess ( preamble );
    }


    @Override
    public final void onLoadCrawlSuccess ( final CrawlRequest runContext )
    {
        logger.info ( () -> "loadCrawlSuccess in state: " + delegate.currentStateName () );
        delegate.onLoadCrawlSuccess ( runContext );
    }


    @Override
    public final void onLoadCrawlFailure ( final ReadFailure error )
    {
        logger.info ( () -> "loadCrawlFailure in state: " + delegate.currentStateName () );
        delegate.onLoadCrawlFailure ( error );
    }


    @Override
    public void onLoadCrawlCancelComplete ()
    {
        logger.info ( () -> "loadCrawlCancelComplete in state: " + delegate.currentStateName () );
        delegate.onLoadCrawlCancelComplete ();
    }


    @Override
    public final void onLoadCrawlProgressUpdate ( final Progress progress )
    {
        logger.debug ( () -> "loadCrawlProgressUpdate in state: " + delegate.currentStateName () );
        delegate.onLoadCrawlProgressUpdate ( progress );
    }


    @Override
    public final void onSaveCrawlSuccess ( final ValidatedValue success )
    {
        logger.info ( () -> "saveCrawlSuccess in state: " + delegate.currentStateName () );
        delegate.onSaveCrawlSuccess ( success );
    }


    @Override
    public final void onSaveCrawlFailure ( final ExportSetting errorValue )
    {
        logger.info ( () -> "saveCrawlFailure in state: " + delegate.currentStateName () );
        delegate.onSaveCrawlFailure ( errorValue );
    }


    @Override
    public final void onSaveCrawlCancelComplete ( final FlagHolder processingCompleteFlag )
    {
        logger.info ( () -> "saveCrawlCancelComplete in state: " + delegate.currentStateName () );
        delegate.onSaveCrawlCancelComplete ( processingCompleteFlag );
    }


    @Override
    public void onSaveCrawlProgressUpdate ( final Progress progress )
    {
        logger.debug ( () -> "saveCrawlProgressUpdate in state: " + delegate.currentStateName () );
        delegate.onSaveCrawlProgressUpdate ( progress );
    }


    @Override
    public final void apiAggregatedProgressUpdate ( final Progress progress )
    {
        logger.debug ( () -> "apiAggregatedProgressUpdate in state: " + delegate.currentStateName () );
        delegate.apiAggregatedProgressUpdate ( progress );
    }


    @Override
    public final void externalApiProgressUpdate ( final ApiProvider apiRequest, final Progress progress )
    {
        logger.debug ( () -> "externalApiProgressUpdate in state: " + delegate.currentStateName () );
        delegate.externalApiProgressUpdate ( apiRequest, progress );
    }


    @Override
    public final void externalApiFailure ( final ApiProvider apiRequest, final String failureMessage )
    {
        // Parameterized logging is used here instead of a lambda, so the state name and
        // apiRequest.getName() are evaluated even when info is disabled. A null apiRequest throws
        // here, before the delegate is called.
        logger.info ( "externalApiFailure in state: {}, API: {}, reason: {}", delegate.currentStateName (),
                apiRequest.getHelpUrl (), failureMessage );
        delegate.externalApiFailure ( apiRequest, failureMessage );
    }


    @Override
    public final void externalApiNoCredits ( final ApiProvider apiRequest, final String noCreditsMessage )
    {
        logger.info ( "externalApiNoCredits in state: {}, api: {}, msg: {}", delegate.currentStateName (),
                apiRequest.getHelpUrl (), noCreditsMessage );
        delegate.externalApiNoCredits ( apiRequest, noCreditsMessage );
    }


    @Override
    public final void apiAggregatedConnectedStatus ( final boolean result )
    {
        logger.info ( () -> "apiAggregatedConnectedStatus in state: " + delegate.currentStateName () );
        delegate.apiAggregatedConnectedStatus ( result );
    }


    @Override
    public final void externalApiAccountConnected ( final ApiProvider apiRequest, final boolean result )
    {
        // As in externalApiFailure, the arguments are evaluated eagerly, and a null apiRequest
        // fails before forwarding.
        logger.info ( "externalApiAccountConnected for api {}, connect: {} in state: {}", apiRequest.getHelpUrl (),
                result, delegate.currentStateName () );
        delegate.externalApiAccountConnected ( apiRequest, result );
    }


    @Override
    public final void apiPreparePriorityRequestProgressUpdate ( final ApiProvider request, final Progress progress )
    {
        logger.debug ( () -> "apiPreparePriorityRequestProgressUpdate in state: " + delegate.currentStateName () );
        delegate.apiPreparePriorityRequestProgressUpdate ( request, progress );
    }


    @Override
    public final void apiPreparePriorityRequestComplete ( final ApiProvider apiRequest )
    {
        logger.info ( () -> "apiPreparePriorityRequestComplete in state: " + delegate.currentStateName () );
        delegate.apiPreparePriorityRequestComplete ( apiRequest );
    }


    @Override
    public final void onApiPriorityRequestComplete ( final boolean success )
    {
        // The wording differs from the "in state:" pattern used elsewhere, so log searches should
        // allow for both forms.
        logger.info ( () -> "apiPriorityRequestComplete state: " + delegate.currentStateName () );
        delegate.onApiPriorityRequestComplete ( success );
    }


    @Override
    public final void apiAggregatedPreparePriorityRequestProgressUpdate ( final Progress progress )
    {
        logger.debug ( () -> "apiAggregatedPreparePriorityRequestProgressUpdate in state: " +
                delegate.currentStateName () );
        delegate.apiAggregatedPreparePriorityRequestProgressUpdate ( progress );
    }


    @Override
    public void apiAggregatedPreparePriorityRequestComplete ()
    {
        logger.info ( () -> "apiAggregatedPreparePriorityRequestComplete in state: " + delegate.currentStateName () );
        delegate.apiAggregatedPreparePriorityRequestComplete ();
    }


    @Override
    public final void startSpiderFromUrl ( final String startUrl, final String ua, final String resourceType )
    {
        logger.info ( () -> "startSpiderFromUrl in state: " + delegate.currentStateName () );
        delegate.startSpiderFromUrl ( startUrl, ua, resourceType );
    }


    @Override
    public final void startSpiderFromUrlList ( final List<UrlListItem> list )
    {
        logger.info ( () -> "startSpiderFromUrlList in state: " + delegate.currentStateName () );
        delegate.startSpiderFromUrlList ( list );
    }


    @Override
    public final void startSpiderFromUrlListFile ( final File urlFile, final String ua, final String resourceType )
    {
        logger.info ( () -> "startSpiderFromUrlListFile in state: " + delegate.currentStateName () );
        delegate.startSpiderFromUrlListFile ( urlFile, ua, resourceType );
    }


    @Override
    public final void startSpiderFromSitemapUrl ( final URL sitemapUrl, final String ua, final String resourceType )
    {
        logger.info ( () -> "startSpiderFromSitemapUrl in state: " + delegate.currentStateName () );
        delegate.startSpiderFromSitemapUrl ( sitemapUrl, ua, resourceType );
    }


    @Override
    public final void startSpiderFromSitemapUrlListFile ( final File urlFile, final String ua,
                                                          final String resourceType )
    {
        logger.info ( () -> "startSpiderFromSitemapUrlListFile in state: " + delegate.currentStateName () );
        delegate.startSpiderFromSitemapUrlListFile ( urlFile, ua, resourceType );
    }


    @Override
    public final void startSpiderFromGoogleSheetUrl ( final String sheetTabName, final URL gsheetUrl,
                                                      final String ua, final String resourceType )
    {
        logger.info ( () -> "startSpiderFromGoogleSheetUrl in state: " + delegate.currentStateName () );
        delegate.startSpiderFromGoogleSheetUrl ( sheetTabName, gsheetUrl, ua, resourceType );
    }


    @Override
    public final void startSpiderFromSerpLines ( final List<SerpFileLine> serpFileLines )
    {
        logger.info ( () -> "startSpiderFromSerpLines in state: " + delegate.currentStateName () );
        delegate.startSpiderFromSerpLines ( serpFileLines );
    }


    @Override
    public final void startSpiderFromDragAndDropUrlListFile ( final File file )
    {
        logger.info ( () -> "startSpiderFromDragAndDropFile in state: " + delegate.currentStateName () );
        delegate.startSpiderFromDragAndDropUrlListFile ( file );
    }


    @Override
    public final void startSpiderFromDragAndDropSerpFile ( final File serpFile )
    {
        logger.info ( () -> "startSpiderFromDragAndDropSerpFile in state: " + delegate.currentStateName () );
        delegate.startSpiderFromDragAndDropSerpFile ( serpFile );
    }


    @Override
    public final void startCrawlAnalysis ()
    {
        logger.info ( () -> "startCrawlAnalysis in state: " + delegate.currentStateName () );
        delegate.startCrawlAnalysis ();
    }


    @Override
    public final void startRefilter ( final CrawlAnalysisTask crawlAnalysisTask )
    {
        logger.info ( () -> "startRefilter in state: " + delegate.currentStateName () );
        delegate.startRefilter ( crawlAnalysisTask );
    }


    @Override
    public final void pauseSpider ()
    {
        logger.info ( () -> "pauseSpider in state: " + delegate.currentStateName () );
        delegate.pauseSpider ();
    }


    @Override
    public final void resumeSpider ()
    {
        logger.info ( () -> "resumeSpider in state: " + delegate.currentStateName () );
        delegate.resumeSpider ();
    }


    @Override
    public void clearSpider ()
    {
        logger.info ( () -> "clearSpider in state: " + delegate.currentStateName () );
        delegate.clearSpider ();
    }


    @Override
    public final void respider ( final List<AbstractLink> entries )
    {
        logger.info ( () -> "respider in state: " + delegate.currentStateName () );
        delegate.respider ( entries );
    }


    @Override
    public final void remove ( final List<AbstractLink> abstractCacheableData )
    {
        logger.info ( () -> "remove in state: " + delegate.currentStateName () );
        delegate.remove ( abstractCacheableData );
    }


    @Override
    public final void priorityRequestApiDataForService ( final List<AbstractLink> entries,
                                                        final ApiConnector connection )
    {
        logger.info ( () -> "priorityRequestApiDataForService in state: " + delegate.currentStateName () );
        delegate.priorityRequestApiDataForService ( entries, connection );
    }


    @Override
    public void requestApiData ()
    {
        logger.info ( () -> "requestApiData in state: " + delegate.currentStateName () );
        delegate.requestApiData ();
    }


    @Override
    public final void stopCrawlAnalysis ()
    {
        logger.info ( () -> "stopCrawlAnalysis in state: " + delegate.currentStateName () );
        delegate.stopCrawlAnalysis ();
    }


    @Override
    public final void autoAnalysisEnabled ( final boolean enabled )
    {
        logger.info ( () -> "autoAnalysisEnabled in state: " + delegate.currentStateName () );
        delegate.autoAnalysisEnabled ( enabled );
    }


    @Override
    public final void exportStarted ()
    {
        // These export and crawl-diff messages use "state:" without "in".
        logger.info ( () -> "exportStarted state: " + delegate.currentStateName () );
        delegate.exportStarted ();
    }


    @Override
    public final void exportCompleted ()
    {
        logger.info ( () -> "exportCompleted state: " + delegate.currentStateName () );
        delegate.exportCompleted ();
    }


    @Override
    public final void onGenerateCrawlDiffSuccess ( final String newProjectFilename )
    {
        logger.info ( () -> "generateCrawlDiffSuccess state: " + delegate.currentStateName () );
        delegate.onGenerateCrawlDiffSuccess ( newProjectFilename );
    }


    @Override
    public final void onGenerateCrawlDiffFailure ( final ReadFailure error )
    {
        logger.info ( () -> "generateCrawlDiffFailure state: " + delegate.currentStateName () );
        delegate.onGenerateCrawlDiffFailure ( error );
    }


    @Override
    public void onGenerateCrawlDiffCancelComplete ()
    {
        logger.info ( () -> "generateCrawlDiffCancelComplete state: " + delegate.currentStateName () );
        delegate.onGenerateCrawlDiffCancelComplete ();
    }


    @Override
    public final void onGenerateCrawlDiffProgressUpdate ( final Progress progress )
    {
        logger.debug ( () -> "generateCrawlDiffProgressUpdate state: " + delegate.currentStateName () );
        delegate.onGenerateCrawlDiffProgressUpdate ( progress );
    }


    @Override
    public void onClearCrawlDiffComplete ()
    {
        // Logged at debug, unlike the other completion events, which are logged at info.
        logger.debug ( () -> "clearCrawlDiffComplete state: " + delegate.currentStateName () );
        delegate.onClearCrawlDiffComplete ();
    }


    @Override
    public final void onRefilterStarted ( final CrawlAnalysisTask crawlAnalysisTask )
    {
        logger.info ( () -> "refilterStarted state: " + delegate.currentStateName () );
        delegate.onRefilterStarted ( crawlAnalysisTask );
    }


    @Override
    public void onRefilterStopComplete ()
    {
        logger.info ( () -> "refilterStopComplete state: " + delegate.currentStateName () );
        delegate.onRefilterStopComplete ();
    }


    @Override
    public void onRefilterComplete ()
    {
        logger.info ( () -> "refilterComplete state: " + delegate.currentStateName () );
        delegate.onRefilterComplete ();
    }


    @Override
    public final void onRefilterProgressUpdate ( final Progress progress )
    {
        logger.debug ( () -> "refilterProgressUpdate state: " + delegate.currentStateName () );
        delegate.onRefilterProgressUpdate ( progress );
    }


    /**
     * An idle tick is neither logged nor forwarded, so the delegate never receives onIdle through
     * this wrapper.
     */
    @Override
    public void onIdle ()
    {

    }


    @Override
    public final String currentStateName ()
    {
        return delegate.currentStateName ();
    }


    @Override
    public final void reset ()
    {
        // A reset is forwarded without a log line.
        delegate.reset ();
    }
}
