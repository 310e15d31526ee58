/*
 * Drives one Chrome DevTools tab for the accessibility states, which call these methods to restart
 * the browser, navigate, run page scripts and highlight nodes. All browser objects live in the
 * shared TabContext. The tab's load and first-paint events and the scroll timer come back through
 * the synchronized on* methods, which hand the current state's handler to the tab's executor.
 * abort has to create the tab before the other methods run, since they use browser.tab directly.
 */
package seo.spider.ui.accessibility2;

import com.hubspot.chrome.devtools.client.core.EventType;
import com.hubspot.chrome.devtools.client.core.dom.BoxModel;
import com.hubspot.chrome.devtools.client.core.dom.DOM;
import com.hubspot.chrome.devtools.client.core.dom.NodeId;
import com.hubspot.chrome.devtools.client.core.dom.RGBA;
import com.hubspot.chrome.devtools.client.core.emulation.Emulation;
import com.hubspot.chrome.devtools.client.core.overlay.HighlightConfig;
import com.hubspot.chrome.devtools.client.core.page.LifecycleEventEvent;
import com.hubspot.chrome.devtools.client.core.page.LoadEventFiredEvent;
import com.hubspot.chrome.devtools.client.core.runtime.EvaluateResult;
import com.hubspot.chrome.devtools.client.core.runtime.ExceptionDetails;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.text.MessageFormat;
import java.util.Objects;
import java.util.Optional;
import java.util.Timer;
import java.util.concurrent.ExecutorService;
import java.util.stream.Collectors;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.text.StringEscapeUtils;

import seo.spider.config.CookieStorageMode;
import seo.spider.config.LinkGridSize;
import seo.spider.spider.chrome.ChromeInstance;
import seo.spider.spider.chrome.CookieUtils;
import seo.spider.spider.chrome.RenderUtils;
import seo.spider.spider.chrome.UserDataDir;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.files.FileUtils2;
import uk.co.mivotor.utils.theme.Theme;
import uk.co.mivotor.utils.timer.TimerFactory;

final class AccessibilityBrowserController implements AccessibilityView {

  /**
   * Shared state for the tab: Chrome instance, tab, user data dir, current state, captured page
   * HTML, view mode and element finder. abort and reset replace its browser fields.
   */
  private TabContext browser;

  AccessibilityBrowserController(TabContext browser) {
    Objects.requireNonNull(browser);
    this.browser = browser;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public final void transitionTo(BrowserState next) {
    TabContext.LOG.debug("Changing state from: {} to: {}", browser.state.getName(), next.getName());
    // Every state is wrapped, so its calls are logged and exceptions thrown inside them are routed
    // back to that state's onException.
    browser.state = new LoggingBrowserState(next);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public final void abort() {
    // Closes the old tab, shuts the old browser down and deletes its user data dir before the
    // browser is recreated.
    if (browser.chrome != null) {
      browser.chrome.closeTab(browser.tab);
      browser.chrome.shutdown();
      browser.userDataDir.delete();
      browser.chrome = null;
    }

    // Up to three attempts. After a failure, reset tears down whatever was started and makes
    // IdleState current before the next try. After the third failure the method returns with no
    // browser.
    int attempts = 0;

    while (attempts < 3) {
      try {
        // Each attempt uses a new user data dir and copies the editor files into it, because
        // scrollToTop opens the editor page from that dir through a file URL.
        browser.userDataDir = new UserDataDir(browser.environment.getTempDir(), "accessibility-issue");
        copyResource("ace_editor/element_browser_ace_editor.html");
        copyResource("ace_editor/src/ace.js");
        copyResource("ace_editor/src/mode-html.js");
        copyResource("ace_editor/src/theme-chrome.js");
        copyResource("ace_editor/src/theme-idle_fingers.js");
        copyResource("ace_editor/src/beautify-html.min.js");
        copyResource("ace_editor/ace_editor.js");
        browser.chrome = ChromeInstance.create(browser.environment.getProductDir(), browser.userDataDir.getDir(), false,
            "ChromeBrowser", ChromeInstance.DEFAULT_VIEWPORT);
        this.browser.tab = Objects.requireNonNull(this.browser.chrome).newTab();
        // The DOM, Overlay and Page domains are enabled and lifecycle events switched on before
        // listeners are added, since node lookup, highlighting and the firstPaint and load events
        // rely on them.
        this.browser.tab.getDom().enable();
        this.browser.tab.getOverlay().enable();
        this.browser.tab.getPage().enable();
        this.browser.tab.getPage().setLifecycleEventsEnabled(true);
        CookieUtils.copyCookiesToSession(this.browser.tab,"ElementPathBrowser");
        this.browser.tab.addListener(EventType.PAGE_LIFECYCLE_EVENT, (l) -> this.onLifecycleEvent((LifecycleEventEvent) l));
        this.browser.tab.addListener(EventType.PAGE_LOAD_EVENT_FIRED, (l) -> this.onLoadEventFired((LoadEventFiredEvent) l));
        // Hands onTabCreated to the current state, so the caller must already have made its
        // awaiting state current.
        notifyTabCreated();
        return;
      } catch (Exception e) {
        ++attempts;
        TabContext.LOG.error("navigate failed. Retry {}, {}", attempts, e);
        reset();
      }
    }
  }

  @Override
  public final void loadUrl(String url) {
    this.browser.tab.getPage().navigate(url);
  }

  @Override
  public final void scrollToTop() {
    // Opens the editor page copied into the user data dir, not the issue's page; in dark theme the
    // URL ends in element_browser_ace_editor.html?darkmode=true.
    boolean darkMode = browser.themeSupplier.get().getTheme() == Theme.DARK;
    String editorHtmlPath = "file:" + browser.userDataDir.getDir().resolve("ace_editor/element_browser_ace_editor.html").toAbsolutePath();
    String url = editorHtmlPath + "?darkmode=" + darkMode;
    browser.tab.getPage().navigate(url);
  }

  /**
   * Shuts down the browser and clears the tab and captured HTML only when a browser is running,
   * but always makes a new IdleState current.
   */
  public final void reset() {
    if (browser.chrome != null) {
      browser.chrome.shutdown();
      browser.userDataDir.delete();
      browser.chrome = null;
      browser.tab = null;
      browser.pageHtml = "";
    }

    transitionTo(new IdleState(this));
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public final void showError(String msg) {
    TabContext.LOG.error(() -> "AccessibilityBrowser exception: " + msg);
    reset();
  }

  @Override
  public final void beginLoading() {
    // Captures the whole document's outer HTML from the root node; setLocation later loads this
    // copy into the editor.
    this.browser.pageHtml = getDom().getOuterHTML(new NodeId(getRootNodeId()), null, null).outerHTML;
  }

  @Override
  public final IssueViewMode getTabs() {
    return this.browser.issueViewMode;
  }

  @Override
  public final void setLocation(String cssPath) {
    // Runs inside the editor page: sets HTML mode, a translated title, the captured source as
    // text, then the finder's highlight call. In MessageFormat '' yields one single quote, so the
    // escaped HTML sits inside a JavaScript string literal.
    evaluateScript("aceEditor.setMode('ace/mode/html')");
    String s = Messages.translate("details.accessibility.location.browser.title");
    String js = MessageFormat.format("document.title = ''{0}''", s);
    evaluateScript(js);
    js = MessageFormat.format("aceEditor.setText(''{0}'')", StringEscapeUtils.escapeEcmaScript(this.browser.pageHtml));
    evaluateScript(js);
    evaluateScript(browser.elementFinder.highlightScript(cssPath));
  }

  @Override
  public final void showMessage(String cssPath) {
    // Removes any status overlay first, since it covers the page; if the path matches no visible
    // node, nothing is highlighted.
    evaluateScript(CLR_MSG_SCREEN);
    Optional<Integer> maybeNodeId = this.browser.elementFinder.findNodeId(getDom(), getRootNodeId(), cssPath);
    maybeNodeId.ifPresent((nodeId) -> this.browser.tab.getOverlay().highlightNode(
        new HighlightConfig(true, null, null,
            true, true,
            new RGBA(111, 168, 220, 0.66), null, new RGBA(255, 229, 153, 0.66),
            null, null, null, null, null,
            null, null, null, null,
            null, null), new NodeId(nodeId), null, null, null)
    );
  }

  @Override
  public final void closeTab() {
    // Applies the crawl's user agent and cookie setting to the tab before the issue's page loads.
    // Render settings are applied only when the rotated render window has fewer columns than the
    // default viewport.
    Emulation emulation = this.browser.tab.getEmulation();
    emulation.setUserAgentOverride(this.browser.spider.getUserAgentConfig().getUserAgent());
    emulation.setDocumentCookieDisabled(
        this.browser.spider.getCrawlConfig().getCookieStorage() == CookieStorageMode.NONE);
    LinkGridSize c = this.browser.spider.getCrawlConfig().getRotatedRenderWindowConfig();
    if (c.columns() < ChromeInstance.DEFAULT_VIEWPORT.columns()) {
      RenderUtils.applyRenderSettings(this.browser.spider.getCrawlConfig(), this.browser.tab);
    }
  }

  @Override
  public final void clearMessage() {
    // Undoes device metrics and touch emulation before the editor page opens in the same tab.
    Emulation emulation = this.browser.tab.getEmulation();
    emulation.clearDeviceMetricsOverride();
    emulation.setTouchEmulationEnabled(false);
  }

  @Override
  public final void setStatus(String msg) {
    // Moves the mouse to the centre of the root's box, for example (640, 400) for a 1280 by 800
    // box. It then adds a dimmed full-viewport overlay showing msg, which a click removes.
    BoxModel boxModel = getDom().getBoxModel(new NodeId(getRootNodeId()), null, null).model;
    double x = boxModel.getWidth() / 2.0;
    double y = boxModel.getHeight() / 2.0;
    this.browser.tab.getInput().dispatchMouseEvent("mouseMoved", x, y);
    String js = com.ibm.icu.text.MessageFormat.format(STATUS_MESSAGE_JS, msg);
    evaluateScript(js);
  }

  @Override
  public final void clearStatus() {
    evaluateScript(CLR_MSG_SCREEN);
  }

  @Override
  public final void scrollToElement() {
    String maxHeight = "10000";
    String waitTime = "500";
    // With scrollHeight 25000 and innerHeight 1000, MAX_HEIGHT caps the height at 10000. The
    // script then scrolls one viewport every 500 ms until its count reaches 10.
    String js = com.ibm.icu.text.MessageFormat.format(SCROLL_JS, maxHeight, waitTime);
    evaluateScript(js);
  }

  @Override
  public final void highlightXPath(String xPath) {
    evaluateScript(CLR_MSG_SCREEN);
    // The path goes to the element finder unchanged. A visible match is scrolled into view, and
    // 100 ms later ScrollTask calls onScrollTimer so the current state can highlight it. With no
    // match, a not-visible message is shown instead.
    Optional<Integer> maybeNodeId = this.browser.elementFinder.findNodeId(getDom(), getRootNodeId(), xPath);
    if (maybeNodeId.isPresent()) {
      int nodeId = maybeNodeId.get();
      getDom().scrollIntoViewIfNeeded(new NodeId(nodeId), null, null, null);
      Timer scrollTimer = TimerFactory.create("ElementPathBrowser");
      scrollTimer.schedule(new ScrollTask(this), 100L);
    } else {
      setStatus(Messages.translate("details.accessibility.location.not_visible"));
    }
  }

  private int getRootNodeId() {
    // Fetches the document on each call, so the id belongs to whatever page is loaded now.
    return this.browser.tab.getDom().getDocument().root.getNodeId().getValue();
  }

  private void copyResource(String name) throws IOException {
    // For example, "ace_editor/src/ace.js" is read from the classpath as /ace_editor/src/ace.js
    // and written as UTF-8 to the same relative path under the user data dir.
    Path p = browser.userDataDir.getDir().resolve(name);
    FileUtils2.createDirectory(p.getParent().toFile());
    InputStream resourceAsStream = this.getClass().getResourceAsStream("/" + name);
    String content = IOUtils.toString(resourceAsStream, StandardCharsets.UTF_8);
    FileUtils.writeStringToFile(p.toFile(), content, StandardCharsets.UTF_8);
  }

  private void evaluateScript(String js) {
    EvaluateResult gotoResult = this.browser.tab.getRuntime().evaluate(js, null, Boolean.FALSE, null, null, Boolean.TRUE,
        null, null, Boolean.TRUE, null, null, null,
        null, null, null, null);
    // Script errors are only logged, never thrown, so they never reach a state's onException.
    if (gotoResult.exceptionDetails != null) {
      String msg = describeException(gotoResult.exceptionDetails);
      TabContext.LOG.error(msg);
    }
  }

  private static String describeException(ExceptionDetails exceptionDetails) {
    String fullDescription = exceptionDetails.getException().getDescription();
    // Keeps the message lines of the description, drops stack lines that start with "at", then
    // appends line and column from the details.
    String description = fullDescription.lines().filter((l) -> !l.trim().startsWith("at")).collect(Collectors.joining("\n"));
    return description + " line:" + exceptionDetails.getLineNumber() + ", col:" + exceptionDetails.getColumnNumber();
  }

  private DOM getDom() {
    return this.browser.tab.getDom();
  }

  private synchronized BrowserState getState() {
    return this.browser.state;
  }

  /**
   * Events arrive on other threads; the state is read when the task runs on the tab's executor,
   * not when the event arrived.
   */
  final synchronized void onScrollTimer() {
    this.runOnExecutor(() -> getState().onScrollTimerFired());
  }

  private synchronized void onLoadEventFired(LoadEventFiredEvent nav) {
    this.runOnExecutor(() -> getState().onPageLoaded());
  }

  private synchronized void onLifecycleEvent(LifecycleEventEvent event) {
    // Only firstPaint is forwarded, and states receive it as onDomContentLoaded.
    if ("firstPaint".equals(event.getName())) {
      this.runOnExecutor(() -> getState().onDomContentLoaded());
    }
  }

  private synchronized void notifyTabCreated() {
    this.runOnExecutor(() -> getState().onTabCreated());
  }

  private void runOnExecutor(Runnable r) {
    ExecutorService executorService = this.browser.tab.getExecutor();
    // Calls made after the executor is shut down or terminated are dropped silently.
    if (!executorService.isTerminated() && !executorService.isShutdown()) {
      executorService.execute(r);
    }
  }

  /**
   * Removes the overlay that STATUS_MESSAGE_JS adds, if one is present.
   */
  private static final String CLR_MSG_SCREEN = "if (document.getElementById('sf-msg-screen')) {\n" +
      "  document.getElementById('sf-msg-screen').remove();\n" +
      "}\n";

  /**
   * In this MessageFormat pattern, '{' and '}' give literal braces, and {0} is replaced by the
   * message.
   */
  private static final String STATUS_MESSAGE_JS = "(function() '{'\n" +
      "  const msgScreen = document.createElement(\"div\");\n" +
      "  msgScreen.id = \"sf-msg-screen\";\n\n" +
      "  const content = document.createElement(\"div\");\n" +
      "  content.style.padding = \"20px\";\n" +
      "  content.style.backgroundColor = \"#fff\";\n" +
      "  content.style.color = \"#000\";\n" +
      "  content.style.borderRadius = \"10px\";\n" +
      "  content.style.boxShadow = \"0px 0px 15px rgba(0, 0, 0, 0.1)\";\n" +
      "  content.innerText = \"{0}\";\n\n" +
      "  msgScreen.style.position = \"fixed\";\n" +
      "  msgScreen.style.top = \"0\";\n" +
      "  msgScreen.style.left = \"0\";\n" +
      "  msgScreen.style.width = \"100vw\";\n" +
      "  msgScreen.style.height = \"100vh\";\n" +
      "  msgScreen.style.display = \"flex\";\n" +
      "  msgScreen.style.alignItems = \"center\";\n" +
      "  msgScreen.style.justifyContent = \"center\";\n" +
      "  msgScreen.style.backgroundColor = \"rgba(0, 0, 0, 0.5)\";\n" +
      "  msgScreen.style.zIndex = \"9999\";\n\n" +
      "  msgScreen.addEventListener('click', function() '{'\n" +
      "    msgScreen.remove();\n" +
      "  '}');\n\n" +
      "  msgScreen.appendChild(content);\n" +
      "  document.body.appendChild(msgScreen);\n" +
      "'}')();\n";

  /**
   * {0} is the height cap and {1} the delay in ms between scrolls; the number of scrolls is the
   * capped height divided by the viewport height.
   */
  private static final String SCROLL_JS = "(function () '{'\n" +
      "    function scrollAndWait(times, delay) '{'\n" +
      "        let count = 0;\n\n" +
      "        return new Promise((resolve, reject) => '{'\n" +
      "            const intervalId = setInterval(() => '{'\n" +
      "                if (count >= times) '{'\n" +
      "                    clearInterval(intervalId);\n" +
      "                    resolve();\n" +
      "                '}'\n" +
      "                window.scrollBy(0, window.innerHeight);\n" +
      "                count++;\n" +
      "            '}', delay);\n" +
      "        '}');\n" +
      "    '}'\n" +
      "    const MAX_HEIGHT = {0};\n" +
      "    const totalHeight = Math.min(document.body.scrollHeight, MAX_HEIGHT);\n" +
      "    const windowHeight = window.innerHeight;\n\n" +
      "    const numberOfTimesToScroll = totalHeight / windowHeight;\n" +
      "    const scrollWaitMillis = {1};\n" +
      "    return scrollAndWait(numberOfTimesToScroll, scrollWaitMillis);\n" +
      "})();\n";
}
