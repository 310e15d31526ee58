/*
 * Base class for the UI states. It gives a default for each id1879221382 handler it declares, and
 * subclasses override only the events they accept. Most defaults call unexpected(), which logs a
 * warning and throws IllegalStateException naming the event and the state. A few defaults do
 * nothing, forward to id695894389(), or return false. Each state keeps the shared context, reaches
 * two objects through id695894389() and id1152718549(), and switches with changeState, which
 * stores the new state in the context before running its onEnter.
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

abstract class UiState implements id1879221382 {

    private static final Logger LOG = LogManager.getLogger(UiState.class);

    /**
     * One prefix used in both the warning text and the exception text, so a logged line and its
     * exception carry the same message.
     */
    private static final String UNEXPECTED_MESSAGE = "UNEXPECTED_MESSAGE";

    /**
     * Fixed by each subclass constructor. id617849390 returns it, and it is appended to every
     * unexpected() message.
     */
    private final String stateName;
    /**
     * Shared by all states. changeState writes the new state into it, and the accessors near the
     * end of the class read from it on each call.
     */
    protected final id414690076 context;

    UiState(String stateName, id414690076 c) {
        this.stateName = stateName;
        this.context = c;
    }

    @Override
    public final String id617849390() {
        return stateName;
    }

    /**
     * Empty by default. changeState calls it only after the context holds the new state, so an
     * override already runs as the current state.
     */
    @Override
    public void onEnter() {
    }

    @Override
    public void id142006137(uk.co.mivotor.seospider.j.id1986286646 refilter) {
        unexpected("startRefilter");
    }

    /**
     * For the boolean defaults that call unexpected(), the return false is never reached at run
     * time because unexpected() always throws; it is there only so the method compiles.
     */
    @Override
    public boolean id1986286646(uk.co.mivotor.seospider.P.a.id234677204 crawlDiff) {
        unexpected("generateCrawlDiff");
        return false;
    }

    @Override
    public void id1986286646(uk.co.mivotor.seospider.n.id185793919 leftCrawl,
            uk.co.mivotor.seospider.n.id185793919 rightCrawl, uk.co.mivotor.utils.q.id142006137 onFinished) {
        unexpected("loadCrawlsIntoCrawlDiffInputState");
    }

    /**
     * Unlike the unexpected() defaults around it, this proceeds in any state that keeps it,
     * calling id1193039905() on id695894389().
     */
    @Override
    public void id1986286646(File crawlFile, uk.co.mivotor.utils.q.id142006137 callback) {
        id695894389().id1193039905();
    }

    @Override
    public void id1986286646(File parentDir) {
        unexpected("writeStateToDisk");
    }

    @Override
    public void id1986286646(uk.co.mivotor.seospider.n.id185793919 crawl) {
        unexpected("deleteCrawl");
    }

    /**
     * Forwarded to id695894389() in every state that does not override it.
     */
    @Override
    public void id1986286646(SegmentInfo segmentInfo) {
        id695894389().id1986286646(segmentInfo);
    }

    @Override
    public void id1879221382() {
        unexpected("applicationExit");
    }

    /**
     * Returns false without logging. The mode-switch defaults below throw instead.
     */
    @Override
    public boolean id346525037() {
        return false;
    }

    @Override
    public boolean id1432038781() {
        unexpected("switchToListMode");
        return false;
    }

    @Override
    public boolean id1193039905() {
        unexpected("switchToSpiderMode");
        return false;
    }

    @Override
    public boolean id117210739() {
        unexpected("switchToSERPMode");
        return false;
    }

    @Override
    public boolean id1575041401() {
        unexpected("switchToCrawlDiffMode");
        return false;
    }

    @Override
    public boolean id990626564() {
        unexpected("switchToApiMode");
        return false;
    }

    /**
     * Empty, so this event is accepted silently by any state that keeps the default.
     */
    @Override
    public void id1248119542() {
    }

    @Override
    public void id1986286646() {
        unexpected("startCrawlComplete");
    }

    @Override
    public void id762949364() {
        unexpected("startLoadSerpDataComplete");
    }

    @Override
    public void id142006137(id577305676 sd) {
        unexpected("loadSerpDataProgressUpdate");
    }

    @Override
    public void id1042291041() {
        unexpected("loadSerpDataComplete");
    }

    @Override
    public void id2070281971() {
        unexpected("loadSerpDataPauseComplete");
    }

    @Override
    public void id1575318163() {
        unexpected("clearSerpDataComplete");
    }

    @Override
    public void id1310657467() {
        unexpected("resumeLoadSerpDataComplete");
    }

    @Override
    public void id1986286646(id558649308 why) {
        // Unlike most defaults, the message carries the argument, here the pause reason; the
        // renderingFailure default likewise carries the url.
        unexpected("crawlPausing + " + why);
    }

    @Override
    public void id1986286646(id577305676 sd) {
        unexpected("crawlProgressUpdate");
    }

    /**
     * Final, so no state can change it: every state forwards the performance object to
     * id695894389().
     */
    @Override
    public final void id1986286646(SpiderPerformance performance) {
        id695894389().id1986286646(performance);
    }

    @Override
    public void id142006137() {
        unexpected("crawlLicenseLimitExceeded");
    }

    @Override
    public void id1986286646(String url) {
        unexpected("renderingFailure: " + url);
    }

    @Override
    public void id185793919() {
        unexpected("crawlComplete");
    }

    @Override
    public void id406866189() {
        unexpected("crawlPauseComplete");
    }

    @Override
    public void id1986286646(id1442529552 pd) {
        unexpected("unprocessProgressUpdate");
    }

    @Override
    public void id() {
        unexpected("respiderComplete");
    }

    @Override
    public void id234677204() {
        unexpected("removeComplete");
    }

    @Override
    public void id1434253325() {
        unexpected("clearCrawlComplete");
    }

    @Override
    public void id247932021() {
        unexpected("resumeCrawlComplete");
    }

    @Override
    public void id499292051() {
        unexpected("crawlAnalysisStarted");
    }

    @Override
    public void id142006137(id1442529552 pd) {
        unexpected("crawlAnalysisProgressUpdate");
    }

    @Override
    public void id1491090013() {
        unexpected("crawlAnalysisStopped");
    }

    @Override
    public void id1702790497() {
        unexpected("crawlAnalysisComplete");
    }

    @Override
    public void id896187477() {
        unexpected("crawlAnalysisClearComplete");
    }

    @Override
    public void id1986286646(seo.spider.spider.id284993349 loadCrawlPreambleSuccess) {
        unexpected("loadCrawlPreambleSuccess");
    }

    @Override
    public void id1986286646(seo.spider.spider.id990626564 loadCrawlSuccess) {
        unexpected("loadCrawlSuccess");
    }

    @Override
    public void id1986286646(seo.spider.spider.id1575041401 loadCrawlFailure) {
        unexpected("loadCrawlFailure");
    }

    @Override
    public void id945878610() {
        unexpected("loadCrawlCancelComplete");
    }

    @Override
    public void id185793919(id1442529552 pd) {
        unexpected("loadCrawlProgressUpdate");
    }

    @Override
    public void id1986286646(id1494061527 saveCrawlSuccess) {
        unexpected("saveCrawlSuccess");
    }

    @Override
    public void id1986286646(id475717657 saveCrawlFailure) {
        unexpected("saveCrawlFailure");
    }

    @Override
    public void id1986286646(id1822181302 saveCrawlCancelComplete) {
        unexpected("saveCrawlCancelComplete");
    }

    @Override
    public void id406866189(id1442529552 pd) {
        unexpected("saveCrawlProgressUpdate");
    }

    @Override
    public void id142006137(String oldCrawlFull) {
        unexpected("generateCrawlDiffSuccess");
    }

    @Override
    public void id142006137(seo.spider.spider.id1575041401 generateCrawlDiffFailure) {
        unexpected("generateCrawlDiffFailure");
    }

    @Override
    public void id2017611188() {
        unexpected("generateCrawlDiffCancelComplete");
    }

    @Override
    public void id(id1442529552 pd) {
        unexpected("generateCrawlDiffProgressUpdate");
    }

    @Override
    public void id995128248() {
        unexpected("clearCrawlDiffComplete");
    }

    @Override
    public void a_(id1442529552 pdc) {
        unexpected("apiAggregatedProgressUpdate");
    }

    /**
     * The per-API progress, status and connection handlers default to no-ops, so these events are
     * dropped unless a state overrides them.
     */
    @Override
    public void id1986286646(API api, id1442529552 pd) {
    }

    @Override
    public void id1986286646(API api, String progress) {
    }

    /**
     * Forwards only the error message to id695894389(), in any state that keeps the default.
     */
    @Override
    public void id142006137(API api, String errorMessage) {
        id695894389().id1986286646(errorMessage);
    }

    /**
     * The aggregated connected status throws, while the per-API connected handler further down
     * does nothing.
     */
    @Override
    public void a_(boolean connected) {
        unexpected("apiAggregatedConnectedStatus");
    }

    @Override
    public void id1986286646(API api, boolean connected) {
    }

    /**
     * No-op by default; UiActiveState and UiPriorityRequestingApiDataState forward it to
     * id695894389().
     */
    @Override
    public void b_(id1442529552 pdc) {
    }

    /**
     * By default calls id1152718549() on id695894389() on every call.
     * UiPriorityRequestingApiDataState overrides it to do this only when its request count returns
     * to zero.
     */
    @Override
    public void o_() {
        id695894389().id1152718549();
    }

    @Override
    public void id142006137(API api, id1442529552 pdc) {
    }

    @Override
    public void id1986286646(API api) {
    }

    /**
     * No-op here. UiPriorityRequestingApiDataState overrides it to choose its next state.
     */
    @Override
    public void id1986286646(boolean success) {
    }

    @Override
    public void id1986286646(String url, List<String> postCrawlApis, String prName) {
        unexpected("startSpiderFromUrl");
    }

    @Override
    public void id1986286646(List<UrlListItem> urls) {
        unexpected("startSpiderFromUrlList");
    }

    @Override
    public void id1986286646(File file, List<String> postCrawlApis, String prName) {
        unexpected("startSpiderFromUrlListFile");
    }

    @Override
    public void id1986286646(URL url, List<String> postCrawlApis, String prName) {
        unexpected("startSpiderFromSitemapUrl");
    }

    @Override
    public void id142006137(File file, List<String> postCrawlApis, String prName) {
        unexpected("startSpiderFromSitemapUrlListFile");
    }

    @Override
    public void id1986286646(String sheetId, URL url, List<String> postCrawlApis, String prName) {
        unexpected("startSpiderFromGoogleSheetUrl");

    }

    @Override
    public void id142006137(List<seo.spider.io.id247932021> urlSerpLines) {
        unexpected("startSpiderFromSerpLines");
    }

    @Override
    public void id142006137(File urlListFile) {
        unexpected("startSpiderFromDragAndDropUrlListFile");
    }

    @Override
    public void id185793919(File file) {
        unexpected("startSpiderFromDragAndDropSerpFile");
    }

    @Override
    public void id1970062486() {
        unexpected("pauseSpider");

    }

    @Override
    public void id376108964() {
        unexpected("resumeSpider");
    }

    @Override
    public void id1822181302() {
        unexpected("clearSpider");
    }

    @Override
    public void id185793919(List<uk.co.mivotor.seospider.data.id995128248> urlItems) {
        unexpected("respider");
    }

    @Override
    public void id406866189(List<uk.co.mivotor.seospider.data.id995128248> urlItems) {
        unexpected("remove");
    }

    @Override
    public void id1986286646(List<uk.co.mivotor.seospider.data.id995128248> items,
            uk.co.mivotor.seospider.api.id995128248 apiType) {
        unexpected("priorityRequestApiDataForService");
    }

    @Override
    public void id1801461608() {
        unexpected("requestApiData");
    }

    @Override
    public void id1500234459() {
        unexpected("startCrawlAnalysis");
    }

    @Override
    public void id575491747() {
        unexpected("stopCrawlAnalysis");
    }

    @Override
    public void id142006137(boolean enabled) {
        // Only logs, so this event never throws in a state that keeps the default. With the
        // supplier lambda, the text is built only if warn logging is enabled.
        LOG.warn(() -> UNEXPECTED_MESSAGE + " autoAnalysisEnabled " + stateName);
    }

    @Override
    public void id475717657() {
        unexpected("exportStarted");
    }

    @Override
    public void id1494061527() {
        unexpected("exportCompleted");
    }

    @Override
    public void id1986286646(uk.co.mivotor.seospider.j.id1986286646 refilter) {
        unexpected("refilterStarted");
    }

    @Override
    public void id284993349() {
        unexpected("refilterStopComplete");
    }

    @Override
    public void id1088717679() {
        unexpected("refilterComplete");
    }

    @Override
    public void id234677204(id1442529552 pd) {
        unexpected("refilterProgressUpdate");
    }

    /**
     * Reads the object from the context on each call instead of keeping it in the state, so every
     * state sees whatever the context holds.
     */
    protected final id1801461608 id695894389() {
        return context.id2019801722();
    }

    protected final id406866189 id1152718549() {
        return context.id1102471842();
    }

    /**
     * Order matters: the context holds the new state before its onEnter runs, so events raised
     * during onEnter reach the new state. A changeState made inside onEnter replaces it again at
     * once.
     */
    protected final void changeState(UiState state) {
        context.id1986286646(state);
        state.onEnter();
    }

    protected final id1879221382 id2019801722() {
        return context.id1152718549();
    }

    /**
     * Builds one File for each crawl from context.id42875753(), then either calls id1432038781()
     * or loads at most one of the two files. Returns false when the switch call is made; otherwise
     * returns the result of id() on the chosen file, or true when neither file is chosen.
     */
    protected final boolean id1986286646(uk.co.mivotor.seospider.n.id185793919 leftCrawl,
            uk.co.mivotor.seospider.n.id185793919 rightCrawl) {

        final File leftCrawlFile =
            new File(uk.co.mivotor.seospider.n.id142006137.id142006137(
                context.id42875753(), leftCrawl));
        final File rightCrawlFile =
            new File(uk.co.mivotor.seospider.n.id142006137.id142006137(
                context.id42875753(), rightCrawl));


        // The || short-circuits, so the right file is checked only when the check on the left file
        // returns false.
        boolean switched = uk.co.mivotor.seospider.l.id1801461608.id1986286646(leftCrawlFile)
            || uk.co.mivotor.seospider.l.id1801461608.id1986286646(rightCrawlFile);
        // Without a mode switch the result stays true unless one of the crawls is reloaded
        boolean loaded = !switched;
        // Example: the left file passes the check, so switched is true, id1432038781() is called
        // and the method returns false without loading anything.
        if (switched) {
            id695894389().id1432038781();
        } else {
            // The left file is tried first and the right one only if neither check holds for the
            // left. Example: the left fails both checks and the right passes id1434253325, so the
            // result is id(rightFile).
            if (id1801461608.id1434253325(leftCrawlFile)
                || uk.co.mivotor.seospider.l.id1088717679.id185793919(leftCrawlFile)) {
                loaded = id695894389().id(leftCrawlFile);
            } else if (id1801461608.id1434253325(rightCrawlFile)
                || uk.co.mivotor.seospider.l.id1088717679.id185793919(rightCrawlFile)) {
                loaded = id695894389().id(rightCrawlFile);
            }
        }
        return loaded;
    }

    /**
     * Helper for subclasses: calls id() on id695894389() and moves to id896187477 with the given
     * action. UiPriorityRequestingApiDataState uses it when a pause reason arrives.
     */
    protected final void id1986286646(id1310657467 action) {
        id695894389().id();
        changeState(new id896187477(context, action));
    }

    /**
     * Always throws after logging, so a handler that keeps a default calling this aborts its
     * caller. Example: clearSpider in UiPriorityRequestingApiDataState gives "UNEXPECTED_MESSAGE
     * clearSpider UiPriorityRequestingApiDataState".
     */
    private void unexpected(String message) {
        message = UNEXPECTED_MESSAGE + " " + message + " " + stateName;
        // message was reassigned, so it is copied into an effectively final local that the lambda
        // can capture.
        final String finalMessage = message;
        LOG.warn(() -> finalMessage);
        throw new IllegalStateException(message);
    }
}
