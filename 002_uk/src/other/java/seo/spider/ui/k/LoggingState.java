/*
 * Wraps another implementation of id1879221382 and forwards each call except id1248119542 to it
 * unchanged. Before forwarding, it writes one log line naming the event and the delegate's current
 * state as returned by id617849390. Progress and performance updates log at debug, most other
 * events at info. Return values come straight from the delegate, so wrapping does not change any
 * result. A few members pass through without logging, and id1248119542 is swallowed entirely.
 */
package seo.spider.ui.k;

import java.io.File;
import java.net.URL;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SegmentInfo;
import seo.spider.io.UrlListItem;
import seo.spider.spider.SpiderPerformance;
import seo.spider.spider.id1494061527;
import seo.spider.spider.id1822181302;
import seo.spider.spider.id475717657;
import seo.spider.spider.id558649308;
import seo.spider.spider.id577305676;

import uk.co.mivotor.seospider.api.API;
import uk.co.mivotor.utils.utils.id1442529552;

public class LoggingState implements id1879221382 {

    /**
     * Most messages below are Log4j Supplier lambdas, so the text, and the id617849390 call inside
     * it, are evaluated only when that level is enabled; the two API methods using placeholders
     * are the exception.
     */
    private static final Logger LOG = LogManager.getLogger(LoggingState.class);

    /**
     * Assigned only in the constructor; each method asks it for its state name at call time, so
     * log lines follow the delegate's own transitions.
     */
    private id1879221382 delegate;


    /**
     * Not null-checked: a null delegate surfaces as a NullPointerException on the first forwarded
     * call rather than here.
     */
    public LoggingState(id1879221382 delegate) {
        this.delegate = delegate;
    }

    @Override
    public final void id1879221382() {
        // In each logging method the log comes before forwarding, so the recorded state is the one
        // the event arrived in, and the line is written even if the delegate then throws.
        LOG.info(() -> "applicationExit in state: " + delegate.id617849390());
        delegate.id1879221382();
    }

    @Override
    public final boolean id346525037() {
        // Forwarded without a log line, unlike the event methods around it.
        return delegate.id346525037();
    }

    @Override
    public final boolean id1986286646(uk.co.mivotor.seospider.P.a.id234677204 request) {
        LOG.info(() -> "generateCrawlDiff in state: " + delegate.id617849390());
        // The delegate's boolean is returned untouched, so callers get the same result as without
        // the wrapper.
        return delegate.id1986286646(request);
    }

    /**
     * Neither crawl nor the callback is logged, only the event name and state.
     */
    @Override
    public final void id1986286646(uk.co.mivotor.seospider.n.id185793919 firstCrawl,
            uk.co.mivotor.seospider.n.id185793919 secondCrawl,
            uk.co.mivotor.utils.q.id142006137 progressCallback) {
        LOG.info(() -> "loadCrawlsIntoCrawlDiffInputState in state: " + delegate.id617849390());
        delegate.id1986286646(firstCrawl, secondCrawl, progressCallback);
    }

    /**
     * This two-argument File overload is logged as readStateFromDisk and the one-argument one
     * below as writeStateToDisk; the single-File methods id142006137 and id185793919 further down
     * are different events again, so the message text is the readable way to tell them apart.
     */
    @Override
    public final void id1986286646(File file, uk.co.mivotor.utils.q.id142006137 progressCallback) {
        LOG.info(() -> "readStateFromDisk in state: " + delegate.id617849390());
        delegate.id1986286646(file, progressCallback);
    }

    @Override
    public final void id1986286646(File file) {
        LOG.info(() -> "writeStateToDisk in state: " + delegate.id617849390());
        delegate.id1986286646(file);
    }

    @Override
    public final void id1986286646(uk.co.mivotor.seospider.n.id185793919 crawl) {
        LOG.info(() -> "deleteCrawl in state: " + delegate.id617849390());
        delegate.id1986286646(crawl);
    }

    @Override
    public final void id1986286646(SegmentInfo info) {
        // Logged at debug, and the SegmentInfo is added by string concatenation, which prints null
        // for a null argument instead of throwing.
        LOG.debug(() -> "segmentSelected " + info + " in state " + delegate.id617849390());
        delegate.id1986286646(info);
    }

    @Override
    public final boolean id1432038781() {
        LOG.info(() -> "switchToListMode in state: " + delegate.id617849390());
        // The mode-switch methods return the delegate's answer as is; a false result is neither
        // blocked nor retried here.
        return delegate.id1432038781();
    }

    @Override
    public final boolean id1193039905() {
        LOG.info(() -> "switchToSpiderMode in state: " + delegate.id617849390());
        return delegate.id1193039905();
    }

    @Override
    public final boolean id117210739() {
        LOG.info(() -> "switchToSERPMode in state: " + delegate.id617849390());
        return delegate.id117210739();
    }

    @Override
    public final boolean id1575041401() {
        LOG.info(() -> "switchToCrawlDiffMode in state: " + delegate.id617849390());
        return delegate.id1575041401();
    }

    @Override
    public final boolean id990626564() {
        LOG.info(() -> "switchToApiMode in state: " + delegate.id617849390());
        return delegate.id990626564();
    }

    /**
     * Not final, like several other completion callbacks here, so a subclass can override it; an
     * override that does not call super skips both the log line and the delegation.
     */
    @Override
    public void id1986286646() {
        LOG.info(() -> "startCrawlComplete in state: " + delegate.id617849390());
        delegate.id1986286646();
    }

    @Override
    public void id762949364() {
        LOG.info(() -> "startLoadSerpDataComplete in state: " + delegate.id617849390());
        delegate.id762949364();
    }

    @Override
    public final void id142006137(id577305676 progress) {
        // Progress updates like this log at debug; with debug off, the lambda means no message
        // string is built at all.
        LOG.debug(() -> "loadSerpDataProgressUpdate in state: " + delegate.id617849390());
        delegate.id142006137(progress);
    }

    @Override
    public void id1042291041() {
        LOG.info(() -> "loadSerpDataComplete in state: " + delegate.id617849390());
        delegate.id1042291041();
    }

    @Override
    public void id2070281971() {
        LOG.info(() -> "loadSerpDataPauseComplete in state: " + delegate.id617849390());
        delegate.id2070281971();
    }

    @Override
    public void id1575318163() {
        LOG.info(() -> "clearSerpDataComplete in state: " + delegate.id617849390());
        delegate.id1575318163();
    }

    @Override
    public void id1310657467() {
        LOG.info(() -> "resumeLoadSerpDataComplete in state: " + delegate.id617849390());
        delegate.id1310657467();
    }

    @Override
    public final void id1986286646(id558649308 reason) {
        // The pause reason is passed on but not written to the log.
        LOG.info(() -> "crawlPausing in state: " + delegate.id617849390());
        delegate.id1986286646(reason);
    }

    @Override
    public final void id1986286646(id577305676 progress) {
        LOG.debug(() -> "crawlProgressUpdate in state: " + delegate.id617849390());
        delegate.id1986286646(progress);
    }

    @Override
    public final void id1986286646(SpiderPerformance spiderPerformance) {
        LOG.debug(() -> "crawlPerformanceUpdate in state: " + delegate.id617849390());
        delegate.id1986286646(spiderPerformance);
    }

    @Override
    public void id142006137() {
        LOG.info(() -> "crawlLicenseLimitExceeded in state: " + delegate.id617849390());
        delegate.id142006137();
    }

    @Override
    public final void id1986286646(String msg) {
        // String.format runs inside the lambda, so only when info is enabled; the quotes show
        // where the reason text starts and ends.
        LOG.info(() -> String.format("renderingFailure with reason '%s' in state: %s", msg, delegate.id617849390()));
        delegate.id1986286646(msg);
    }

    @Override
    public void id185793919() {
        LOG.info(() -> "crawlComplete in state: " + delegate.id617849390());
        delegate.id185793919();
    }

    @Override
    public void id406866189() {
        LOG.info(() -> "crawlPauseComplete in state: " + delegate.id617849390());
        delegate.id406866189();
    }

    @Override
    public void id1986286646(id1442529552 progress) {
        LOG.debug(() -> "unprocessProgressUpdate in state: " + delegate.id617849390());
        delegate.id1986286646(progress);
    }

    @Override
    public void id() {
        LOG.info(() -> "respiderComplete in state: " + delegate.id617849390());
        delegate.id();
    }

    @Override
    public void id234677204() {
        LOG.info(() -> "removeComplete in state: " + delegate.id617849390());
        delegate.id234677204();
    }

    @Override
    public void id1434253325() {
        LOG.info(() -> "clearCrawlComplete in state: " + delegate.id617849390());
        delegate.id1434253325();
    }

    @Override
    public void id247932021() {
        LOG.info(() -> "resumeCrawlComplete in state: " + delegate.id617849390());
        delegate.id247932021();
    }

    @Override
    public void id499292051() {
        LOG.info(() -> "crawlAnalysisStarted in state: " + delegate.id617849390());
        delegate.id499292051();
    }

    @Override
    public final void id142006137(id1442529552 progress) {
        LOG.debug(() -> "crawlAnalysisProgressUpdate in state: " + delegate.id617849390());
        delegate.id142006137(progress);
    }

    @Override
    public void id1491090013() {
        LOG.info(() -> "crawlAnalysisStopped in state: " + delegate.id617849390());
        delegate.id1491090013();
    }

    @Override
    public void id1702790497() {
        LOG.info(() -> "crawlAnalysisComplete in state: " + delegate.id617849390());
        delegate.id1702790497();
    }

    @Override
    public void id896187477() {
        LOG.info(() -> "crawlAnalysisClearComplete in state: " + delegate.id617849390());
        delegate.id896187477();
    }

    /**
     * The load and save outcome overloads below share one name and differ only by parameter type,
     * so Java picks the target at compile time from the argument's declared type; the log text
     * names which one ran.
     */
    @Override
    public final void id1986286646(seo.spider.spider.id284993349 preamble) {
        LOG.info(() -> "loadCrawlPreambleSuccess in state: " + delegate.id617849390());
        delegate.id1986286646(preamble);
    }

    @Override
    public final void id1986286646(seo.spider.spider.id990626564 result) {
        LOG.info(() -> "loadCrawlSuccess in state: " + delegate.id617849390());
        delegate.id1986286646(result);
    }

    @Override
    public final void id1986286646(seo.spider.spider.id1575041401 failure) {
        LOG.info(() -> "loadCrawlFailure in state: " + delegate.id617849390());
        delegate.id1986286646(failure);
    }

    @Override
    public void id945878610() {
        LOG.info(() -> "loadCrawlCancelComplete in state: " + delegate.id617849390());
        delegate.id945878610();
    }

    @Override
    public final void id185793919(id1442529552 progress) {
        LOG.debug(() -> "loadCrawlProgressUpdate in state: " + delegate.id617849390());
        delegate.id185793919(progress);
    }

    @Override
    public final void id1986286646(id1494061527 result) {
        LOG.info(() -> "saveCrawlSuccess in state: " + delegate.id617849390());
        delegate.id1986286646(result);
    }

    @Override
    public final void id1986286646(id475717657 failure) {
        LOG.info(() -> "saveCrawlFailure in state: " + delegate.id617849390());
        delegate.id1986286646(failure);
    }

    @Override
    public final void id1986286646(id1822181302 cancellation) {
        LOG.info(() -> "saveCrawlCancelComplete in state: " + delegate.id617849390());
        delegate.id1986286646(cancellation);
    }

    /**
     * Not final, like the unprocess progress overload above, unlike the other progress updates, so
     * a subclass may change how this one is handled.
     */
    @Override
    public void id406866189(id1442529552 progress) {
        LOG.debug(() -> "saveCrawlProgressUpdate in state: " + delegate.id617849390());
        delegate.id406866189(progress);
    }

    @Override
    public final void a_(id1442529552 progress) {
        LOG.debug(() -> "apiAggregatedProgressUpdate in state: " + delegate.id617849390());
        delegate.a_(progress);
    }

    @Override
    public final void id1986286646(API api, id1442529552 progress) {
        LOG.debug(() -> "externalApiProgressUpdate in state: " + delegate.id617849390());
        delegate.id1986286646(api, progress);
    }

    @Override
    public final void id1986286646(API api, String reason) {
        // Uses placeholder arguments instead of a lambda, so api.id1986286646() and the delegate's
        // state name are computed on every call even when info is off, and a null api throws here
        // before the delegate is reached.
        LOG.info("externalApiFailure in state: {}, API: {}, reason: {}", delegate.id617849390(), api.id1986286646(), reason);
        delegate.id1986286646(api, reason);
    }

    @Override
    public final void id142006137(API api, String reason) {
        // Same eager evaluation as the failure case above; the value labelled msg is the reason
        // parameter.
        LOG.info("externalApiNoCredits in state: {}, api: {}, msg: {}", delegate.id617849390(), api.id1986286646(), reason);
        delegate.id142006137(api, reason);
    }

    @Override
    public final void a_(boolean connected) {
        // The connected flag is forwarded but left out of the message, so the log shows only that
        // a status arrived.
        LOG.info(() -> "apiAggregatedConnectedStatus in state: " + delegate.id617849390());
        delegate.a_(connected);
    }

    @Override
    public final void id1986286646(API api, boolean connected) {
        LOG.info(() -> "externalApiAccountConnected in state: " + delegate.id617849390());
        delegate.id1986286646(api, connected);
    }

    @Override
    public final void id142006137(API api, id1442529552 progress) {
        LOG.debug(() -> "apiPreparePriorityRequestProgressUpdate in state: " + delegate.id617849390());
        delegate.id142006137(api, progress);
    }

    @Override
    public final void id1986286646(API api) {
        LOG.info(() -> "apiPreparePriorityRequestComplete in state: " + delegate.id617849390());
        delegate.id1986286646(api);
    }

    @Override
    public final void id1986286646(boolean success) {
        // The success flag is likewise forwarded without being logged.
        LOG.info(() -> "apiPriorityRequestComplete state: " + delegate.id617849390());
        delegate.id1986286646(success);
    }

    @Override
    public final void b_(id1442529552 progress) {
        LOG.debug(() -> "apiAggregatedPreparePriorityRequestProgressUpdate in state: " + delegate.id617849390());
        delegate.b_(progress);
    }

    @Override
    public void o_() {
        LOG.info(() -> "apiAggregatedPreparePriorityRequestComplete in state: " + delegate.id617849390());
        delegate.o_();
    }

    /**
     * None of the start methods log their arguments (config, seeds, files, URLs or project), only
     * which entry point was used and the current state.
     */
    @Override
    public final void id1986286646(String config, List<String> seeds, String project) {
        LOG.info(() -> "startSpiderFromUrl in state: " + delegate.id617849390());
        delegate.id1986286646(config, seeds, project);
    }

    @Override
    public final void id1986286646(List<UrlListItem> urlList) {
        LOG.info(() -> "startSpiderFromUrlList in state: " + delegate.id617849390());
        delegate.id1986286646(urlList);
    }

    /**
     * This overload and id142006137 below take the same parameter types, File, List<String> and
     * String, and differ only by method name, so a call to the wrong one still compiles.
     */
    @Override
    public final void id1986286646(File file, List<String> configurationSegments, String project) {
        LOG.info(() -> "startSpiderFromUrlListFile in state: " + delegate.id617849390());
        delegate.id1986286646(file, configurationSegments, project);
    }

    @Override
    public final void id1986286646(URL url, List<String> sitemapConfigurationSegments, String project) {
        LOG.info(() -> "startSpiderFromSitemapUrl in state: " + delegate.id617849390());
        delegate.id1986286646(url, sitemapConfigurationSegments, project);
    }

    @Override
    public final void id142006137(File file, List<String> sitemapConfigurationSegments, String project) {
        LOG.info(() -> "startSpiderFromSitemapUrlListFile in state: " + delegate.id617849390());
        delegate.id142006137(file, sitemapConfigurationSegments, project);
    }

    @Override
    public final void id1986286646(String config, URL googleSheetUrl, List<String> sitemapConfigurationSegments, String project) {
        LOG.info(() -> "startSpiderFromGoogleSheetUrl in state: " + delegate.id617849390());
        delegate.id1986286646(config, googleSheetUrl, sitemapConfigurationSegments, project);
    }

    @Override
    public final void id142006137(List<seo.spider.io.id247932021> serpList) {
        LOG.info(() -> "startSpiderFromSerpLines in state: " + delegate.id617849390());
        delegate.id142006137(serpList);
    }

    @Override
    public final void id142006137(File file) {
        LOG.info(() -> "startSpiderFromDragAndDropFile in state: " + delegate.id617849390());
        delegate.id142006137(file);
    }

    @Override
    public final void id185793919(File serpFile) {
        LOG.info(() -> "startSpiderFromDragAndDropSerpFile in state: " + delegate.id617849390());
        delegate.id185793919(serpFile);
    }

    @Override
    public final void id1500234459() {
        LOG.info(() -> "startCrawlAnalysis in state: " + delegate.id617849390());
        delegate.id1500234459();
    }

    /**
     * Takes the same refilter type as id1986286646 further down; this one is logged as
     * startRefilter and that one as refilterStarted.
     */
    @Override
    public final void id142006137(uk.co.mivotor.seospider.j.id1986286646 refilter) {
        LOG.info(() -> "startRefilter in state: " + delegate.id617849390());
        delegate.id142006137(refilter);
    }

    @Override
    public final void id1970062486() {
        LOG.info(() -> "pauseSpider in state: " + delegate.id617849390());
        delegate.id1970062486();
    }

    @Override
    public final void id376108964() {
        LOG.info(() -> "resumeSpider in state: " + delegate.id617849390());
        delegate.id376108964();
    }

    @Override
    public void id1822181302() {
        LOG.info(() -> "clearSpider in state: " + delegate.id617849390());
        delegate.id1822181302();
    }

    /**
     * Both this and id406866189 below take a list of URLs; they are logged as respider and remove.
     */
    @Override
    public final void id185793919(List<uk.co.mivotor.seospider.data.id995128248> urls) {
        LOG.info(() -> "respider in state: " + delegate.id617849390());
        delegate.id185793919(urls);
    }

    @Override
    public final void id406866189(List<uk.co.mivotor.seospider.data.id995128248> urls) {
        LOG.info(() -> "remove in state: " + delegate.id617849390());
        delegate.id406866189(urls);
    }

    /**
     * Both the URL list and the request are handed on unchanged; neither is inspected or logged.
     */
    @Override
    public final void id1986286646(List<uk.co.mivotor.seospider.data.id995128248> urls,
            uk.co.mivotor.seospider.api.id995128248 request) {
        LOG.info(() -> "priorityRequestApiDataForService in state: " + delegate.id617849390());
        delegate.id1986286646(urls, request);
    }

    @Override
    public void id1801461608() {
        LOG.info(() -> "requestApiData in state: " + delegate.id617849390());
        delegate.id1801461608();
    }

    @Override
    public final void id575491747() {
        LOG.info(() -> "stopCrawlAnalysis in state: " + delegate.id617849390());
        delegate.id575491747();
    }

    /**
     * The enabled flag is forwarded but not logged, so the log does not show which way the setting
     * went.
     */
    @Override
    public final void id142006137(boolean enabled) {
        LOG.info(() -> "autoAnalysisEnabled in state: " + delegate.id617849390());
        delegate.id142006137(enabled);
    }

    @Override
    public final void id475717657() {
        LOG.info(() -> "exportStarted state: " + delegate.id617849390());
        delegate.id475717657();
    }

    @Override
    public final void id1494061527() {
        LOG.info(() -> "exportCompleted state: " + delegate.id617849390());
        delegate.id1494061527();
    }

    /**
     * These four have the same signatures as the success, failure, completion and progress
     * callbacks that GeneratingCrawlDiffState overrides, and the log names the state that received
     * each one.
     */
    @Override
    public final void id142006137(String filePath) {
        LOG.info(() -> "generateCrawlDiffSuccess state: " + delegate.id617849390());
        delegate.id142006137(filePath);
    }

    @Override
    public final void id142006137(seo.spider.spider.id1575041401 failure) {
        LOG.info(() -> "generateCrawlDiffFailure state: " + delegate.id617849390());
        delegate.id142006137(failure);
    }

    @Override
    public void id2017611188() {
        LOG.info(() -> "generateCrawlDiffCancelComplete state: " + delegate.id617849390());
        delegate.id2017611188();
    }

    @Override
    public final void id(id1442529552 progress) {
        LOG.debug(() -> "generateCrawlDiffProgressUpdate state: " + delegate.id617849390());
        delegate.id(progress);
    }

    /**
     * Logged at debug, though it is a completion event rather than a progress update.
     */
    @Override
    public void id995128248() {
        LOG.debug(() -> "clearCrawlDiffComplete state: " + delegate.id617849390());
        delegate.id995128248();
    }

    @Override
    public final void id1986286646(uk.co.mivotor.seospider.j.id1986286646 refilter) {
        LOG.info(() -> "refilterStarted state: " + delegate.id617849390());
        delegate.id1986286646(refilter);
    }

    @Override
    public void id284993349() {
        LOG.info(() -> "refilterStopComplete state: " + delegate.id617849390());
        delegate.id284993349();
    }

    @Override
    public void id1088717679() {
        LOG.info(() -> "refilterComplete state: " + delegate.id617849390());
        delegate.id1088717679();
    }

    @Override
    public final void id234677204(id1442529552 progress) {
        LOG.debug(() -> "refilterProgressUpdate state: " + delegate.id617849390());
        delegate.id234677204(progress);
    }

    /**
     * This call is neither logged nor forwarded, so the delegate never receives it through this
     * wrapper.
     */
    @Override
    public void id1248119542() {
        // noop
    }

    @Override
    public final String id617849390() {
        // Reports the delegate's name rather than one of its own, so anything reading the state
        // name sees through the wrapper, and every log line above relies on this call.
        return delegate.id617849390();
    }

    @Override
    public final void id572566409() {
        // Forwarded without logging.
        delegate.id572566409();
    }

}
