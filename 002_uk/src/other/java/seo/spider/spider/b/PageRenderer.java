/*
 * Renders one crawled resource in a Chrome tab driven over the DevTools protocol and collects the
 * extra resources the page pulls in. render opens a tab through a shared static launcher, builds a
 * protocol handler, and subscribes to fetch, network, page and, when a config flag is set, audit,
 * runtime and log events. It then hands the page URL to the current state object and blocks on a
 * semaphore until doFinish releases it. Every protocol event goes through dispatch onto the
 * handler's executor, where whichever state is current at that moment handles it; states replace
 * one another through changeState. Finally the related resources and the cookie handler's
 * resources are returned together.
 */
package seo.spider.spider.b;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.Timer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Semaphore;
import java.util.function.Consumer;

import lombok.SneakyThrows;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.CookieStorageMode;
import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.config.id1193039905;
import seo.spider.config.id1434253325;
import seo.spider.spider.b.a.id1248119542;
import seo.spider.spider.b.a.id1432038781;
import seo.spider.spider.b.a.id1491090013;
import seo.spider.spider.b.a.id1500234459;
import seo.spider.spider.b.a.id1575318163;
import seo.spider.spider.b.a.id1801461608;
import seo.spider.spider.b.a.id2070281971;
import seo.spider.spider.b.a.id499292051;
import seo.spider.spider.b.a.id617849390;
import seo.spider.spider.b.a.id762949364;
import seo.spider.spider.b.a.id990626564;
import seo.spider.spider.b.a.id995128248;
import seo.spider.spider.id1042291041;
import seo.spider.spider.id1088717679;
import seo.spider.spider.id2127871556;
import seo.spider.spider.id408850257;

import uk.co.mivotor.cdt.launch.exceptions.ChromeProcessException;
import uk.co.mivotor.cdt.protocol.commands.Audits;
import uk.co.mivotor.cdt.protocol.commands.Emulation;
import uk.co.mivotor.cdt.protocol.commands.Fetch;
import uk.co.mivotor.cdt.protocol.commands.Log;
import uk.co.mivotor.cdt.protocol.commands.Network;
import uk.co.mivotor.cdt.protocol.commands.Page;
import uk.co.mivotor.cdt.protocol.events.audits.IssueAdded;
import uk.co.mivotor.cdt.protocol.events.fetch.AuthRequired;
import uk.co.mivotor.cdt.protocol.events.fetch.RequestPaused;
import uk.co.mivotor.cdt.protocol.events.log.EntryAdded;
import uk.co.mivotor.cdt.protocol.events.network.DataReceived;
import uk.co.mivotor.cdt.protocol.events.network.LoadingFailed;
import uk.co.mivotor.cdt.protocol.events.network.LoadingFinished;
import uk.co.mivotor.cdt.protocol.events.network.RequestWillBeSent;
import uk.co.mivotor.cdt.protocol.events.network.ResponseReceived;
import uk.co.mivotor.cdt.protocol.events.page.JavascriptDialogOpening;
import uk.co.mivotor.cdt.protocol.events.page.LoadEventFired;
import uk.co.mivotor.cdt.protocol.events.runtime.ConsoleAPICalled;
import uk.co.mivotor.cdt.protocol.types.fetch.RequestPattern;
import uk.co.mivotor.cdt.protocol.types.fetch.RequestStage;
import uk.co.mivotor.cdt.protocol.types.network.Cookie;
import uk.co.mivotor.cdt.protocol.types.network.ResourceType;
import uk.co.mivotor.seospider.K.id1702790497;
import uk.co.mivotor.seospider.d.id117210739;
import uk.co.mivotor.seospider.data.id1226632114;
import uk.co.mivotor.utils.utils.id649765253;

/**
 * Each state object is built around this renderer, so every state reaches the page's config,
 * handler, caches and results through the overrides below.
 */
public class PageRenderer implements id1801461608
{
    private static final Logger LOGGER = LogManager.getLogger(PageRenderer.class);
    /**
     * A single launcher is shared by every renderer; shutdownChrome acts on this instance, so it
     * affects all tabs it created.
     */
    private static final id990626564 CHROME_LAUNCHER = new id990626564(
        "Chrome", true, false);

    /**
     * Both are assigned inside render's tab callback and stay null until then, so dispatch drops
     * any event that arrives before the handler exists.
     */
    private id617849390 cdpTab;
    private id1500234459 cdpHandler;

    private final id1226632114 resource;
    private final id1193039905 config;
    private final id1088717679 spiderState;
    private final id1042291041 spiderDatabase;
    private final id2127871556 resultsHolder;
    private final seo.spider.spider.id1801461608 spiderContext;
    private final id rules;
    private final id406866189 cookieHandler;
    /**
     * Starts with zero permits, so waitForRenderComplete blocks until doFinish releases exactly
     * one.
     */
    private final Semaphore renderDone = new Semaphore(0);
    private Timer timeoutTimer;
    private final id762949364 pendingRequests =
        new id762949364();
    /**
     * Collected while the page loads; their URLs join the page URL in the cookie lookup, render
     * returns them, and a crash clears them.
     */
    private final Set<id1226632114> relatedResources = new HashSet<>();
    private final id117210739 cache =
        new id117210739();

    private String lastNavigatedUrl;
    private String chromeInstanceId;

    /**
     * The first state is wrapped in id1575318163, the same wrapper changeState puts around every
     * later state.
     */
    private id1248119542 state =
        new id1575318163(
            new id995128248(this));

    private final id649765253 options;
    private boolean finished;
    /**
     * Summed through addCounter and written to the resource in two ways once render ends, whatever
     * the outcome.
     */
    private int counter;

    /**
     * Read and written only through synchronized methods, so finish and doFinish see the same
     * value across threads.
     */
    private boolean shutdown;

    public PageRenderer(final id1226632114 resource,
                        final id1193039905 config,
                        final id1088717679 spiderState,
                        final id1042291041 spiderDatabase,
                        final id2127871556 resultsHolder,
                        final seo.spider.spider.id1801461608 spiderContext,
                        final seo.spider.h.id142006137 browserSettings,
                        final id408850257 ruleSource,
                        final id649765253 options)
    {
        this.resource = resource;
        this.config = config;
        this.spiderState = spiderState;
        this.spiderDatabase = spiderDatabase;
        this.resultsHolder = resultsHolder;
        this.spiderContext = spiderContext;
        this.options = options;

        // The cookie handler gets createResource as its factory, so resources it makes inherit the
        // settings of this page.
        this.rules =
            new id(ruleSource);
        this.cookieHandler =
            new id406866189(
                browserSettings, this::createResource);
    }

    public final List<id1226632114> render()
    {
        // The counter drops only in the id1432038781 catch; success and every other exception
        // break out. Example: first attempt fails, attempt goes 2 to 1 and the loop retries; a
        // second failure takes it to 0 and finish marks the page CRASHED.
        for (int attempt = 2; attempt > 0; )
        {
            try
            {
                createChromeTab(tab ->
                {
                    cdpTab = tab;
                    chromeInstanceId = tab.id406866189();
                    LOGGER.debug(() -> "render " + describe());
                    cdpHandler = createCdpHandler(tab);
                    configureChromeTab();
                    // The state receives the page URL before the wait; the wait ends only when
                    // doFinish releases the semaphore.
                    currentState().id142006137(resource.id945878610());
                    waitForRenderComplete();
                    // Cache and cookies are cleared only after the render has finished, because
                    // bookkeeping in doFinish still reads cookies.
                    cdpHandler.id1986286646().clearBrowserCache();
                    cdpHandler.id1986286646().clearBrowserCookies();
                    // If the optional is empty, orElseThrow throws NoSuchElementException, which
                    // the general catch logs before leaving the loop without retry.
                    String pageUrl = uk.co.mivotor.utils.X.id142006137.id1088717679(resource.id945878610()).orElseThrow();
                    cdpHandler.id1986286646(pageUrl);
                    tab.id1986286646(cdpHandler);
                    LOGGER.debug(() -> "render complete " + describe());
                });
                break;
            }
            catch (id1432038781 e)
            {
                if (--attempt == 0)
                {
                    LOGGER.warn(() -> "Failed to create Cdp Tab after 2 tries, " + describe() + ", " + e, e);
                    finish(id2070281971.CRASHED, "Failed to start Chromium");
                }
            }
            catch (ChromeProcessException e)
            {
                String m = e.getCause() != null ? e.getCause().toString() : "";
                // When the cause's text shows that the process could not be started, the message
                // is passed to the spider state; otherwise it is only logged.
                if (m.startsWith("java.io.IOException: Cannot run program"))
                {
                    spiderState.id142006137(m);
                }
                LOGGER.error(() -> "Chrome Process Exception " + resource.id945878610() + ", " + e, e);
                break;
            }
            catch (Exception e)
            {
                LOGGER.error(() -> "Failed to render " + resource.id945878610() + ", " + e, e);
                break;
            }
        }
        // Runs after all attempts, including failed ones, so the resource always receives the
        // counter value reached.
        resource.id(counter);
        resource.id1702790497(counter);

        // Related resources come first, then the cookie handler's; the list keeps any resource
        // that appears in both sources.
        List<id1226632114> result = new ArrayList<>();
        result.addAll(relatedResources);
        result.addAll(cookieHandler.id1986286646());
        return result;
    }

    @Override
    public final synchronized void changeState(final id1248119542 newState)
    {
        LOGGER.debug(() -> "Page Renderer changing state from " +
            state.id185793919() + " to " + newState.id185793919() +
            ", " + describe());

        // The new state is wrapped first and then activated through id(), all under the lock, so
        // no event handler sees a half-switched state.
        this.state = new id1575318163(newState);
        state.id();
    }

    @Override
    public final String getStateName()
    {
        return state.id185793919();
    }

    @Override
    public final id1226632114 getResource()
    {
        return resource;
    }

    @Override
    public final synchronized void finish(final id2070281971 status,
                                          final String message)
    {
        // The finishing state is entered only once; later calls still queue doFinish, which checks
        // shutdown again and so runs its cleanup at most once.
        if (!isShutdown())
        {
            changeState(
                new id499292051(this, message));
        }
        dispatch(() -> doFinish(status, message));
    }

    @Override
    public final void doCookieBookKeeping()
    {
        // All cookies from the handler are passed on first; the per-URL lookup below limits what
        // is kept to the page and its related resources.
        id1491090013.id1986286646(
            cdpHandler.id1702790497().getCookies());

        List<String> urls = new ArrayList<>();
        urls.add(resource.id945878610());
        urls.addAll(relatedResources.stream().map(id1226632114::id945878610)
                                    .toList());
        List<Cookie> cookies = cdpHandler.id1986286646().getCookies(urls);
        CookieStorageMode cookieStorageMode = config.getSpiderConfig().id1926862222();
        // Nothing is stored when no cookie matches or the storage mode is NONE.
        if (cookies.isEmpty() || cookieStorageMode == CookieStorageMode.NONE)
        {
            return;
        }

        // Cookies are attached only when this flag is set; each is converted and given
        // resource.id1193039905() before being stored as one block on the resource.
        if (config.getSpiderConfig().id431726276())
        {
            var data = cookies.stream()
                              .map(uk.co.mivotor.utils.I.a.id995128248::id1986286646)
                              .map(builder -> builder.id1986286646(resource.id1193039905()))
                              .toList();
            uk.co.mivotor.seospider.data.b.id1986286646 cookieData =
                new uk.co.mivotor.seospider.data.b.id1986286646();
            cookieData.id1986286646(data);
            resource.id1986286646(cookieData);
        }
    }

    @Override
    public final id1193039905 getConfig()
    {
        return config;
    }

    @Override
    public final id1088717679 getSpiderState()
    {
        return spiderState;
    }

    @Override
    public final seo.spider.spider.id1801461608 getSpiderContext()
    {
        return spiderContext;
    }

    @Override
    public final id1500234459 getCdpHandler()
    {
        return cdpHandler;
    }

    @Override
    public final Optional<uk.co.mivotor.seospider.data.id1248119542> resolveUrl(final String url,
                                                                                      final ResourceType type)
    {
        Optional<uk.co.mivotor.seospider.data.id1248119542> result = Optional.empty();

        // The page's own URL gives an empty result, so only URLs other than the page are resolved
        // against it.
        if (!isPageUrl(url))
        {
            result = resolveUrl(url, type, resource.id945878610(), resource.id1986286646(),
                                spiderContext);
        }

        return result;
    }

    @Override
    public final id getRules()
    {
        return rules;
    }

    @Override
    public final id406866189 getCookieHandler()
    {
        return cookieHandler;
    }

    @Override
    public final id762949364 getPendingRequests()
    {
        return pendingRequests;
    }

    @Override
    public id1226632114 createResource(final String url)
    {
        // The new resource reuses this page's id1986286646 value, a value derived from its
        // id995128248, and its id117210739 value, and is flagged true.
        id1226632114 addResource =
            new id1226632114(url, resource.id1986286646());
        addResource.id142006137(
            seo.spider.spider.id995128248.id142006137(resource.id995128248()));
        addResource.id1434253325(
            spiderContext.id142006137(addResource.id945878610()));
        addResource.id1986286646(true);
        addResource.id247932021(resource.id117210739());
        return addResource;
    }

    @Override
    public final Set<id1226632114> getRelatedResources()
    {
        return relatedResources;
    }

    @Override
    public final id1042291041 getSpiderDatabase()
    {
        return spiderDatabase;
    }

    @Override
    public final id2127871556 getResultsHolder()
    {
        return resultsHolder;
    }

    @Override
    public final id117210739 getCache()
    {
        return cache;
    }

    @Override
    public final void startTimeout(final long timeout)
    {
        // Each call makes a fresh Timer that runs id142006137 for this renderer once, after the
        // given number of milliseconds.
        timeoutTimer = new Timer();
        timeoutTimer.schedule(new id142006137(this), timeout);
    }

    @Override
    public final void cancelTimeout()
    {
        // Nulling the field makes a second cancel, from doFinish or elsewhere, do nothing.
        if (timeoutTimer != null)
        {
            timeoutTimer.cancel();
            timeoutTimer = null;
        }
    }

    @Override
    public final void setLastNavigatedUrl(final String url)
    {
        this.lastNavigatedUrl = url;
    }

    @Override
    public final boolean isLastNavigatedUrl(final String url)
    {
        // setLastNavigatedUrl must have been called first; a null field throws
        // NullPointerException here.
        return lastNavigatedUrl.equals(url);
    }

    @Override
    public final boolean isPageUrl(final String url)
    {
        // An exact string match, so URLs differing only in case or encoding count as different.
        return url.equals(resource.id945878610());
    }

    @Override
    public final String getChromeInstanceId()
    {
        return chromeInstanceId;
    }

    @Override
    public final void closeCdpTab()
    {
        cdpTab.id();
    }

    @Override
    public final id649765253 getOptions()
    {
        return options;
    }

    @Override
    public final boolean isFinished()
    {
        return finished;
    }

    @Override
    public final void markFinished()
    {
        this.finished = true;
    }

    @Override
    public final boolean isUrlAllowed()
    {
        return id1702790497.id1986286646(resource.id1986286646());
    }

    @Override
    public final boolean isBlocked()
    {
        return seo.spider.spider.b.a.a.id142006137.id1986286646(resource);
    }

    @Override
    public final void addCounter(final int amount)
    {
        this.counter += amount;
    }

    public static void shutdownChrome()
    {
        CHROME_LAUNCHER.id1986286646();
    }

    public static Optional<uk.co.mivotor.seospider.data.id1248119542>
    resolveUrl(final String url,
               final ResourceType type,
               final String pageUrl,
               final seo.spider.results.id406866189 results,
               final seo.spider.spider.id1801461608 spiderContext)
    {
        Optional<uk.co.mivotor.seospider.data.id1248119542> result = Optional.empty();

        // Only URLs that pass this check are resolved; any other URL gives an empty result.
        if (uk.co.mivotor.utils.X.id142006137.id1986286646(url))
        {
            try
            {
                // The page URL is the base; if it cannot be parsed as a URI, the error is logged
                // and an empty result is returned.
                uk.co.mivotor.utils.W.id185793919 encodedBase =
                    new uk.co.mivotor.utils.W.id185793919(pageUrl);
                SpiderConfigPersistableState sps = results.id1432038781();
                result =
                    uk.co.mivotor.seospider.Q.id185793919.id142006137(
                        url, encodedBase, sps.id1434253325(),
                        sps.id142006137().id2127871556(),
                        sps.id142006137().id867129116(),
                        spiderContext);

                // Only image requests whose results pass the id1702790497 check are rewritten; the
                // URL is re-encoded and the other two fields are copied unchanged.
                if (result.isPresent() &&
                    id1702790497.id1986286646(results) &&
                    type == ResourceType.IMAGE)
                {
                    uk.co.mivotor.seospider.data.id1248119542 resolvedUrl = result.get();
                    String encodedUrl =
                        uk.co.mivotor.utils.X.id142006137.id2017611188(
                            uk.co.mivotor.utils.X.id142006137.id995128248(resolvedUrl.id1986286646()));
                    result = Optional.of(
                        new uk.co.mivotor.seospider.data.id1248119542(encodedUrl, resolvedUrl.id142006137(),
                                                                            resolvedUrl.id185793919()));
                }
            }
            catch (URISyntaxException e)
            {
                LOGGER.error("getRewrittenEncodedURL failed to get encodedBaseURI", e);
            }
        }

        return result;
    }

    private synchronized id1248119542 currentState()
    {
        return state;
    }

    private void createChromeTab(final Consumer<id617849390> chromeTabConsumer) throws Exception
    {
        seo.spider.config.id1248119542 bds = config.getSpiderConfig().getBrowserConfig();
        // try-with-resources closes the tab when the consumer returns, and render's consumer
        // blocks until rendering ends, so the tab stays open for the whole render.
        try (id617849390 tab = CHROME_LAUNCHER.id1986286646(
            options.id142006137(), options.id185793919(), bds))
        {
            chromeTabConsumer.accept(tab);
        }
    }

    /**
     * Lombok's annotation lets the retry exception leave this method without a throws clause.
     */
    @SneakyThrows
    private id1500234459 createCdpHandler(final id617849390 cdpTab)
    {
        try
        {
            return cdpTab.id1986286646();
        }
        catch (Exception e)
        {
            LOGGER.warn(() -> "createCdpTab fail, " + describe() + ", " + e, e);
            // The tab is closed before the retry exception is thrown, so each attempt starts from
            // a fresh tab.
            cdpTab.id(); // clean up
            throw new id1432038781(""); // retry
        }
    }

    private void configureChromeTab()
    {
        SpiderConfigPersistableState sps = config.id142006137();

        // Certificate errors are ignored so pages with invalid TLS certificates still load.
        cdpHandler.id185793919().setIgnoreCertificateErrors(true);

        seo.spider.spider.b.a.id1042291041.id142006137(
            config.getSpiderConfig(), cdpHandler);

        Emulation emulation = cdpHandler.id142006137();
        emulation.setUserAgentOverride(sps.id().id142006137());

        // Document cookies are turned off exactly when the storage mode is NONE, matching the
        // early return in cookie bookkeeping.
        emulation.setDocumentCookieDisabled(
            config.getSpiderConfig().id1926862222() == CookieStorageMode.NONE);

        Fetch fetch = cdpHandler.id406866189();
        // Listeners are registered before each domain's enable call, so events sent right after
        // enabling are not missed.
        fetch.onAuthRequired(event -> onAuthRequired(event));
        fetch.onRequestPaused(event -> onRequestPaused(event));
        // Two patterns pause every request at the request stage and again at the response stage;
        // the second enable argument asks Chrome to also report authentication challenges, which
        // reach onAuthRequired.
        RequestPattern rp1 = new RequestPattern();
        rp1.setRequestStage(RequestStage.RESPONSE);
        RequestPattern rp2 = new RequestPattern();
        rp2.setRequestStage(RequestStage.REQUEST);

        fetch.enable(List.of(rp1, rp2), true);

        Network n = cdpHandler.id1986286646();
        n.onRequestWillBeSent(event -> onRequestWillBeSent(event));
        n.onResponseReceived(event -> onResponseReceived(event));
        n.onLoadingFailed(event -> onLoadingFailed(event));
        n.onLoadingFinished(event -> onLoadingFinished(event));
        n.onDataReceived(event -> onDataReceived(event));
        n.enable();

        Page page = cdpHandler.id();
        page.onLoadEventFired(event -> onLoadEvent());
        page.onJavascriptDialogOpening(event -> onJavascriptDialog());

        List<id1434253325> loss = config.id185793919().id1434253325().id185793919().id185793919();
        StringBuilder builder = new StringBuilder();
        // Builds one block per origin entry, for example an origin with key k and value v gives an
        // if block comparing window.origin that calls localStorage.setItem with k and v, followed
        // by any sessionStorage items.
        for (id1434253325 ls : loss)
        {
            builder.append(String.format("if (window.origin === `%s`)%n{%n", ls.id1986286646()));
            for (uk.co.mivotor.util.a.a.id1986286646 local : ls.id185793919())
            {
                builder.append(String.format("  localStorage.setItem(`%s`, `%s`);%n", local.id1986286646(), local.id142006137()));
            }
            for (uk.co.mivotor.util.a.a.id142006137 sess : ls.id406866189())
            {
                builder.append("  sessionStorage.setItem(`%s`, `%s`);%n".formatted(sess.id1986286646(), sess.id142006137()));
            }
            builder.append(String.format("}%n%n"));
        }
        // The script runs in each new document before the page's own scripts, so storage values
        // are in place when those scripts run.
        page.addScriptToEvaluateOnNewDocument(builder.toString());
        page.enable();

        // Audit, console and log events are gathered only when this config flag is set.
        if (config.getSpiderConfig().id1922569416())
        {
            Audits audits = cdpHandler.id945878610();
            audits.enable();
            audits.checkContrast();
            audits.onIssueAdded(event -> onIssueAdded(event));

            uk.co.mivotor.cdt.protocol.commands.Runtime runtime = cdpHandler.id234677204();
            runtime.enable();
            runtime.onConsoleAPICalled(event -> onConsoleApiCalled(event));

            Log log = cdpHandler.id1434253325();
            log.enable();
            log.onEntryAdded(event -> onEntryAdded(event));
        }

        id1491090013.id1986286646(
            cdpHandler, describe());
    }

    private void waitForRenderComplete()
    {
        // Uninterruptible, so only the release in doFinish ends the wait.
        renderDone.acquireUninterruptibly();
    }

    private synchronized void markShutdown()
    {
        shutdown = true;
    }

    private synchronized boolean isShutdown()
    {
        return shutdown;
    }

    final synchronized void onPageReady()
    {
        // Called from outside the class; the current state's id1434253325 runs later on the
        // handler's executor, not on the caller's thread.
        dispatch(() -> currentState().id1434253325());
    }

    private synchronized void doFinish(final id2070281971 status,
                                       final String message)
    {
        // Shutdown is checked again because several finish calls may each have queued this method.
        if (!isShutdown())
        {
            if (status == id2070281971.SUCCESS)
            {
                try
                {
                    // Cookies are recorded only for successful pages; any failure is logged so
                    // shutdown and the release still happen.
                    doCookieBookKeeping();
                }
                catch (Exception e)
                {
                    LOGGER.error(() -> "failed to doCookieBookKeeping during shutdown " + e, e);
                }
            }
            cancelTimeout();
            if (status == id2070281971.CRASHED)
            {
                // On a crash the tab is closed, the value read from id117210739 is kept across
                // id1702790497 and written back, the crash message is stored, related resources
                // are dropped and the spider state is told.
                cdpTab.id();
                String crashMessage = message;
                final String url = resource.id117210739();
                resource.id1702790497();
                resource.id247932021(url);
                resource.id1434253325(crashMessage);
                relatedResources.clear();
                spiderState.id1491090013();
            }
            // Shutdown is marked before the release, so when render wakes any later finish call
            // sees the renderer already shut down.
            markShutdown();
            renderDone.release();
        }
    }

    private synchronized void onResponseReceived(ResponseReceived rr)
    {
        dispatch(() -> currentState().id1986286646(rr));
    }

    private synchronized void onDataReceived(DataReceived dr)
    {
        dispatch(() -> currentState().id1986286646(dr));
    }

    private synchronized void onLoadingFailed(LoadingFailed lf)
    {
        dispatch(() -> currentState().id1986286646(lf));
    }

    private synchronized void onLoadingFinished(LoadingFinished lf)
    {
        dispatch(() -> currentState().id1986286646(lf));
    }

    private synchronized void onRequestWillBeSent(RequestWillBeSent rwbs)
    {
        dispatch(() -> currentState().id1986286646(rwbs));
    }

    private synchronized void onLoadEvent()
    {
        dispatch(() -> currentState().id1986286646());
    }

    private synchronized void onJavascriptDialog()
    {
        dispatch(() -> currentState().id234677204());
    }

    private synchronized void onAuthRequired(AuthRequired ar)
    {
        dispatch(() -> currentState().id1986286646(ar));
    }

    private synchronized void onRequestPaused(RequestPaused rp)
    {
        // In the Fetch domain a paused event has a response status code only at the response
        // stage, so a null code means the request has not been sent yet.
        boolean forRequest = rp.getResponseStatusCode() == null;
        if (forRequest)
        {
            dispatch(() -> currentState().id1986286646(rp));
        }
        else
        {
            dispatch(() -> currentState().id142006137(rp));
        }
    }

    private synchronized void onIssueAdded(IssueAdded ia)
    {
        dispatch(() -> currentState().id1986286646(ia));
    }

    private synchronized void onConsoleApiCalled(ConsoleAPICalled api)
    {
        dispatch(() -> currentState().id1986286646(api));
    }

    private synchronized void onEntryAdded(EntryAdded ea)
    {
        dispatch(() -> currentState().id1986286646(ea));
    }

    /**
     * Runs the task on the handler's executor, or drops it silently when there is no handler yet
     * or the executor is shutting down or terminated.
     */
    private void dispatch(final Runnable r)
    {
        // The synchronized event methods hold the lock only while queuing; the queued task reads
        // the state through currentState when it runs, so a state change in between sends the
        // event to the newer state.
        if (cdpHandler != null)
        {
            ExecutorService es = cdpHandler.id762949364();
            if (!es.isTerminated() && !es.isShutdown())
            {
                es.execute(r);
            }
        }
    }

    private String describe()
    {
        // Used in log messages to identify the page and its Chrome tab.
        return "pageUrl:" + resource.id945878610() + ", chromeInstanceId:" + chromeInstanceId;
    }
}
