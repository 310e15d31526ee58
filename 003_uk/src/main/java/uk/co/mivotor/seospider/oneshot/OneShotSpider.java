package uk.co.mivotor.seospider.oneshot;

import java.net.URISyntaxException;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.config.SystemLevelConfig;
import seo.spider.io.UrlListItem;
import seo.spider.results.DiffType;
import seo.spider.results.CrawlSessionResults;
import seo.spider.spider.SpiderHandle;
import seo.spider.spider.SpiderImpl;
import seo.spider.spider.SpiderStartData;
import seo.spider.ui.SpiderMode;

import uk.co.mivotor.seospider.api.ApiManager;
import uk.co.mivotor.seospider.url.CrawlUrlFixer;
import uk.co.mivotor.utils.threading.NamedThreadFactory;
import uk.co.mivotor.utils.files.FileUtils2;
import uk.co.mivotor.utils.utils.AppDirs;

/**
 * A spider that crawls a single URL in LIST mode and passes the result to a callback.
 * <p>
 * {@link #start} creates a new crawl session and {@link Spider} for the resolved URL and runs it; when the
 * crawl completes the supplied {@link ResultCallback} receives the page data or an error message.
 * {@link #stop} pauses a running crawl, or tears down a completed one and deletes its project. All state
 * transitions run on a single-thread executor; a {@link #start} call while running or stopping is rejected
 * with an error callback.
 */
public final class OneShotSpider {

    private static final Logger log = LogManager.getLogger(OneShotSpider.class);

    /**
     * A single thread runs every state change in order, so state, spider and crawlSession are only
     * touched from this thread and need no locking.
     */
    private final Executor executor = Executors.newSingleThreadExecutor(new NamedThreadFactory("OneShotSpider"));
    private final AppDirs appContext;
    private final SystemLevelConfig config;

    private SpiderHandle spider;
    private CrawlSessionResults crawlSession;
    private State2 state = State2.IDLE;

    public OneShotSpider (AppDirs appContext, SystemLevelConfig config) {
        this.appContext = appContext;
        this.config = config;
    }

    /**
     * Start crawl.
     *
     * @param url the url to crawl.
     * @param crawlSettings the crawl settings to crawl with.
     * @param callback the callback call once the crawl is complete. If the crawl fails the callback is
     *                 called with an error message.
     */
    public void start (String url, SpiderConfigPersistableState crawlSettings, ResultCallback callback) {

        executor.execute(() -> {
            // Only IDLE and COMPLETE accept a new crawl; RUNNING and STOPPING reject it through
            // the callback, not with an exception.
            if (state != State2.COMPLETE && state != State2.IDLE) {
                callback.onError("Cannot run in state " + state);
                return;
            }

            // A finished crawl still holds its session and project on disk, so it is torn down
            // before a new session replaces crawlSession.
            if (state == State2.COMPLETE) {
                tearDown();
            }

            state = State2.RUNNING;

            // Works on a copy, so the caller's crawlSettings stay as they were when LIST mode and
            // the depth are forced below.
            SpiderConfigPersistableState config = new SpiderConfigPersistableState(crawlSettings);
            config.setSpiderMode(SpiderMode.LIST);
            config.getCrawlConfig().setLimitSearchDepth(true);
            // Depth 0 keeps the crawl to the one listed URL without following its links.
            config.getCrawlConfig().setSearchDepthLimit(0);

            /* Create and assign new crawl session. */
            crawlSession = new CrawlSessionResults(this.appContext, this.config);
            crawlSession.getSpiderConfig().setPersistableState(config);
            crawlSession.getStore().completeCrawl();

            try {

                // An unresolvable URL throws before the listener or spider exist; the catch resets
                // to IDLE so a later start is accepted.
                String resolvedUrl = CrawlUrlFixer.fixUrl(url, crawlSession.getSpiderConfig().getCrawlConfig(),
                        crawlSession.getSpiderConfig().getCrawlConfig().getMaxUrlLength());

                OneShotListener listener = new OneShotListener(resolvedUrl, crawlSession, callback, this::onCrawlComplete);

                spider = SpiderImpl.createOneShot(new ApiManager(appContext, crawlSession.getSpiderConfig(), crawlSession), crawlSession,
                        listener, appContext);

                // The list item keeps both the URL as given and the resolved form.
                UrlListItem spiderUrl = new UrlListItem(url, resolvedUrl);
                SpiderStartData startData = new SpiderStartData(SpiderMode.LIST, crawlSession.getSpiderConfig(),
                        crawlSession, List.of(spiderUrl));
                spider.start(startData);
            } catch (URISyntaxException e) {
                // The new session was made but no spider was started; it is torn down so its
                // project is not left behind, and a later start is accepted.
                tearDown();
                state = State2.IDLE;
                callback.onError(e.getLocalizedMessage());
            }
        });
    }

    /**
     * Stop crawl.
     */
    public void stop () {
        executor.execute(this::doStop);
    }

    /**
     * RUNNING only pauses here; cleanup happens later in doCrawlComplete once the spider reports
     * completion. IDLE and STOPPING are ignored.
     */
    private void doStop () {
        log.info("OneShotSpider.doStop. Current State {}", state);

        if (state == State2.RUNNING) {
            log.info("OneShotSpider pausing crawl");
            state = State2.STOPPING;
            spider.pauseCrawl2();
        } else if (state == State2.COMPLETE) {
            log.info("OneShotSpider tearDown crawl");
            tearDown();
            state = State2.IDLE;
        }
    }

    /**
     * Called from the listener on the spider's thread; the work is handed to the executor so state
     * changes stay on one thread.
     */
    private void onCrawlComplete () {
        executor.execute(this::doCrawlComplete);
    }

    private void doCrawlComplete () {
        log.info("OneShotSpider.doCrawlComplete. Current State {}", state);
        // A crawl stopped early is cleaned up at once; a normal finish stays COMPLETE until stop
        // or the next start.
        if (state == State2.STOPPING) {
            tearDown();
            state = State2.IDLE;
        } else {
            state = State2.COMPLETE;
        }
    }

    /**
     * Order matters: sessions are closed before the project files are deleted, and deleteProject
     * still reads crawlSession, which is kept.
     */
    private void tearDown () {
        crawlSession.closeCrawl();
        deleteProject();
        spider = null;
    }

    private void deleteProject () {
        String path = crawlSession.getSession(DiffType.CRAWL).getCrawlId();
        // A failed delete is only logged; the state change still goes ahead.
        boolean result = FileUtils2.forceDelete(path);
        if (!result) {
            log.warn("Failed to delete project");
        }
    }
}
