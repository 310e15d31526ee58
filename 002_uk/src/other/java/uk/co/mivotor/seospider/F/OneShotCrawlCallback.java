/*
 * Adapts the spider's controller callbacks to a crawl of one URL and acts on only one of them.
 * When the crawl calls id1248119542, it looks up the result for the URL in the session results and
 * hands the listener either that result or a translated failure message. It then runs the
 * completion action it was given. Every other callback has an empty body, so progress,
 * performance, preamble, phase and read-failure events are dropped. OneShotSpider builds it with
 * the checked URL and its own onCrawlComplete, which queues the state change on its executor.
 */
package uk.co.mivotor.seospider.F;

import uk.co.mivotor.seospider.urllist.UrlListener;
import seo.spider.results.CrawlSessionResults;
import seo.spider.spider.SpiderPerformance;
import seo.spider.spider.id1494061527;
import seo.spider.spider.ReadFailure;
import seo.spider.spider.id1822181302;
import seo.spider.spider.CrawlFilePreamble;
import seo.spider.spider.id475717657;
import seo.spider.spider.SpiderController;
import seo.spider.spider.LowResource;
import seo.spider.spider.SpiderProgress;
import seo.spider.spider.id990626564;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.utils.utils.Progress;

/**
 * A {@link id476788963} for a single URL crawl
 */
public final class OneShotCrawlCallback implements SpiderController {

    /**
     * Session results that the crawl fills in; they are read once, after completion, to find the
     * single URL.
     */
    private final CrawlSessionResults spider;
    /**
     * The checked form that OneShotSpider produces, not the raw input; it is the value passed to
     * the results lookup.
     */
    private final String url;
    private final UrlListener listener;
    /**
     * Runs after the listener on every completion; OneShotSpider passes onCrawlComplete, which
     * re-queues the work onto its single executor thread.
     */
    private final uk.co.mivotor.utils.progress.Action onComplete;

    /**
     * Package-private, so only code in this package can build it; url comes before spider here,
     * unlike the field order.
     */
    OneShotCrawlCallback(String url, CrawlSessionResults spider, UrlListener listener, uk.co.mivotor.utils.progress.Action onComplete) {
        this.spider = spider;
        this.url = url;
        this.listener = listener;
        this.onComplete = onComplete;
    }

    /**
     * Low-resource statuses are ignored, and nothing about them reaches the listener.
     */
    @Override
    public void id1986286646(LowResource statuses) {

    }

    @Override
    public void id406866189() {

    }

    /**
     * Reports exactly one outcome to the listener, then calls onComplete in either case so
     * OneShotSpider leaves RUNNING.
     */
    @Override
    public void id1248119542() {
        // There should be a single URL here
        AbstractLink crawledResults;

        // Looks up the single requested URL by its checked form; null means the crawl produced no
        // result for it.
        if ((crawledResults = spider.id1986286646(url, spider.id1801461608())) != null) {
            // We had one URL completed that we were expecting
            listener.onSuccess(crawledResults);
        } else {
            // No URL completed - something has gone wrong
            listener.onFailure(uk.co.mivotor.seospider.i18n.Messages.translate("one_shot_spider.error.no_url"));
        }
        // Called after the listener, so a listener that throws would skip this and leave state
        // stuck at RUNNING.
        onComplete.call();
    }

    @Override
    public void id1986286646() {

    }

    @Override
    public void id() {

    }

    @Override
    public void id234677204() {

    }

    @Override
    public void id1434253325() {

    }

    @Override
    public void id185793919() {

    }

    @Override
    public void id1986286646(String url) {

    }

    @Override
    public void id247932021() {

    }

    @Override
    public void id1986286646(SpiderProgress type) {

    }

    @Override
    public void reportPerformance(SpiderPerformance spiderPerformance) {

    }

    @Override
    public void id1986286646(Progress seo) {

    }

    @Override
    public void id142006137() {

    }

    @Override
    public void id2070281971() {

    }

    @Override
    public void id762949364() {

    }

    @Override
    public void id142006137(SpiderProgress type) {

    }

    @Override
    public void id1042291041() {

    }

    @Override
    public void id1575318163() {

    }

    @Override
    public void id1310657467() {

    }

    @Override
    public void id499292051() {

    }

    @Override
    public void id142006137(Progress seo) {

    }

    @Override
    public void id1491090013() {

    }

    @Override
    public void id284993349() {

    }

    @Override
    public void id1088717679() {

    }

    @Override
    public void id1702790497() {

    }

    @Override
    public void id896187477() {

    }

    @Override
    public void setPreamble(CrawlFilePreamble crawlController) {

    }

    @Override
    public void id1986286646(id990626564 phase) {

    }

    /**
     * A read failure is not forwarded; within this class the listener hears of the outcome only
     * through the completion lookup.
     */
    @Override
    public void id1986286646(ReadFailure displayController) {

    }

    @Override
    public void id185793919(Progress result) {

    }

    @Override
    public void id945878610() {

    }

    @Override
    public void setFlagEnabled(boolean loading) {

    }

    @Override
    public void id1986286646(id1494061527 seo) {

    }

    @Override
    public void id1986286646(id475717657 result) {

    }

    @Override
    public void id406866189(Progress metadata) {

    }

    @Override
    public void id1986286646(id1822181302 type) {

    }

    @Override
    public void id142006137(String message) {

    }

    @Override
    public void id142006137(ReadFailure displayController) {

    }

    @Override
    public void id2017611188() {

    }

    @Override
    public void id(Progress metadata) {

    }

    @Override
    public void id995128248() {

    }

    /**
     * The task passed in is neither run nor kept.
     */
    @Override
    public void runAnalysisTask(uk.co.mivotor.seospider.analysis.CrawlAnalysisTask errorDetails) {

    }

    @Override
    public void id234677204(Progress metadata) {

    }
}
