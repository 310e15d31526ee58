/*
 * Drives one Chrome DevTools tab so crawled pages can be viewed offline. Every request the page
 * makes is paused before it is sent and answered from crawl data, never from the network. The
 * constructor creates the tab, applies the crawl's user agent and cookie setting, turns on
 * interception, and registers listeners for destroyed targets, inspector detach and finished
 * loads. start later adds the target-created and window-open listeners and marks the tab as
 * monitored. All event work goes through runOnTab, which queues it on the tab's own executor and
 * catches its errors.
 */
package uk.co.mivotor.seospider.archive;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.Path;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Supplier;

import com.google.common.html.HtmlEscaper;
import com.google.common.html.HtmlEscapers;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.io.IOUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.columndata.CrawlTimestampColumnData;
import seo.spider.config.CookieStorageMode;
import seo.spider.config.WebSiteArchiveMode;
import seo.spider.results.CrawlResults2;
import seo.spider.spider.cdp.ChromeInstance;
import seo.spider.spider.cdp.CdpTab;
import seo.spider.spider.cdp.EventLogFormatter;

import uk.co.mivotor.cdt.protocol.commands.Emulation;
import uk.co.mivotor.cdt.protocol.commands.Fetch;
import uk.co.mivotor.cdt.protocol.commands.Network;
import uk.co.mivotor.cdt.protocol.commands.Page;
import uk.co.mivotor.cdt.protocol.events.fetch.RequestPaused;
import uk.co.mivotor.cdt.protocol.events.inspector.Detached;
import uk.co.mivotor.cdt.protocol.events.network.LoadingFinished;
import uk.co.mivotor.cdt.protocol.events.page.WindowOpen;
import uk.co.mivotor.cdt.protocol.events.target.TargetCreated;
import uk.co.mivotor.cdt.protocol.events.target.TargetDestroyed;
import uk.co.mivotor.cdt.protocol.types.fetch.HeaderEntry;
import uk.co.mivotor.cdt.protocol.types.fetch.RequestPattern;
import uk.co.mivotor.cdt.protocol.types.fetch.RequestStage;
import uk.co.mivotor.cdt.protocol.types.network.ResourceType;
import uk.co.mivotor.cdt.protocol.types.page.NavigationHistory;
import uk.co.mivotor.cdt.services.exceptions.ChromeDevToolsInvocationException;
import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.utils.functions.VoidCallback;

final class ScrapedBrowserTab {

    private static final Logger logger = LogManager.getLogger(ScrapedBrowserTab.class);

    /**
     * JSON-RPC error code for invalid parameters; runOnTab drops CDP errors with this code without
     * logging them.
     */
    private static final int invalidParamsCode = -32602;

    /** Crawl instance. */
    private CrawlResults2 crawl;

    /** CDP tab. */
    private CdpTab tab;

    /** Called when a target is created. */
    private final Consumer<TargetCreated> targetCreatedListener;

    /** Called when a window is opened. */
    private final Consumer<WindowOpen> windowOpenListener;

    /** Derives lookup keys from a tab URL and resource type. */
    private final BiFunction<String, ResourceType, String> urlKeyFunction;

    /** Whether the lifecycle listeners have been attached. */
    private boolean lifeCycleMonitor;

    /**
     * MessageFormat pattern. The quoted '{' and '}' are literal CSS braces, {0} and {1} are the
     * status code and message shown as the heading, {2} is the body text and {3} the localized
     * offline notice. Any other single quote added here would be read as MessageFormat quoting.
     */
    private static final String offlinePageTemplate = """
            <html>
            <head>
                <style>
                    body '{'
                        background-color: rgb(131, 178, 69);
                    '}'
            
                    .centered-text '{'
                        font-family: Arial, Helvetica, sans-serif;
                        color: white;
                        position: absolute;
                        top: 50%;
                        left: 50%;
                        transform: translate(-50%, -50%);
                        text-align: center;
                    '}'
                </style>
            </head>
            <body>
                <div class="centered-text">
                    <p style="font-size: 80px">{0} {1}</p>
                    <p style="font-size: 40px">{2}</p>
                    <p style="font-size: 30px">({3})</p>
                </div>
            </body>
            </html>
            """;


    /**
     * Setup order matters. The tab is created first because every later call configures it, and
     * the paused-request handler is registered before fetch.enable, so the first intercepted
     * request already has a handler.
     */
    ScrapedBrowserTab(ChromeInstance instance, BiFunction<String, ResourceType, String> urlKeyFunction,
            CrawlResults2 crawl, Consumer<TargetCreated> targetCreatedListener,
            Consumer<TargetDestroyed> targetDestroyedListener, VoidCallback callback,
            Consumer<WindowOpen> windowOpenListener) {

        tab = instance.createTab();

        this.urlKeyFunction = urlKeyFunction;
        this.crawl = crawl;
        this.targetCreatedListener = targetCreatedListener;
        this.windowOpenListener = windowOpenListener;
        this.tab.getSecurity().setIgnoreCertificateErrors(true);
        this.tab.getTarget().setDiscoverTargets(true);

        Emulation emulation = this.tab.getEmulation();
        emulation.setUserAgentOverride(this.crawl.getPersistableState().getUserAgentSettings().getUserAgent());
        // Document cookies are disabled only when the crawl's cookie storage mode is NONE; every
        // other mode leaves them enabled.
        emulation.setDocumentCookieDisabled(this.crawl.getPersistableState().getConfig().getCookieStorageMode() == CookieStorageMode.NONE);

        Fetch fetch = this.tab.getFetch();
        fetch.onRequestPaused((event) -> {
            handleRequestPaused(event);
        });

        // The pattern sets only the request stage. CDP treats an omitted URL pattern as matching
        // everything, so every request pauses before it is sent.
        RequestPattern requestPattern = new RequestPattern();
        requestPattern.setRequestStage(RequestStage.REQUEST);
        fetch.enable(List.of(requestPattern), true);

        // Destroyed targets are forwarded to the caller's listener on this tab's executor rather
        // than on the event thread.
        this.tab.getTarget().onTargetDestroyed((event) -> {
            runOnThisTab(() -> {
                logger.debug(() -> "onTargetDestroyed " + EventLogFormatter.toPrettyJson(event));
                targetDestroyedListener.accept(event);
            });
        });

        this.tab.getInspector().enable();
        // Inspector detach runs the supplied callback, also through the tab's executor.
        this.tab.getInspector().onDetached((event) -> {
            runOnThisTab(() -> {
                logger.debug(() -> "onDetached " + EventLogFormatter.toPrettyJson(event));
                callback.call();
            });
        });

        Network network = this.tab.getNetwork();
        network.enable();

        // After each finished load, if any history entry is about:blank, the history is reset and
        // the Network domain disabled. Once disabled, no further loading-finished events arrive,
        // so this cleanup runs at most once per enable.
        network.onLoadingFinished(
                (event) -> {
                    runOnThisTab(() -> {
                        final Page page = this.tab.getPage();

                        logger.debug(() -> "onPageLoad " + EventLogFormatter.toPrettyJson(page.getNavigationHistory()));

                        NavigationHistory history = page.getNavigationHistory();

                        if (history.getEntries().stream().anyMatch(entry -> "about:blank".equals(entry.getUrl()))) {
                            logger.debug(() -> "Clearing history");
                            page.resetNavigationHistory();
                            this.tab.getNetwork().disable();
                        }
                    });
                });

        // Puts the tab offline with zero latency and download and upload throughput of -1, which
        // CDP reads as no throttling.
        network.emulateNetworkConditions(true, 0.0, -1.0, -1.0);
    }


    /**
     * Enable lifecycle monitoring and attach the target created and window open listeners.
     */
    final void start() {

        // Set before the listeners are attached. It is never reset, so isLifeCycleMonitor stays
        // true once start has run.
        this.lifeCycleMonitor = true;

        Consumer<TargetCreated> createdListener = this.targetCreatedListener;
        this.tab.getTarget().onTargetCreated(
                event -> {
                    runOnThisTab(() -> {
                        logger.debug(() -> "onTargetCreated " + EventLogFormatter.toPrettyJson(event));
                        createdListener.accept(event);
                    });
                });

        final Consumer<WindowOpen> openListener = this.windowOpenListener;

        Page page = this.tab.getPage();
        // The Page domain must be enabled for window-open events to be delivered.
        page.enable();
        page.onWindowOpen(
                event -> {
                    runOnThisTab(() -> {
                        logger.debug(() -> "onWindowOpen " + EventLogFormatter.toPrettyJson(event));
                        openListener.accept(event);
                    });
                });
    }


    final boolean isLifeCycleMonitor() {
        return this.lifeCycleMonitor;
    }


    /**
     * Navigate to the specified URL.
     *
     * @param url the URL to be loaded.
     */
    final void navigate(String url) {
        // Runs on the caller's thread, not through runOnTab. The requests this navigation triggers
        // are answered by handleRequestPaused.
        this.tab.getPage().navigate(url);
    }


    final CdpTab getTab() {
        return this.tab;
    }


    /**
     * A response code of 0 is sent to the browser as 404, while the page heading still shows the
     * original code. For example, code 0 with message "X" gives HTTP status 404 and the heading "0
     * X".
     */
    private void serveErrorPage(RequestPaused event, int responseCode, String statusMessage, String replyBody) {

        this.tab.getFetch().fulfillRequest(event.getRequestId(), responseCode == 0 ? 404 : responseCode, null, null,
                buildOfflinePage(responseCode, statusMessage, replyBody), statusMessage);
    }


    /**
     * Reads the resource from the prompt store directory joined with the data's file name. It
     * base64-encodes the bytes as fulfillRequest expects and replays the recorded status code with
     * length and type headers.
     */
    private void serveFromFile(RequestPaused event, final AbstractCacheableData data, String url) {
        Path resourcePath = crawl.getPromptStore().getPath().resolve(data.getFileName());

        try (FileInputStream fileInputStream = new FileInputStream(resourcePath.toFile())) {
            byte[] responseAsBytes = IOUtils.toByteArray(fileInputStream);
            final String reply = Base64.encodeBase64String(responseAsBytes);
            // A blank message is sent as null; CDP then uses the standard phrase for the status
            // code.
            String phrase = data.getStatusMessage().isBlank() ? null : data.getStatusMessage();
            tab.getFetch().fulfillRequest(event.getRequestId(), data.getResponseCode(),
                    buildHeaders(data, responseAsBytes.length), null, reply, phrase);
        } catch (IOException e) {
            // On read failure a bare 404 with no body is sent, so the request does not stay paused.
            logger.error(() -> "Failed to serve URL " + url + ", " + e, e);
            tab.getFetch().fulfillRequest(event.getRequestId(), 404, null, null, null, null);
        }
    }


    /**
     * Status message and body are HTML-escaped before formatting. A null argument stays null, and
     * MessageFormat prints it as the text "null". The page is converted to bytes with the platform
     * charset and base64-encoded for fulfillRequest.
     */
    private static String buildOfflinePage(int statusCode, String statusMessage, String replyBody) {

        HtmlEscaper escaper = HtmlEscapers.htmlEscaper();
        String page = MessageFormat.format(offlinePageTemplate, statusCode,
                statusMessage == null ? null : escaper.escape(statusMessage),
                replyBody == null ? null : escaper.escape(replyBody),
                Messages.get("scraped_browser.offline_msg"));
        byte[] encoded = Base64.encodeBase64(page.getBytes());

        return new String(encoded);
    }


    /**
     * Only two headers are sent. Content-Length comes from the bytes actually served, for example
     * 2048 bytes gives "2048", and Content-Type from the stored MIME type.
     */
    private static List<HeaderEntry> buildHeaders(AbstractCacheableData data, int contentLength) {

        var headers = new ArrayList<HeaderEntry>();
        headers.add(header("Content-Length", Integer.toString(contentLength)));
        headers.add(header("Content-Type", data.getMimeType()));
        return headers;
    }


    private static HeaderEntry header(String name, String value) {
        HeaderEntry entry = new HeaderEntry();
        entry.setName(name);
        entry.setValue(value);
        return entry;
    }


    /**
     * Passes a getter rather than the tab itself, so runOnTab fetches the tab only when it is
     * called.
     */
    private void runOnThisTab(Runnable runnable) {

        ScrapedBrowserTab.runOnTab(this::getTab, runnable);
    }


    /**
     * Fulfill a paused request from the crawl data: with the archived content
     * (WARC or file), a redirect, an error page for a URL crawled without archived
     * content, or a not found page for a URL that was not crawled.
     *
     * @param event the paused request.
     */
    private void handleRequestPaused(RequestPaused event) {

        runOnThisTab(() -> {

            logger.debug(() -> "onRequestIntercepted " + EventLogFormatter.toPrettyJson(event));

            // The cache key depends on both the request URL and the resource type, so the same URL
            // can resolve differently per type.
            final String urlKey = urlKeyFunction.apply(event.getRequest().getUrl(), event.getResourceType());

            final AbstractCacheableData message =
                    (AbstractCacheableData) crawl.getDataSource().getCache().get(urlKey);

            if (message != null) {
                // Archived content takes priority over redirect and error handling. The configured
                // archive mode then chooses between the WARC store and the file store.
                if (WebSiteArchiveMode.hasArchivedResource(message)) {
                    WebSiteArchiveMode mode = crawl.getPersistableState().getConfig().getWebSiteArchiveMode();
                    if (mode == WebSiteArchiveMode.WARC) {
                        // Per ArchiveStore, a null result means the resource was not found. The
                        // request still gets a bare 404 with no body, so it does not stay paused.
                        byte[] responseAsBytes = crawl.getKMediaStoreRef().load(message);

                        if (responseAsBytes == null) {
                            tab.getFetch().fulfillRequest(event.getRequestId(), 404, null, null, null, null);
                            return;
                        }

                        final String reply = Base64.encodeBase64String(responseAsBytes);
                        String phrase = message.getStatusMessage().isBlank() ? null : message.getStatusMessage();
                        tab.getFetch().fulfillRequest(event.getRequestId(), message.getResponseCode(),
                                buildHeaders(message, responseAsBytes.length), null, reply, phrase);
                    } else {
                        // FILE
                        serveFromFile(event, message, urlKey);
                    }
                } else if (message.isRedirect()) {
                    // Answers with the recorded status and only a Location header. When the
                    // browser follows it, the new request pauses and is resolved through this same
                    // handler.
                    this.tab.getFetch().fulfillRequest(event.getRequestId(), message.getResponseCode(),
                            List.of(header("Location", message.getRedirectTarget().getUrl())), null, null,
                            message.getStatusMessage());
                } else {
                    // A crawled URL without archived content gets the error page. A blank status
                    // message becomes a single space here, and the body reports the crawl
                    // timestamp, code, message and charset.
                    serveErrorPage(event, message.getResponseCode(),
                            message.getStatusMessage().isBlank() ? " " : message.getStatusMessage(),
                            Messages.format("scraped_browser.crawled_with_error_msg",
                                    CrawlTimestampColumnData.formatTimestamp(message.getResponseTime()),
                                    message.getResponseCode(), message.getStatusMessage(),
                                    message.getCharset()));
                }
            } else {
                String url = event.getRequest().getUrl();

                // URLs missing from the crawl cache get a 404 "Not Found" page that names the
                // requested URL.
                serveErrorPage(event, 404, "Not Found", Messages.format("scraped_browser.not_crawled.msg", url));
            }
        });
    }


    /**
     * Queues the work on the tab's executor. If getting the tab throws, or the executor is shut
     * down or terminated, the work is dropped with at most a log line. Errors thrown by the work
     * are caught inside the task: invalid-params CDP errors are ignored, other CDP errors are
     * logged at debug, and anything else at error.
     */
    static void runOnTab(Supplier<CdpTab> tabSupplier, Runnable runnable) {

        final CdpTab tab;
        try {
            tab = tabSupplier.get();
        } catch (Exception e) {
            logger.error(() -> "Failed to get CdpTab: " + e, e);
            return;
        }

        final ExecutorService executor = tab.getExecutor();

        if (executor.isTerminated() || executor.isShutdown()) {
            return;
        }

        executor.execute(
                () -> {
                    try {
                        runnable.run();
                    } catch (ChromeDevToolsInvocationException e) {
                        if (e.getCode() == invalidParamsCode) {
                            // Invalid params errors are not logged
                        } else {
                            logger.debug(() -> "Chrome event error: " + e, e);
                        }
                    } catch (Exception e) {
                        logger.error(() -> "Chrome event error: " + e, e);
                    }
                });
    }


    @Override
    public final String toString() {
        // Prints the lifecycle flag under the label mIsLifeCycleMonitor.
        return "[ScrapedBrowserTab mIsLifeCycleMonitor " + this.lifeCycleMonitor + "]";
    }
}
