/*
 * Puts the spider into active crawling. start first installs the default authenticator and a
 * JVM-wide cookie handler, then brings up the session, worker threads, storage, crawl controller,
 * APIs, timers and host in that order. It may then hand over to an API-awaiting state and finally
 * clears the previous crawl. API data requests are passed to the API service under the request
 * key, and the active flag is passed to the crawl controller.
 */
package seo.spider.spider;

import java.net.CookieHandler;
import java.util.List;

import seo.spider.auth.SpiderAuthenticator;
import seo.spider.config.CookieStorageMode;
import seo.spider.config.SpiderConfig;
import uk.co.mivotor.seospider.api.ApiConnection;
import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.utils.cookie.PersistentCookieHandler;

public final class ActiveState extends AbstractActiveState {

    public ActiveState (final SpiderContext ctx, final CrawlContext crawlContext) {
        super(ctx, crawlContext, "SpiderActiveState");
    }

    @Override
    public void start () {
        SpiderAuthenticator.installDefault(AppContext.getRequest().getConfig());

        // set a default cookie handler when cookies are configured or storage is persistent
        final SpiderConfig config      = AppContext.getRequest().getConfig();
        final List<String> cookies =
                config.getCookieSettings()
                      .getStorage()
                      .getCookies()
                      .getValues();
        final CookieHandler handler =
                (cookies.isEmpty() && config.getCookieConfig().getMode() != CookieStorageMode.PERSISTENT) ?
                        null :
                        new PersistentCookieHandler(config.getCookieConfig().getMode(), cookies);
        // CookieHandler.setDefault sets the handler for the whole JVM; passing null removes any
        // default handler.
        CookieHandler.setDefault(handler);

        initSession();
        getHost().getActiveThreads().start();
        initStorage();
        startCrawlController();
        startApis();
        startTimers();

        // The host is started only after APIs and timers are up, so it starts against an
        // initialised session.
        context.getHost().start();
        startApiAwaiting();
        // This runs even when startApiAwaiting has just changed state.
        getHost().getTaskRunner().clearCrawl();
    }

    /**
     * Only when config options are enabled: pending API work is flushed and completed before
     * switching to ActiveAwaitingApiState; otherwise the state stays active.
     */
    @Override
    protected void startApiAwaiting () {
        if (getHost().getConfigOptions().isEnabled()) {
            context.getApiService().flushApis();
            context.getApiService().completeRequests();
            context.changeState(new ActiveAwaitingApiState(context, this.AppContext));
        }
    }

    /**
     * Sends the data to the API service keyed by the current request, so results can be matched to
     * this crawl.
     */
    @Override
    public void queueApiData (final List<AbstractCacheableData> data, final ApiConnection apiConnection) {
        context.getApiService().requestFromApi(getRequestKey(this.AppContext.getRequest()),
                                               data,
                                               apiConnection);
    }

    @Override
    public void setActive (final boolean isActive) {
        context.getCrawlController().setActive(isActive);
    }
}
