/*
 * Drives a separate Chrome instance over the DevTools protocol for the accessibility issue view.
 * It sets up a throwaway profile directory holding copied Ace editor files, launches Chrome and
 * opens one tab. It then navigates that tab, captures page HTML, loads the HTML into the editor
 * page, highlights nodes, and shows or removes a message overlay. All browser state (chrome, tab,
 * profileDir, pageHtml and the current state) lives on the shared DetailsDataProvider, so most
 * methods read provider.tab and need a successful launch in abort first. Tab events, the call at
 * the end of set-up and onStateLoaded become calls on whichever State is current when the task
 * runs, executed on the tab's own executor.
 */
package seo.spider.ui.accessibility2;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.text.MessageFormat;
import java.util.Objects;
import java.util.Optional;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.stream.Collectors;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.text.StringEscapeUtils;

import seo.spider.config.CookieStorageMode;
import seo.spider.config.ScaledSize;
import seo.spider.spider.cdp.BrowserPageUtils;
import seo.spider.spider.cdp.ChromeInstance;
import seo.spider.spider.chrome.UserDataDir;

import uk.co.mivotor.cdt.protocol.commands.DOM;
import uk.co.mivotor.cdt.protocol.commands.Emulation;
import uk.co.mivotor.cdt.protocol.commands.Overlay;
import uk.co.mivotor.cdt.protocol.events.page.LifecycleEvent;
import uk.co.mivotor.cdt.protocol.types.dom.BoxModel;
import uk.co.mivotor.cdt.protocol.types.dom.RGBA;
import uk.co.mivotor.cdt.protocol.types.input.DispatchMouseEventType;
import uk.co.mivotor.cdt.protocol.types.overlay.HighlightConfig;
import uk.co.mivotor.cdt.protocol.types.runtime.Evaluate;
import uk.co.mivotor.cdt.protocol.types.runtime.ExceptionDetails;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.concurrent.Timers;
import uk.co.mivotor.utils.io.FileHelper;

final class AccessibilityBrowserActions implements AccessibilityView {
    
    /**
     * Shared holder for the browser, tab, profile directory, captured HTML, current state and
     * configuration; every method here reads or replaces its fields rather than keeping state of
     * its own.
     */
    private DetailsDataProvider provider;
    
    AccessibilityBrowserActions(DetailsDataProvider provider) {
        this.provider = provider;
    }
    
    @Override
    public void transitionTo(State state) {
        // The old state is read from provider.state before it is overwritten, so the log line
        // names both ends of the move; every stored state is wrapped in LoggingBrowserState.
        DetailsDataProvider.LOG.debug("Changing state from: {} to: {}",
                                      provider.state.getName(),
                                      state.getName());
        provider.state = new LoggingBrowserState(state);
    }
    
    /**
     * Closes any earlier browser, then makes up to 3 attempts to set up a profile dir, copy the editor
     * files, launch Chrome and open a tab. Every failed attempt calls resetBrowser, so after three
     * failures the state is IdleState.
     */
    @Override
    public void abort() {
        // Tears down a browser left from an earlier launch in this order: the tab, then the Chrome
        // process, then the profile directory; nulling the fields lets the null checks here and in
        // resetBrowser see that no browser exists.
        if (provider.chrome != null) {
            provider.chrome.closeTab(provider.tab);
            provider.chrome.close();
            provider.profileDir.delete();
            provider.chrome = null;
            provider.tab = null;
        }
        // Counts failed attempts; the loop ends either at the break after a full set-up or once
        // three attempts have thrown.
        int cnt = 0;
        while (cnt < 3) {
            try {
                // Each attempt creates a new UserDataDir under the launch config's profile root,
                // and the editor files below are copied into it.
                provider.profileDir = new UserDataDir(provider.launchConfig.getProfileRoot(),
                                                           "accessibility-issue");
    
                // The editor page and its scripts are copied from the classpath into the profile
                // directory, keeping their relative paths, so that scrollToTop can open them by a
                // file: URL.
                copyResourceToDisk("ace_editor/element_browser_ace_editor.html");
                copyResourceToDisk("ace_editor/src/ace.js");
                copyResourceToDisk("ace_editor/src/mode-html.js");
                copyResourceToDisk("ace_editor/src/theme-chrome.js");
                copyResourceToDisk("ace_editor/src/theme-idle_fingers.js");
                copyResourceToDisk("ace_editor/src/beautify-html.min.js");
                copyResourceToDisk("ace_editor/ace_editor.js");
    
                this.provider.chrome = ChromeInstance.launch(provider.launchConfig.getChromePath(),
                                                             provider.profileDir.getDirectory(),
                                                             false,
                                                             "ChromeBrowser",
                                                             ChromeInstance.DEFAULT_WINDOW_SIZE);
    
                // requireNonNull turns a null launch result into an exception, which the catch
                // below counts as a failed attempt.
                this.provider.tab = Objects.requireNonNull(this.provider.chrome)
                                           .createTab();
                // The DOM, Overlay and Page domains are enabled and lifecycle events switched on
                // before the handlers are registered, so onLifecycleEvent can receive the
                // firstPaint event.
                this.provider.tab.dom().enable();
                this.provider.tab.overlay().enable();
                this.provider.tab.page().enable();
                this.provider.tab.page().setLifecycleEventsEnabled(true);
                this.provider.tab.page().onLifecycleEvent(this::onLifecycleEvent);
                this.provider.tab.page().onLoadEventFired(fired -> this.onPageReady());
                // Not a browser event: once the tab is ready this posts tabCreated to the current
                // state directly.
                onLoadFired();
                break;
            } catch (Exception e) {
                // Any exception, including an IOException from copying a resource, counts as one
                // attempt; resetBrowser then drops any half-launched browser before the next try.
                cnt++;
                DetailsDataProvider.LOG.error("navigate failed. Retry {}, {}", cnt, e);
                resetBrowser();
            }
        }
    }
    
    @Override
    public void loadUrl(String currentUrl) {
        // Only starts navigation; the outcome reaches the current state later through the load and
        // lifecycle handlers registered in abort.
        provider.tab.page().navigate(currentUrl);
    }
    
    @Override
    public void scrollToTop() {
        // Opens the copied editor page and passes the app's dark mode flag as a query parameter;
        // for a profile directory /p and dark mode on, the URL is
        // file:/p/ace_editor/element_browser_ace_editor.html?darkmode=true.
        final boolean darkMode = provider.themeSupplier.get()
                                                       .getAppearance()
                                                       .isDarkMode();
        final String targetUrl = "file:"
                                 + provider.profileDir.getDirectory()
                                                      .resolve(
                                                              "ace_editor/element_browser_ace_editor.html")
                                                      .toAbsolutePath()
                                                      .toString()
                                 + "?darkmode=" + darkMode;
        provider.tab.page().navigate(targetUrl);
    }
    
    public void resetBrowser() {
        // Teardown happens only when a browser exists; pageHtml is reset to an empty string so
        // HTML captured from the old tab is not put into a later editor view.
        if (provider.chrome != null) {
            provider.chrome.close();
            provider.profileDir.delete();
            provider.chrome = null;
            provider.tab = null;
            provider.pageHtml = "";
        }
    
        // Runs even when no browser exists, so after this call the state is always IdleState.
        transitionTo(new IdleState(this));
    }
    
    @Override
    public void showError(String elementPath) {
        // The argument is logged as the error text, and then the whole browser is discarded.
        DetailsDataProvider.LOG.error(() -> "AccessibilityBrowser exception: " + elementPath);
        resetBrowser();
    }
    
    @Override
    public void beginLoading() {
        // Stores the complete outer HTML of the current document's root node in provider.pageHtml,
        // which setLocation later puts into the editor; it must run while the inspected page, not
        // the editor page, is loaded.
        provider.pageHtml = provider.tab.dom()
                                        .getOuterHTML(getRootNodeId(), null, null);
    }
    
    @Override
    public IssueViewTarget getTabs() {
        return provider.issueViewTarget;
    }
    
    @Override
    public void setLocation(String elementPath) {
        // Four scripts run in order against the editor page: HTML mode, window title, editor text,
        // and last the locator's view script for the element path, which therefore runs after the
        // text is in place.
        evaluateScript("aceEditor.setMode('ace/mode/html')");
        // In MessageFormat a doubled apostrophe yields one apostrophe, so this produces
        // document.title = 'translated title' with the title inside a JavaScript single-quoted
        // string.
        evaluateScript(MessageFormat.format("document.title = ''{0}''",
                                                      Messages.translate(
                                                              "details.accessibility.location.browser.title")));
        // escapeEcmaScript escapes quotes, backslashes and line breaks in the captured HTML so
        // that the whole page fits inside one single-quoted JavaScript string literal.
        evaluateScript(MessageFormat.format("aceEditor.setText(''{0}'')",
                                                      StringEscapeUtils.escapeEcmaScript(
                                                              provider.pageHtml)));
        evaluateScript(provider.elementLocator.buildViewScript(elementPath));
    }
    
    @Override
    public void showMessage(String elementPath) {
        // Removes any message overlay added by setStatus first, so that it does not cover the
        // highlighted node.
        evaluateScript("""
                       if (document.getElementById('sf-msg-screen')) {
                         document.getElementById('sf-msg-screen').remove();
                       }
                       """);
        // When the locator finds no node for the path, nothing is highlighted and no message is
        // shown.
        Optional<Integer> nodeId = provider.elementLocator.findNodeId(getDomApi(), getRootNodeId(), elementPath);
        if (nodeId.isPresent()) {
            Overlay overlay = provider.tab.overlay();
    
            // The highlight shows the info tooltip, accessibility info and extension lines, with
            // border and content fill colours at 0.66 alpha.
            HighlightConfig hc = new HighlightConfig();
            hc.setShowInfo(true);
            hc.setShowAccessibilityInfo(true);
            hc.setShowExtensionLines(true);
    
            RGBA borderColor = new RGBA();
            borderColor.setR(0xff);
            borderColor.setG(0xe5);
            borderColor.setB(0x99);
            borderColor.setA(0.66d);
            hc.setBorderColor(borderColor);
    
            RGBA contentColor = new RGBA();
            contentColor.setR(0x6f);
            contentColor.setG(0xa8);
            contentColor.setB(0xdc);
            contentColor.setA(0.66d);
            hc.setContentColor(contentColor);
            overlay.highlightNode(hc, nodeId.get(), null, null, null);
        }
    }
    
    @Override
    public void closeTab() {
        // Makes the tab render as the crawl would: the crawl's user agent is applied, and document
        // cookies are disabled only when the cookie storage mode is NONE.
        Emulation emulation = provider.tab.emulation();
        emulation.setUserAgentOverride(provider.config.getCrawlConfig()
                                                      .getUserAgentConfig()
                                                      .getUserAgent());
        emulation.setDocumentCookieDisabled(
                provider.config.getCrawlConfig()
                               .getCookieConfig()
                               .getCookieStorageMode() == CookieStorageMode.NONE);
        ScaledSize viewportSize = provider.config.getRenderingConfig().getViewportSize();
        // Device emulation is applied only for a viewport narrower than the default window; for
        // example, a 400-wide viewport is emulated, while one as wide as the window or wider is
        // not.
        if (viewportSize.getWidth() < ChromeInstance.DEFAULT_WINDOW_SIZE.getWidth()) {
            BrowserPageUtils.applyEmulation(provider.config.getRenderingConfig(),
                                            provider.tab);
        }
    }
    
    @Override
    public void clearMessage() {
        // Clears only the device metrics and touch emulation; the user agent and cookie settings
        // from closeTab stay in force on the tab.
        Emulation emulation = provider.tab.emulation();
        emulation.clearDeviceMetricsOverride();
        emulation.setTouchEmulationEnabled(false);
    }
    
    @Override
    public void setStatus(String content) {
        // Moves the mouse to the centre of the root box model; each size is truncated to an int
        // before halving, so a width of 1281 gives x = 640.5.
        BoxModel boxModel = getDomApi().getBoxModel(getRootNodeId(), null, null);
        double centerX = boxModel.getWidth().intValue() / 2d;
        double centerY = boxModel.getHeight().intValue() / 2d;
        provider.tab.input()
                    .dispatchMouseEvent(DispatchMouseEventType.MOUSE_MOVED, centerX, centerY);
    
        // ICU MessageFormat is used here: each quoted '{' or '}' becomes a literal brace, and only
        // {0} is replaced, with the text placed inside the double-quoted innerText. The result is
        // a full-viewport overlay with id sf-msg-screen that removes itself when clicked.
        evaluateScript(com.ibm.icu.text.MessageFormat.format(
                """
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
                """,
                content));
        
    }
    
    @Override
    public void clearStatus() {
        // Removes the overlay added by setStatus; it does nothing when no overlay is present.
        evaluateScript("""
                       if (document.getElementById('sf-msg-screen')) {
                         document.getElementById('sf-msg-screen').remove();
                       }
                       """);
    }
    
    @Override
    public void scrollToElement() {
        // Both values are spliced into the script as bare numbers; the page is scrolled by one
        // window height every 500 ms, covering at most 10000 pixels of body height.
        final String maxHeight = "10000";
        final String scrollWaitMillis = "500";
        // Example: a body scrollHeight of 4000 with innerHeight 1000 gives numberOfTimesToScroll =
        // 4, and the promise resolves on the tick where the count reaches 4; a 30000-high page is
        // capped at 10000, giving 10.
        final String scrollScript = com.ibm.icu.text.MessageFormat.format(
                """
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
                maxHeight,
                scrollWaitMillis);
        evaluateScript(scrollScript);
    }
    
    @Override
    public void highlightXPath(String elementPath) {
        // Removes any setStatus overlay before locating the node.
        evaluateScript("""
                       if (document.getElementById('sf-msg-screen')) {
                         document.getElementById('sf-msg-screen').remove();
                       }
                       """);
        DOM domApi = getDomApi();
        // When the node is found it is scrolled into view and a ScrollTask built with this object
        // runs 100 ms later on a newly created named timer; otherwise a translated not-visible
        // message is shown with setStatus.
        Optional<Integer> nodeId = provider.elementLocator.findNodeId(domApi, getRootNodeId(), elementPath);
        if (nodeId.isPresent()) {
            domApi.scrollIntoViewIfNeeded(nodeId.get(), null, null, null);
            Timer timer = Timers.newTimer("ElementPathBrowser");
            TimerTask loadHTML = new ScrollTask(this);
            timer.schedule(loadHTML, 100);
        } else {
            setStatus(Messages.translate("details.accessibility.location.not_visible"));
        }
    }

    private int getRootNodeId() {
        // Fetches the document again on every call, so the id belongs to the page currently loaded
        // in the tab.
        return provider.tab.dom().getDocument().getNodeId();
    }
    
    private void copyResourceToDisk(String resourcePath) throws IOException {
        // The classpath resource "/" + resourcePath is written to the same relative path under the
        // profile directory, with parent directories created first; failures propagate to the
        // retry loop in abort.
        Path targetPath = provider.profileDir.getDirectory().resolve(resourcePath);
        FileHelper.ensureDirectory(targetPath.getParent().toFile());
        String resContent = IOUtils.toString(getClass().getResourceAsStream("/" + resourcePath),
                                             StandardCharsets.UTF_8);
        FileUtils.writeStringToFile(targetPath.toFile(),
                                    resContent,
                                    StandardCharsets.UTF_8);
    }
    
    private void evaluateScript(final String script) {
        // The arguments follow the DevTools Runtime.evaluate order, so the two true flags are
        // returnByValue and awaitPromise; a script that returns a promise, like the scroll script,
        // is waited on before this returns.
        Evaluate evaluate = provider.tab.runtime()
                                        .evaluate(script,
                                                  null,
                                                  false,
                                                  null,
                                                  null,
                                                  true,
                                                  null,
                                                  null,
                                                  true,
                                                  null,
                                                  null,
                                                  null,
                                                  null,
                                                  null,
                                                  null,
                                                  null);
        // Script exceptions are only logged, so callers go on to their next step even if a script
        // failed.
        if (evaluate.getExceptionDetails() != null) {
            DetailsDataProvider.LOG.error(describeException(evaluate.getExceptionDetails()));
        }
    }
    
    // Drops the stack trace lines and appends the script position
    private static String describeException(final ExceptionDetails exceptionDetails) {
        return exceptionDetails.getException().getDescription().lines()
                               .filter(s -> !s.trim().startsWith("at"))
                               .collect(Collectors.joining("\n")) + " line:"
               + exceptionDetails.getLineNumber() + ", col:"
               + exceptionDetails.getColumnNumber();
    }
    
    private DOM getDomApi() {
        return provider.tab.dom();
    }

    private synchronized State currentState() {
        // Synchronised so that executor tasks read the state most recently stored by transitionTo.
        return provider.state;
    }
    
    final synchronized void onStateLoaded() {
        // Like the handlers below, currentState() is called inside the task, so the state is the
        // one current when the task runs, not when it was posted.
        runOnExecutor(() -> currentState().timerFired());
    }
    
    private synchronized void onPageReady() {
        runOnExecutor(() -> currentState().pageLoaded());
    }
    
    private synchronized void onLifecycleEvent(final LifecycleEvent lifecycleEvent) {
        // Only the firstPaint lifecycle event is forwarded, and it reaches the state as
        // domContentLoaded; all other lifecycle event names are ignored.
        if ("firstPaint".equals(lifecycleEvent.getName())) {
            runOnExecutor(() -> currentState().domContentLoaded());
        }
    }
    
    
    private synchronized void onLoadFired() {
        runOnExecutor(() -> currentState().tabCreated());
    }

    private void runOnExecutor(final Runnable runnable) {
        ExecutorService executor = provider.tab.getExecutor();
        // Once the tab's executor is shut down or terminated, the task is dropped silently and the
        // state never sees the event.
        if (!executor.isTerminated() && !executor.isShutdown()) {
            executor.execute(runnable);
        }
    }
}
