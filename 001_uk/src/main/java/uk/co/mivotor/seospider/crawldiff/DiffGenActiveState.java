package uk.co.mivotor.seospider.crawldiff;

import java.nio.file.Path;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.results.CrawlSessionResults;
import seo.spider.spider.ReadFailure;
import seo.spider.spider.SpiderContext;
import seo.spider.spider.SpiderDiffGenState;

import uk.co.mivotor.seospider.dbupgrade.CancelReason;
import uk.co.mivotor.utils.utils.Progress;

public class DiffGenActiveState extends DiffGenState {

    private static final Logger LOG = LogManager.getLogger(DiffGenActiveState.class);

    private final DiffGenerator generator;

    public DiffGenActiveState(SpiderDiffGenState spiderState,
        SpiderContext crawl, Path projectDir, CrawlDiffProjectKeys keys) {

        super(spiderState, crawl, "DiffGenActiveState");
        final CrawlSessionResults results = crawl.getCrawlResults();

        // A saved diff key selects SerialisedDiffGenerator, which receives the inherited spider
        // field. Otherwise CrawlDiffGenerator builds the diff from the two crawl keys.
        if (keys.hasDiffKey()) {
            generator = new SerialisedDiffGenerator(keys, results, projectDir, spider);
        } else {
            generator = new CrawlDiffGenerator(keys, results, projectDir, spiderState);
        }
    }

    @Override
    public final void stop() {
        // In this state, stop() starts generation rather than halting it.
        generator.generate();
    }

    @Override
    public final void onCancel(CancelReason reason) {

        if (generator != null) {
            // change to the cancelling state
            spider.changeState(new CancellingState(spider, crawl, generator, reason));
        } else {
            crawl.getDialogs().onGenerateCrawlDiffCancelComplete();
            spider.returnToIdle();
        }
    }

    @Override
    public void onCancelled() {
        // A cancellation that arrives without a prior onCancel is reported as a user cancel.
        finish(CancelReason.USER_CANCELLED);
    }

    @Override
    public final void onFailed(ReadFailure fail) {

        LOG.warn(() -> "Crawl diff generation failed " + fail);

        // The failure dialog is shown before returning to idle, matching the order used by
        // finish().
        crawl.getDialogs().onGenerateCrawlDiffFailure(fail);
        spider.returnToIdle();
    }

    @Override
    public void onSuccess() {
        // Success opens the finished diff instead of returning to idle.
        spider.openCrawlDiff();
    }

    @Override
    public void onProgress(Progress message) {
        crawl.getDialogs().onGenerateCrawlDiffProgressUpdate(message);
    }
}
