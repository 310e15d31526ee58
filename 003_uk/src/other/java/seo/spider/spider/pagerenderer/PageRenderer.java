/*
 * Renders one crawled page in a Chrome tab over the DevTools protocol and returns the resources
 * collected while it loaded. The render method opens a session from the shared launcher, creates a
 * tab, and sets up emulation, request interception, network and page listeners, plus audit,
 * console and log listeners when enabled. It then seeds storage and cookies, hands the page URL to
 * the current state, and blocks on a semaphore until a completion or crash path releases it.
 * DevTools callbacks are synchronized and only queue work on the tab's executor, where the current
 * state object handles each event. State changes replace the state under the same monitor.
 */
package seo.spider.spider.pagerenderer;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.Timer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Semaphore;

import lombok.SneakyThrows;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.CookieStorageMode;
import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.config.id317571912;
import seo.spider.spider.id123807350;
import seo.spider.spider.id383180069;
import seo.spider.spider.id514874251;
import seo.spider.spider.id563850404;
import seo.spider.spider.pagerenderer.devtools.CdpRenderOutcome;
import seo.spider.spider.pagerenderer.devtools.id1392485746;
import seo.spider.spider.pagerenderer.devtools.id1558377816;
import seo.spider.spider.pagerenderer.devtools.id1696527001;
import seo.spider.spider.pagerenderer.devtools.id1705233355;
import seo.spider.spider.pagerenderer.devtools.id1820465420;
import seo.spider.spider.pagerenderer.devtools.id1893631463;
import seo.spider.spider.pagerenderer.devtools.id1948814282;
import seo.spider.spider.pagerenderer.devtools.id2101630207;
import seo.spider.spider.pagerenderer.devtools.id505784386;
import seo.spider.spider.pagerenderer.devtools.id722136969;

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
import uk.co.mivotor.cdt.protocol.types.network.CookieParam;
import uk.co.mivotor.cdt.services.exceptions.ChromeDevToolsInvocationException;
import uk.co.mivotor.seospider.chromeconsole.ChromeConsoleData;
import uk.co.mivotor.seospider.data.id1644832754;
import uk.co.mivotor.seospider.data.id541169793;
import uk.co.mivotor.utils.urlutil.URLUtil;
import uk.co.mivotor.utils.utils.AppDirs;

/**
 * This class takes care of a single HTML file render - it controls the Chrome Tab and holds the processing
 * happening in that tab. It keeps a state and non-main threads interact with it only through the state machinery.
 */
public class PageRenderer implements id1392485746 {
    private static final Logger LOG = LogManager.getLogger(PageRenderer.class);

    // There is only one isntance for the whole crawl
    private static final id1948814282 launcher = new id1948814282(false);
    /**
     * Reassigned on every render attempt; the crash path and id317571912() both call into
     * whichever session is current.
     */
    private id1705233355 session;
    private id2101630207 cdp;

    private final id1644832754 resource;

    private final id317571912 config;
    private final seo.spider.spider.id1820465420 spider;
    private final id563850404 crawlState;
    private final id383180069 crawlOptions;
    private final id514874251 urlMapper;

    private final id1401549451 protocolHelper;
    private final id868855219 tabManager;
    /**
     * Starts with zero permits, so the render thread stops at acquire until id1558377816() or the
     * crash path releases one.
     */
    private final Semaphore renderDone = new Semaphore(0);
    /**
     * Created by id2140107084(long) and cancelled and cleared by id505784386(); java.util.Timer
     * runs the scheduled task on its own background thread.
     */
    private Timer timer;
    private final id505784386 resourceCache = new id505784386();
    /**
     * Filled through the getter id1542920584() and cleared by markFailed, so a failed render
     * returns only the tab manager's entries.
     */
    private final Set<id1644832754> resources = new HashSet<>();
    private final ChromeConsoleData consoleData = new ChromeConsoleData();
    /**
     * Must be set through id1401549451(String) before id1107735001(String) runs, since that method
     * calls equals on this field.
     */
    private String targetId;
    private String chromeInstanceId;
    /**
     * The first state is wrapped in id1820465420 in the same way as every later state passed to
     * id2140107084(state).
     */
    private seo.spider.spider.pagerenderer.devtools.id563850404 state = new id1820465420(new id1696527001(this));
    private final AppDirs productDirs;
    /**
     * Set by id2101630207() and read by id1392485746(); the render method itself neither sets nor
     * reads it.
     */
    private boolean complete;

    public PageRenderer(id1644832754 resource,
                        id317571912 config,
                        seo.spider.spider.id1820465420 spider,
                        id563850404 crawlState,
                        id383180069 crawlOptions,
                        id514874251 urlMapper,
                        seo.spider.e.id events,
                        id123807350 protocolSettings,
                        AppDirs productDirs) {
        this.resource = resource;
        this.config = config;
        this.spider = spider;
        this.crawlState = crawlState;
        this.crawlOptions = crawlOptions;
        this.urlMapper = urlMapper;
        this.productDirs = productDirs;
        protocolHelper = new id1401549451(protocolSettings);
        // The tab manager gets a reference to id868855219(String), so the resources it creates for
        // sub-requests are built by this renderer.
        this.tabManager = new id868855219(events, this::id868855219);
    }
    
    /**
     * Allows two attempts, but only a tab creation failure uses one up and retries with a fresh
     * session. Success, ChromeProcessException and any other exception set tries to zero and end
     * the loop. For example, if createTab fails twice, tries goes 2 to 1 to 0 and the resource is
     * marked "Failed to start Chromium". The combined list is returned whether or not the render
     * succeeded.
     */
    public final List<id1644832754> id2140107084() {
        int tries = 2;
        while (tries > 0) {
            // try-with-resources closes the session at the end of each attempt, including attempts
            // that fail.
            try (id1705233355 session = launcher.id2140107084(productDirs.productDir(), productDirs.tempDir())) {
                this.session = session;
                chromeInstanceId = session.id();
                LOG.debug(() -> "render " + describe());

                // createTab throws PageRenderer$CdpTabCreateException through @SneakyThrows; the
                // first catch below handles it.
                cdp = createTab(session);

                SpiderConfigPersistableState configState = config.id();
                cdp.id868855219().setIgnoreCertificateErrors(Boolean.TRUE);

                id1558377816.id2140107084(this);

                Emulation e = cdp.id();
                e.setUserAgentOverride(configState.id1107735001().id());
                // document.cookie is switched off only when the configured cookie storage mode is
                // NONE; every other mode leaves it on.
                e.setDocumentCookieDisabled(config.id1893631463().id1262632853() == CookieStorageMode.NONE);

                Fetch f = cdp.id1401549451();
                f.onAuthRequired(event -> onAuthRequired((AuthRequired) event));
                f.onRequestPaused(event -> onRequestPaused((RequestPaused) event));
                RequestPattern p1 = new RequestPattern();
                p1.setRequestStage(RequestStage.RESPONSE);
                RequestPattern p2 = new RequestPattern();
                p2.setRequestStage(RequestStage.REQUEST);
                // With patterns at both the REQUEST and RESPONSE stages, each request pauses
                // twice. The second argument asks Chrome to report auth challenges as AuthRequired
                // events.
                f.enable(List.of(p1, p2), Boolean.TRUE);

                Network n = cdp.id2140107084();
                n.onRequestWillBeSent(event -> onRequestWillBeSent((RequestWillBeSent) event));
                n.onResponseReceived(event -> onResponseReceived((ResponseReceived) event));
                n.onLoadingFailed(event -> onLoadingFailed((LoadingFailed) event));
                n.onLoadingFinished(event -> onLoadingFinished((LoadingFinished) event));
                n.onDataReceived(event -> onDataReceived((DataReceived) event));
                // All handlers are attached before enable, so events that arrive once the domain
                // is on already have a listener.
                n.enable();

                Page page = cdp.id1107735001();
                page.onLoadEventFired(event -> onLoadEvent());
                page.onJavascriptDialogOpening(event -> onDialogOpening());

                // Seed local and session storage for each configured origin before the page scripts run
                List<seo.spider.config.id868855219> domainStoreDatas = config.id868855219().id1479333333().id868855219().id868855219();

                StringBuilder sb = new StringBuilder();
                for (seo.spider.config.id868855219 domainStoreData : domainStoreDatas) {
                    sb.append(String.format("if (window.origin === `%s`)%n{%n", domainStoreData.id2140107084()));

                    for (uk.co.mivotor.util.a.a.id2140107084 entry : domainStoreData.id868855219()) {
                        sb.append(String.format("  localStorage.setItem(`%s`, `%s`);%n", entry.id2140107084(), entry.id()));
                    }

                    for (uk.co.mivotor.util.a.a.id entry : domainStoreData.id1401549451()) {
                        sb.append("  sessionStorage.setItem(`%s`, `%s`);%n".formatted(entry.id2140107084(), entry.id()));
                    }

                    sb.append(String.format("}%n%n"));
                }

                // The script is registered even when no origins are configured, in which case it
                // is empty. It runs in each new document before that document's own scripts.
                page.addScriptToEvaluateOnNewDocument(sb.toString());

                page.enable();

                // Issue, console and log collection, when enabled in the config
                if (config.id1893631463().id524949329()) {
                    Audits audits = cdp.id1542920584();
                    audits.enable();
                    // Contrast findings come back through the IssueAdded handler that is
                    // registered next.
                    audits.checkContrast();
                    audits.onIssueAdded(event -> onIssueAdded((IssueAdded) event));

                    uk.co.mivotor.cdt.protocol.commands.Runtime rt = cdp.id2015017031();
                    rt.enable();
                    rt.onConsoleAPICalled(event -> onConsoleAPICalled((ConsoleAPICalled) event));

                    Log l = cdp.id1479333333();
                    l.enable();
                    l.onEntryAdded(event -> onEntryAdded((EntryAdded) event));
                }

                List<CookieParam> cookies = uk.co.mivotor.seospider.cookies.id2140107084.id();
                // Each cookie is sent in its own call, so a cookie that Chrome rejects only logs a
                // warning and the rest are still set.
                if (!cookies.isEmpty()) {
                    cookies.forEach(this::setCookie);
                }

                // Only the start of the render happens on this thread; every later step is driven
                // by queued DevTools events.
                currentState().id2140107084(resource.id2114019864());

                // The uninterruptible wait means the render thread can only continue once some
                // other path releases the permit.
                renderDone.acquireUninterruptibly();

                // Runs only after the release, so clearing the cache and cookies cannot interfere
                // with the page while it is still loading.
                cdp.id2140107084().clearBrowserCache();
                cdp.id2140107084().clearBrowserCookies();

                cdp.id2140107084(URLUtil.getProtocolAndDomain(resource.id2114019864()));

                // The session is given back the tab before the try block closes the session.
                session.id2140107084(cdp);
                LOG.debug(() -> "render complete " + describe());
                tries = 0;
            } catch (PageRenderer$CdpTabCreateException e) {
                // Only this branch retries; once tries reaches zero, the resource is marked failed
                // and the collected set is cleared.
                tries--;
                if (tries == 0) {
                    LOG.warn(() -> "Failed to create Cdp Tab after 2 tries, " + describe() + ", " + e, e);
                    markFailed("Failed to start Chromium");
                }
            } catch (ChromeProcessException cpe) {
                String s = cpe.getCause() != null ? cpe.getCause().toString() : "";
                // A Chromium executable that cannot be started is detected from the cause's message
                if (s.startsWith("java.io.IOException: Cannot run program")) {
                    // The cause text is passed to the spider only for a start-up failure; the
                    // exception is logged and the loop ends in every case.
                    spider.id2140107084(s);

                }
                LOG.error(() -> "Chrome Process Exception " + resource.id2114019864() + ", " + cpe, cpe);

                tries = 0;
            } catch (Exception e) {
                LOG.error(() -> "Failed to render " + resource.id2114019864() + ", " + e, e);
                tries = 0;
            }
        }

        // If markFailed ran, the set is empty and only the tab manager's list is returned.
        List<id1644832754> all = new ArrayList<>();
        all.addAll(resources);
        all.addAll(tabManager.id2140107084());
        return all;
    }

    @Override
    public final synchronized void id2140107084(seo.spider.spider.pagerenderer.devtools.id563850404 state) {
        LOG.debug(() -> "Page Renderer changing state from " + this.state.id1401549451()
                + " to " + state.id1401549451() + ", " + describe());
        this.state = new id1820465420(state);
        this.state.id2015017031();
    }

    @Override
    public final String id() {
        return state.id1401549451();
    }

    @Override
    public final id1644832754 id868855219() {
        return resource;
    }

    @Override
    public final void id2140107084(String error) {
        id2140107084(new id1893631463(this, error));
        session.id868855219();
        id505784386();
        markFailed(error);
        // The outcome value is a local and is not passed anywhere.
        CdpRenderOutcome outcome = CdpRenderOutcome.CRASHED;
        renderDone.release();
    }

    private void markFailed(String error) {
        // Records the error on the resource and drops any resources already collected, then
        // notifies the spider.
        id541169793.id2140107084(resource);
        resource.id1479333333(error);
        resources.clear();
        spider.id559426193();
    }

    /**
     * Synchronized so that executor threads read the state most recently set by
     * id2140107084(state).
     */
    private synchronized seo.spider.spider.pagerenderer.devtools.id563850404 currentState() {
        return state;
    }

    @SneakyThrows
    private id2101630207 createTab(id1705233355 session) {
        try {
            return session.id2140107084();
        } catch (Exception e) {
            LOG.warn(() -> "createCdpTab fail, " + describe() + ", " + e, e);
            session.id868855219();
        }
        throw new PageRenderer$CdpTabCreateException("");
    }

    private void setCookie(CookieParam param) {
        try {
            cdp.id2140107084().setCookies(List.of(param));
        } catch (ChromeDevToolsInvocationException e) {
            // The cookie is described through id722136969 for the log, and the render carries on
            // without it.
            LOG.warn(() -> "Failed to set cookie , " + describe() + ", cookie:"
                    + id722136969.id2140107084(param) + ", " + e.getMessage());
        }
    }

    @Override
    public id1644832754 id868855219(String url) {
        // Creates a resource for a request made while rendering this page
        id1644832754 fetchResource = new id1644832754(url, resource.id2140107084());
        // Fields on the new resource come from the page's own resource; the mapped URL is computed
        // from the new resource's URL.
        fetchResource.id(seo.spider.spider.id505784386.id(resource.id1304219097()));
        fetchResource.id1479333333(urlMapper.id(fetchResource.id2114019864()));
        fetchResource.id2140107084(true);
        fetchResource.id1893631463(resource.id983268396());
        return fetchResource;
    }

    @Override
    public final id317571912 id1401549451() {
        return config;
    }

    @Override
    public final seo.spider.spider.id1820465420 id1107735001() {
        return spider;
    }

    @Override
    public final id514874251 id2015017031() {
        return urlMapper;
    }

    @Override
    public final id2101630207 id1479333333() {
        return cdp;
    }

    @Override
    public final Optional<uk.co.mivotor.seospider.data.id1392485746> id(String url) {
        Optional<uk.co.mivotor.seospider.data.id1392485746> result = Optional.empty();
        // Returns empty for the page's own URL, for URLs whose protocol check fails, and when the
        // page URL cannot be parsed as a base.
        if (!id2015017031(url) && URLUtil.usesValidProtocol(url)) {
            try {
                result = seo.spider.h.id1401549451.id(
                        url,
                        new URL(resource.id2114019864()),
                        config.id1067430397(),
                        config.id1893631463().id383180069(),
                        config.id1893631463().id875942182(),
                        urlMapper);
            } catch (MalformedURLException e) {
                // Only the base page URL is parsed here, so on failure the method logs and returns
                // Optional.empty().
                LOG.error("getRewrittenEncodedURL failed to get encodedBaseUrl", e);
            }
        }
        return result;
    }

    @Override
    public final id1401549451 id1893631463() {
        return protocolHelper;
    }

    @Override
    public final id868855219 id559426193() {
        return tabManager;
    }

    @Override
    public final id505784386 id1906935668() {
        return resourceCache;
    }

    @Override
    public final Set<id1644832754> id1542920584() {
        return resources;
    }

    @Override
    public final id563850404 id2114019864() {
        return crawlState;
    }

    @Override
    public final id383180069 id1696527001() {
        return crawlOptions;
    }

    @Override
    public final ChromeConsoleData id1304219097() {
        return consoleData;
    }

    @Override
    public final void id2140107084(long delay) {
        // Each call replaces the field with a new Timer; the scheduled task is given this renderer
        // and fires after delay milliseconds.
        timer = new Timer();
        timer.schedule(new id2140107084(this), delay);
    }

    @Override
    public final void id505784386() {
        // The null check makes repeated calls, or calls with no timer scheduled, do nothing.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public final void id1401549451(String targetId) {
        this.targetId = targetId;
    }

    @Override
    public final boolean id1107735001(String targetId) {
        return this.targetId.equals(targetId);
    }

    @Override
    public final boolean id2015017031(String url) {
        return url.equals(resource.id2114019864());
    }

    @Override
    public final void id1558377816() {
        // Releases the single permit that the render thread is waiting on.
        renderDone.release();
    }

    @Override
    public final String id1820465420() {
        return chromeInstanceId;
    }

    @Override
    public final void id317571912() {
        // Makes the same session call as the crash path, but without changing state or marking the
        // resource failed.
        session.id868855219();
    }

    @Override
    public final AppDirs id563850404() {
        return productDirs;
    }

    @Override
    public final boolean id1392485746() {
        return complete;
    }

    @Override
    public final void id2101630207() {
        this.complete = true;
    }

    // State changers

    final synchronized void onTimeout() {
        // The lambda calls currentState() when the executor runs it, not when the event arrives,
        // so a transition queued in between decides which state handles the event.
        dispatch(() -> currentState().id1479333333());
    }

    private synchronized void onResponseReceived(ResponseReceived response) {
        dispatch(() -> currentState().id2140107084(response));
    }

    private synchronized void onDataReceived(DataReceived event) {
        dispatch(() -> currentState().id2140107084(event));
    }

    private synchronized void onLoadingFailed(LoadingFailed event) {
        dispatch(() -> currentState().id2140107084(event));
    }

    private synchronized void onLoadingFinished(LoadingFinished event) {
        dispatch(() -> currentState().id2140107084(event));
    }

    private synchronized void onRequestWillBeSent(RequestWillBeSent request) {
        dispatch(() -> currentState().id2140107084(request));
    }

    private synchronized void onLoadEvent() {
        dispatch(() -> currentState().id2140107084());
    }

    private synchronized void onDialogOpening() {
        dispatch(() -> currentState().id());
    }

    private synchronized void onAuthRequired(AuthRequired event) {
        dispatch(() -> currentState().id2140107084(event));
    }

    private synchronized void onRequestPaused(RequestPaused request) {
        // A paused request with no response status code was stopped at the request stage; one with
        // a status code was stopped at the response stage. The two go to different state methods.
        if (request.getResponseStatusCode() == null) {
            dispatch(() -> currentState().id2140107084(request));
        } else {
            dispatch(() -> currentState().id(request));
        }
    }

    private synchronized void onIssueAdded(IssueAdded issueAdded) {
        dispatch(() -> currentState().id2140107084(issueAdded));
    }

    private synchronized void onConsoleAPICalled(ConsoleAPICalled consoleAPICalled) {
        dispatch(() -> currentState().id2140107084(consoleAPICalled));
    }

    private synchronized void onEntryAdded(EntryAdded entryAdded) {
        dispatch(() -> currentState().id2140107084(entryAdded));
    }

    private void dispatch(Runnable r) {
        // Events arriving after the tab's executor has been shut down are dropped
        ExecutorService executor = cdp.id1696527001();
        // Both checks must pass; once the executor has been shut down, any later event is dropped
        // without being logged.
        if (!executor.isTerminated() && !executor.isShutdown()) {
            executor.execute(r);
        }
    }

    private String describe() {
        // chromeInstanceId is null in this text until a session has been opened.
        return "pageUrl:" + resource.id2114019864() + ", chromeInstanceId:" + chromeInstanceId;
    }

    public static void id2067479973() {
        // Static, so it acts on the launcher shared by every renderer rather than on one render.
        launcher.id2140107084();
    }
}
