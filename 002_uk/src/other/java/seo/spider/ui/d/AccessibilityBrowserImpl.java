/*
 * Implements those calls over a Chrome DevTools tab. All mutable session data lives in the shared
 * BrowserHost: the browser, the tab, the temp directory, the captured HTML and the current state.
 * initialize launches Chrome with the editor files copied into a fresh temp directory and routes
 * page events to the current state. Each event is queued on the tab's executor and handed to
 * whichever state is current when it runs. That state then calls back into this class and replaces
 * itself through changeState. reset and onError tear the session down and return to IdleState.
 * Most methods use host.tab, so they need a successful initialize first.
 */
package seo.spider.ui.d;

import java.io.IOException;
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

import seo.spider.config.BrowserVersion;
import seo.spider.config.CookieStorageMode;
import seo.spider.spider.b.a.ChromeBrowserLauncher;
import seo.spider.spider.b.a.DevToolsSupport;
import seo.spider.spider.b.a.TempDirectory;

import uk.co.mivotor.cdt.protocol.commands.DOM;
import uk.co.mivotor.cdt.protocol.commands.Emulation;
import uk.co.mivotor.cdt.protocol.commands.Overlay;
import uk.co.mivotor.cdt.protocol.events.page.LifecycleEvent;
import uk.co.mivotor.cdt.protocol.events.page.LoadEventFired;
import uk.co.mivotor.cdt.protocol.types.dom.BoxModel;
import uk.co.mivotor.cdt.protocol.types.dom.RGBA;
import uk.co.mivotor.cdt.protocol.types.input.DispatchMouseEventType;
import uk.co.mivotor.cdt.protocol.types.overlay.HighlightConfig;
import uk.co.mivotor.cdt.protocol.types.runtime.Evaluate;
import uk.co.mivotor.cdt.protocol.types.runtime.ExceptionDetails;
import uk.co.mivotor.seospider.w.Messages;
import uk.co.mivotor.utils.y.Directories;

/**
 * Drives a Chrome tab that shows an accessibility issue's element in the page or in its HTML.
 */
final class AccessibilityBrowserImpl implements AccessibilityBrowser {
  /**
   * Shared holder of the session data; every method reads and writes through it rather than
   * through fields of its own.
   */
  private BrowserHost host;

  AccessibilityBrowserImpl(final BrowserHost host) {
    this.host = host;
  }

  @Override
  public final void changeState(final AccessibilityState state) {
    BrowserHost.LOG.debug("Changing state from: {} to: {}", this.host.state.getName(),
        state.getName());
    // Every installed state is wrapped in LoggingState. An exception thrown by an event handler is
    // logged and passed to that state's onError instead of escaping into the executor.
    this.host.state = new LoggingState(state);
  }

  @Override
  public final void initialize() {

    // Closes any browser left from an earlier run, with its tab and temporary files, before
    // launching a new browser.
    if (this.host.chromeBrowser != null) {
      this.host.chromeBrowser.closeTab(this.host.tab);
      this.host.chromeBrowser.close();
      this.host.tempDir.delete();
      this.host.chromeBrowser = null;
    }

    // Up to three launch attempts are made, and a successful one returns at once. If all three
    // fail, the method returns with the host reset and the state idle.
    for (int i = 0; i < 3; i++) {
      try {
        this.host.tempDir =
            new TempDirectory(this.host.chromeConfig.baseDir(), "accessibility-issue");
        // The editor page and its scripts keep the same relative paths under the temp directory,
        // which is the path navigateToEditor later resolves.
        copyResource("ace_editor/element_browser_ace_editor.html");
        copyResource("ace_editor/src/ace.js");
        copyResource("ace_editor/src/mode-html.js");
        copyResource("ace_editor/src/theme-chrome.js");
        copyResource("ace_editor/src/theme-idle_fingers.js");
        copyResource("ace_editor/src/beautify-html.min.js");
        copyResource("ace_editor/ace_editor.js");

        this.host.chromeBrowser = ChromeBrowserLauncher.launch(this.host.chromeConfig.executable(),
            this.host.tempDir.path(), false, "ChromeBrowser", ChromeBrowserLauncher.MIN_VERSION);
        this.host.tab = Objects.requireNonNull(this.host.chromeBrowser).tab();

        // The DOM and Overlay domains are enabled here so that the later getDocument,
        // querySelectorAll and highlightNode calls work on this tab.
        this.host.tab.dom().enable();
        this.host.tab.overlay().enable();

        this.host.tab.page().enable();
        // Chrome sends no lifecycle events until they are enabled. Enabling them is what delivers
        // the firstPaint event that onLifecycleEvent turns into onDomContentLoaded.
        this.host.tab.page().setLifecycleEventsEnabled(true);
        this.host.tab.page()
            .onLifecycleEvent(event -> onLifecycleEvent((LifecycleEvent) event));
        this.host.tab.page()
            .onLoadEventFired(event -> dispatchPageLoaded());
        // The listeners are attached before the state is told the tab exists, so the navigation
        // that state starts cannot finish loading unobserved.
        dispatchCdpTabCreated();
        return;
      } catch (final Exception e) {
        BrowserHost.LOG.error("navigate failed. Retry {}, {}", i + 1, e);
        // Closes any partly launched browser and switches to IdleState before the next attempt.
        reset();
      }
    }
  }

  @Override
  public final void navigate(final String url) {
    this.host.tab.page().navigate(url);
  }

  @Override
  public final void navigateToEditor() {
    final boolean isDarkMode = this.host.settings.get().theme().isDarkMode();

    // Builds a file URL into the temp copy. For example, temp dir /tmp/a11y with dark mode on
    // gives file:/tmp/a11y/ace_editor/element_browser_ace_editor.html?darkmode=true.
    final String url = "file:" + this.host.tempDir.path()
        .resolve("ace_editor/element_browser_ace_editor.html")
        .toAbsolutePath().toString() + "?darkmode="
        + isDarkMode;
    this.host.tab.page().navigate(url);
  }

  /**
   * Closes the browser, deletes the temporary files and returns to the idle state.
   */
  public final void reset() {
    // Teardown is skipped when no browser exists, but the switch to IdleState happens either way.
    if (this.host.chromeBrowser != null) {
      this.host.chromeBrowser.close();
      this.host.tempDir.delete();
      this.host.chromeBrowser = null;
      this.host.tab = null;
      // Clears the captured HTML so a later editor session starts without the previous page.
      this.host.html = "";
    }
    changeState(new IdleState(this));
  }

  @Override
  public final void onError(final String message) {
    BrowserHost.LOG.error(() -> "AccessibilityBrowser exception: " + message);
    reset();
  }

  @Override
  public final void captureHtml() {
    // Stores the outer HTML of the document root, which is the whole page as it currently stands
    // in the DOM, for setupEditor; each call overwrites the previous capture.
    this.host.html = this.host.tab.dom().getOuterHTML(nodeId(), null, null);
  }

  @Override
  public final NodeLocatorFactory nodeLocatorFactory() {
    return this.host.nodeLocatorFactory;
  }

  @Override
  public final void setupEditor(final String selector) {
    // Order matters: the HTML mode and the editor text are set before the locator's highlight
    // script runs.
    evaluate("aceEditor.setMode('ace/mode/html')");
    // In java.text.MessageFormat a doubled quote is a literal quote, so ''{0}'' yields the
    // argument inside single quotes, as in document.title = 'Title'.
    evaluate(MessageFormat.format("document.title = ''{0}''",
        Messages.get("details.accessibility.location.browser.title")));
    // The captured HTML is escaped for a JavaScript string, so its quotes and newlines cannot end
    // the literal early.
    evaluate(MessageFormat.format("aceEditor.setText(''{0}'')",
        StringEscapeUtils.escapeEcmaScript(this.host.html)));
    // host.locator decides which editor highlight function is called, CSS or XPath.
    evaluate(this.host.locator.highlightScript(selector));
  }

  @Override
  public final void highlightElement(final String xPathStr) {
    // Removes any overlay left by showMessage so that it does not cover the highlighted page.
    final String removeMessageBox = ""
        + "if (document.getElementById('sf-msg-screen')) {\n"
        + "  document.getElementById('sf-msg-screen').remove();\n"
        + "}\n";

    evaluate(removeMessageBox);

    // The search starts at the document root; nothing is highlighted when there is no visible
    // match.
    final Optional<Integer> elementNodeId = this.host.locator.locate(dom(), nodeId(), xPathStr);
    if (elementNodeId.isPresent()) {
      final Overlay overlay = this.host.tab.overlay();
      // Enables the info tooltip, accessibility info and extension lines. Both colours use alpha
      // 0.66, so the element stays visible under the fill.
      final HighlightConfig config = new HighlightConfig();
      config.setShowInfo(true);
      config.setShowAccessibilityInfo(true);
      config.setShowExtensionLines(true);
      {
        final RGBA borderColor = new RGBA();
        borderColor.setR(255);
        borderColor.setG(229);
        borderColor.setB(153);
        borderColor.setA(0.66);
        config.setBorderColor(borderColor);
      }
      {
        final RGBA contentColor = new RGBA();
        contentColor.setR(111);
        contentColor.setG(168);
        contentColor.setB(220);
        contentColor.setA(0.66);
        config.setContentColor(contentColor);
      }
      overlay.highlightNode(config, elementNodeId.get(), null, null, null);
    }
  }

  @Override
  public final void applyEmulation() {
    final Emulation emulation = this.host.tab.emulation();
    // The tab takes the app's configured user agent, and document cookies are turned off when the
    // cookie storage mode is NONE.
    emulation.setUserAgentOverride(this.host.app.settings().userAgent().value());
    emulation.setDocumentCookieDisabled(
        this.host.app.settings().cookies().storageMode() == CookieStorageMode.NONE
    );

    // Chrome versions older than the launcher's minimum version get an extra emulation fix
    final BrowserVersion chromeVersion = this.host.app.chromeService().version();
    if (chromeVersion.major() < ChromeBrowserLauncher.MIN_VERSION.major()) {
      DevToolsSupport.applyEmulationFix(this.host.app.chromeService(), this.host.tab);
    }
  }


  @Override
  public final void clearEmulation() {
    final Emulation emulation = this.host.tab.emulation();
    // Drops device-metrics and touch emulation before the editor page is opened; the user-agent
    // and cookie overrides stay in place.
    emulation.clearDeviceMetricsOverride();
    emulation.setTouchEmulationEnabled(false);
  }

  @Override
  public final void showMessage(final String message) {

    // Move the mouse to the center of the page
    final BoxModel boxModel = dom().getBoxModel(nodeId(), null, null);
    // The centre is half the document root's box-model width and height; for example, 1280 by 3000
    // gives (640, 1500).
    final double center_x = boxModel.getWidth() / 2.0;
    final double center_y = boxModel.getHeight() / 2.0;
    this.host.tab.input()
        .dispatchMouseEvent(DispatchMouseEventType.MOUSE_MOVED, center_x, center_y);

    // ICU MessageFormat treats quoted '{' and '}' as literal braces, so only {0} is replaced by
    // the message. The script adds a fixed full-screen div with id sf-msg-screen, which is removed
    // by a click, hideMessage, highlightElement or scrollToElement.
    final String code = com.ibm.icu.text.MessageFormat.format("""
        (function() '{'
          const msgScreen = document.createElement("div");
          msgScreen.id = "sf-msg-screen";
        
          const content = document.createElement("div");
          content.style.padding = "20px";
          content.style.backgroundColor = "#fff";
          content.style.color = "#000";
          content.style.borderRadius = "10px";
          content.style.boxShadow = "0px 0px 15px rgba(0, 0, 0, 0.1)";
          content.innerText = "{0}";
        
          msgScreen.style.position = "fixed";
          msgScreen.style.top = "0";
          msgScreen.style.left = "0";
          msgScreen.style.width = "100vw";
          msgScreen.style.height = "100vh";
          msgScreen.style.display = "flex";
          msgScreen.style.alignItems = "center";
          msgScreen.style.justifyContent = "center";
          msgScreen.style.backgroundColor = "rgba(0, 0, 0, 0.5)";
          msgScreen.style.zIndex = "9999";
        
          msgScreen.addEventListener('click', function() '{'
            msgScreen.remove();
          '}');
        
          msgScreen.appendChild(content);
          document.body.appendChild(msgScreen);
        '}')();
        """, message);

    evaluate(code);

  }

  @Override
  public final void hideMessage() {
    final String removeMessageBox = ""
        + "if (document.getElementById('sf-msg-screen')) {\n"
        + "  document.getElementById('sf-msg-screen').remove();\n"
        + "}\n";

    evaluate(removeMessageBox);
  }

  @Override
  public final void scrollPage() {
    // Scrolls one window height every {1} = 500 ms over at most {0} = 10000 px of page. With a
    // 25000 px page and an 800 px window, times is 10000 / 800 = 12.5, so the interval is cleared
    // on the tick that finds count at 13, about 7 s after the start.
    final String code = com.ibm.icu.text.MessageFormat.format("""
            (function () '{'
                function scrollAndWait(times, delay) '{'
                    let count = 0;
        
                    return new Promise((resolve, reject) => '{'
                        const intervalId = setInterval(() => '{'
                            if (count >= times) '{'
                                clearInterval(intervalId);
                                resolve();
                            '}'
                            window.scrollBy(0, window.innerHeight);
                            count++;
                        '}', delay);
                    '}');
                '}'
                const MAX_HEIGHT = {0};
                const totalHeight = Math.min(document.body.scrollHeight, MAX_HEIGHT);
                const windowHeight = window.innerHeight;
        
                const numberOfTimesToScroll = totalHeight / windowHeight;
                const scrollWaitMillis = {1};
                return scrollAndWait(numberOfTimesToScroll, scrollWaitMillis);
            })();
            """,
        "10000",
        "500");
    evaluate(code);
  }

  @Override
  public final void scrollToElement(final String selector) {
    final String removeMessageBox = ""
        + "if (document.getElementById('sf-msg-screen')) {\n"
        + "  document.getElementById('sf-msg-screen').remove();\n"
        + "}\n";

    evaluate(removeMessageBox);

    // The search starts at the document root, as in highlightElement.
    final Optional<Integer> elementNodeId = this.host.locator.locate(dom(), nodeId(), selector);
    if (elementNodeId.isPresent()) {
      final int nodeId = elementNodeId.get();
      dom().scrollIntoViewIfNeeded(nodeId, null, null, null);
      // Notify the state with a short delay after the scroll was requested
      final Timer timer = new Timer();
      // After 100 ms, TimerFiredTask runs on the Timer's own thread and calls dispatchTimerFired,
      // which queues onTimerFired for whichever state is then current.
      timer.schedule(new TimerFiredTask(this), 100);
    } else {
      // With no visible match, a not-visible message is shown and no timer event follows.
      showMessage(Messages.get("details.accessibility.location.not_visible"));
    }
  }

  /**
   * Asks for the document root on every call, so the id stays current after a navigation.
   */
  private int nodeId() {
    return this.host.tab.dom().getDocument().getNodeId();
  }

  private void copyResource(final String resourcePath) throws IOException {
    final Path target = this.host.tempDir.path().resolve(resourcePath);
    Directories.ensureExists(target.getParent().toFile());
    // Reads the resource from the classpath root by the same relative path and writes it as UTF-8;
    // a failure here aborts the current launch attempt.
    final String content = IOUtils.toString(getClass().getResourceAsStream("/" + resourcePath),
        StandardCharsets.UTF_8);
    FileUtils.writeStringToFile(target.toFile(), content, StandardCharsets.UTF_8);
  }

  private void evaluate(final String expression) {
    // The result value is discarded; an exception raised by the page script is only logged, never
    // rethrown.
    final Evaluate evaluation =
        this.host.tab.runtime().evaluate(expression, null, false, null, null,
            true, null, null, true, null, null, null,
            null, null, null, null);
    if (evaluation.getExceptionDetails() != null) {
      BrowserHost.LOG.error(formatException(evaluation.getExceptionDetails()));
    }
  }

  private static String formatException(final ExceptionDetails e) {
    // Drops stack-frame lines starting with "at" and appends the position. For example,
    // "TypeError: x is null" followed by "at f" becomes "TypeError: x is null line:3, col:7".
    String message =
        e.getException().getDescription().lines().filter(line -> !line.trim().startsWith("at"))
            .collect(Collectors.joining("\n"));
    message += " line:" + e.getLineNumber() + ", col:" + e.getColumnNumber();
    return message;
  }

  private DOM dom() {
    return this.host.tab.dom();
  }

  /**
   * Read under the object lock, as the dispatch methods are, so a queued task gets the state
   * current when it runs, not when it was queued.
   */
  private synchronized AccessibilityState currentState() {
    return this.host.state;
  }

  final synchronized void dispatchTimerFired() {
    runAsync(() -> currentState().onTimerFired());
  }

  private synchronized void dispatchPageLoaded() {
    runAsync(() -> currentState().onPageLoaded());
  }

  private synchronized void onLifecycleEvent(final LifecycleEvent event) {
    // Only firstPaint is used, and it maps to onDomContentLoaded; all other lifecycle events are
    // ignored.
    if ("firstPaint".equals(event.getName())) {
      runAsync(() -> currentState().onDomContentLoaded());
    }
  }

  private synchronized void dispatchCdpTabCreated() {
    runAsync(() -> currentState().onCdpTabCreated());
  }

  private void runAsync(final Runnable runnable) {
    // Tasks are dropped once the tab's executor is shut down
    final ExecutorService executor = this.host.tab.executor();
    if (!executor.isTerminated() && !executor.isShutdown()) {
      executor.execute(runnable);
    }
  }
}
