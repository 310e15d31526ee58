/*
 * Spider state entered when a crawl has finished and the spider is idle. On start it marks the
 * host not busy, tells the crawl controller it is idle and can email a completion summary. Later
 * requests either act on the stored CrawlContext in place (respider, resume, results) or replace
 * this state through context.changeState with a saving, analysis, refilter or no-data state. The
 * analysis and refilter states are handed suppliers that build a fresh idle state for the crawl to
 * return to.
 */
package seo.spider.spider;

import java.io.File;
import java.util.List;
import java.util.Optional;
import java.util.function.Supplier;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.NotificationConfig;
import uk.co.mivotor.seospider.api.ApiConnection;
import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.email.EmailNotifier;
import uk.co.mivotor.seospider.email.EmailSenderFactory;
import uk.co.mivotor.seospider.summary.CrawlException;
import uk.co.mivotor.seospider.summary.CrawlSummary;
import uk.co.mivotor.seospider.summary.SummaryBuilder;
import uk.co.mivotor.seospider.task.CrawlAnalysisTask;

/**
 * Spider state for when the spider finished crawling. Supports actions for continuing the crawl and re-spidering.
 *
 */
public class SpiderCrawlIdleState extends SpideringState {

    private static final Logger logger = LogManager.getLogger(SpiderCrawlIdleState.class);
    /**
     * The crawl this idle state belongs to. It is passed on to every follow-up state and used for
     * respider and resume.
     */
    private final CrawlContext crawlContext;
    /**
     * Fixed at construction. The two-argument constructor passes false, so idle states rebuilt by
     * the analysis and refilter suppliers never send the email again.
     */
    private final boolean notifyOnIdle;

    /**
     * Constructor.
     *
     * @param context the spider context
     * @param crawlContext perform the crawl
     */
    public SpiderCrawlIdleState(SpiderContext context, CrawlContext crawlContext) {
        this(context, crawlContext, false);
    }

    /**
     *
     * @param context the spider context
     * @param crawlContext perform the crawl
     * @param notifyOnIdle whether or not to send notification to the email address specified in the supplied {@link
     * NotificationConfig}
     */
    public SpiderCrawlIdleState(SpiderContext context, CrawlContext crawlContext, boolean notifyOnIdle) {
        super(context, "SpiderCrawlIdleState");
        this.crawlContext = crawlContext;
        this.notifyOnIdle = notifyOnIdle;
    }

    @Override
    public final void start() {
        getHost().getStatus().setBusy(false);
        context.getCrawlController().idle();

        NotificationConfig notCfg;
        // The conditions short-circuit, so the notification config is fetched only when
        // notifyOnIdle is set and the context is not suppressed. notCfg is assigned inside the
        // condition so that isValid checks the same object as isEnabled.
        if (notifyOnIdle
                && !context.isSuppressed()
                && (notCfg = crawlContext.getRequest().getConfig().getOptions().getNotificationConfig()).isEnabled()
                && notCfg.isValid()) {
            // This runs synchronously before super.start(). Only CrawlException is caught inside
            // sendNotification, so any other exception from sending leaves start() before
            // super.start() runs.
            sendNotification(notCfg);
        }
        super.start();
    }

    @Override
    public final void respider(SpiderUrlSelectionData req) {

        // The API connection tied to the current request is closed first. Results are then
        // prepared and the URL statistics and timers reset before respiderUrls starts the new
        // pass.
        context.getApiService().closeConnection(
            apiRequestFor(
                crawlContext.getRequest()));
        context.getResults().prepareRespider();
        getHost().getStatistics().resetUrls();
        getHost().getStatistics().resetTimers();
        respiderUrls(crawlContext, req.getUrlsToRespider());
    }

    @Override
    public final void resume() {
        resumeCrawl(crawlContext);
    }

    @Override
    public final void onResults(List<AbstractCacheableData> resources, ApiConnection connection) {
        handleResults(resources, connection, crawlContext);
    }

    @Override
    public final void setActive(boolean active) {
        context.getCrawlController().setActive(active);
    }

    @Override
    public final void loadCrawlFile(SpiderUrlSelectionData req) {
        // Despite the name, this only queues the selection's URLs for respidering and does not
        // change state.
        queueRespider(req.getUrlsToRespider());
    }

    @Override
    public final void loadCrawlFile(File file) {
        // Changes to SavingCrawlState with the given file and the current crawl context.
        context.changeState(new SavingCrawlState(context, crawlContext, file));
    }

    @Override
    public final void startAnalysis() {
        // By default, analysis returns to a plain idle state. When pauseCrawl2() is true, the
        // supplier is wrapped so a paused state built around that idle state is produced instead.
        // oldState holds the original supplier because nextState is reassigned and so cannot be
        // captured by the lambda itself.
        Supplier nextState = () -> new SpiderCrawlIdleState(context, crawlContext);
        if (pauseCrawl2()) {
            Supplier oldState = nextState;
            nextState = () -> createPausedState(oldState);
        }
        context.changeState(new CrawlAnalysisState(context, crawlContext, nextState));
    }

    @Override
    public final void refilter(CrawlAnalysisTask filter) {
        // After refiltering, the supplier yields a new idle state for the same crawl, with
        // notification off.
        context.changeState(new RefilterState(filter,
            context,
            () -> new SpiderCrawlIdleState(context, crawlContext)));
    }

    @Override
    public final void stop() {
        // The crawl's settings, API service and all results are reset first. Only then does the
        // state switch to SpiderNoDataIdleState, after which the crawl controller is stopped and
        // reset.
        crawlContext.getSettings().reset();

        context.getApiService().clear();
        context.getResults().resetAll();
        context.changeState(new SpiderNoDataIdleState(context));
        context.getCrawlController().stop();
        context.getCrawlController().reset();
    }

    @Override
    public final void pause() {
        // Nothing to do
    }

    @Override
    public final void clearState() {
        // Nothing to do
    }

    @Override
    public final void queueUrls(List<String> urls) {
        // The URLs are dropped, because a finished crawl takes no new queue entries. Only their
        // count is logged.
        logger.warn("Queueing of {} extra URLs ignored", urls.size());
    }

    @Override
    public final void cancel() {
        // not required
    }

    /**
     * Builds a summary from the current results, then asks the factory for a sender. An empty
     * Optional and a CrawlException are both logged as warnings, and start() carries on.
     */
    private void sendNotification(NotificationConfig notificationConfig) {
        CrawlSummary summary = SummaryBuilder.build(context.getResults());

        Optional<EmailNotifier> opSender = EmailSenderFactory.create(notificationConfig);
        if (opSender.isPresent()) {
            final EmailNotifier notifier = opSender.get();
            try {
                notifier.sendCrawlCompleteEmail(summary);
            } catch (CrawlException e) {
                logger.warn("Failed to send notification - {}", summary, e);
            }
        } else {
            logger.warn("Failed to create EmailSender");
        }
    }
}
