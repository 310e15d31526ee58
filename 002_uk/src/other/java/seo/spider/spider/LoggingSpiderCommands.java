package seo.spider.spider;

import java.io.File;
import java.util.List;
import java.util.function.Supplier;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Logging wrapper to delegate all method calls to the supplied delegate, but to also log most
 * commands before execution.
 *
 * @see id234677204
 */
class LoggingSpiderCommands implements id1706224008 {

    /**
     * Commands are logged at info level, and each line ends with the name of the delegate's state
     * at the moment of logging.
     */
    private static final Logger LOGGER = LogManager.getLogger(LoggingSpiderCommands.class);

    private final id1706224008 delegate;

    /**
     * The parameter type differs from the field type, so the constructor relies on id234677204
     * being assignable to id1706224008.
     */
    LoggingSpiderCommands(id234677204 delegate) {
        this.delegate = delegate;
    }

    /**
     * getStateName, enter and exit pass straight through with no logging; they are state-machine
     * steps, not commands.
     */
    @Override
    public String getStateName() {
        return delegate.getStateName();
    }

    @Override
    public void enter() {
        delegate.enter();
    }

    @Override
    public void exit() {
        delegate.exit();
    }

    @Override
    public void start(final id1828583771 spiderSettings) {
        log(() -> "start");
        delegate.start(spiderSettings);
    }

    @Override
    public void pauseCrawl() {
        log(() -> "pauseCrawl");
        delegate.pauseCrawl();
    }

    @Override
    public void resume() {
        log(() -> "resume");
        delegate.resume();
    }

    @Override
    public void respider(final id1913536693 collector) {
        log(() -> "respider");
        delegate.respider(collector);
    }

    @Override
    public void remove(id1913536693 collector) {
        log(() -> "remove");
        delegate.remove(collector);
    }

    @Override
    public void clear() {
        log(() -> "clear");
        delegate.clear();
    }

    @Override
    public void startPostCrawlAnalysis() {
        log(() -> "startPostCrawlAnalysis");
        delegate.startPostCrawlAnalysis();
    }

    @Override
    public void stopCrawlAnalysis() {
        log(() -> "stopCrawlAnalysis");
        delegate.stopCrawlAnalysis();
    }

    @Override
    public void startRefilter(final uk.co.mivotor.seospider.j.id1986286646 refilter) {
        log(() -> "startRefilter");
        delegate.startRefilter(refilter);
    }

    @Override
    public void stopRefilter() {
        log(() -> "stopRefilter");
        delegate.stopRefilter();
    }

    @Override
    public void loadSerpData(final id1116396846 options) {
        log(() -> "loadSerpData");
        delegate.loadSerpData(options);
    }

    @Override
    public void clearSerpData() {
        log(() -> "clearSerpData");
        delegate.clearSerpData();
    }

    @Override
    public void pauseLoadSerpData() {
        log(() -> "pauseLoadSerpData");
        delegate.pauseLoadSerpData();
    }

    @Override
    public void continueLoadSerpData() {
        // The logged text says "resumeLoadSerpData" while the method is continueLoadSerpData, so
        // search the log for the logged text.
        log(() -> "resumeLoadSerpData");
        delegate.continueLoadSerpData();
    }

    @Override
    public void loadCrawl(final File file) {
        log(() -> "loadCrawl");
        delegate.loadCrawl(file);
    }

    @Override
    public void cancelLoadCrawl() {
        log(() -> "cancelLoadCrawl");
        delegate.cancelLoadCrawl();
    }

    @Override
    public void continueLoadCrawl() {
        log(() -> "continueLoadCrawl");
        delegate.continueLoadCrawl();
    }

    @Override
    public void saveCrawl(final File file) {
        log(() -> "saveCrawl");
        delegate.saveCrawl(file);
    }

    @Override
    public void cancelSaveCrawl() {
        log(() -> "cancelSaveCrawl");
        delegate.cancelSaveCrawl();
    }

    @Override
    public void generateCrawlDiff(final uk.co.mivotor.seospider.P.a.id234677204 postCrawlOptions) {
        log(() -> "generateCrawlDiff");
        delegate.generateCrawlDiff(postCrawlOptions);
    }

    @Override
    public void cancelGenerateCrawlDiff() {
        log(() -> "cancelGenerateCrawlDiff");
        delegate.cancelGenerateCrawlDiff();
    }

    @Override
    public void clearCrawlDiff() {
        log(() -> "clearCrawlDiff");
        delegate.clearCrawlDiff();
    }

    @Override
    public void queueExtraUrls(final List<String> urls) {
        log(() -> "queueExtraUrls");
        delegate.queueExtraUrls(urls);
    }

    @Override
    public void requestApiData() {
        log(() -> "requestApiData");
        delegate.requestApiData();
    }

    @Override
    public void priorityRequestApiDataForService(final List<uk.co.mivotor.seospider.data.id995128248> addresses,
            final uk.co.mivotor.seospider.api.id995128248 apiService) {
        log(() -> "priorityRequestApiDataForService");
        delegate.priorityRequestApiDataForService(addresses, apiService);
    }

    /**
     * This command is passed on without logging, unlike the other request commands near it.
     */
    @Override
    public void cancelApiRequests() {
        delegate.cancelApiRequests();
    }

    @Override
    public void apiPriorityRequestComplete(final boolean completed) {
        log(() -> "apiPriorityRequestComplete");
        delegate.apiPriorityRequestComplete(completed);
    }

    /**
     * The export, thread-manager callback, screen callback, execute and thread-based startRefilter
     * methods pass through without logging.
     */
    @Override
    public void handleExport(final uk.co.mivotor.seospider.data.id1226632114 serpSearch,
            final seo.spider.h.id234677204 serpWriter,
            final id1088717679 callback) {
        delegate.handleExport(serpSearch, serpWriter, callback);
    }

    @Override
    public void handleExport(final uk.co.mivotor.seospider.data.id1226632114 serpSearch,
            final seo.spider.h.id234677204 serpWriter) {
        delegate.handleExport(serpSearch, serpWriter);
    }

    @Override
    public void handleThreadManagerCallback() {
        delegate.handleThreadManagerCallback();
    }

    @Override
    public void callbackToScreen(final String label, final id945878610 type) {
        delegate.callbackToScreen(label, type);
    }

    @Override
    public void execute(final seo.spider.util.a.id142006137 requestData) {
        delegate.execute(requestData);
    }

    /**
     * This overload takes a thread object; the other startRefilter takes a refilter and is logged.
     */
    @Override
    public void startRefilter(final uk.co.mivotor.utils.k.id406866189 refilterThread) {
        delegate.startRefilter(refilterThread);
    }

    /**
     * The message supplier and the state name are only read if info logging is on, so no log text
     * is built when it is off.
     */
    private void log(final Supplier<String> message) {
        // The state name is read when the line is logged, before the delegate runs the command, so
        // it shows the state the command was received in.
        LOGGER.info(() -> message.get() + " in state: " + delegate.getStateName());
    }

}
