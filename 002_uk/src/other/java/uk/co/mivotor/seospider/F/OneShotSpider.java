/*
 * Runs one list-mode crawl of a single URL at a time, tracked by an OneShotState field. start,
 * stop and the crawl-complete hook all post their work to one single-thread executor, so state,
 * spider and crawl change only on that thread, in posting order. start builds a fresh spider and
 * crawl. stop either halts a running crawl or tears down a finished one. Completion either tears
 * down after a stop or marks the crawl COMPLETE, so the next start tears it down first.
 */
package uk.co.mivotor.seospider.F;

import java.net.URISyntaxException;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.config.id1152718549;
import seo.spider.io.UrlListItem;
import seo.spider.results.id;
import seo.spider.results.id1801461608;
import seo.spider.spider.id1442529552;
import seo.spider.spider.id1828583771;
import seo.spider.spider.id573624955;
import seo.spider.ui.SpiderMode;

import uk.co.mivotor.seospider.api.id284993349;
import uk.co.mivotor.utils.utils.id649765253;
import uk.co.mivotor.utils.y.id499292051;

/**
 * Runs single-URL list mode crawls, one at a time, on its own executor. A completed crawl is torn down before the
 * next one starts.
 */
public final class OneShotSpider {

    private static final Logger LOGGER = LogManager.getLogger(OneShotSpider.class);

    /**
     * One worker thread serialises every access to the mutable fields below without locks.
     */
    private final Executor executor = Executors.newSingleThreadExecutor(new uk.co.mivotor.utils.U.id1986286646(OneShotSpider.class.getSimpleName()));

    private final id649765253 context;
    private final id1152718549 config;

    /**
     * Null until the first start and replaced on each start; tearDown clears crawl but leaves
     * spider set.
     */
    private id1801461608 spider;
    private id1442529552 crawl;

    private OneShotState state = OneShotState.IDLE;

    public OneShotSpider(id649765253 context, id1152718549 config) {
        this.context = context;
        this.config = config;
    }

    public void start(String url, SpiderConfigPersistableState config, UrlListener listener) {
        executor.execute(() -> {
            // Do we already have a crawl?
            if (state != OneShotState.COMPLETE && state != OneShotState.IDLE) {
                listener.onFailure("Cannot run in state " + state);
                return;
            }

            // We have run already
            if (state == OneShotState.COMPLETE) {
                tearDown();
            }

            state = OneShotState.RUNNING;

            var mergedConfig = new SpiderConfigPersistableState(config);
            // The mode is forced to LIST whatever the caller's config says.
            mergedConfig.id1986286646(SpiderMode.LIST);
            mergedConfig.id142006137().id1042291041(true);
            mergedConfig.id142006137().id142006137(0);

            // The parameter named config shadows the field, so this.config is needed to pass the
            // constructor's config.
            spider = new id1801461608(context, this.config);
            spider.id406866189().id1986286646(mergedConfig);
            spider.id762949364().id142006137();

            try {
                var checkedUrl = uk.co.mivotor.seospider.Q.id185793919.id1986286646(
                        url,
                        spider.id406866189().id247932021(),
                        spider.id406866189().id247932021().id346525037());

                // this::onCrawlComplete is the completion hook, so completion re-enters through
                // the executor.
                var callback = new OneShotCrawlCallback(checkedUrl, spider, listener, this::onCrawlComplete);

                this.crawl = id573624955.id1986286646(new id284993349(context, spider.id406866189(), spider), spider, callback, context);

                // Run a crawl
                var item = new UrlListItem(url, checkedUrl);
                var request = new id1828583771(SpiderMode.LIST, spider.id406866189(), spider, List.of(item));
                crawl.id1986286646(request);
            } catch (URISyntaxException e) {
                // On a bad URL the half-built spider is torn down and state returns to IDLE before
                // the failure is reported.
                tearDown();
                state = OneShotState.IDLE;
                listener.onFailure(e.getLocalizedMessage());
            }
        });
    }

    public void stop() {
        executor.execute(this::doStop);
    }

    private void doStop() {
        LOGGER.info("OneShotSpider.doStop. Current State {}", state);
        // Find what state we are currently in
        if (state == OneShotState.RUNNING) {
            LOGGER.info("OneShotSpider pausing crawl");
            // Stop everything
            state = OneShotState.STOPPING;
            crawl.id142006137();
        } else if (state == OneShotState.COMPLETE) {
            // Tear down the last project
            LOGGER.info("OneShotSpider tearDown crawl");
            tearDown();
            state = OneShotState.IDLE;
        }
    }

    /**
     * Only posts doCrawlComplete to the executor, so the state change happens on the executor
     * thread whichever thread calls this.
     */
    private void onCrawlComplete() {
        executor.execute(this::doCrawlComplete);
    }

    private void doCrawlComplete() {
        LOGGER.info("OneShotSpider.doCrawlComplete. Current State {}", state);
        // Tear down the crawl if we were cancelled
        if (state == OneShotState.STOPPING) {
            tearDown();
            state = OneShotState.IDLE;
        } else {
            state = OneShotState.COMPLETE;
        }
    }

    /**
     * Needs spider to be set, which holds because every path here follows a start that created
     * one.
     */
    private void tearDown() {
        spider.id185793919();
        deleteProject();
        this.crawl = null;
    }

    private void deleteProject() {
        // Delete project
        var projectName = spider.id1986286646(id.CRAWL).id234677204();

        // A failed deletion is only logged; teardown and the state change still go ahead.
        if (!id499292051.id185793919(projectName)) {
            LOGGER.warn("Failed to delete project");
        }
    }
}
