/*
 * Renders one page in a pooled Chrome tab over the DevTools protocol and collects the page
 * together with the sub-resources it loaded. render() borrows a Chrome instance from a static
 * pool, configures the tab, hands the URL to the current state handler and then blocks on a
 * semaphore. start() subscribes to DevTools events, and every handler posts its work to the tab's
 * executor, where the current CdpEventHandler reacts and replaces itself through setState. The run
 * ends when finish() queues doFinish(), which does cookie bookkeeping or failure marking and
 * releases the semaphore. render() then returns the tab and merges in the UrlFetcher results. The
 * state, the shut-down flag and event posting are all guarded by the object's monitor.
 */
package seo.spider.spider.render;

import com.hubspot.chrome.devtools.client.core.EventType;
import com.hubspot.chrome.devtools.client.core.audits.IssueAddedEvent;
import com.hubspot.chrome.devtools.client.core.fetch.AuthRequiredEvent;
import com.hubspot.chrome.devtools.client.core.fetch.RequestPattern;
import com.hubspot.chrome.devtools.client.core.fetch.RequestPausedEvent;
import com.hubspot.chrome.devtools.client.core.fetch.RequestStage;
import com.hubspot.chrome.devtools.client.core.inspector.TargetCrashedEvent;
import com.hubspot.chrome.devtools.client.core.log.EntryAddedEvent;
import com.hubspot.chrome.devtools.client.core.network.DataReceivedEvent;
import com.hubspot.chrome.devtools.client.core.network.LoadingFailedEvent;
import com.hubspot.chrome.devtools.client.core.network.LoadingFinishedEvent;
import com.hubspot.chrome.devtools.client.core.network.RequestWillBeSentEvent;
import com.hubspot.chrome.devtools.client.core.network.ResourceType;
import com.hubspot.chrome.devtools.client.core.network.ResponseReceivedEvent;
import com.hubspot.chrome.devtools.client.core.page.LifecycleEventEvent;
import com.hubspot.chrome.devtools.client.core.runtime.ConsoleAPICalledEvent;
import com.hubspot.chrome.devtools.client.core.runtime.ExceptionThrownEvent;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.Semaphore;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.CookieStorageMode;
import seo.spider.config.LinkGridSize;
import seo.spider.config.SpiderConfig;
import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.fetch.FetchDispatcher;
import seo.spider.results.CrawlSession;
import seo.spider.spider.CrawlLimits;
import seo.spider.spider.CrawlResult;
import seo.spider.spider.Spider;
import seo.spider.spider.SitemapHints;
import seo.spider.spider.UrlCallback;
import seo.spider.spider.UrlRequester;
import seo.spider.spider.chrome.BrowserContextTab;
import seo.spider.spider.chrome.BrowserTab;
import seo.spider.spider.chrome.CdpEventHandler;
import seo.spider.spider.chrome.CdpException;
import seo.spider.spider.chrome.CdpSession;
import seo.spider.spider.chrome.ChromeInstancePool;
import seo.spider.spider.chrome.CompletionStatus;
import seo.spider.spider.chrome.CookieUtils;
import seo.spider.spider.chrome.Debouncer;
import seo.spider.spider.chrome.IdleState;
import seo.spider.spider.chrome.LoggingStateWrapper;
import seo.spider.spider.chrome.PooledChrome;
import seo.spider.spider.chrome.RenderUtils;
import seo.spider.spider.chrome.RequestLog;
import seo.spider.spider.chrome.ShutdownState;
import seo.spider.spider.chrome.TaskChain;

import uk.co.mivotor.seospider.linkresolver.LinkResolverBuilder;
import uk.co.mivotor.seospider.chromeconsole.ConsoleData;
import uk.co.mivotor.seospider.data.AmpResult;
import uk.co.mivotor.seospider.data.LinkUtils;
import uk.co.mivotor.seospider.data.cookies.CookieCollection;
import uk.co.mivotor.seospider.archive.DbStorageCheck;
import uk.co.mivotor.seospider.throttle.FailureKind;
import uk.co.mivotor.utils.threading.NamedThreadFactory;
import uk.co.mivotor.utils.ap.cookie.HttpCookie;
import uk.co.mivotor.utils.url.SfUri;
import uk.co.mivotor.utils.urlops.UrlUtils;
import uk.co.mivotor.utils.utils.AppDirs;

/**
 * Each instance serves one AmpResult. The BrowserTab methods are what the state objects built with
 * this renderer, such as IdleState and ShutdownState, call back into.
 */
public class PageRenderer implements BrowserTab {

  private static final Logger LOG = LogManager.getLogger(PageRenderer.class);

  /**
   * Static, so it is shared by every PageRenderer instance; clearPool() empties it for all of
   * them.
   */
  private static final ChromeInstancePool chromePool = new ChromeInstancePool("Chrome", true, false);

  /**
   * Set on each render attempt, so doFinish and closeSession can mark the instance broken.
   */
  private PooledChrome pooledChrome;
  /**
   * Null until render() obtains a tab. While it is null, runInStateMachineThread drops every task.
   */
  private BrowserContextTab cdpTab;
  private final AmpResult resource;
  private final SpiderConfig spiderConfig;

  private final CrawlResult cookieBookkeeper;

  private final UrlRequester stateTracker;
  private final SitemapHints cdpRunnerFactory;
  private final Spider renderListener;
  private final RenderUrlChecker cdpResultHolder;

  /**
   * Starts with zero permits. render() blocks on acquire until doFinish releases exactly one.
   */
  private final Semaphore renderLatch = new Semaphore(0);
  /**
   * When a scheduled timer expires, the current state's onWaitTimerFired is run through
   * runInStateMachineThread. Timer callbacks therefore run on the same executor as event handling.
   * reset() and doFinish cancel pending timers.
   */
  private final Debouncer stateMachine;
  private final RequestLog cookieStore = new RequestLog();

  /**
   * Becomes true only on a networkIdle lifecycle event for the frame recorded by navigate.
   * navigate clears it, and isAttached reports it.
   */
  private boolean networkIdle;

  /**
   * Holds the sub-resources gathered by the state handlers through getPageUrls. render() copies it
   * into its result, and failRender empties it.
   */
  private final Set<AmpResult> renderedResources = new HashSet<>();

  private final ConsoleData cookieJar;

  /**
   * Holds the value given to navigate, which is compared with lifecycle event frame ids. While it
   * is null, networkIdle events are ignored.
   */
  private String frameUrl;

  private String chromeInstanceId;

  /**
   * Every state, including ones set later by setState, is wrapped in LoggingStateWrapper.
   */
  private CdpEventHandler currentState = new LoggingStateWrapper(new IdleState(this));
  private final AppDirs userAgentConfig;
  private final UrlFetcher resourceDiscovery;
  /**
   * Accumulates the values passed to setRetryCount.
   */
  private int failureCount;
  /**
   * Set once by doFinish and read only through the synchronized isRunning.
   */
  private boolean shutDown;
  private boolean fetchFinished;

  /**
   * Created on each render attempt. finish() shuts it down and sets it back to null.
   */
  private ExecutorService auxExecutor;

  /**
   * Only wires collaborators; no browser work happens until render(). The UrlFetcher builds its
   * entries through getPageForUrl, and urlCallback is wrapped in a RenderUrlChecker.
   */
  public PageRenderer(AmpResult resource,
      SpiderConfig spiderConfig,
      CrawlResult crawlResult,
      UrlRequester taskTracker,
      SitemapHints crawlState,
      Spider spiderListener,
      FetchDispatcher fetchDispatcher,
      UrlCallback urlCallback,
      AppDirs appDirs) {
    cookieJar = new ConsoleData();
    stateMachine = new Debouncer(this::runInStateMachineThread, () -> getCurrentState().onWaitTimerFired());
    this.resource = resource;
    this.spiderConfig = spiderConfig;
    this.cookieBookkeeper = crawlResult;
    this.stateTracker = taskTracker;
    this.cdpRunnerFactory = crawlState;
    this.renderListener = spiderListener;
    this.userAgentConfig = appDirs;
    this.cdpResultHolder = new RenderUrlChecker(urlCallback);
    this.resourceDiscovery = new UrlFetcher(fetchDispatcher, this::getPageForUrl);
  }

  /**
   * Runs the whole render on the caller's thread. A CdpException while getting a tab is retried
   * once; any other exception marks the page failed with no retry. After a failure, failRender has
   * already emptied the rendered set, so the returned list holds only UrlFetcher entries.
   */
  public final List<AmpResult> render() {
    // Two attempts in total. A CdpException decrements this, while success or any other exception
    // sets it to zero to leave the loop.
    int retries = 2;
    while (retries > 0) {
      try {
        LinkGridSize linkGridSize = spiderConfig.getCrawlConfig().getRotatedRenderWindowConfig();
        // try-with-resources closes the PooledChrome at the end of every attempt, including when a
        // CdpException escapes.
        try (
            PooledChrome chrome = chromePool.obtainChrome(
                userAgentConfig.getProductDir(),
                userAgentConfig.getTempDir(),
                linkGridSize)) {
          pooledChrome = chrome;
          chromeInstanceId = chrome.getInstanceId();
          LOG.debug(() -> "render " + pageUrlAndInstance());
          cdpTab = createCdpTab(chrome);
          var sessionState = spiderConfig.getPersistableState();
          // Certificate errors are ignored, so pages with invalid TLS still render.
          cdpTab.getSecurity().setIgnoreCertificateErrors(true);

          RenderUtils.applyRenderSettings(spiderConfig.getCrawlConfig(), cdpTab);

          var emulation = cdpTab.getEmulation();
          emulation.setUserAgentOverride(sessionState.getUserAgentConfig().getUserAgent());
          // When cookie storage is NONE, document.cookie is also disabled inside the page.
          emulation.setDocumentCookieDisabled(
              spiderConfig.getCrawlConfig().getCookieStorage() == CookieStorageMode.NONE);

          CookieUtils.copyCookiesToSession(cdpTab, pageUrlAndInstance());
          auxExecutor =
              Executors.newSingleThreadExecutor(new NamedThreadFactory("Aux " + cdpTab.getName()));

          // Starts the state machine. From here the tab executor drives the work while this thread
          // waits.
          getCurrentState().loadUrl(resource.getUrl());

          // Returns only after doFinish releases the latch, whether the run succeeded, failed or
          // the target crashed. It is uninterruptible, so an interrupt cannot hand the tab back
          // early.
          renderLatch.acquireUninterruptibly();
          RenderUtils.navigateFresh(cdpTab, resource.getUrl());

          // The tab is handed back to the pooled instance only after the run has finished and the
          // fresh navigation is done.
          chrome.attachTab(cdpTab);

          LOG.debug(() -> "render complete " + pageUrlAndInstance());
        }
        retries = 0;
      } catch (CdpException e) {
        // The first CdpException leaves one retry. On the second, failRender is called directly,
        // because no tab exists and runInStateMachineThread would drop the queued doFinish.
        retries--;
        if (retries == 0) {
          LOG.warn(() -> "Failed to create Cdp Tab after 2 tries, " + pageUrlAndInstance() + ", " + e,
              e);
          finish(CompletionStatus.FAILED, "Failed to start Chromium");
          failRender("Failed to start Chromium");
        }
      } catch (Exception e) {
        LOG.error(() -> "Failed to render " + resource.getUrl() + ", " + e.getMessage());
        // Not retried, and finish() is not called here; only the page record is marked failed.
        this.failRender(e.getLocalizedMessage());
        retries = 0;
      }
    }
    // Both fields receive the total that setRetryCount accumulated.
    resource.setRenderFailures(failureCount);
    resource.setRenderAttempts(failureCount);

    // The result is a copy, so the merge below does not alter the renderer's own set.
    var result = new ArrayList<>(renderedResources);

    // Merges by exact URL. A fetched entry matching a rendered one marks that rendered entry as
    // blocked by robots.txt and copies the matched line; any other fetched entry is appended.
    // Example: rendered {a.js} and fetched {a.js, b.css} gives a.js flagged and b.css added.
    resourceDiscovery.getResults().forEach(fetchedResource -> {
      var found = result.stream()
          .filter(r -> r.getUrl().equals(fetchedResource.getUrl()))
          .findFirst();

      found.ifPresentOrElse(r -> {
        r.setBlockedByRobotsTxt(true);
        r.setMatchedRobotsTxtLine(fetchedResource.getMatchedRobotsLine());
      }, () -> result.add(fetchedResource));
    });

    return result;
  }

  /**
   * Each listener is registered before its domain is enabled, so events sent as soon as the domain
   * starts are still caught.
   */
  @Override
  public final void start() {
    cdpTab.addListener(EventType.FETCH_AUTH_REQUIRED, e -> onAuthRequired((AuthRequiredEvent) e));
    cdpTab.addListener(EventType.FETCH_REQUEST_PAUSED,
        e -> onRequestPaused((RequestPausedEvent) e));
    // Null URL and type patterns match every request, so all traffic pauses at both the request
    // and response stages. The true flag turns on auth interception, which arrives as
    // FETCH_AUTH_REQUIRED.
    cdpTab.getFetch().enable(
        List.of(
            new RequestPattern(null, null, RequestStage.RESPONSE),
            new RequestPattern(null, null, RequestStage.REQUEST)),
        true);

    final var network = cdpTab.getNetwork();
    cdpTab.addListener(EventType.NETWORK_REQUEST_WILL_BE_SENT,
        e -> onNetRequestWillBeSent((RequestWillBeSentEvent) e));
    cdpTab.addListener(EventType.NETWORK_RESPONSE_RECEIVED,
        e -> onNetResponseReceived((ResponseReceivedEvent) e));
    cdpTab.addListener(EventType.NETWORK_LOADING_FAILED,
        e -> onNetLoadingFailed((LoadingFailedEvent) e));
    cdpTab.addListener(EventType.NETWORK_LOADING_FINISHED,
        e -> onNetLoadingFinished((LoadingFinishedEvent) e));
    cdpTab.addListener(EventType.NETWORK_DATA_RECEIVED,
        e -> onNetDataReceived((DataReceivedEvent) e));
    network.enable();

    final var page = cdpTab.getPage();
    cdpTab.addListener(EventType.PAGE_LOAD_EVENT_FIRED, e -> onPageLoaded());
    cdpTab.addListener(EventType.PAGE_JAVASCRIPT_DIALOG_OPENING,
        e -> onJavascriptDialogOpening());
    cdpTab.addListener(EventType.PAGE_LIFECYCLE_EVENT, e -> onLifecycleEvent((LifecycleEventEvent) e));

    var scriptBuilder = new StringBuilder();
    for (var origin : spiderConfig.getExcludeConfig().getAuthConfig().getSettings().getWebsites()) {
      scriptBuilder.append(String.format("if (window.origin === `%s`)%n{%n", origin.getUri()));

      for (var local: origin.getExtraRules()) {
        scriptBuilder.append(
            String.format("  localStorage.setItem(`%s`, `%s`);%n", local.name(), local.value()));
      }

      for (var local: origin.getOtherRules()) {
        scriptBuilder.append(
            "  sessionStorage.setItem(`%s`, `%s`);%n".formatted(local.name(), local.value()));
      }

      scriptBuilder.append(String.format("}%n%n"));
    }
    // DevTools runs this in every new document before the page's own scripts, so the stored values
    // exist when page code reads them.
    page.addScriptToEvaluateOnNewDocument(scriptBuilder.toString());

    page.enable();
    // Lifecycle events must be enabled, or the networkIdle signal handled in onLifecycleEvent
    // never arrives.
    page.setLifecycleEventsEnabled(true);

    final var inspector = cdpTab.getInspector();
    cdpTab.addListener(EventType.INSPECTOR_TARGET_CRASHED, e -> onTargetCrashed((TargetCrashedEvent) e));
    inspector.enable();

    // Console, audit, runtime-exception and log events are subscribed only when the console log is
    // to be stored. disableEvents checks the same flag.
    if (spiderConfig.getCrawlConfig().getStoreChromeConsoleLog()) {
      cdpTab.addListener(EventType.AUDITS_ISSUE_ADDED, e -> onIssueAdded((IssueAddedEvent) e));
      final var audits = cdpTab.getAudits();
      audits.enable();

      cdpTab.addListener(EventType.RUNTIME_CONSOLE_APICALLED,
          e -> onConsoleApiCalled((ConsoleAPICalledEvent) e));
      cdpTab.addListener(EventType.RUNTIME_EXCEPTION_THROWN,
          e -> onExceptionThrown((ExceptionThrownEvent) e));
      cdpTab.getRuntime().enable();

      cdpTab.addListener(EventType.LOG_ENTRY_ADDED, e -> onLogEntryAdded((EntryAddedEvent) e));
      cdpTab.getLog().enable();
    }
  }

  @Override
  public final void disableEvents() {
    if (!cdpTab.isDisconnected() && spiderConfig.getCrawlConfig().getStoreChromeConsoleLog()) {
      cdpTab.getLog().disable();
      cdpTab.getRuntime().disable();
      cdpTab.getAudits().disable();
    }
    if (!cdpTab.isDisconnected()) {
      cdpTab.getInspector().disable();
      cdpTab.getPage().disable();
      cdpTab.getNetwork().disable();
      cdpTab.getFetch().disable();
    }
  }

  @Override
  public final TaskChain getEvents() {
    return new TaskChain(cdpTab.getExecutor(), auxExecutor, e -> {
      final var msg = e.getLocalizedMessage();
      LOG.warn(() -> "Exception in Sequenced Runner: "
          + ", pageUrl:" + resource.getUrl()
          + ", chromeInstanceId:" + chromeInstanceId
          + " in state " + currentState.getName() + ". " + msg);
      finish(CompletionStatus.FAILED, msg);
    });
  }

  @Override
  public final synchronized void setState(CdpEventHandler state) {
    LOG.debug(() -> "Page Renderer changing state from " + currentState.getName() + " to " + state.getName() + ", " + pageUrlAndInstance());
    currentState = new LoggingStateWrapper(state);
    currentState.execute();
  }

  @Override
  public final String getDescription() {
    return currentState.getName();
  }

  @Override
  public final AmpResult getPage() {
    return resource;
  }

  @Override
  public final synchronized void finish(CompletionStatus status, String message) {
    if (isRunning()) {
      setState(new ShutdownState(this, message));
      runInStateMachineThread(() -> doFinish(status, message));
    }

    if (auxExecutor != null) {
      auxExecutor.shutdown();
      auxExecutor = null;
    }
  }

  @Override
  public final void timerFired() {
    CookieUtils.setBrowserCookies(
        cdpTab.getStorage().getCookies(cdpTab.getBrowserContextId()).cookies);

    var activePages = new ArrayList<String>();
    activePages.add(resource.getUrl());
    activePages.addAll(renderedResources.stream().map(AmpResult::getUrl).toList());

    var cookies = cdpTab.getNetwork().getCookies(activePages).cookies;
    if (!cookies.isEmpty()
        && spiderConfig.getCrawlConfig().getCookieStorage() != CookieStorageMode.NONE
        && spiderConfig.getCrawlConfig().getExtractCookies()) {
      var cookieCollection = new CookieCollection();
      cookieCollection.addCookies(cookies.stream()
          .map(c -> HttpCookie.fromCookie(c).toStoredCookie(resource.getUrl()))
          .toList());
      resource.setCookies(cookieCollection);
    }
  }

  @Override
  public final void finishFetch() {
    this.fetchFinished = true;
  }

  @Override
  public final SpiderConfig getConfig() {
    return spiderConfig;
  }

  @Override
  public final CrawlResult getFetchQueue() {
    return cookieBookkeeper;
  }

  @Override
  public final Spider getNextState() {
    return renderListener;
  }

  @Override
  public final Optional<String> findUrlPattern(String url, ResourceType resourceType) {
    Optional<String> result = Optional.empty();

    if (!shouldFollow(url)) {
      result = getRewrittenEncodedUrl(
          url,
          resourceType,
          resource.getUrl(),
          resource.getOwner(),
          renderListener);
    }

    return result;
  }

  @Override
  public final RenderUrlChecker getStateRouter() {
    return cdpResultHolder;
  }

  @Override
  public final UrlFetcher getShutdownAction() {
    return resourceDiscovery;
  }

  @Override
  public final RequestLog getTarget() {
    return cookieStore;
  }

  @Override
  public AmpResult getPageForUrl(String url) {
    final var page = new AmpResult(url, resource.getOwner());
    page.setCount(CrawlLimits.incrementLimit(resource.getCrawlDepth()));
    page.setInternal(renderListener.isInternal(page.getUrl()));
    page.setLoadedAsAResource(true);
    page.setRootUrl(resource.getRootUrl());
    return page;
  }

  @Override
  public final Set<AmpResult> getPageUrls() {
    return renderedResources;
  }

  @Override
  public final UrlRequester getSnapshot() {
    return stateTracker;
  }

  @Override
  public final SitemapHints getCrawlState() {
    return cdpRunnerFactory;
  }

  @Override
  public final ConsoleData getRendererEvents() {
    return cookieJar;
  }

  @Override
  public final boolean isAttached() {
    return networkIdle;
  }

  @Override
  public final void onTimeout(long delay, String reason) {
    stateMachine.schedule(delay, reason);
  }

  @Override
  public final void reset() {
    stateMachine.cancel();
  }

  @Override
  public final void navigate(String url) {
    frameUrl = url;
    networkIdle = false;
  }

  @Override
  public final boolean isAllowed(String url) {
    return frameUrl.equals(url);
  }

  @Override
  public final boolean shouldFollow(String url) {
    return url.equals(resource.getUrl());
  }

  @Override
  public final String getChromeInstanceId() {
    return chromeInstanceId;
  }

  @Override
  public final void closeSession() {
    pooledChrome.markBroken();
  }

  @Override
  public final AppDirs getHelper() {
    return userAgentConfig;
  }

  @Override
  public final boolean isConnected() {
    return DbStorageCheck.isDatabaseStorage(resource.getOwner());
  }

  @Override
  public final void setRetryCount(int attemptNumber) {
    this.failureCount = this.failureCount + attemptNumber;
  }

  public static void clearPool() {
    chromePool.clear();
  }

  /**
   * Resolves an http(s) URL against the parent page using the session's crawl and URL-rewriting
   * settings, with relative resolution off, and returns the resolved link's getPath() value. It
   * returns empty for non-http(s) input, when the resolver yields nothing, or on any exception,
   * which is logged. For database-storage sessions, image results lose their query and then their
   * fragment: a result ending a.png?v=2#x ends a.png.
   */
  public static Optional<String> getRewrittenEncodedUrl(String targetUrl, ResourceType resourceType, String parent,
      CrawlSession crawlSession, Spider spider) {
    Optional<String> result = Optional.empty();
    // only process http urls
    if (UrlUtils.isHttpOrHttps(targetUrl)) {
      try {
        var encodedParentScheme = new SfUri(parent);
        SpiderConfigPersistableState state = crawlSession.getConfig();

        result = new LinkResolverBuilder(encodedParentScheme)
                            .crawlerMode(state.getCrawlConfig().getCrawlerMode())
                            .scopeResolver(spider)
                            .rewriteConfig(state.getUrlRewritingConfig())
                            .resolveRelative(false)
                            .allowNonHttp(state.getCrawlConfig().getCrawlFragmentIdentifiers())
                            .allowEscapedAjax(state.getCrawlConfig().getCrawlInvalidLinks())
                            .allowUnparseable(state.getCrawlConfig().getStoreUncrawlableLinks())
                            .build()
                            .resolve(targetUrl)
                            .map(r -> r.link().getPath());

        if (result.isPresent() && DbStorageCheck.isDatabaseStorage(crawlSession)) {
          if (resourceType == ResourceType.IMAGE) {
            final var urlWithoutQuery = UrlUtils.stripQuery(result.get());

            // images in database storage are kept without query and fragment
            result = Optional.of(UrlUtils.stripFragment(urlWithoutQuery));
          }
        }
      } catch (Exception e) {
        LOG.error("getRewrittenEncodedURL failed to get encodedBaseURI", e);
      }
    }
    return result;
  }

  /**
   * Every state callback goes through here onto the tab executor. Tasks are dropped without notice
   * when no tab exists or its executor is shut down. A rejection that races with shutdown is only
   * logged.
   */
  private void runInStateMachineThread(Runnable r) {
    if (cdpTab != null) {
      var executor = cdpTab.getExecutor();

      if (!executor.isTerminated() && !executor.isShutdown()) {
        try {
          executor.execute(r);
        } catch (RejectedExecutionException e) {
          LOG.error("runInStateMachineThread failed to execute task. isTerminated = {}, isShutdown = {}",
              executor.isTerminated(), executor.isShutdown(), e);
        }
      }
    }
  }

  /**
   * Marks the page as a Chromium rendering error of kind OTHER. It also discards the gathered
   * sub-resources and the CrawlResult contents, so a failed render reports neither.
   */
  private void failRender(String message) {
    LinkUtils.processLink(resource);
    resource.setStatusMessage("Chromium Rendering Error: " + message);
    resource.setFailureKind(FailureKind.OTHER);
    renderedResources.clear();
    cookieBookkeeper.clear();
  }

  /**
   * Synchronized so that executor threads see the state most recently stored by setState.
   */
  private synchronized CdpEventHandler getCurrentState() {
    return currentState;
  }

  /**
   * Any failure while getting the tab marks the instance broken and is rethrown as CdpException,
   * which render() retries once.
   */
  private BrowserContextTab createCdpTab(PooledChrome chrome) throws CdpException {
    try {
      return chrome.getChromeInfo();
    } catch (Exception e) {
      LOG.warn(() -> "createCdpTab fail, " + pageUrlAndInstance() + ", " + e, e);
      chrome.markBroken();
      throw new CdpException("");
    }
  }

  private synchronized void markShutDown() {
    shutDown = true;
  }

  private synchronized boolean isRunning() {
    return !shutDown;
  }

  /**
   * Runs on the tab executor, and the order of its steps matters. Cookies are read while the tab
   * is still usable. The pending timer is cancelled so onWaitTimerFired cannot run after shutdown.
   * A failure is then recorded. The latch is released last, so render() wakes only once the
   * results are final.
   */
  private synchronized void doFinish(CompletionStatus status, String msg) {
    if (!isRunning()) {
      return;
    }

    if (status == CompletionStatus.SUCCESS) {
      try {
        // Bookkeeping errors are logged and swallowed so that the latch is still released.
        timerFired();
      } catch (Exception e) {
        LOG.error(() -> "failed to doCookieBookKeeping during shutdown " + e, e);
      }
    }

    stateMachine.cancel();

    if (status == CompletionStatus.FAILED) {
      pooledChrome.markBroken();
      failRender(msg);
    }

    markShutDown();
    renderLatch.release();
  }

  /**
   * This handler and the ones below only post a task. The state is read when the task runs, so an
   * event is handled by whichever state is current then, not when the event arrived.
   */
  private synchronized void onNetResponseReceived(ResponseReceivedEvent e) {
    runInStateMachineThread(() -> getCurrentState().onNetResponseReceived(e));
  }

  private synchronized void onNetDataReceived(DataReceivedEvent e) {
    runInStateMachineThread(() -> getCurrentState().onNetDataReceived(e));
  }

  private synchronized void onNetLoadingFailed(LoadingFailedEvent e) {
    runInStateMachineThread(() -> getCurrentState().onNetLoadingFailed(e));
  }

  private synchronized void onNetLoadingFinished(LoadingFinishedEvent e) {
    runInStateMachineThread(() -> getCurrentState().onNetLoadingFinished(e));
  }

  private synchronized void onNetRequestWillBeSent(RequestWillBeSentEvent e) {
    runInStateMachineThread(() -> getCurrentState().onNetRequestWillBeSent(e));
  }

  private synchronized void onPageLoaded() {
    runInStateMachineThread(() -> getCurrentState().onPageLoaded());
  }

  private synchronized void onJavascriptDialogOpening() {
    runInStateMachineThread(() -> getCurrentState().onJavascriptDialogOpening());
  }

  private synchronized void onLifecycleEvent(LifecycleEventEvent e) {
    // Events are filtered by name on the event thread. The frame check and the networkIdle update
    // happen inside the posted task.
    if ("networkIdle".equals(e.getName())) {
      runInStateMachineThread(() -> {
        // only react once a navigation has been started and the event belongs to its frame
        if (frameUrl != null && isAllowed(e.getFrameId().getValue())) {
          networkIdle = true;
          getCurrentState().onNetworkIdle();
        }
      });
    }
  }

  private synchronized void onAuthRequired(AuthRequiredEvent e) {
    runInStateMachineThread(() -> getCurrentState().onAuthRequired(e));
  }

  private synchronized void onTargetCrashed(TargetCrashedEvent e) {
    // finish() is posted rather than called directly, so it runs after the tasks already queued.
    runInStateMachineThread(() -> finish(CompletionStatus.FAILED, "Chromium target crashed"));
  }

  private synchronized void onRequestPaused(RequestPausedEvent e) {
    // At the request stage Fetch.requestPaused carries no response status code, so a null code
    // marks a request and a present code marks a response.
    var isRequest = e.getResponseStatusCode() == null;
    if (isRequest) {
      runInStateMachineThread(() -> getCurrentState().onRequestIntercepted(e));
    } else {
      runInStateMachineThread(() -> getCurrentState().onResponseIntercepted(e));
    }
  }

  private synchronized void onIssueAdded(IssueAddedEvent e) {
    runInStateMachineThread(() -> getCurrentState().onIssueAdded(e));
  }

  private synchronized void onConsoleApiCalled(ConsoleAPICalledEvent e) {
    runInStateMachineThread(() -> getCurrentState().onConsoleAPICalled(e));
  }

  private synchronized void onLogEntryAdded(EntryAddedEvent e) {
    runInStateMachineThread(() -> getCurrentState().onLogEntryAdded(e));
  }

  private synchronized void onExceptionThrown(ExceptionThrownEvent e) {
    runInStateMachineThread(() -> getCurrentState().onRuntimeExceptionCalled(e));
  }

  /**
   * Log tag that pairs the page URL with the Chrome instance serving it.
   */
  private String pageUrlAndInstance() {
    return "pageUrl:" + resource.getUrl()
        + ", chromeInstanceId:" + chromeInstanceId;
  }

  @Override
  public final CdpSession getPageCommands() {
    return cdpTab;
  }

}
