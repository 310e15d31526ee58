package seo.spider.spider;

import uk.co.mivotor.seospider.analysis.CrawlAnalysisTask;
import uk.co.mivotor.utils.utils.Progress;

/**
 * No op spider controller that ignores all calls.
 */
public final class NoOpSpiderController implements SpiderController {

    /**
     * Every method here has an empty body, so calls have no effect and nothing is stored or
     * forwarded.
     */
    @Override
    public void start() {

    }

    @Override
    public void setRules(final SpiderProgress rules) {

    }

    @Override
    public void setPerformance(final SpiderPerformance performance) {

    }

    @Override
    public void stopAll() {

    }

    @Override
    public void startUrl(final String url) {

    }

    @Override
    public void stop() {

    }

    @Override
    public void onResourceWarning(final ResourceWarning resourceWarning) {

    }

    @Override
    public void pause() {

    }

    /**
     * The callback is dropped and never called, so code that waits for it would wait forever.
     */
    @Override
    public void setCallback(final Progress callback) {

    }

    @Override
    public void complete() {

    }

    @Override
    public void clearSession() {

    }

    @Override
    public void finishSerp() {

    }

    @Override
    public void flush() {

    }

    @Override
    public void clearDiff() {

    }

    @Override
    public void addRules(final SpiderProgress rules) {

    }

    @Override
    public void requestApiData() {

    }

    @Override
    public void cancelLoad() {

    }

    @Override
    public void continueLoad() {

    }

    @Override
    public void cancelSave() {

    }

    @Override
    public void resetState() {

    }

    @Override
    public void addCallback(final Progress callback) {

    }

    @Override
    public void prepare() {

    }

    @Override
    public void startPostCrawlAnalysis() {

    }

    @Override
    public void handleSerp(final CrawlFilePreamble serpSetting) {

    }

    @Override
    public void handleCrawl(final id990626564 spiderSetting) {

    }

    @Override
    public void handleSearch(final ReadFailure serpSearch) {

    }

    /**
     * As with the other callback methods here, stopWith never calls the callback it is given.
     */
    @Override
    public void stopWith(final Progress callback) {

    }

    @Override
    public void stopCrawlAnalysis() {

    }

    @Override
    public void handleExport(final id1494061527 event) {

    }

    @Override
    public void handleOption(final SpiderOption event) {

    }

    @Override
    public void pauseWith(final Progress callback) {

    }

    @Override
    public void handleFilter(final id1822181302 event) {

    }

    @Override
    public void removeUrl(final String address) {

    }

    @Override
    public void removeSearch(final ReadFailure search) {

    }

    @Override
    public void stopRefilter() {

    }

    @Override
    public void resumeWith(final Progress callback) {

    }

    @Override
    public void resume() {

    }

    @Override
    public void resumeCrawl() {

    }

    @Override
    public void startRefilter(final CrawlAnalysisTask refilterThread) {

    }

    @Override
    public void clear() {

    }

    /**
     * Clearing does nothing, so any SERP data kept elsewhere is left as it was.
     */
    @Override
    public void clearSerpData() {

    }

    @Override
    public void clearWith(final Progress callback) {

    }

    /**
     * The completion flag is ignored whether it is true or false.
     */
    @Override
    public void onApiPriorityComplete(final boolean completed) {

    }

    @Override
    public void pauseLoadSerpData() {

    }
}
