package seo.spider.spider.render;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.Timer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.CookieStorageMode;
import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.config.CrawlSnapshot;
import seo.spider.config.SpiderConfig;
import seo.spider.results.CrawlResults2;
import seo.spider.spider.cdp.BrowserPageUtils;
import seo.spider.spider.cdp.PooledChromeRenderer;
import seo.spider.spider.cdp.CdpShutdownState;
import seo.spider.spider.cdp.CdpTab;
import seo.spider.spider.cdp.CdpIdleState;
import seo.spider.spider.cdp.CdpStateException;
import seo.spider.spider.cdp.CompletionStatus;
import seo.spider.spider.cdp.LoggingTabListener;
import seo.spider.spider.cdp.ChainedTaskRunner;
import seo.spider.spider.cdp.CookieUtils;
import seo.spider.spider.cdp.PageRequestDataList;
import seo.spider.spider.cdp.ChromeTabFactory;
import seo.spider.spider.cdp.ChromeTabListener;
import seo.spider.spider.cdp.InterceptionContext;
import seo.spider.spider.LevelUtils;
import seo.spider.spider.ResourceLoadFilter;
import seo.spider.spider.CrawlResult;
import seo.spider.spider.SitemapHints;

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
import uk.co.mivotor.seospider.archive.StoreModes;
import uk.co.mivotor.seospider.console.ChromeConsoleData;
import uk.co.mivotor.seospider.data.EncodedUrl;
import uk.co.mivotor.seospider.data.MemorySpiderURL;
import uk.co.mivotor.seospider.data.cookies.CookieCollection;
import uk.co.mivotor.seospider.url.LinkResolver;
import uk.co.mivotor.util.web.storage.LocalStorageItem;
import uk.co.mivotor.util.web.storage.SessionStorageItem;
import uk.co.mivotor.utils.cookie.SfHttpCookie;
import uk.co.mivotor.utils.thread.NamedThreadFactory;
import uk.co.mivotor.utils.thread.Timers;
import uk.co.mivotor.utils.url.SfUri;
import uk.co.mivotor.utils.url2.UrlUtils;
import uk.co.mivotor.utils.utils.ProductDirs;

/**
 * PageRenderer handles the rendering of a page, including managing the Chrome browser, tabs, and related resources.
 * It implements the InterceptionContext interface for handling network interception during rendering.
 */
public class PageRenderer
    implements InterceptionContext {

  private static final Logger logger = LogManager.getLogger(PageRenderer.class);
  /**
   * One factory is shared by every renderer, so shutdownChromium shuts it down for all of them.
   */
  private static final ChromeTabFactory tabFactory = new ChromeTabFactory("Chrome", true, false);

  private PooledChromeRenderer browserInstance;
  private CdpTab tab;

  private final MemorySpiderURL resource;
  private final SpiderConfig config;
  private final CrawlResult renderListener;
  private final seo.spider.spider.AsyncUrlChecker cookieManager;
  private final SitemapHints resultSink;
  private final seo.spider.spider.CrawlContext2 spiderContext;

  private final UrlLoadChecker urlLoadChecker;
  private final SyncUrlLoader resourceFinder;
  /**
   * Starts with no permits. renderPage blocks on it, and doFinish is the only place in this class
   * that releases a permit.
   */
  private final Semaphore pageLoadedSignal = new Semaphore(0);
  private Timer timer;
  private final PageRequestDataList requestTracker = new PageRequestDataList();
  private final Set<MemorySpiderURL> discoveredResources = new HashSet<>();
  private final ChromeConsoleData renderStats = new ChromeConsoleData();
  private String frameId;
  private String chromeInstanceId;
  private ChromeTabListener state = new LoggingTabListener(new CdpIdleState(this));
  private final ProductDirs chromeSettings;
  private boolean cookiesSaved;
  private int loadCount;
  private boolean shutdown;
  private ExecutorService auxExecutor;

  /**
   * Constructs a new PageRenderer instance.
   *
   * @param resource          The MemorySpiderURL to render
   * @param config            The spider configuration
   * @param renderListener    Listener for rendering results
   * @param cookieManager     The cookie manager
   * @param resultSink        Sink for collecting rendering results
   * @param spiderContext     The current crawl context
   * @param robotsService     Service handed to the resource finder
   * @param resourceLoadFilter Filter for resource loading
   * @param chromeSettings    Settings for Chrome browser
   */
  public PageRenderer(MemorySpiderURL resource, SpiderConfig config,
      final CrawlResult renderListener, final seo.spider.spider.AsyncUrlChecker cookieManager, final SitemapHints resultSink,
      final seo.spider.spider.CrawlContext2 spiderContext, seo.spider.g.RobotsService robotsService, ResourceLoadFilter resourceLoadFilter,
      ProductDirs chromeSettings) {
    this.resource = resource;
    this.config = config;
    this.renderListener = renderListener;
    this.cookieManager = cookieManager;
    this.resultSink = resultSink;
    this.spiderContext = spiderContext;
    this.chromeSettings = chromeSettings;
    this.urlLoadChecker = new UrlLoadChecker(resourceLoadFilter);
    this.resourceFinder = new SyncUrlLoader(robotsService, this::createResource);
  }

  /**
   * Renders the page and discovers resources.
   * This method handles the entire rendering process including:
   * - Opening a Chrome tab
   * - Applying emulation settings
   * - Loading the page
   * - Collecting discovered resources
   *
   * @return List of discovered resources
   */
  public final List<MemorySpiderURL> renderPage() {
    // Attempts left. Only a CdpStateException uses up an attempt and retries. A normal pass or any
    // other exception sets this to 0 and ends the loop.
    int n = 2;
    while (n > 0) {
      try {
        // The instance is closed at the end of every attempt, including a failed one, so a retry
        // starts with a fresh instance.
        try (PooledChromeRenderer instance = tabFactory.createTab(chromeSettings.getProductDir(), chromeSettings.getTempDir(),
            config.getBrowserConfig().getViewport())) {
          this.browserInstance = instance;
          this.chromeInstanceId = instance.getInstanceId();
          logger.debug(() ->
              "render " + describe());

          // If opening the tab fails, openTab releases the instance and throws CdpStateException,
          // which sends control to the retry branch.
          this.tab = openTab(instance);
          SpiderConfigPersistableState state = config.getPersistableState();

          tab.getSecurity().setIgnoreCertificateErrors(true);
          BrowserPageUtils.applyEmulation(config.getBrowserConfig(), tab);

          Emulation emulation = tab.getEmulation();
          emulation.setUserAgentOverride(state.getUserAgentConfig().getUserAgent());
          // With storage mode NONE, page scripts cannot read or write document.cookie.
          emulation.setDocumentCookieDisabled(
              config.getBrowserConfig().getCookieStorageMode() == CookieStorageMode.NONE);

          CookieUtils.applyStoredCookies(tab, describe());

          // Created for each attempt and before loadUrl, because createEventHandler hands it to
          // each ChainedTaskRunner. finish shuts it down and clears the field.
          this.auxExecutor = Executors.newSingleThreadExecutor(
                  new NamedThreadFactory("Aux " + tab.getName()));
          // loadUrl starts the state machine. This thread then blocks until doFinish releases
          // pageLoadedSignal, and doFinish acts only once because of the shutdown flag.
          getState().loadUrl(resource.getAltText());
          pageLoadedSignal.acquireUninterruptibly();

          // Runs only after the load signal, by which point doFinish has already marked the
          // renderer shut down.
          BrowserPageUtils.navigateTo(tab, resource.getAltText());
          instance.navigate(tab);

          logger.debug(() -> "render complete " + describe());
        }
        // Reached only when the attempt finished without an exception.
        n = 0;
      } catch (CdpStateException e) {
        // The first failure retries silently. The second reports CRASHED.
        if (--n == 0) {
          logger.warn(() -> "Failed to create Cdp Tab after 2 tries, " + describe() + ", " + e, e);
          finish(CompletionStatus.CRASHED, "Failed to start Chromium");
        }
      } catch (ChromeProcessException e) {
        String causeString = "";
        if (e.getCause() != null) {
          causeString = e.getCause().toString();
        }
        // Only a failure to launch the executable is recorded as the render failure reason. Other
        // process errors are only logged.
        if (causeString.startsWith("java.io.IOException: Cannot run program")) {
          renderListener.setRenderFailureReason(causeString);
        }
        logger.error(() -> "Chrome Process Exception " + resource.getAltText() + ", " + e, e);
        n = 0;
      } catch (Exception e) {
        logger.error(() -> "Failed to render " + resource.getAltText() + ", " + e, e);
        n = 0;
      }
    }

    // loadCount is the sum of every addLoadCount call made during the render.
    resource.setResponseCode(loadCount);
    resource.setPageSize(loadCount);

    // Copied so that the merge below leaves discoveredResources unchanged.
    List<MemorySpiderURL> pages = new ArrayList<>(discoveredResources);
    // Merge by exact URL string. A match is kept, flagged as blocked by robots.txt and given the
    // finder page's message. Otherwise the finder page is appended, so a later finder page with
    // the same URL flags that entry instead of adding a duplicate. The cost grows with the product
    // of both list sizes.
    for (MemorySpiderURL page : resourceFinder.getPages()) {
      Optional<MemorySpiderURL> matchOptional = pages.stream().filter(p -> p.getAltText().equals(page.getAltText()))
              .findFirst();
      matchOptional.ifPresentOrElse(
              existingPage -> {
                existingPage.setBlockedByRobotsTxt(true);
                existingPage.setPageSizeMessage(page.getHtmlFormCollection());
              },
              () -> pages.add(page)

      );
    }
    return pages;
  }

  /**
   * Enables necessary CDP domains for rendering.
   * This includes Fetch, Network, Page, and optionally Audits, Runtime and Log functionality.
   */
  @Override
  public final void enableDomains() {
    Fetch fetch = tab.getFetch();
    // Listeners are attached before each domain is enabled, so events raised right after enabling
    // already have a handler.
    fetch.onAuthRequired(e -> this.onAuthRequired2((AuthRequired) e));
    fetch.onRequestPaused(e -> this.onRequestPaused((RequestPaused) e));

    // Pausing at both stages sends each request through onRequestPaused twice: once before it is
    // sent and once when its response arrives. The true flag also routes authentication challenges
    // to onAuthRequired2.
    RequestPattern resPattern = new RequestPattern();
    resPattern.setRequestStage(RequestStage.RESPONSE);
    RequestPattern reqPattern = new RequestPattern();
    reqPattern.setRequestStage(RequestStage.REQUEST);
    fetch.enable(List.of(resPattern, reqPattern), true);

    Network network = tab.getNetwork();
    network.onRequestWillBeSent(e -> this.onRequestWillBeSent2((RequestWillBeSent) e));
    network.onResponseReceived(e -> this.onResponseReceived((ResponseReceived) e));
    network.onLoadingFailed(e -> this.onLoadingFailed((LoadingFailed) e));
    network.onLoadingFinished(e -> this.onLoadingFinished((LoadingFinished) e));
    network.onDataReceived(e -> this.onDataReceived((DataReceived) e));
    network.enable();

    Page page = tab.getPage();
    page.onLoadEventFired(e -> this.onPageLoaded());
    page.onJavascriptDialogOpening(e -> this.onDialogOpening());

    List<CrawlSnapshot> snapshots = config.getExcludeManager().getUrlReWritingConfig().getSnapshotGroup().getSnapshots();

    // Builds one block per snapshot, guarded by the page origin, that seeds localStorage and
    // sessionStorage. Every key and value is escaped for a backtick template literal. With no
    // snapshots the script is empty but is still registered.
    StringBuilder script = new StringBuilder();
    for (CrawlSnapshot snapshot : snapshots) {
      // For example, origin O with one local item k=v yields: if (window.origin === `O`) {
      // localStorage.setItem(`k`, `v`); }
      script.append("if (window.origin === `%s`)%n{%n".formatted(escapeTemplateLiteral(snapshot.getUrl())));
      for (LocalStorageItem localStorage : snapshot.getRules()) {
        script.append("  localStorage.setItem(`%s`, `%s`);%n".formatted(escapeTemplateLiteral(localStorage.getKey()),
            escapeTemplateLiteral(localStorage.getValue())));
      }
      for (SessionStorageItem sessionStorage : snapshot.getFilters()) {
        script.append("  sessionStorage.setItem(`%s`, `%s`);%n".formatted(escapeTemplateLiteral(sessionStorage.getKey()),
            escapeTemplateLiteral(sessionStorage.getValue())));
      }
      // formatted() with no arguments only turns each %n into the platform line separator.
      script.append("}%n%n".formatted());
    }
    // Runs on every new document in the tab, before that document's own scripts.
    page.addScriptToEvaluateOnNewDocument(script.toString());

    page.enable();

    //enable accessibility audits
    if (config.getBrowserConfig().isAccessibilityAudit()) {
      Audits auditor = tab.getAudits();
      auditor.enable();
      auditor.checkContrast();
      auditor.onIssueAdded(e -> this.onIssueAdded((IssueAdded) e));

      uk.co.mivotor.cdt.protocol.commands.Runtime runtime = tab.getRuntime();
      runtime.enable();
      runtime.onConsoleAPICalled(e -> this.onConsoleApiCalled((ConsoleAPICalled) e));

      Log log = tab.getLog();
      log.enable();
      log.onEntryAdded(e -> this.onLogEntry((EntryAdded) e));
    }
  }

  /**
   * Disables CDP domains that were enabled for rendering.
   * This cleanup method ensures resources are properly released.
   */
  @Override
  public final void disableDomains() {
    // A closed tab is left alone. Domains are disabled in the reverse order they were enabled.
    if (!tab.isClosed()) {
      if (config.getBrowserConfig().isAccessibilityAudit()) {
        tab.getLog().disable();
        tab.getRuntime().disable();
        tab.getAudits().disable();
      }
      tab.getPage().disable();
      tab.getNetwork().disable();
      tab.getFetch().disable();
    }
  }

  /**
   * Creates a new chained task runner for handling event sequences.
   *
   * @return A new ChainedTaskRunner instance
   */
  @Override
  public final ChainedTaskRunner createEventHandler() {
    // Any failure inside the runner ends the render as CRASHED, using the exception's message.
    return new ChainedTaskRunner(tab.getExecutor(), auxExecutor,
        e -> finish(CompletionStatus.CRASHED, e.getLocalizedMessage()));
  }

  /**
   * Sets the current state of the page renderer.
   * Thread-safe through synchronization.
   *
   * @param state The new state to set
   */
  @Override
  public final synchronized void setState(final ChromeTabListener state) {
    // Every state is wrapped in LoggingTabListener. onStateEntry runs while this monitor is held,
    // so a state that calls back into synchronized methods here re-enters the same lock.
    logger.debug(() -> "Page Renderer changing state from " + this.state.getId() + " to " + state.getId() + ", " + describe());
    this.state = new LoggingTabListener(state);
    this.state.onStateEntry();
  }

  /**
   * Gets the current state name of the page renderer.
   *
   * @return The name of the current state
   */
  @Override
  public final String getStateName() {
    return state.getId();
  }

  /**
   * Returns the resource being rendered.
   *
   * @return The MemorySpiderURL of the resource
   */
  @Override
  public final MemorySpiderURL getResource() {
    return resource;
  }

  /**
   * Finishes rendering and transitions to shutdown state.
   * Manages cleanup and final status reporting.
   *
   * @param status  The completion status of rendering
   * @param message A message describing the completion result
   */
  @Override
  public synchronized final void finish(final CompletionStatus status, final String message) {
    // The shutdown state is entered only if doFinish has not yet run. The cleanup itself is queued
    // on the tab's executor, and it is skipped if no tab was opened or that executor no longer
    // accepts tasks.
    if (!isShutdown()) {
      setState(new CdpShutdownState(this, message));
    }
    runOnAux(() -> doFinish(status, message));
    // Nulled so that a second finish does not shut it down again.
    if (auxExecutor != null) {
      auxExecutor.shutdown();
      auxExecutor = null;
    }
  }

  /**
   * Saves cookies discovered during rendering.
   * This includes cookies from the main resource and any discovered sub-resources.
   */
  @Override
  public final void saveCookies() {
    // All browser cookies go to the cookie handler regardless of storage mode. Only the storage on
    // the resource below depends on configuration.
    CookieUtils.applyToCookieHandler(tab.getStorage().getCookies());

    List<String> urls = new ArrayList<>();
    urls.add(resource.getAltText());
    urls.addAll(discoveredResources.stream().map(MemorySpiderURL::getAltText).toList());
    // Cookies are requested for the page URL plus every discovered resource URL.
    List<Cookie> cookies = tab.getNetwork().getCookies(urls);

    CookieStorageMode cookieStorageMode = config.getBrowserConfig().getCookieStorageMode();
    // Cookies are stored on the resource only when some exist, the storage mode is not NONE and
    // cookie saving is on. Otherwise the resource's cookies are left unchanged.
    if (!cookies.isEmpty() && cookieStorageMode != CookieStorageMode.NONE
        && config.getBrowserConfig().isCookieSaving()) {
      var spiderCookies = cookies.stream()
          .map(c -> SfHttpCookie.fromCookie(c).toSpiderCookie(resource.getCharset()))
          .toList();

      CookieCollection cookieCollection = new CookieCollection();
      cookieCollection.addCookies(spiderCookies);
      resource.setCookies(cookieCollection);
    }
  }

  /**
   * Returns the spider configuration used for rendering.
   *
   * @return The SpiderConfig instance
   */
  @Override
  public final SpiderConfig getConfig() {
    return config;
  }

  /**
   * Returns the render listener used for this renderer.
   *
   * @return The CrawlResult instance
   */
  @Override
  public final CrawlResult getRenderListener() {
    return renderListener;
  }

  /**
   * Returns the current spider context.
   *
   * @return The CrawlContext2 instance
   */
  @Override
  public final seo.spider.spider.CrawlContext2 getSpiderContext() {
    return spiderContext;
  }

  /**
   * Returns the current Chrome tab.
   *
   * @return The CdpTab instance
   */
  @Override
  public final CdpTab getTab() {
    return tab;
  }

  /**
   * Resolves a resource URL to its encoded form.
   *
   * @param url          The URL to resolve
   * @param resourceType The type of resource
   * @return Optional containing the encoded URL if resolvable
   */
  @Override
  public final Optional<EncodedUrl> resolveResource(final String url, final ResourceType resourceType) {
    Optional<EncodedUrl> eUrl = Optional.empty();
    // The page's own URL is never resolved here and yields empty.
    if (!isResourceUrl(url)) {
      eUrl = getRewrittenEncodedUrl(url, resourceType, resource.getAltText(), resource.getCrawlResults(), spiderContext);
    }
    return eUrl;
  }

  /**
   * Returns the URL load checker for this renderer.
   *
   * @return The UrlLoadChecker instance
   */
  @Override
  public final UrlLoadChecker getUrlLoadChecker() {
    return urlLoadChecker;
  }

  /**
   * Returns the synchronous URL loader for this renderer.
   *
   * @return The SyncUrlLoader instance
   */
  @Override
  public final SyncUrlLoader getResourceFinder() {
    return resourceFinder;
  }

  /**
   * Returns the request tracker for this renderer.
   *
   * @return The PageRequestDataList instance
   */
  @Override
  public final PageRequestDataList getRequestTracker() {
    return requestTracker;
  }

  /**
   * Creates a new resource for a given URL.
   *
   * @param url The URL to create a resource for
   * @return A new MemorySpiderURL instance
   */
  @Override
  public MemorySpiderURL createResource(final String url) {
    MemorySpiderURL res = new MemorySpiderURL(url, resource.getCrawlResults());
    res.setLevel(LevelUtils.saturatingIncrement(resource.getStatusCode()));
    res.setResponseTimeMs(spiderContext.getResponseTime(res.getAltText()));
    res.setLoadedAsAResource(true);
    res.setContentType(resource.getContentType());
    return res;
  }

  /**
   * Returns the set of discovered resources.
   *
   * @return Set of discovered MemorySpiderURL instances
   */
  @Override
  public final Set<MemorySpiderURL> getDiscoveredResources() {
    return discoveredResources;
  }

  /**
   * Returns the cookie manager for this renderer.
   *
   * @return The cookie manager
   */
  @Override
  public final seo.spider.spider.AsyncUrlChecker getCookieManager() {
    return cookieManager;
  }

  /**
   * Returns the result sink for collecting rendering results.
   *
   * @return The SitemapHints instance
   */
  @Override
  public final SitemapHints getResultSink() {
    return resultSink;
  }

  /**
   * Schedules a timeout for the rendering operation.
   *
   * @param millis  The timeout duration in milliseconds
   * @param message A message describing the timeout reason
   */
  @Override
  public final void scheduleTimeout(final long millis, final String message) {
    // Each call creates a new timer. The task is scheduled to run once after millis, not
    // repeatedly.
    this.timer = Timers.newTimer(message);
    timer.schedule(new PeriodicTask(this), millis);
  }

  /**
   * Cancels any scheduled timeout.
   */
  @Override
  public final void cancelTimeout() {
    // Does nothing when no timer is pending.
    if (timer != null) {
      timer.cancel();
      timer = null;
    }
  }

  /**
   * Sets the frame ID for the current rendering operation.
   *
   * @param frameId The frame ID to set
   */
  @Override
  public final void setFrameId(final String frameId) {
    this.frameId = frameId;
  }

  /**
   * Checks if the given frame ID matches the current one.
   *
   * @param otherFrameID The frame ID to check
   * @return true if the frame IDs match
   */
  @Override
  public final boolean matchesFrameId(final String otherFrameID) {
    // frameId must be set through setFrameId first. While it is null, this call throws.
    return this.frameId.equals(otherFrameID);
  }

  /**
   * Checks if the given URL matches the resource being rendered.
   *
   * @param otherUrl The URL to check
   * @return true if the URL matches the resource URL
   */
  @Override
  public final boolean isResourceUrl(final String otherUrl) {
    // Exact string comparison with no normalisation, so a trailing slash or a case difference
    // counts as a different URL.
    return otherUrl.equals(resource.getAltText());
  }

  /**
   * Returns the Chrome instance ID.
   *
   * @return The Chrome instance ID
   */
  @Override
  public final String getChromeInstanceId() {
    return chromeInstanceId;
  }

  /**
   * Releases the browser instance.
   */
  @Override
  public final void closeBrowser() {
    // browserInstance is assigned in renderPage and is null before that.
    browserInstance.release();
  }

  /**
   * Returns the Chrome console data.
   *
   * @return The ChromeConsoleData instance
   */
  @Override
  public final ChromeConsoleData getRenderStats() {
    return renderStats;
  }

  /**
   * Handles the state ready event.
   * This method delegates to the current state's onTimerFired method.
   */
  final synchronized void onStateReady() {
    // Timer callbacks are handed to the tab's executor, like network events, instead of running on
    // the timer thread.
    runOnAux(() -> getState().onTimerFired());
  }

  /**
   * Returns the Chrome settings used by this renderer.
   *
   * @return The ProductDirs instance
   */
  @Override
  public final ProductDirs getChromeSettings() {
    return chromeSettings;
  }

  /**
   * Checks if cookies have been saved.
   *
   * @return true if cookies have been saved
   */
  @Override
  public final boolean isCookiesSaved() {
    return cookiesSaved;
  }

  /**
   * Marks cookies as saved.
   */
  @Override
  public final void markCookiesSaved() {
    this.cookiesSaved = true;
  }

  /**
   * Checks whether the resource's crawl results are stored as a database archive.
   *
   * @return true if the current crawl results are a database archive
   */
  @Override
  public final boolean isExcludedUrl() {
    return StoreModes.isDatabaseArchive(resource.getCrawlResults());
  }

  /**
   * Adds to the load count.
   *
   * @param count The number to add
   */
  @Override
  public final void addLoadCount(final int count) {
    this.loadCount += count;
  }

  /**
   * Shuts down the shared Chrome tab factory.
   */
  public static void shutdownChromium() {
    tabFactory.shutdown();
  }

  /**
   * Gets the rewritten encoded URL for a given URL.
   * This method handles URL encoding and optional rewriting based on configuration.
   *
   * @param url           The URL to process
   * @param resourceType  The type of resource
   * @param baseUrl       The base URL for relative links
   * @param crawlResults  The crawl results context
   * @param spiderContext The spider context
   * @return Optional containing the encoded URL if successful
   */
  public static Optional<EncodedUrl> getRewrittenEncodedUrl(final String url,
                                                            final ResourceType resourceType, final String baseUrl, final CrawlResults2 crawlResults,
                                                            final seo.spider.spider.CrawlContext2 spiderContext) {
    Optional<EncodedUrl> eUrl = Optional.empty();
    // URLs that are not HTTP or HTTPS, such as data: or javascript:, always yield empty.
    if (UrlUtils.isHttpOrHttps(url)) {

      try {
        SfUri encodedBaseURI = new SfUri(baseUrl);
        SpiderConfigPersistableState persistableConfig = crawlResults.getPersistableState();

        eUrl = LinkResolver.resolveLinkStrict(url, encodedBaseURI, persistableConfig.getUrlReWritingConfig(),
            persistableConfig.getCrawlConfig().getCrawlerMode(), persistableConfig.getCrawlConfig().isFollowNofollowLinks(), spiderContext);

        // for database mode, strip query string and fragment from images
        if (eUrl.isPresent() && StoreModes.isDatabaseArchive(crawlResults) && resourceType == ResourceType.IMAGE) {
          // The query is removed before the fragment, so /i.png?v=2#top becomes /i.png. Path type
          // and scope are kept.
          EncodedUrl encodedUrl = eUrl.get();
          eUrl = Optional.of(new EncodedUrl(
              UrlUtils.stripFragment(
                  UrlUtils.stripQuery(encodedUrl.getUrl())
              ),
              encodedUrl.getPathType(), encodedUrl.getScope()
          ));
        }
      } catch (URISyntaxException ex) {
        // An unparsable base URL is logged and yields empty instead of throwing.
        logger.error("getRewrittenEncodedURL failed to get encodedBaseURI", ex);
      }
    }

    return eUrl;
  }

  /**
   * Runs a task on the tab's executor if a tab exists and its executor still accepts tasks.
   *
   * @param task The task to run
   */
  private void runOnAux(Runnable task) {
    // Tasks are dropped without notice when no tab exists yet or its executor is shut down, so
    // events arriving after shutdown are ignored.
    if (tab != null) {
      ExecutorService executor = tab.getExecutor();
      if (!executor.isTerminated() && !executor.isShutdown()) {
        executor.execute(task);
      }
    }
  }

  /**
   * Gets the current state of the page renderer.
   *
   * @return The current ChromeTabListener state
   */
  private synchronized ChromeTabListener getState() {
    return state;
  }

  /**
   * Opens a new Chrome tab using the provided instance.
   * On failure the instance is released.
   *
   * @param instance The PooledChromeRenderer instance to use for creating the tab
   * @return A new CdpTab instance
   * @throws CdpStateException If tab creation fails
   */
  private CdpTab openTab(PooledChromeRenderer instance) {
    // On failure the instance is released here, and the CdpStateException makes renderPage retry.
    try {
      return instance.getPage();
    } catch (Exception e) {
      logger.warn(() -> "createCdpTab fail, " + describe() + ", " + e, e);
      instance.release();
      throw new CdpStateException("");
    }
  }

  /**
   * Marks the page renderer as shutdown.
   * Thread-safe through synchronization.
   */
  private synchronized void markShutdown() {
    shutdown = true;
  }

  /**
   * Checks if the page renderer is in the shutdown state.
   * Thread-safe through synchronization.
   *
   * @return true if the renderer is shutdown
   */
  private synchronized boolean isShutdown() {
    return shutdown;
  }

  /**
   * Completes the rendering process.
   * This method handles cleanup and status reporting when rendering finishes.
   *
   * @param status  The completion status of the rendering
   * @param message A message describing the completion result
   */
  private synchronized void doFinish(final CompletionStatus status, final String message) {
    // The shutdown flag makes this apply its effects once, even when finish is called several
    // times.
    if (!isShutdown()) {
      if (status == CompletionStatus.SUCCESS) {
        try {
          // Cookies are saved only on SUCCESS. A failure is logged and does not stop the shutdown.
          saveCookies();
        } catch (Exception ex) {
          logger.error(() -> "failed to doCookieBookKeeping during shutdown " + ex, ex);
        }
      }
      cancelTimeout();

      if (status == CompletionStatus.CRASHED) {
        // After a crash the resource is reset but keeps its content type, discovered resources and
        // listener data are discarded, and the error message is recorded.
        browserInstance.release();
        final String message2 = message;
        final String type = resource.getContentType();
        resource.reset();
        resource.setContentType(type);
        resource.setRenderError("Chromium Rendering Error: " + message2);
        discoveredResources.clear();
        renderListener.reset();
      }
      // The flag is set before the permit is released, so the renderPage thread sees the renderer
      // as shut down when it wakes.
      markShutdown();
      pageLoadedSignal.release();
    }
  }

  /**
   * Handles the response received event from the network.
   * Thread-safe through synchronization.
   *
   * @param e The ResponseReceived event to handle
   */
  private synchronized void onResponseReceived(final ResponseReceived e) {
    runOnAux(() -> getState().onNetResponseReceived(e));
  }

  /**
   * Handles the data received event from the network.
   * Thread-safe through synchronization.
   *
   * @param e The DataReceived event to handle
   */
  private synchronized void onDataReceived(final DataReceived e) {
    runOnAux(() -> getState().onNetDataReceived(e));
  }

  /**
   * Handles the loading failed event from the network.
   * Thread-safe through synchronization.
   *
   * @param e The LoadingFailed event to handle
   */
  private synchronized void onLoadingFailed(final LoadingFailed e) {
    runOnAux(() -> getState().onNetLoadingFailed(e));
  }

  /**
   * Handles the loading finished event from the network.
   * Thread-safe through synchronization.
   *
   * @param e The LoadingFinished event to handle
   */
  private synchronized void onLoadingFinished(final LoadingFinished e) {
    runOnAux(() -> getState().onNetLoadingFinished(e));
  }

  /**
   * Handles the request will be sent event from the network.
   * Thread-safe through synchronization.
   *
   * @param e The RequestWillBeSent event to handle
   */
  private synchronized void onRequestWillBeSent2(final RequestWillBeSent e) {
    runOnAux(() -> getState().onNetRequestWillBeSent(e));
  }

  /**
   * Handles the page loaded event.
   * Thread-safe through synchronization.
   */
  private synchronized void onPageLoaded() {
    runOnAux(() -> getState().onPageLoaded());
  }

  /**
   * Handles the JavaScript dialog opening event.
   * Thread-safe through synchronization.
   */
  private synchronized void onDialogOpening() {
    runOnAux(() -> getState().onJavascriptDialogOpening());
  }

  /**
   * Handles the authentication required event.
   * Thread-safe through synchronization.
   *
   * @param e The AuthRequired event to handle
   */
  private synchronized void onAuthRequired2(final AuthRequired e) {
    runOnAux(() -> getState().onAuthRequired(e));
  }

  /**
   * Handles the request paused event for both requests and responses.
   * Thread-safe through synchronization.
   *
   * @param e The RequestPaused event to handle
   */
  private synchronized void onRequestPaused(final RequestPaused e) {
    // The response stage carries a status code. A null code means the request has not been sent
    // yet.
    if (e.getResponseStatusCode() == null) {
      runOnAux(() -> getState().onRequestIntercepted(e));
    } else {
      runOnAux(() -> getState().onResponseIntercepted(e));
    }
  }

  /**
   * Handles the issue added event from the audits domain.
   * Thread-safe through synchronization.
   *
   * @param e The IssueAdded event to handle
   */
  private synchronized void onIssueAdded(final IssueAdded e) {
    runOnAux(() -> getState().onIssueAdded(e));
  }

  /**
   * Handles the console API called event.
   * Thread-safe through synchronization.
   *
   * @param e The ConsoleAPICalled event to handle
   */
  private synchronized void onConsoleApiCalled(ConsoleAPICalled e) {
    runOnAux(() -> getState().onConsoleAPICalled(e));
  }

  /**
   * Handles the log entry added event.
   * Thread-safe through synchronization.
   *
   * @param e The EntryAdded event to handle
   */
  private synchronized void onLogEntry(EntryAdded e) {
    runOnAux(() -> getState().onLogEntryAdded(e));
  }

  /**
   * Gets a description of the current rendering context for logging.
   *
   * @return A string describing the current resource URL and Chrome instance ID
   */
  private String describe() {
    return "pageUrl:" + resource.getAltText() + ", chromeInstanceId:" + chromeInstanceId;
  }

  /**
   * Escapes a value for use inside a JavaScript template literal.
   *
   * @param value The value to escape
   * @return The escaped value
   */
  private static String escapeTemplateLiteral(final String value) {
    // A null value becomes the text "null". Backslashes are doubled first so the escapes added
    // next are not doubled again. $ is escaped so ${...} is not interpolated. For example, a`b${c}
    // becomes a\`b\${c}.
    return String.valueOf(value).replace("\\", "\\\\").replace("`", "\\`").replace("$", "\\$");
  }

}
