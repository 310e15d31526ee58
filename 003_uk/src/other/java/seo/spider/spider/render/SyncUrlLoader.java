/*
 * Turns an asynchronous robots file query for a URL into a blocking call that returns a boolean.
 * load records the URL and HTTP method, submits the query and waits on a semaphore with no
 * permits. The onResult and onFailure callbacks release it through complete. Blob URLs skip the
 * query and return true at once. A failed fetch in GET mode leaves its page in the pages list.
 */
package seo.spider.spider.render;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.function.Function;

import seo.spider.query.QueryDispatcher;
import seo.spider.query.QueryResult;
import seo.spider.g.RobotsFileQuery;
import seo.spider.g.RobotsResultHandler;
import seo.spider.spider.CrawlResultChecks;

import uk.co.mivotor.seospider.data.MemorySpiderURL;
import uk.co.mivotor.utils.http.HttpMethod;
import uk.co.mivotor.utils.url2.UrlUtils;

public final class SyncUrlLoader implements RobotsResultHandler {

    private final List<MemorySpiderURL> pages = new ArrayList<>();
    private final QueryDispatcher dispatcher;
    private final Function<String, MemorySpiderURL> pageFactory;
    private final Semaphore doneSignal = new Semaphore(0);
    /**
     * Kept between calls; a blob URL sets it to true without a query.
     */
    private boolean success = false;
    private String currentUrl = "";
    private HttpMethod fetchMode;

    SyncUrlLoader(QueryDispatcher dispatcher, Function<String, MemorySpiderURL> pageFactory) {
        this.dispatcher = dispatcher;
        this.pageFactory = pageFactory;
    }

    final List<MemorySpiderURL> getPages() {
        return pages;
    }

    public final boolean load(String url, HttpMethod httpMethod) {
        currentUrl = url;
        fetchMode = httpMethod;

        if (UrlUtils.isBlob(url)) {
            // blob urls are not queried
            success = true;
        } else {
            RobotsFileQuery query = new RobotsFileQuery(url, false, this);
            dispatcher.submit(query);

            // wait for the file to be fetched
            doneSignal.acquireUninterruptibly();
        }

        return success;
    }

    @Override
    public final void onResult(QueryResult result) {
        complete(true, result);
    }

    @Override
    public final void onFailure(QueryResult result) {
        complete(false, result);
    }

    /**
     * The page is recorded according to result.isSuccess(), not the callback used, so a failed
     * result reported through onResult is still marked and, for GET, added to pages.
     */
    private void complete(boolean success, QueryResult result) {
        MemorySpiderURL page = pageFactory.apply(currentUrl);

        if (!result.isSuccess()) {
            // fetch did not succeed, add page if fetch mode was GET
            CrawlResultChecks.markInvalidLine(result, page);

            if (fetchMode == HttpMethod.GET) {
                pages.add(page);
            }
        }
        this.success = success;
        // Released after success is set, so the waiting load thread reads the new value.
        doneSignal.release();
    }
}
