/*
 * Reacts to Chrome DevTools events for one browser tab and is the base for that tab's per-state
 * handlers, writing crawl results into the shared BrowserTab context. Subclasses override the
 * callbacks they expect and call the protected handle* helpers. Any callback left at its default
 * here is logged as unexpected, while data, loading-finished, issue, console, log and exception
 * events are handled the same way in every state. Requests are tracked as PageRequestData entries
 * in the tab's target list, found by URL plus method or by DevTools request id.
 * Request-will-be-sent and request-paused create or link entries, the paused request stage checks
 * and rewrites outgoing requests, and the paused response stage decides whether to read, parse,
 * archive or abort the body. A subclass moves the tab to another state with attachHandler and ends
 * the page with reportSuccess.
 */
package seo.spider.spider.chrome;

import com.hubspot.chrome.devtools.client.core.audits.IssueAddedEvent;
import com.hubspot.chrome.devtools.client.core.fetch.AuthRequiredEvent;
import com.hubspot.chrome.devtools.client.core.fetch.HeaderEntry;
import com.hubspot.chrome.devtools.client.core.fetch.RequestPausedEvent;
import com.hubspot.chrome.devtools.client.core.log.EntryAddedEvent;
import com.hubspot.chrome.devtools.client.core.network.DataReceivedEvent;
import com.hubspot.chrome.devtools.client.core.network.ErrorReason;
import com.hubspot.chrome.devtools.client.core.network.LoadingFailedEvent;
import com.hubspot.chrome.devtools.client.core.network.LoadingFinishedEvent;
import com.hubspot.chrome.devtools.client.core.network.Request;
import com.hubspot.chrome.devtools.client.core.network.RequestWillBeSentEvent;
import com.hubspot.chrome.devtools.client.core.network.ResourceType;
import com.hubspot.chrome.devtools.client.core.network.ResponseReceivedEvent;
import com.hubspot.chrome.devtools.client.core.page.Page;
import com.hubspot.chrome.devtools.client.core.runtime.ConsoleAPICalledEvent;
import com.hubspot.chrome.devtools.client.core.runtime.ExceptionThrownEvent;
import com.hubspot.chrome.devtools.client.exceptions.ChromeDevToolsException;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Optional;

import org.apache.commons.text.WordUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.CustomHttpHeadersConfig;
import seo.spider.config.SpiderCrawlConfig;
import seo.spider.config.WebSiteArchiveMode;
import seo.spider.net.HttpHeader;
import seo.spider.net.ResponseDecoder;
import seo.spider.net.TimedTextBuffer;
import seo.spider.spider.MimeTypeSniffer;
import seo.spider.spider.RobotsBlockingUtils;
import seo.spider.spider.ResponseChecks;
import seo.spider.spider.UrlListFilter;
import seo.spider.spider.javascript.JavaScriptRunner;
import seo.spider.spider.headers.HeaderContext;
import seo.spider.spider.headers.HttpHeaders;
import seo.spider.spider.headers.ResponseHeaderProcessor;

import uk.co.mivotor.seospider.url.AjaxUrls;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.LinkPathInfo;
import uk.co.mivotor.seospider.data.LinkPathType;
import uk.co.mivotor.seospider.data.LinkScope;
import uk.co.mivotor.seospider.data.ImageInfo;
import uk.co.mivotor.seospider.data.AmpResult;
import uk.co.mivotor.seospider.data.ImageDimensionsReader;
import uk.co.mivotor.seospider.data.DataChecks;
import uk.co.mivotor.seospider.data.httpheaders.HttpHeaderCollection;
import uk.co.mivotor.seospider.network.httpclient.ReasonPhrases;
import uk.co.mivotor.seospider.network.httpclient.HttpVersion;
import uk.co.mivotor.seospider.pdf.PdfParser;
import uk.co.mivotor.seospider.pdf.PdfReaderResults;
import uk.co.mivotor.seospider.pdf.PdfResultsPopulator;
import uk.co.mivotor.utils.http.HttpMethods;
import uk.co.mivotor.utils.mime.ContentType2;
import uk.co.mivotor.utils.url.SfUri;
import uk.co.mivotor.utils.urlops.UrlUtils;
import uk.co.mivotor.utils.utils.ValidationResult;

/**
 * Abstract base class for browser state event handling in the crawler state machine.
 *
 * <p>This class implements the State pattern where {@link BrowserTab} holds the
 * browser state and ChromeEventHandler represents its current state. Events that a
 * state does not expect are logged as unexpected.
 *
 * @see BrowserTab
 */
public abstract class ChromeEventHandler implements CdpEventHandler {
    private static final Logger LOG = LogManager.getLogger(ChromeEventHandler.class);

    /**
     * State label included in every debug and unexpected-event log line, so log output shows which
     * handler received an event.
     */
    private final String name;
    /**
     * Tab shared by all handler instances; it holds the config, the tracked request entries, the
     * current page and the active state, so handlers keep no crawl state of their own.
     */
    private final BrowserTab context;

    protected ChromeEventHandler(String name, BrowserTab context) {
        this.name = name;
        this.context = context;
    }

    @Override
    public final String getName() {
        return this.name;
    }

    @Override
    public final BrowserTab getState() {
        return context;
    }

    /**
     * No-op by default; a state that must act on entry overrides this.
     */
    @Override
    public void execute() {

    }

    @Override
    public void loadUrl(String url) {
        logUnexpected("loadUrl " + url);
    }

    @Override
    public void onNetRequestWillBeSent(RequestWillBeSentEvent e) {
        logUnexpected("onNetRequestWillBeSent " + DevToolsFormatter.describeRequestSent(e));
    }


    @Override
    public void onNetResponseReceived(ResponseReceivedEvent e) {
        logUnexpected("onNetResponseReceived " + DevToolsFormatter.describeResponse(e));
    }

    /**
     * Adds each received chunk to the size already recorded on the last entry for the request id.
     * For example, a stored 1000 bytes plus a 500-byte chunk gives 1500. Nothing happens when
     * page-size extraction is off or no entry has that id.
     */
    @Override
    public final void onNetDataReceived(DataReceivedEvent e) {
        if (context.getConfig().getCrawlConfig().getExtractPageSize()) {
            List<PageRequestData> entries = findEntries(e.getRequestId().toString());
            if (!entries.isEmpty()) {
                PageRequestData entry = entries.getLast();
                int size = entry.getUrl().getSizeBytes();
                entry.getUrl().setPageSize(size + e.getDataLength());
            }
        }
    }

    @Override
    public void onNetLoadingFailed(LoadingFailedEvent e) {
        logUnexpected("onNetLoadingFailed " + DevToolsFormatter.describeLoadingFailure(e));
    }

    @Override
    public final void onNetLoadingFinished(LoadingFinishedEvent e) {
        context.setRetryCount(e.getEncodedDataLength().intValue());
        // When page-size extraction is on, the encoded length from this event replaces any size
        // built up from data chunks. It is written to the page size and to both transfer sizes of
        // the last entry for the request id.
        if (context.getConfig().getCrawlConfig().getExtractPageSize()) {
            List<PageRequestData> doc = findEntries(e.getRequestId().toString());
            if (!doc.isEmpty()) {
                PageRequestData entry = doc.getLast();
                int payloadSize = e.getEncodedDataLength().intValue();
                entry.getUrl().setPageSize(payloadSize);
                entry.getUrl().setPageTransferSize(payloadSize);
                entry.getUrl().setTotalPageTransferSize(payloadSize);
            }
        }
    }

    @Override
    public void onRequestIntercepted(RequestPausedEvent e) {
        logUnexpected("requestIntercepted " + DevToolsFormatter.describePausedRequest(e));
    }

    @Override
    public void onResponseIntercepted(RequestPausedEvent e) {
        logUnexpected("responseIntercepted " + DevToolsFormatter.describePausedRequest(e));
    }

    @Override
    public void onPageLoaded() {
        logUnexpected("onPageLoaded");
    }

    /**
     * Accepts every JavaScript dialog so that an alert or confirm cannot leave the page waiting
     * for input during a crawl.
     */
    @Override
    public void onJavascriptDialogOpening() {
        getPage().handleJavaScriptDialog(true);
    }

    /**
     * Network idle is ignored by default without being logged; only states that wait for idle
     * override this.
     */
    @Override
    public void onNetworkIdle() {
    }

    @Override
    public void onWaitTimerFired() {
        logUnexpected("waitTimerFired");
    }

    @Override
    public void onAuthRequired(AuthRequiredEvent e) {
        logUnexpected("onAuthRequired");
    }

    /**
     * Issues, console calls, log entries and runtime exceptions are recorded only while isPageHtml
     * holds for the tab's page: a 2xx internal page that passes the content check.
     */
    @Override
    public final void onIssueAdded(IssueAddedEvent e) {
        if (isPageHtml()) {
            context.getRendererEvents().addIssue(e.getIssue());
        }
    }

    @Override
    public final void onConsoleAPICalled(ConsoleAPICalledEvent e) {
        if (isPageHtml()) {
            context.getRendererEvents().addConsoleEvent(e);
        }
    }

    @Override
    public final void onLogEntryAdded(EntryAddedEvent e) {
        if (isPageHtml()) {
            context.getRendererEvents().addLogEntry(e.getEntry());
        }
    }

    @Override
    public final void onRuntimeExceptionCalled(ExceptionThrownEvent e) {
        if (isPageHtml()) {
            context.getRendererEvents().addException(e);
        }
    }

    /**
     * Replaces the tab's current handler, so later events go to the given state instead of this
     * one.
     */
    protected final void attachHandler(ChromeEventHandler state) {
        context.setState(state);
    }

    /**
     * Only GET requests to http(s) URLs that pass the fragment rule are tracked. The URL may first
     * be rewritten by a configured pattern. If the request paused stage already created an entry
     * for this URL and method, only its request id is set. This links that entry to later Network
     * events, which are looked up by id.
     */
    protected final void handleRequestWillBeSent(RequestWillBeSentEvent e) {
        String url = resolveUrl(e.getType(), e.getRequest());
        if (shouldFetch(url, e.getType(), e.getRequest().getMethod())) {
            Optional<PageRequestData> existing = context.getTarget().find(url, e.getRequest().getMethod());
            if (existing.isEmpty()) {
                AmpResult page = resolvePage(url);
                PageRequestData doc = new PageRequestData(page, e.getRequest().getMethod(), e.getRequestId());
                context.getTarget().add(doc);
            } else {
                existing.get().setRequestId(e.getRequestId());
            }
        }
    }

    protected final void handleLoadingFailed(LoadingFailedEvent e) {
        // Read before the lookup: when the tab tracks just one entry, its failure is recorded even
        // if the URL is one the crawl follows.
        boolean singleEntry = context.getTarget().size() == 1;
        List<PageRequestData> entries = findEntries(e.getRequestId());
        if (!entries.isEmpty()) {
            PageRequestData entry = entries.getLast();
            AmpResult url = entry.getUrl();
            // Status messages are set only for the sole entry or for URLs the crawl does not
            // follow; failures of other followed URLs are left alone here.
            if (singleEntry || !context.shouldFollow(url.getUrl())) {
                // A CORS block keeps any existing language text and appends the reason, then
                // returns so the generic message below is not applied.
                if ("net::ERR_BLOCKED_BY_RESPONSE".equals(e.getErrorText())) {
                    url.setStatusMessage(url.getLang().isEmpty()
                            ? "(blocked by Cross-Origin Resource Sharing policy)"
                            : url.getLang() + " (blocked by Cross-Origin Resource Sharing policy)");
                    return;
                }
                String statusText = "Unknown Network Error";
                // Chrome error codes are turned into readable text. For example,
                // net::ERR_SSL_PROTOCOL_ERROR becomes "ssl protocol error", then "Ssl Protocol
                // Error", then "SSL Protocol Error". Any text without the net::ERR_ prefix keeps
                // "Unknown Network Error".
                if (e.getErrorText().startsWith("net::ERR_")) {
                    statusText = WordUtils.capitalizeFully(e.getErrorText().replace("net::ERR_", "")
                            .replace("_", " "
                            )
                            .toLowerCase(Locale.ROOT)).replace("Ssl", "SSL");
                }
                url.setStatusMessage(statusText);
            }
        }
    }

    /**
     * Decides at the request stage whether Chrome may send a paused request. The checks run in a
     * fixed order and the first failure sets the reason text: resource type, favicon, URL list
     * filter, state router limits, robots rules through the shutdown action, then blob URLs. URLs
     * the crawl follows and about:blank skip all of these checks.
     */
    protected final void handleRequestPaused(RequestPausedEvent e, List<HeaderEntry> headerOverrides) {
        try {
            String requestUrl = resolveUrl(e.getResourceType(), e.getRequest());
            String requestMethod = e.getRequest().getMethod();
            ResourceType type = e.getResourceType();

            ValidationResult validation = ValidationResult.valid();
            // A null URL after rewriting is always rejected.
            if (requestUrl == null) {
                validation = ValidationResult.invalid("Url re-write null");
            } else if (!"about:blank".equals(requestUrl)) {
                if (!context.shouldFollow(requestUrl)) {
                    SpiderCrawlConfig config = context.getConfig().getCrawlConfig();
                    // Decides whether resource types with a crawl switch are allowed for
                    // non-followed URLs. Stylesheets and fonts share the CSS switch, and any type
                    // not listed is allowed.
                    boolean allowed = switch (type) {
                        case STYLESHEET, FONT -> config.getCrawlCss();
                        case SCRIPT -> config.getCrawlJavaScript();
                        case MEDIA -> config.getCrawlMedia();
                        case IMAGE -> config.getCrawlImages();
                        default -> true;
                    };
                    if (!allowed) {
                        validation = ValidationResult.invalid("resource type blocked");
                    } else if (requestUrl.endsWith("/favicon.ico")) {
                        validation = ValidationResult.invalid("Fav Icon");
                    } else {
                        // The filter works by removing entries from the list it is given, so an
                        // empty list afterwards means the URL was discounted.
                        List<String> urls = new ArrayList<>();
                        urls.add(requestUrl);
                        new UrlListFilter(context.getNextState(), context.getConfig().getPersistableState())
                                .filterUrls(urls);
                        if (urls.isEmpty()) {
                            validation = ValidationResult.invalid("discounted");
                        } else if (!context.getStateRouter().canLoadUrl(requestUrl)) {
                            validation = ValidationResult.invalid("limits checker");
                        } else if (!context.getShutdownAction().loadUrl(requestUrl, HttpMethods.parse(requestMethod))) {
                            validation = ValidationResult.invalid("robots.txt");
                        } else if (!context.getConfig().getCrawlConfig().getAllowBlobUrls() && UrlUtils.isBlob(requestUrl)) {
                            validation = ValidationResult.invalid("blob: urls not allowed");
                        }
                    }
                }
            }
            final ValidationResult outcome = validation;

            // Uses the unrewritten URL to decide whether the request is tracked. A tracked request
            // without an entry gets a new one here with no request id, which
            // handleRequestWillBeSent fills in later.
            if (shouldFetch(InterceptFilters.getFullUrl(e.getRequest()), e.getResourceType(), e.getRequest().getMethod())) {
                Optional<PageRequestData> docOpt = context.getTarget().find(requestUrl, e.getRequest().getMethod());
                PageRequestData doc = docOpt.orElseGet(() -> {
                    AmpResult page = resolvePage(requestUrl);
                    PageRequestData newDoc = new PageRequestData(page, requestMethod, null);
                    context.getTarget().add(newDoc);
                    return newDoc;
                });
                // Start time of the request, in epoch milliseconds.
                doc.getUrl().setTimestamp((new Date().getTime()));

                if (outcome.isValid()) {
                    // The configured User-Agent and the active custom headers override Chrome's
                    // own values. Accept and Accept-Encoding are excluded so Chrome keeps its own
                    // values for them.
                    addHeader(headerOverrides, "User-Agent", context.getConfig().getUserAgentConfig().getUserAgent());
                    CustomHttpHeadersConfig headers = context.getConfig().getCustomHttpHeadersConfig();
                    headers.getActiveHttpHeaders().stream()
                            .filter(header -> !isIgnoredHeader(header))
                            .forEach(header -> addHeader(headerOverrides, header.getName(), header.getValue()));
                    if (!context.getConfig().getCrawlConfig().getRespectHsts()) {
                        removeHeader(headerOverrides, "Strict-Transport-Security");
                    }

                    // Request headers are stored only for internal URLs, and they are the
                    // overrides list after all the edits above.
                    if (context.getConfig().getCrawlConfig().getExtractHttpHeader()) {
                        AmpResult url = doc.getUrl();
                        if (url.isInternal()) {
                            HttpHeaderCollection headerCollection = new HttpHeaderCollection();
                            headerCollection.addHeaders(HeaderUtils.toHeaders(headerOverrides));
                            url.setRequestHeaders(headerCollection);
                        }
                    }
                    // Sends the request to the possibly rewritten URL with the edited headers.
                    getPageActions().continueRequestWithUrl(e, requestUrl, headerOverrides);
                } else {
                    LOG.debug(() -> "URL: " + requestUrl + " blocked reason: " + outcome.getMessage());
                    // The block reason becomes the entry's status message, so a rejected resource
                    // still shows why it was not fetched.
                    doc.getUrl().setStatusMessage(outcome.getMessage());
                    getPageActions().failRequest2(e, ErrorReason.BLOCKED_BY_CLIENT);
                }
            } else if (!outcome.isValid()) {
                LOG.debug(() -> "URL: " + requestUrl + " blocked reason: " + outcome.getMessage());
                getPageActions().failRequest2(e, ErrorReason.BLOCKED_BY_CLIENT);
            } else {
                getPageActions().continueRequest2(e);
            }
        } catch (ChromeDevToolsException ex) {
            // DevTools errors from continuing or failing an interception that is no longer valid
            // are passed here rather than thrown.
            InterceptFilters.ignoreInvalidInterception(ex);
        }
    }

    /**
     * Handles the response stage of an intercepted request. It registers the entry as a page URL
     * and sets status and headers where handleResponseReceived will not. For 2xx responses it
     * parses PDFs, aborts non-HTML bodies, reads and decodes HTML bodies and archives responses.
     * Followed redirects are stopped so the crawler, not Chrome, handles them, and every other
     * response continues unchanged.
     */
    protected final void handleResponsePaused(RequestPausedEvent e) {
        Optional<PageRequestData> docOpt;
        try {
            docOpt = findEntry(e);
            docOpt.ifPresent(doc -> {
                context.getPageUrls().add(doc.getUrl());
                AmpResult result = doc.getUrl();
                // Status and headers are only taken from the paused response for redirects other
                // than 304, 401s, and known sitemaps of followed URLs; other entries get these
                // values from handleResponseReceived.
                if (!DataChecks.isNotModifiedRedirect(doc.getUrl()) && result.getStatusCode() != 401 &&
                        !(context.shouldFollow(result.getUrl()) && context.getCrawlState().isSitemapUrl(result))) {
                    return;
                }
                int status = e.getResponseStatusCode();
                doc.getUrl().setStatusCode(status);
                doc.getUrl().setStatusMessage(ReasonPhrases.getReasonPhrase(status));
                populateResponse(doc, e.getResponseHeaders());
            });

            // Only 2xx responses reach body handling; redirects and all other statuses are handled
            // in the branches below.
            if (DataChecks.isStatus2xx(e.getResponseStatusCode())) {
                boolean shouldArchive = InterceptFilters.shouldIntercept(context, e);
                // Subresources that are not themselves intercepted for processing are archived
                // here with their raw body, while the tab is connected.
                if (context.isConnected() && !shouldArchive && InterceptFilters.isInterceptedType(e)) {
                    byte[] body = fetchResponseBody(e);
                    archiveResponse(e, body);
                }
                boolean shouldProcess = InterceptFilters.shouldIntercept(context, e);
                // leaving this block skips the remaining checks but still archives the rendered page below
                responseChecks:
                {
                    // A PDF is detected by any Content-Type header that names a PDF, whatever the
                    // header's case.
                    boolean pdf = e.getResponseHeaders().stream()
                            .filter(h -> "Content-Type".equalsIgnoreCase(h.getName()))
                            .anyMatch(h -> ContentType2.isPdf(h.getValue()));
                    if (pdf) {
                        if (shouldProcess && InterceptFilters.isDocumentRequest(e)) {
                            docOpt = findEntry(e);
                            docOpt.ifPresent(doc -> {
                                AmpResult result = doc.getUrl();
                                if (!exceedsSizeLimit(e)) {
                                    String url = result.getUrl();
                                    try {
                                        PdfParser parser = new PdfParser(url, context.getConfig(),
                                                result.getOwner().getCacheStore().getScreenshotFile(result),
                                                context.getNextState());
                                        // At most 1048576 bytes of the body are requested as a
                                        // stream for the parser, and the parsed results are
                                        // written to the result and the fetch queue.
                                        try (InputStream ignored = getPageActions().takeResponseBodyAsStream2(e, 1048576)) {
                                            final PdfReaderResults results = parser.parse(ignored);
                                            PdfResultsPopulator.populate(results, context.getFetchQueue(), result::getSecondary, result, context.getConfig());
                                        }
                                    } catch (Exception ex) {
                                        LOG.error("Could not process PDF: '{}', {}", url, ex);
                                    }
                                }
                            });
                            setContentEncoding(e);
                            // After parsing, Chrome is stopped from loading the PDF and the page
                            // is reported as finished.
                            getPageActions().failRequest2(e, ErrorReason.BLOCKED_BY_CLIENT);
                            reportSuccess("PDF processed");
                        } else {
                            getPageActions().continueRequest2(e);
                        }
                    } else {
                        boolean isHtml = true;
                        if (shouldProcess) {
                            // Any non-empty Content-Type that is not HTML marks the response as
                            // non-HTML. A missing or empty header leaves it treated as HTML.
                            for (HeaderEntry header : e.getResponseHeaders()) {
                                String name = header.getName();
                                if ("Content-Type".equalsIgnoreCase(name)) {
                                    String contentType = header.getValue();
                                    if (!contentType.isEmpty() && !ContentType2.isHtml(contentType)) {
                                        isHtml = false;
                                    }
                                }
                            }
                            if (!isHtml) {
                                boolean isSitemap = false;
                                docOpt = findEntry(e);
                                if (docOpt.isPresent()) {
                                    AmpResult result = docOpt.get().getUrl();
                                    // Internal sitemap URLs, or resources the robots rules block,
                                    // are kept even when not HTML so their body can still be read
                                    // below.
                                    isSitemap = context.getConfig().getCrawlConfig().getCrawlSitemaps()
                                            && result.isInternal()
                                            && (context.getCrawlState().isSitemapUrl(result)
                                            || RobotsBlockingUtils.isBlockedResource(result));
                                }
                                if (!isSitemap) {
                                    readImageDimensions(e);
                                    // The size is taken from Content-Length only when no
                                    // JavaScript snippet will run on the page; abortRequest also
                                    // lets the request continue in that case.
                                    boolean noJs = !JavaScriptRunner.hasSnippetFor(context.getPage());
                                    if (noJs) {
                                        setContentEncoding(e);
                                    }
                                    abortRequest(e, ErrorReason.BLOCKED_BY_CLIENT, "Not HTML");
                                    break responseChecks;
                                }
                            }
                        }
                        if (shouldProcess) {
                            // The body is read only when the declared Content-Length is below the
                            // size limit. finishFetch is still called either way.
                            if (!exceedsSizeLimit(e)) {
                                byte[] body = fetchResponseBody(e);
                                TimedTextBuffer title = extractContent(context.getPage(), body);
                                if (title != null) {
                                    context.getPage().setContentBytes(title.getText());
                                    // The content type returned by decoding is used only when no
                                    // charset was already known for the page.
                                    if (context.getPage().getCharset().isEmpty()) {
                                        context.getPage().setContentType(title.getLabel());
                                    }
                                }
                            }
                            context.finishFetch();
                        }
                        boolean isSitemap = false;
                        docOpt = findEntry(e);
                        if (docOpt.isPresent()) {
                            AmpResult result = docOpt.get().getUrl();
                            // The sitemap check runs again after decoding. It also counts an
                            // internal response whose content sniffs as XML, so an XML sitemap
                            // served with an HTML type is still caught.
                            isSitemap = context.getConfig().getCrawlConfig().getCrawlSitemaps()
                                    && result.isInternal()
                                    && (context.getCrawlState().isSitemapUrl(result)
                                    || ContentType2.isXml(MimeTypeSniffer.detectMimeType(result.getContentHash())));
                        }
                        if (isSitemap) {
                            // Post-render tasks run before the request is aborted, so a sitemap
                            // page still gets them.
                            RenderUtils.runPostRenderTasks(context);
                            abortRequest(e, ErrorReason.BLOCKED_BY_CLIENT, "sitemap");
                        } else {
                            getPageActions().continueRequest2(e);
                        }
                    }
                }
                // Evaluated again after the checks and used to archive the tab page's stored
                // content instead of the raw response body.
                shouldArchive = InterceptFilters.shouldIntercept(context, e);
                if (context.isConnected() && shouldArchive) {
                    AmpResult page = context.getPage();
                    byte[] body = page.getContentHash().getBytes();
                    archiveResponse(e, body);
                }
            } else if (DataChecks.isRedirect(e.getResponseStatusCode())) {
                // Chrome may continue the redirect when the URL is not one the crawl follows, or
                // when the status is a client error with no Location header. Otherwise the request
                // is failed and the page reported finished, so the redirect target is not loaded
                // by the browser.
                if (!context.shouldFollow(e.getRequest().getUrl()) || (DataChecks.isClientError(e.getResponseStatusCode()) && !new ResponseHeaderProcessor(HeaderUtils.toHeaders(e.getResponseHeaders())).hasLocationHeader())) {
                    getPageActions().continueRequest2(e);
                } else {
                    getPageActions().failRequest2(e, ErrorReason.BLOCKED_BY_CLIENT);
                    reportSuccess("3xx response");
                }
            } else {
                getPageActions().continueRequest2(e);
            }
        } catch (ChromeDevToolsException ex) {
            // Interception calls that fail because the paused request is no longer valid are
            // handed to this handler instead of being rethrown.
            InterceptFilters.ignoreInvalidInterception(ex);
        }
    }

    /**
     * Status code, status text and HTTP version come from the Network event for the last entry
     * sharing the request id.
     */
    protected final void handleResponseReceived(ResponseReceivedEvent e) {
        List<PageRequestData> entries = findEntries(e.getRequestId());
        if (!entries.isEmpty()) {
            PageRequestData entry = entries.getLast();
            entry.getUrl().setStatusCode(e.getResponse().getStatus().intValue());
            entry.getUrl().setStatusMessage(e.getResponse().getStatusText());
            entry.getUrl().setHttpVersion(HttpVersion.fromProtocolName(e.getResponse().getProtocol()));
        }
    }

    protected final void reportSuccess(String msg) {
        context.finish(CompletionStatus.SUCCESS, msg);
    }

    protected static boolean isIgnoredHeader(HttpHeader header) {
        return "Accept".equals(header.getName()) || "Accept-Encoding".equals(header.getName());
    }

    /**
     * Keeps the header in the position of its existing match: all entries with the same name,
     * ignoring case, are removed and the new entry is inserted at the index that was found. When
     * there is no match it is appended.
     */
    protected static void addHeader(List<HeaderEntry> headers, String name, String value) {
        HeaderEntry newEntry = new HeaderEntry(name, value);
        int index = HeaderUtils.indexOf(headers, newEntry);
        if (index == -1) {
            headers.add(newEntry);
        } else {
            removeHeader(headers, name);
            headers.add(index, newEntry);
        }
    }

    /**
     * A new command helper is built on every call; it carries only the tab.
     */
    protected final FetchCommands getPageActions() {
        return new FetchCommands(context);
    }

    protected final Page getPage() {
        return context.getPageCommands().getPage();
    }

    protected final com.hubspot.chrome.devtools.client.core.runtime.Runtime getRuntime() {
        return context.getPageCommands().getRuntime();
    }

    /**
     * Matches on the paused request's full URL and method, not on the request id.
     */
    private Optional<PageRequestData> findEntry(RequestPausedEvent e) {
        return context.getTarget().find(InterceptFilters.getFullUrl(e.getRequest()), e.getRequest().getMethod());
    }

    /**
     * Several entries can share one request id, and callers take the last one returned.
     */
    protected final List<PageRequestData> findEntries(String requestId) {
        return context.getTarget().findAll(requestId);
    }

    /**
     * Aborts the navigation, renders the current page as it stands, then records the target as a
     * JavaScript redirect. Nothing is recorded when the page already has a meta refresh or when
     * the target is a Chrome error page.
     */
    protected final void handleJsRedirect(RequestPausedEvent e) {
        AmpResult document = context.getPage();
        String url = e.getRequest().getUrl();
        getPageActions().failRequest2(e, ErrorReason.ABORTED);
        RenderUtils.stopAndRender(context);
        if (document.getMetaRefreshes().isEmpty() && !url.startsWith("chrome-error://")) {
            document.addJavascriptRedirect(new LinkPathInfo(url, LinkPathType.UNDEF, LinkScope.UNKNOWN));
        }
        reportSuccess("JS Redirect");
    }

    /**
     * Copies response header data onto the entry's URL record. This covers content type, size,
     * last modified date, response time, HSTS, X-Robots-Tag and security headers. It then handles
     * the refresh, canonical, pagination, hreflang and redirect headers that need a parsed URL.
     */
    protected final void populateResponse(PageRequestData pageData, List<HeaderEntry> entries) {
        HttpHeaders headers = HeaderUtils.toHeaders(entries);
        ResponseHeaderProcessor processor = new ResponseHeaderProcessor(headers);

        AmpResult urlToEdit = pageData.getUrl();
        if (context.getConfig().getCrawlConfig().getExtractHttpHeader()) {
            HttpHeaderCollection headerCollection = new HttpHeaderCollection();
            headerCollection.addHeaders(headers);
            urlToEdit.setResponseHeaders(headerCollection);
        }
        // Retry-After is kept only for statuses the throttle policy treats as throttling.
        if (uk.co.mivotor.seospider.throttle.ThrottlePolicy.isThrottleStatus(urlToEdit.getStatusCode())) {
            urlToEdit.setRetryAfter(headers.getFirstHeader("Retry-After"));
        }
        urlToEdit.setContentType(processor.getContentType());
        // A Content-Length of 0 is treated as unknown, so earlier size values are not overwritten.
        if (context.getConfig().getCrawlConfig().getExtractPageSize() && processor.getContentLength() != 0) {
            urlToEdit.setPageSize(processor.getContentLength());
            urlToEdit.setPageTransferSize(processor.getContentLength());
            urlToEdit.setTotalPageTransferSize(processor.getContentLength());
        }
        if (context.getConfig().getCrawlConfig().getExtractLastModified()) {
            urlToEdit.setLastModified(processor.getLastModified());
        }
        if (context.getConfig().getCrawlConfig().getExtractResponseTime()) {
            // Stops the entry's timer, so the response time measures from entry creation to header
            // processing.
            urlToEdit.setResponseTimeMs(pageData.getTimer().stop().getDurationInMillis());
        }

        // The HSTS policy reads the Strict-Transport-Security header and flags the URL when one is set.
        context.getSnapshot().request(urlToEdit.getUrl(), urlToEdit::setHasHstsHeader, headers);

        processor.applyXRobotsTag(urlToEdit, context.getConfig().getCrawlConfig());
        // Content security, nosniff, frame options and referrer policy are checked only for
        // internal URLs.
        if (urlToEdit.isInternal()) {
            processor.applyContentSecurityPolicy(urlToEdit);
            processor.applyNoSniff(urlToEdit);
            processor.applyFrameOptions(urlToEdit);
            processor.applyReferrerPolicy(urlToEdit);
        }

        try {
            SfUri parsed = new SfUri(urlToEdit.getUrl());
            HeaderContext headerContext = new HeaderContext(parsed, context.getConfig(), context.getNextState(), urlToEdit);
            processor.processRefreshHeader(headerContext);
            // Canonical and pagination links are read only from internal 2xx responses; hreflang
            // is read from any 2xx response.
            if (DataChecks.isStatus2xx(urlToEdit)) {
                if (urlToEdit.isInternal()) {
                    processor.processCanonical(headerContext);
                    processor.processPaginationLinks(headerContext);
                }
                processor.processHreflang(headerContext);
            }
            if (DataChecks.isNotModifiedRedirect(urlToEdit)) {
                processor.processRedirect(headerContext);
            }
        } catch (Exception e) {
            LOG.warn(() -> "Unable to create URL for " + urlToEdit.getUrl(), e);
        }
    }

    protected final void logDebug(String msg) {
        LOG.debug("{}, pageUrl:{}, state:{}", msg, context.getPage().getUrl(), name);
    }

    private void logUnexpected(String event) {
        LOG.warn("{} {}, pageUrl:{}, state:{}", "UNEXPECTED_MESSAGE", event, context.getPage().getUrl(), name);
    }

    /**
     * True when the declared Content-Length is at or above the configured limit. For example, a
     * limit of 1000 with Content-Length 1000 counts as exceeding.
     */
    private boolean exceedsSizeLimit(RequestPausedEvent chromeEvent) {
        HttpHeaders headers = HeaderUtils.toHeaders(chromeEvent.getResponseHeaders());
        ResponseHeaderProcessor processor = new ResponseHeaderProcessor(headers);
        if (processor.getContentLength() >= context.getConfig().getCrawlConfig().getMaxPageSizeBytes()) {
            return true;
        }
        return false;
    }

    /**
     * Returns null when decoding throws, and callers then leave the page content unchanged.
     */
    private TimedTextBuffer extractContent(AmpResult page, byte[] body) {
        TimedTextBuffer title = null;
        try {
            title = ResponseDecoder.decodeHtml(
                    new BufferedInputStream(new ByteArrayInputStream(body)),
                    page.getSizeBytes(),
                    context.getConfig().getCrawlConfig().getMaxPageSizeBytes(),
                    page.getCharset(),
                    null,
                    context.getConfig().getCrawlConfig().getAssumeHtml(),
                    page.getContentType());
        } catch (Exception e) {
            LOG.error(() -> "Failed to extract content for url " + page.getUrl(), e);
        }
        return title;
    }

    /**
     * Stores a response in the site archive unless its URL is already in the URL store, its size
     * is over the limit or it has no Content-Type header.
     */
    private void archiveResponse(RequestPausedEvent chromeEvent, byte[] body) {
        Optional<PageRequestData> docOpt = findEntry(chromeEvent);
        docOpt.ifPresent(doc -> {
            boolean isDuplicate = doc.getUrl().getOwner().getUrlStore().getKnownUrls().get(doc.getUrl().getUrl()) != null;
            boolean hasContentType = chromeEvent.getResponseHeaders().stream()
                    .anyMatch(h -> "Content-Type".equalsIgnoreCase(h.getName()));
            if (!isDuplicate && !exceedsSizeLimit(chromeEvent) && hasContentType) {
                WebSiteArchiveMode.storeArchive(doc.getUrl(), chromeEvent, body);
            }
        });
    }

    /**
     * Used only when social meta tag extraction is on, the response is an image and no JavaScript
     * snippet is set for the page. Dimensions found are stored on the tab's page, and read errors
     * are only logged.
     */
    private void readImageDimensions(RequestPausedEvent e) {
        AmpResult page = context.getPage();
        if (context.getConfig().getCrawlConfig().getExtractSocialMetaTags()) {
            boolean isImage = e.getResponseHeaders()
                    .stream()
                    .filter(h -> "Content-Type".equalsIgnoreCase(h.getName()))
                    .anyMatch(h -> ContentType2.isImage(h.getValue()));
            if (isImage && !JavaScriptRunner.hasSnippetFor(page)) {
                try (InputStream ignored = getPageActions().takeResponseBodyAsStream2(e, 4096)) { //Use only the first 4k bytes of the stream.
                    ImageDimensionsReader.readDimensions(ignored).ifPresent(size -> page.setImageInfo(new ImageInfo(size)));
                } catch (IOException | RuntimeException ex) {
                    LOG.debug("Unable to read image dimensions for '{}'", e.getRequest().getUrl(), ex);
                }
            }
        }
    }

    /**
     * The body from DevTools is always Base64-decoded. Any failure gives an empty array, so
     * callers get bytes rather than an exception.
     */
    private byte[] fetchResponseBody(RequestPausedEvent e) {
        byte[] body;
        try {
            String b = getPageActions().getResponseBody2(e).body;
            body = Base64.getDecoder().decode(b.getBytes(StandardCharsets.UTF_8));
        } catch (Exception ex) {
            LOG.warn("Unable to get Response Body for '{}'", e.getRequest().getUrl(), ex);
            body = new byte[0];
        }
        return body;
    }

    /**
     * When the response is intercepted and a JavaScript snippet must run on the page, the request
     * continues so the script can run. Otherwise it is failed and the page is reported finished
     * with the given message.
     */
    private void abortRequest(RequestPausedEvent e, ErrorReason reason, String msg) {
        boolean shouldArchive = InterceptFilters.shouldIntercept(context, e);
        boolean useJavascript = JavaScriptRunner.hasSnippetFor(context.getPage());
        if (shouldArchive && useJavascript) {
            getPageActions().continueRequest2(e);
        } else {
            getPageActions().failRequest2(e, reason);
            reportSuccess(msg);
        }
    }

    /**
     * Records Content-Length as the page size only when the body has no content encoding or
     * identity. With gzip, for example, that header would give the compressed size instead.
     */
    private void setContentEncoding(RequestPausedEvent e) {
        HttpHeaders headers = HeaderUtils.toHeaders(e.getResponseHeaders());
        ResponseHeaderProcessor processor = new ResponseHeaderProcessor(headers);
        String contentEncoding = processor.getContentEncoding().trim();
        boolean isIdentity = contentEncoding.isEmpty() || "identity".equalsIgnoreCase(contentEncoding);
        if (context.getConfig().getCrawlConfig().getExtractPageSize() && isIdentity) {
            PageRequestData doc = findEntry(e).orElse(null);
            if (doc != null) {
                doc.getUrl().setPageSize(processor.getContentLength());
            }
        }
    }

    private static void removeHeader(List<HeaderEntry> overrides, String name) {
        overrides.removeIf(entry -> entry.getName().equalsIgnoreCase(name));
    }

    /**
     * Returns the URL from a matching configured rewrite pattern for this resource type, or the
     * full request URL when none matches.
     */
    private String resolveUrl(ResourceType type, Request request) {
        String url = InterceptFilters.getFullUrl(request);
        return context.findUrlPattern(url, type).orElse(url);
    }

    private boolean isAllowedUrl(String url, ResourceType type) {
        boolean blockFragment = url.contains("#");
        SpiderCrawlConfig config = context.getConfig().getCrawlConfig();
        if (blockFragment && !config.getCrawlFragmentIdentifiers()
                && (!config.isWebSiteArchiveEnabled() || type != ResourceType.IMAGE)
                && !AjaxUrls.hasAjaxFragmentString(url)) {
            return false;
        }
        return true;
    }

    /**
     * Only GET requests to http or https URLs that pass the fragment rule get a tracked entry.
     */
    private boolean shouldFetch(String url, ResourceType type, String method) {
        if (HttpMethods.isGet(method) && UrlUtils.isHttpOrHttps(url) && isAllowedUrl(url, type)) {
            return true;
        }
        return false;
    }

    /**
     * True only for a 2xx internal page whose content passes ResponseChecks.isXmlContent.
     */
    private boolean isPageHtml() {
        AbstractLink page = context.getPage();
        return DataChecks.isStatus2xx(page) && ResponseChecks.isXmlContent(page) && page.isInternal();
    }

    /**
     * Followed URLs are recorded on the tab's current page; any other URL gets the separate record
     * returned by getPageForUrl.
     */
    private AmpResult resolvePage(String requestUrl) {
        AmpResult pageToEdit = context.getPage();
        if (!context.shouldFollow(requestUrl)) {
            pageToEdit = context.getPageForUrl(requestUrl);
        }
        return pageToEdit;
    }
}
