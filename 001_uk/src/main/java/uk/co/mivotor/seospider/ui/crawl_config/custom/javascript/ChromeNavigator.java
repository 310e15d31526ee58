/*
 * Drives a Chrome instance over the DevTools protocol for a JavaFX UI. Navigations are queued on a
 * single-thread executor. The first navigation, or any after Chrome was shut down, launches Chrome
 * lazily through getTab, which applies render, user-agent and cookie settings and subscribes to
 * page, inspector, network and runtime events. Page-load, navigation-failure and browser-closed
 * callbacks are posted to the FX thread, while console, exception and response events are handled
 * on the thread that delivers them. After close has shut the executor down, refresh must be called
 * before navigate can queue work again.
 */
package uk.co.mivotor.seospider.ui.crawl_config.custom.javascript;

import com.hubspot.chrome.devtools.client.core.EventType;
import com.hubspot.chrome.devtools.client.core.emulation.Emulation;
import com.hubspot.chrome.devtools.client.core.network.Network;
import com.hubspot.chrome.devtools.client.core.network.ResourceType;
import com.hubspot.chrome.devtools.client.core.network.ResponseReceivedEvent;
import com.hubspot.chrome.devtools.client.core.page.Page;
import com.hubspot.chrome.devtools.client.core.runtime.ConsoleAPICalledEvent;
import com.hubspot.chrome.devtools.client.core.runtime.ExceptionThrownEvent;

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
import seo.spider.spider.chrome.CdpSession;
import seo.spider.spider.chrome.ChromeInstance;
import seo.spider.spider.chrome.HeaderUtils;
import seo.spider.spider.chrome.RenderUtils;
import seo.spider.spider.chrome.UserDataDir;

import uk.co.mivotor.utils.threading.NamedThreadFactory;
import uk.co.mivotor.utils.mime.ContentType2;
import uk.co.mivotor.utils.utils.AppDirs;

abstract class ChromeNavigator {
	private static final Logger logger = LogManager.getLogger(ChromeNavigator.class);


	/////////////
	// members
	/////////////
	private final SpiderConfigPersistableState config;
	/**
	 * Not final so refresh can replace a shut-down executor; being single-threaded, queued
	 * navigations run one at a time in submission order.
	 */
	protected ExecutorService executor;


	/**
	 * The product directory, passed to ChromeInstance.create together with the per-instance
	 * temporary directory held by userDataHolder.
	 */
	private final Path userDataDir;
	private final UserDataDir userDataHolder;
	/**
	 * A null launcher is the only "not launched" signal checked by isLaunched; closeChrome clears
	 * it together with tab.
	 */
	private ChromeInstance launcher;
	private CdpSession tab;
	/**
	 * Passed inverted to ChromeInstance.create and read only at launch, so a change takes effect
	 * on the next launch.
	 */
	protected boolean headless;

	/**
	 * Holds the HTML MIME type until the first main-document response replaces it.
	 */
	protected String contentType = ContentType2.HTML.getMimeType();



	/////////////////////////
	// construction
	/////////////////////////
	protected ChromeNavigator(final SpiderConfigPersistableState config, final AppDirs dirs, //
							  final String userDataDirPrefix) {
		this.config = config;
		this.executor = newExecutor();

		this.userDataDir = dirs.getProductDir();
		try {
			// Any failure here is logged and rethrown as JavascriptException, so construction
			// fails rather than leaving the directory unset.
			this.userDataHolder = new UserDataDir(dirs.getTempDir(), userDataDirPrefix);
		} catch (final Exception e) {
			logger.fatal(() -> "Failed to create UserDataDir " + e, e);
			throw new JavascriptException("Failed to create UserDataDir");
		}
	}

	/**
	 * Chrome and the executor are shut down only when Chrome is running and the executor is still
	 * live; the temporary user-data directory is deleted on every call.
	 */
	public final void close() {
		if (isLaunched() && !executor.isShutdown()) {
			launcher.shutdown();
			launcher = null;
			executor.shutdown();
		}
		userDataHolder.delete();
	}

	/**
	 * Makes the navigator usable again after close: a shut-down executor is replaced by a new one,
	 * and Chrome is launched again on the next navigation.
	 */
	public final void refresh() {
		if (executor.isShutdown()) {
			executor = newExecutor();
		}
	}

	protected final void navigate(final String url) {
		// Returns at once; the navigation and any relaunch happen on the executor thread.
		executor.execute(() -> {
			// on the first failure Chrome is restarted and the navigation tried once more
			boolean retry = true;
			// Example: the first navigate throws, tries drops to 1 and Chrome is closed; the next
			// pass relaunches through getTab. If that also throws, tries reaches 0 and
			// onNavigationFailed gets the message on the FX thread.
			int tries = 2;
			while (retry && tries > 0) {
				try {
					getTab().getPage().navigate(url);
					retry = false;
				} catch (final Exception e) {
					tries--;
					if (tries == 0) {
						logger.error(() -> "Failed to perform cdp action after 2 tries" + e, e);
						Platform.runLater(() -> onNavigationFailed(e.getMessage()));
					} else {
						logger.warn(() -> "Failed to perform cdp action, try again. " + e, e);
						closeChrome();
					}
				}
			}
		});
	}

	protected final CdpSession getTab() {
		// The launch branch sets launcher first, so the nested getTab calls below return the new
		// tab instead of launching again.
		if (!isLaunched()) {


			launcher = ChromeInstance.create(userDataDir, userDataHolder.getDir(), !headless, getClass().getName(),
					ChromeInstance.DEFAULT_VIEWPORT);


			// Throws NullPointerException if create yields no instance.
			tab = Objects.requireNonNull(launcher).newBrowserContext();


			tab.getRuntime().enable();

			RenderUtils.applyRenderSettings(config.getCrawlConfig(), tab);
			final Emulation emulation = getTab().getEmulation();
			emulation.setUserAgentOverride(config.getUserAgentConfig().getUserAgent());
			final CookieStorageMode cookieStorage = config.getCrawlConfig().getCookieStorage();
			// Document cookies are disabled only for CookieStorageMode.NONE; every other mode
			// leaves them enabled.
			emulation.setDocumentCookieDisabled(cookieStorage == CookieStorageMode.NONE);

			final Page page = getTab().getPage();
			// Each listener is added before its domain is enabled, so events emitted once enabling
			// completes have a handler.
			getTab().addListener(EventType.PAGE_LOAD_EVENT_FIRED, event -> Platform.runLater(this::onPageLoaded));
			page.enable();

			// An inspector detach, for example the user closing the browser window, ends the
			// session, and the next navigation launches a fresh one.
			tab.addListener(EventType.INSPECTOR_DETACHED, event -> Platform.runLater(this::onBrowserClosed));
			getTab().getInspector().enable();

			final Network network = getTab().getNetwork();
			// Handled directly on the event thread, not via Platform.runLater, so contentType is
			// written off the FX thread.
			getTab()
				.addListener(EventType.NETWORK_RESPONSE_RECEIVED, event -> onResponseReceived((ResponseReceivedEvent) event));
			network.enable();

			tab.addListener(EventType.RUNTIME_CONSOLE_APICALLED, event -> onConsoleApiCalled((ConsoleAPICalledEvent) event));
			tab.addListener(EventType.RUNTIME_EXCEPTION_THROWN, event -> onExceptionThrown((ExceptionThrownEvent) event));
			getTab().getRuntime().enable();
		}
		return tab;
	}

	protected abstract void onPageLoaded();

	protected abstract void onNavigationFailed(final String message);

	protected abstract void onConsoleApiCalled(final ConsoleAPICalledEvent event);

	protected abstract void onExceptionThrown(final ExceptionThrownEvent event);

	private void onBrowserClosed() {
		logger.info(() -> "browserClosed");
		closeChrome();
	}

	private boolean isLaunched() {
		if (launcher != null) {
			return true;
		}
		return false;
	}

	/**
	 * Only the main document's response sets the content type, so subresources such as images or
	 * scripts do not overwrite it; if the header is absent the field becomes empty.
	 */
	private void onResponseReceived(final ResponseReceivedEvent eventArgs) {
		if (eventArgs.getType() == ResourceType.DOCUMENT) {
			final String contentType = HeaderUtils.toHeaders(HeaderUtils.toHeaderEntries(eventArgs.getResponse().getHeaders()))
				.getFirstHeader("content-type");
			this.contentType = contentType;
		}
	}

	/**
	 * Unlike close, this leaves the executor running and the user-data directory in place, which
	 * lets navigate's retry and onBrowserClosed relaunch Chrome later.
	 */
	protected final void closeChrome() {
		if (launcher != null) {
			launcher.shutdown();
			launcher = null;
			tab = null;
		}
	}

	/**
	 * Used both at construction and by refresh; the thread factory only names the single worker
	 * thread.
	 */
	protected static ExecutorService newExecutor() {
		return Executors.newSingleThreadExecutor(new NamedThreadFactory("ChromeNavigator"));
	}

}
