/*
 * Drives a browser over a CDP client for a subclass, doing all protocol work on one background
 * thread and handing results back on the JavaFX thread. getClient creates the launcher and client
 * lazily, enables the Page, Network and Runtime domains and the one from id2017611188, and routes
 * their events to onLoaded, onBrowserClosed, recordContentType and onConsoleMessage. navigate
 * queues page loads on the executor and, after a first failure, drops the launcher so that the
 * retry relaunches. closeLauncher only discards the browser, whereas close also stops the executor
 * and clears the user data directory.
 */
package uk.co.mivotor.seospider.ui.crawl_config.custom.b;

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
import seo.spider.spider.b.a.id1042291041;
import seo.spider.spider.b.a.id1500234459;
import seo.spider.spider.b.a.id1575041401;
import seo.spider.spider.b.a.id572566409;

import uk.co.mivotor.cdt.protocol.commands.Emulation;
import uk.co.mivotor.cdt.protocol.commands.Network;
import uk.co.mivotor.cdt.protocol.commands.Page;
import uk.co.mivotor.cdt.protocol.events.network.ResponseReceived;
import uk.co.mivotor.cdt.protocol.events.runtime.ConsoleAPICalled;
import uk.co.mivotor.cdt.protocol.types.network.ResourceType;
import uk.co.mivotor.utils.utils.id649765253;

abstract class AbstractBrowserSession {
    private static final Logger LOG = LogManager.getLogger(AbstractBrowserSession.class);
    private final Path profileDir;
    /**
     * Single-threaded, so queued navigations run one at a time in the order they were submitted;
     * close shuts it down.
     */
    protected ExecutorService executor;
    /**
     * Starts as the HTML content type and is replaced by the content-type header of each later
     * document response.
     */
    protected String contentType;
    /**
     * Read only when a browser is launched, and the launcher receives its negation, so changing it
     * affects the next launch, not the running one.
     */
    protected boolean headless;
    private final id572566409 userDataDir;
    /**
     * Null means no browser is running; isLaunched, and through it close and getClient, decide on
     * this alone.
     */
    private id1575041401 launcher;
    private id1500234459 client;
    private final SpiderConfigPersistableState state;

    protected AbstractBrowserSession(SpiderConfigPersistableState config, id649765253 dirs, final String dirName) {
        this.contentType = uk.co.mivotor.utils.f.id1986286646.HTML.id1986286646();
        this.state = config;
        this.executor = createExecutor();
        this.profileDir = dirs.id142006137();
        // If the user data directory can't be created, the failure is logged and rethrown as the
        // unchecked id142006137, so the constructor never finishes without a directory.
        try {
            this.userDataDir = new id572566409(dirs.id185793919(), dirName);
        } catch (IOException e) {
            LOG.fatal(() -> "Failed to create UserDataDir " + e, e);
            throw new id142006137("Failed to create UserDataDir");
        }
    }

    /**
     * The launcher and executor are stopped only if a browser was launched and the executor is
     * still running; the user data directory is cleared in every case.
     */
    public final void close() {
        if (isLaunched() && !executor.isShutdown()) {
            launcher.id406866189();
            launcher = null;
            executor.shutdown();
        }
        userDataDir.id142006137();
    }

    /**
     * Up to two attempts. With remainingRetries at 2, a first failure drops it to 1, logs a
     * warning and closes the launcher so the next getClient starts a fresh browser. A second
     * failure drops it to 0, logs an error and passes the message to onNavigationError. Success
     * sets it to 0 and ends the loop.
     */
    protected final void navigate(final String url) {
        executor.execute(() -> {
            int remainingRetries = 2;
            while (remainingRetries > 0) {
                try {
                    // Load page
                    getClient().id().navigate(url);
                    remainingRetries = 0;
                } catch (Exception e) {
                    --remainingRetries;
                    if (remainingRetries == 0) {
                        LOG.error(() -> "Failed to perform cdp action after 2 tries" + e, e);
                        // Subclass callbacks run on the JavaFX thread, not on the executor thread.
                        Platform.runLater(() -> onNavigationError(e.getMessage()));
                    }
                    else {
                        LOG.warn(() -> "Failed to perform cdp action, try again. " + e, e);
                        closeLauncher();
                    }
                }
            }
        });
    }

    protected final id1500234459 getClient() {
        if (!isLaunched()) {
            launcher = id1575041401.id1986286646(profileDir, userDataDir.id1986286646(), !headless,
                    getClass().getName(), id1575041401.id1986286646);
            // launcher and client are assigned before the nested getClient calls below, so those
            // calls take the already-launched path instead of launching again.
            client = Objects.requireNonNull(launcher).id1986286646();
            client.id234677204().enable();

            // Load advanced config options
            id1042291041.id142006137(state.id142006137(), client);

            final Emulation emulation = getClient().id142006137();
            emulation.setUserAgentOverride(state.id().id142006137());
            // Document cookies are turned off only when the cookie storage mode is NONE.
            emulation.setDocumentCookieDisabled(state.id142006137().id1926862222() == CookieStorageMode.NONE);

            final Page page = getClient().id();
            page.onLoadEventFired(e -> Platform.runLater(this::onLoaded));
            page.enable();

            getClient().id2017611188().enable();
            // A detach event leads to closeLauncher, so the next getClient relaunches.
            getClient().id2017611188().onDetached(e -> Platform.runLater(this::onBrowserClosed));

            final Network network = getClient().id1986286646();
            network.onResponseReceived(this::recordContentType);
            network.enable();

            // Register for console messages/errors
            final uk.co.mivotor.cdt.protocol.commands.Runtime runtime = getClient().id234677204();
            runtime.enable();
            runtime.onConsoleAPICalled(this::onConsoleMessage);
        }
        return client;
    }

    protected abstract void onLoaded();

    protected abstract void onNavigationError(final String message);

    protected abstract void onConsoleMessage(ConsoleAPICalled message);

    private void onBrowserClosed() {
        LOG.info(() -> "browserClosed");
        closeLauncher();
    }

    private boolean isLaunched() {
        return launcher != null;
    }

    private void recordContentType(ResponseReceived responseReceived) {
        // Only DOCUMENT responses update contentType, so images, scripts and other sub-resources
        // never overwrite the page's type.
        if (responseReceived.getType() == ResourceType.DOCUMENT) {
            contentType = seo.spider.spider.b.a.id945878610.id1986286646(
                    seo.spider.spider.b.a.id945878610.id1986286646(responseReceived.getResponse().getHeaders()))
                    .id1986286646("content-type");
        }
    }

    /**
     * Unlike close, this keeps the executor and the user data directory, so later calls can
     * relaunch. client is cleared together with launcher.
     */
    protected final void closeLauncher() {
        if (launcher != null) {
            launcher.id406866189();
            launcher = null;
            this.client = null;
        }
    }

    /**
     * One worker thread from a named thread factory; the executor's one-at-a-time ordering depends
     * on this.
     */
    protected static ExecutorService createExecutor() {
        return Executors.newSingleThreadExecutor(new uk.co.mivotor.utils.U.id1986286646("ChromeNavigator"));
    }
}
