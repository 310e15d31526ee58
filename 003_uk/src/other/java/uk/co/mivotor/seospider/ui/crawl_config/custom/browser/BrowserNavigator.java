/*
 * Drives one Chrome tab over the DevTools protocol for subclasses that load pages and react to
 * them. getTab launches the browser lazily and applies the crawl emulation, user agent and cookie
 * settings. It also wires page-load, detach, network and console listeners. Navigation runs on a
 * one-thread executor with one relaunch retry. The launcher and tab are set together on launch and
 * cleared together by closeBrowser, and close ends the browser, the executor and the profile
 * directory.
 */
package uk.co.mivotor.seospider.ui.crawl_config.custom.browser;

import java.io.IOException;
import java.nio.file.Path;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javafx.application.Platform;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.CookieStorageMode;
import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.spider.cdp.BrowserPageUtils;
import seo.spider.spider.cdp.CdpTab;
import seo.spider.spider.cdp.ChromeInstance;
import seo.spider.spider.cdp.ChromeProfileDir;
import seo.spider.spider.cdp.HeaderEntries;

import uk.co.mivotor.cdt.protocol.commands.Emulation;
import uk.co.mivotor.cdt.protocol.commands.Network;
import uk.co.mivotor.cdt.protocol.commands.Page;
import uk.co.mivotor.cdt.protocol.events.runtime.ConsoleAPICalled;
import uk.co.mivotor.cdt.protocol.events.network.ResponseReceived;
import uk.co.mivotor.cdt.protocol.types.network.ResourceType;
import uk.co.mivotor.utils.mime.ContentType2;
import uk.co.mivotor.utils.threads.NamedThreadFactory;
import uk.co.mivotor.utils.utils.ProductDirs;

abstract class BrowserNavigator {

    private static final Logger log         = LogManager.getLogger(BrowserNavigator.class);

    private final SpiderConfigPersistableState         state;

    /**
     * One named thread, so navigations and the work subclasses queue run one at a time, in the
     * order they are submitted.
     */
    protected ExecutorService             executor;

    private final Path                   userDataDir;

    /**
     * Profile directory created under the temp directory and tagged with the debug id; close
     * deletes it.
     */
    private final ChromeProfileDir        userDataManager;

    /**
     * Non-null while a browser is running; isLaunched and closeBrowser test this field rather than
     * the tab.
     */
    private ChromeInstance                browserLauncher;

    private CdpTab                        tab;

    /**
     * Launch receives the negation of this flag, so by default the browser window is shown.
     */
    protected boolean                     headless            = false;

    /**
     * Content type of the last document response, starting as the HTML MIME type until one
     * arrives.
     */
    protected String                      contentType         = ContentType2.HTML.getMimeType();

    protected BrowserNavigator(SpiderConfigPersistableState state, ProductDirs browserSettings, String debugId) {
        this.state = state;
        executor = createExecutor();
        userDataDir = browserSettings.getProductDir();
        try {
            // A failure to create the profile directory is logged as fatal and rethrown unchecked,
            // so the constructor does not complete without one.
            userDataManager = new ChromeProfileDir(browserSettings.getTempDir(), debugId);
        } catch (IOException e) {
            log.fatal(() -> "Failed to create UserDataDir " + e, e);
            throw new JavaScriptEditorException("Failed to create UserDataDir");
        }
    }

    /**
     * The browser and executor are shut down only when a browser is running and the executor is
     * still live; the profile directory is deleted in every case.
     */
    public final void close() {
        if (isLaunched() && !executor.isShutdown()) {
            browserLauncher.close();
            browserLauncher = null;
            executor.shutdown();
        }
        userDataManager.delete();
    }

    protected final void navigate(String url) {
        executor.execute(() -> {
            // On the first failure the browser is closed so the next try starts a fresh one
            int tries = 2;
            String toUrl = url;

            while (tries > 0) {
                try {
                    getTab().getPage().navigate(toUrl);
                    tries = 0;
                } catch (Exception e) {
                    tries--;
                    if (tries == 0) {
                        log.error(() -> "Failed to perform cdp action after 2 tries" + e, e);
                        // Only the second exception reaches the subclass, and it reaches it on the
                        // JavaFX thread.
                        Platform.runLater(() -> onError(e.getMessage()));
                    } else {
                        log.warn(() -> "Failed to perform cdp action, try again. " + e, e);
                        closeBrowser();
                    }
                }
            }
        });
    }

    /**
     * Launches and configures the browser on first use or after closeBrowser, so a relaunched
     * browser gets the same emulation and listeners; otherwise returns the existing tab.
     */
    protected final CdpTab getTab() {
        if (!isLaunched()) {
            browserLauncher = ChromeInstance.launch(userDataDir, userDataManager.getDirectory(), !headless, getClass()
                    .getName(), ChromeInstance.DEFAULT_WINDOW_SIZE);
            tab = Objects.requireNonNull(browserLauncher).createTab();
            tab.getRuntime().enable();
            BrowserPageUtils.applyEmulation(state.getCrawlConfig(), tab);
            Emulation emulation = getTab().getEmulation();
            emulation.setUserAgentOverride(state.getUserAgentConfig().getUserAgent());
            // Document cookies are disabled only when the crawl's cookie storage mode is NONE.
            emulation.setDocumentCookieDisabled(state.getCrawlConfig().getCookieStorage() == CookieStorageMode.NONE);

            Page page = getTab().getPage();
            // Load events are re-posted to the JavaFX thread before they reach the subclass.
            page.onLoadEventFired(loadEventFired -> Platform.runLater(this::onPageLoaded));
            page.enable();

            getTab().getInspector().enable();
            // A detached inspector drops the launcher and tab, so the next getTab call relaunches
            // the browser.
            getTab().getInspector().onDetached(detached -> Platform.runLater(this::onBrowserClosed));

            Network network = getTab().getNetwork();
            // Response and console events are handled on the thread that delivers them, not on the
            // JavaFX thread.
            network.onResponseReceived(observedEvent -> {onResponseReceived((ResponseReceived) observedEvent); });
            network.enable();

            uk.co.mivotor.cdt.protocol.commands.Runtime runtime = getTab().getRuntime();
            runtime.enable();
            runtime.onConsoleAPICalled(observedEvent -> onConsoleMessage((ConsoleAPICalled) observedEvent));
        }
        return tab;
    }

    protected abstract void onPageLoaded();

    protected abstract void onError(String message);

    protected abstract void onConsoleMessage(ConsoleAPICalled observedEvent);

    private void onBrowserClosed() {
        log.info(() -> "browserClosed");
        closeBrowser();
    }

    private boolean isLaunched() {
        return browserLauncher != null;
    }

    private void onResponseReceived(ResponseReceived event) {
        // Only the main document response updates contentType; responses of other resource types
        // leave it unchanged.
        if (event.getType() == ResourceType.DOCUMENT) {
            contentType = HeaderEntries.fromMap(HeaderEntries.toHeaderMap(event.getResponse().getHeaders())).getHeader("content-type");
        }
    }

    /**
     * Does nothing when no browser is running; otherwise closes it and clears the launcher and tab
     * together, leaving the executor running.
     */
    protected final void closeBrowser() {
        if (browserLauncher != null) {
            browserLauncher.close();
            browserLauncher = null;
            tab = null;
        }
    }

    protected static ExecutorService createExecutor() {
        return Executors.newSingleThreadExecutor(new NamedThreadFactory("ChromeNavigator"));
    }

}
