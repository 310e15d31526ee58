/*
 * Reacts to Chrome DevTools protocol events raised while one page is crawled, and serves as the
 * shared base for state-specific request handlers. Each handler keeps a state label and a context.
 * The context holds the page resource, the crawl config and the list of pending requests.
 * Request-side events create or match a PendingRequest by URL and method, and may attach the
 * network request id to it. Later events find it by id or by URL to record status, headers, sizes
 * and failures. By default an event is only logged as unexpected; subclasses override the events
 * their state accepts and call the protected handle helpers. The page ends through completeWith.
 */
package seo.spider.spider.b.a;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;

import org.apache.commons.text.WordUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.CustomHttpHeadersConfig;
import seo.spider.config.SpiderCrawlConfig;
import seo.spider.config.WebSiteArchiveMode;
import seo.spider.net.HttpHeader;
import seo.spider.spider.id1066605186;
import seo.spider.spider.id1152718549;
import seo.spider.spider.id1498844128;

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
import uk.co.mivotor.cdt.protocol.events.runtime.ConsoleAPICalled;
import uk.co.mivotor.cdt.protocol.types.fetch.HeaderEntry;
import uk.co.mivotor.cdt.protocol.types.network.ErrorReason;
import uk.co.mivotor.cdt.protocol.types.network.Request;
import uk.co.mivotor.cdt.protocol.types.network.ResourceType;
import uk.co.mivotor.cdt.services.exceptions.ChromeDevToolsInvocationException;
import uk.co.mivotor.seospider.data.LinkPathType;
import uk.co.mivotor.seospider.data.id1226632114;
import uk.co.mivotor.seospider.data.id911857524;
import uk.co.mivotor.seospider.data.id981921641;
import uk.co.mivotor.seospider.network.httpclient.HttpVersion;
import uk.co.mivotor.utils.utils.id284993349;

/**
 * Subclasses supply the state label and override only the events they handle; every event left to
 * the base either logs a warning or runs the shared final logic below.
 */
public abstract class BaseRequestHandler implements id1248119542 {

    private static final Logger LOG = LogManager.getLogger(BaseRequestHandler.class);

    /**
     * State label returned by id185793919 and printed in every unexpected-message warning.
     */
    private final String state;
    /**
     * Shared crawl context through which all lookups, config reads, pending-request bookkeeping
     * and page completion go.
     */
    private final id1801461608 context;

    protected BaseRequestHandler(final String state, final id1801461608 context) {
        this.state = state;
        this.context = context;
    }

    @Override
    public String id185793919() {
        return state;
    }

    @Override
    public final id1801461608 id406866189() {
        return context;
    }

    @Override
    public void id() {
        // no-op
    }

    /**
     * Default for states that do not expect a URL load: nothing is loaded, only a warning naming
     * the URL is logged.
     */
    @Override
    public void id142006137(final String url) {
        warnUnexpected("loadUrl " + url);
    }

    @Override
    public void id1986286646(final RequestWillBeSent event) {
        warnUnexpected("onNetRequestWillBeSent " + id1193039905.id1986286646(event));
    }

    @Override
    public void id1986286646(final ResponseReceived event) {
        warnUnexpected("onNetResponseReceived " + id1193039905.id1986286646(event));
    }

    /**
     * Adds each received chunk to a running byte total on the matched resource. This happens only
     * when config.id1913536693() is set and context.id2070281971() is false. For example, a stored
     * 1000 plus a 500-byte chunk gives 1500. Chunks for request ids with no pending request are
     * ignored.
     */
    @Override
    public final void id1986286646(final DataReceived data) {
        final SpiderCrawlConfig config = context.id().id247932021();
        if (config.id1913536693() && !context.id2070281971()) {
            findPending(data.getRequestId()).ifPresent(pendingRequest -> {
                final int cumulativeLength = pendingRequest.id1986286646().id1088717679();
                pendingRequest.id1986286646().id185793919(cumulativeLength + data.getDataLength());
            });
        }
    }

    @Override
    public void id1986286646(final LoadingFailed fail) {
        warnUnexpected("onNetLoadingFailed " + id1193039905.id1986286646(fail));
    }

    /**
     * The encoded length is always passed to the context first, whatever the config. When
     * config.id1913536693() is set, the same size is then written to three fields of the matched
     * resource. This replaces any running total that chunk events built up.
     */
    @Override
    public final void id1986286646(final LoadingFinished finished) {
        context.id1986286646(finished.getEncodedDataLength().intValue());
        final SpiderCrawlConfig config = context.id().id247932021();
        if (config.id1913536693()) {
            findPending(finished.getRequestId()).ifPresent(pendingRequest -> {
                // getEncodedDataLength is narrowed with intValue, so any fraction is dropped.
                final int size = finished.getEncodedDataLength().intValue();
                pendingRequest.id1986286646().id406866189(size);
                pendingRequest.id1986286646().id(size);
                pendingRequest.id1986286646().id1702790497(size);
            });
        }
    }

    @Override
    public void id1986286646(final RequestPaused requestPaused) {
        warnUnexpected("requestIntercepted " + id1193039905.id1986286646(requestPaused));
    }

    @Override
    public void id142006137(final RequestPaused responsePaused) {
        warnUnexpected("responseIntercepted " + id1193039905.id1986286646(responsePaused));
    }

    @Override
    public void id1986286646() {
        warnUnexpected("onPageLoaded");
    }

    /**
     * Passing true accepts the dialog. This keeps page script from waiting on an alert or confirm,
     * and the method is final so no state can opt out.
     */
    @Override
    public final void id234677204() {
        // Do this in ALL states
        page().handleJavaScriptDialog(true);
    }

    @Override
    public void id1434253325() {
        warnUnexpected("waitTimerFired");
    }

    @Override
    public void id1986286646(final AuthRequired event) {
        warnUnexpected("onAuthRequired");
    }

    /**
     * Audit issues are passed to context.id995128248() only when the page qualifies under
     * isHtmlCandidate; otherwise they are dropped.
     */
    @Override
    public final void id1986286646(final IssueAdded issueEvent) {
        if (isHtmlCandidate()) {
            context.id995128248().id1986286646(issueEvent.getIssue());
        }
    }

    /**
     * Console API calls use the same isHtmlCandidate gate as audit issues.
     */
    @Override
    public final void id1986286646(final ConsoleAPICalled event) {
        if (isHtmlCandidate()) {
            context.id995128248().id1986286646(event);
        }
    }

    /**
     * Only the entry inside the log event is forwarded, and only under the isHtmlCandidate gate.
     */
    @Override
    public final void id1986286646(final EntryAdded event) {
        if (isHtmlCandidate()) {
            context.id995128248().id1986286646(event.getEntry());
        }
    }

    /**
     * Lets a subclass pass another handler to the context through context.id1986286646.
     */
    protected final void registerHandler(final BaseRequestHandler requestHandler) {
        context.id1986286646(requestHandler);
    }

    /**
     * The URL is rewritten before lookup. handleRequestPaused stores requests under the rewritten
     * URL too, so both paths meet on the same PendingRequest. A request that fails
     * isRequestAllowed leaves no trace.
     */
    protected final void handleRequestWillBeSent(final RequestWillBeSent event) {
        // Rewrite the URL of the request if a rewrite applies to it
        final String url = rewriteUrl(event.getType(), event.getRequest());

        // Check URL is allowed (by config)
        if (isRequestAllowed(url, event.getType(), event.getRequest().getMethod())) {
            // A match means a PendingRequest with this URL and method already exists, for example
            // one created at the paused-request stage with a null request id.
            final Optional<PendingRequest> optionalPendingRequest = context.pendingRequests().id1986286646(url, event.getRequest().getMethod());

            if (optionalPendingRequest.isEmpty()) {
                // For the page URL, resourceFor returns the page resource itself, so the page
                // never gets a second resource.
                final id1226632114 resource = resourceFor(url);
                final PendingRequest pendingRequest = new PendingRequest(resource, event.getRequest().getMethod(), event.getRequestId());
                context.pendingRequests().id1986286646(pendingRequest);
            } else {
                final PendingRequest pendingRequest = optionalPendingRequest.get();
                // Attaching the network request id lets later id-keyed events find this request.
                // These are data received, loading finished, response received and loading failed.
                pendingRequest.id1986286646(event.getRequestId());
            }
        }
    }

    /**
     * The pending count is read before the lookup, so it includes the failing request itself.
     */
    protected final void handleLoadingFailed(final LoadingFailed event) {
        final long count = context.pendingRequests().id1986286646();
        // For example, with three pending requests a failure of the page URL is not recorded,
        // while a failure of any other URL is always recorded.
        final boolean lastPendingRequest = count == 1;
        context.pendingRequests().id1986286646(event.getRequestId()).ifPresent(pendingRequest -> {
            final id1226632114 resource = pendingRequest.id1986286646();
            final boolean isPageUrl = context.id406866189(resource.id945878610());

            // Failures of the page URL are only recorded when it is the last pending request
            final boolean log = lastPendingRequest || !isPageUrl;
            if (log) {
                if ("net::ERR_BLOCKED_BY_RESPONSE".equals(event.getErrorText())) { // this is a CORS error
                    // The CORS note is appended to the existing status text. An empty text becomes
                    // "(blocked by Cross-Origin Resource Sharing policy)", and "OK" becomes "OK
                    // (blocked by …)".
                    resource.id1434253325(resource.id1432038781() + (resource.id1432038781().isEmpty() ? "" : " ") + "(blocked by Cross-Origin Resource Sharing policy)");
                } else {
                    // make a nicer message
                    String errorText = "Unknown Network Error";
                    // For example, "net::ERR_SSL_PROTOCOL_ERROR" becomes "SSL PROTOCOL ERROR",
                    // then "Ssl Protocol Error" after capitalizeFully, then "SSL Protocol Error".
                    // Text without the net::ERR_ prefix is reported as "Unknown Network Error".
                    if (event.getErrorText().startsWith("net::ERR_")) {
                        errorText = WordUtils.capitalizeFully(event.getErrorText().replace("net::ERR_", "").replace("_", " ")).replace("Ssl", "SSL");
                    }

                    resource.id1434253325(errorText);
                }
            }
        });
    }

    /**
     * Handles the request stage of interception. It first works out one block decision for the
     * rewritten URL, then records a PendingRequest if isRequestAllowed passes. The request then
     * either continues with the edited headers or fails with BLOCKED_BY_CLIENT. The headers list
     * is changed in place and sent as is.
     */
    protected final void handleRequestPaused(final RequestPaused event, final List<HeaderEntry> headers) {
        // -32602 ('Invalid parameter') errors from the browser are ignored
        try {
            // Rewrite the URL of the request if a rewrite applies to it
            final String url = rewriteUrl(event.getResourceType(), event.getRequest());

            final String method = event.getRequest().getMethod();

            // Was this URL re-written?
            id284993349 blockInfo = null;
            // A null URL is blocked before any other check runs.
            if (url == null) {
                blockInfo = id284993349.id142006137("Url re-write null");
            } else if (context.id406866189(url)) {
                blockInfo = id284993349.id1986286646();
            } else {
                // FONT and STYLESHEET, IMAGE and SCRIPT each depend on one config flag. MEDIA
                // passes if either of two flags is set. All other types go straight on to the
                // general checks.
                switch (event.getResourceType()) {
                    case FONT, STYLESHEET -> {
                        if (!context.id().id247932021().id()) {
                            blockInfo = id284993349.id142006137("resource type blocked");
                        }
                    }
                    case IMAGE -> {
                        if (!context.id().id247932021().id1986286646()) {
                            blockInfo = id284993349.id142006137("resource type blocked");
                        }
                    }
                    case MEDIA -> {
                        if (!(context.id().id247932021().id499292051() ||
                                context.id().id247932021().id185793919())) {
                            blockInfo = id284993349.id142006137("resource type blocked");
                        }
                    }
                    case SCRIPT -> {
                        if (!context.id().id247932021().id1434253325()) {
                            blockInfo = id284993349.id142006137("resource type blocked");
                        }
                    }
                    default -> {
                        // no-op
                    }
                }

                // If blockInfo not set, perform general checks
                if (blockInfo == null) {
                    if (url.endsWith("/favicon.ico")) {
                        blockInfo = id284993349.id142006137("Fav Icon");
                    } else {
                        // Check the URL isn't discounted
                        final List<String> tempUrlList = new ArrayList<>();
                        tempUrlList.add(url);
                        new seo.spider.spider.id117210739(context.id1434253325(), context.id().id142006137()).id1986286646(tempUrlList);
                        if (tempUrlList.isEmpty()) {
                            blockInfo = id284993349.id142006137("discounted");
                        } else if (!context.id499292051().id1986286646(url)) {
                            blockInfo = id284993349.id142006137("limits checker");
                        } else if (!context.id1491090013().id1986286646(url, uk.co.mivotor.utils.v.id1986286646.id1986286646(method))) {
                            blockInfo = id284993349.id142006137("robots.txt");
                        } else if (!context.id().id247932021().id476788963() && uk.co.mivotor.utils.X.id142006137.id234677204(url)) {
                            blockInfo = id284993349.id142006137("blob: urls not allowed");
                        } else {
                            blockInfo = id284993349.id1986286646();
                        }
                    }
                }
            }
            // Copied into a final variable so the logging lambdas below can capture it.
            final id284993349 blockResult = blockInfo;

            // The check uses the same URL expression that rewriteUrl starts from, before any
            // rewrite, while the lookup below uses the rewritten URL.
            if (isRequestAllowed(id117210739.id1986286646(event.getRequest()), event.getResourceType(), event.getRequest().getMethod())) { // Is this URL allowed?
                // If no request with this URL and method is pending, one is created with a null
                // request id. handleRequestWillBeSent may fill in the id later.
                final PendingRequest pendingRequest = context.pendingRequests().id1986286646(url, event.getRequest().getMethod()).orElseGet(() -> {
                    final id1226632114 resource = resourceFor(url);
                    final PendingRequest request = new PendingRequest(resource, method, null);
                    context.pendingRequests().id1986286646(request);
                    return request;
                });

                // Start time in epoch milliseconds, overwritten each time the request is paused
                // again.
                pendingRequest.id1986286646().id142006137(new Date().getTime());

                if (blockResult.id185793919()) {
                    // Every allowed request gets the configured User-Agent, which replaces any
                    // User-Agent already in the list.
                    addHeader(headers, "User-Agent", context.id().id1702790497().id142006137());

                    final CustomHttpHeadersConfig customHttpHeadersConfig = context.id().id572566409();
                    // Custom headers go through addHeader after the User-Agent, so a custom
                    // User-Agent header replaces the configured one. Accept and Accept-Encoding
                    // are filtered out first.
                    customHttpHeadersConfig.id142006137().stream().filter(header -> !isBlockedHeader(header)).forEach(header -> {
                        addHeader(headers, header.id1986286646(), header.id142006137());
                    });
                    // When this config flag is off, every Strict-Transport-Security entry is
                    // removed, whatever its case. Removal goes through the iterator so the list
                    // can change during the loop.
                    if (!context.id().id247932021().id990626564()) {
                        final String name = "Strict-Transport-Security";
                        for (final Iterator<HeaderEntry> iterator = headers.iterator(); iterator.hasNext(); ) {
                            final HeaderEntry element = iterator.next();
                            if (element.getName().equalsIgnoreCase(name)) {
                                iterator.remove();
                            }
                        }
                    }

                    // The final request headers are stored on the resource only when header
                    // storage is enabled and resource.id1970062486() holds.
                    if (context.id().id247932021().id883039684()) {
                        final id1226632114 resource = pendingRequest.id1986286646();
                        if (resource.id1970062486()) {
                            final uk.co.mivotor.seospider.data.d.id142006137 requestHeaders = new uk.co.mivotor.seospider.data.d.id142006137();
                            requestHeaders.id1986286646(id945878610.id1986286646(headers));
                            resource.id1986286646(requestHeaders);
                        }
                    }

                    interception().id1986286646(event, url, headers);
                } else {
                    LOG.debug(() -> "URL: " + url + " blocked reason: " + blockResult.id());
                    // The block reason is saved on the resource before the browser is told to fail
                    // the request.
                    pendingRequest.id1986286646().id1434253325(blockResult.id());
                    interception().id1986286646(event, ErrorReason.BLOCKED_BY_CLIENT);
                }
            } else if (!blockResult.id185793919()) {
                LOG.debug(() -> "URL: " + url + " blocked reason: " + blockResult.id());
                interception().id1986286646(event, ErrorReason.BLOCKED_BY_CLIENT);
            } else {
                interception().id1986286646(event);
            }
        } catch (final ChromeDevToolsInvocationException e) {
            if (e.getCode() != -32602) {
                throw e;
            }
        }
    }

    /**
     * Handles the response stage. A matched request first gets its status and headers filled in. A
     * 2xx response may then be archived, parsed as a PDF, rejected as non-HTML, mined for page
     * content or discounted as a sitemap. A non-2xx response is only continued, apart from a
     * redirect of the page URL.
     */
    protected final void handleResponsePaused(final RequestPaused event) {
        try {
            findPending(event).ifPresent(request -> {
                final id1226632114 resource = request.id1986286646();
                // Every matched response is added to context.id896187477() before any status
                // check, so non-2xx responses are included.
                context.id896187477().add(resource);

                // The status and headers are copied only when id981921641.id234677204(resource)
                // holds or the stored status is 401. In that case the paused response's status and
                // derived status text overwrite what was there.
                if (id981921641.id234677204(resource) || resource.id575491747() == 401) {
                    final int statusCode = event.getResponseStatusCode();
                    resource.id234677204(statusCode);
                    resource.id1434253325(uk.co.mivotor.seospider.network.httpclient.id1986286646.id1986286646(statusCode));
                    applyResponseHeaders(request, event.getResponseHeaders());
                }
            });

            // Is our response within 2XX?
            if (id981921641.id1986286646(event.getResponseStatusCode())) {
                final SpiderCrawlConfig config = context.id().id247932021();
                final boolean mainRequest = id117210739.id1986286646(context, event);
                // Sub-resources are archived only when context.id1310657467() is set and
                // id117210739.id185793919 accepts the event. The main request is archived after
                // the branches below.
                if (context.id1310657467() && !mainRequest) {
                    if (id117210739.id185793919(event)) {
                        archiveResponse(event, getResponseBody(event));
                    }
                }

                // Is this PDF?
                final boolean isMainRequest = id117210739.id1986286646(context, event);
                // Any Content-Type header whose value the PDF check accepts marks the response as
                // a PDF; other headers are ignored.
                final boolean pdf = event.getResponseHeaders().stream().filter(header -> "Content-Type".equalsIgnoreCase(header.getName())).anyMatch(header -> uk.co.mivotor.utils.f.id1986286646.id499292051(header.getValue()));
                if (pdf) {
                    // A main-request PDF is parsed in place and never handed to the browser. The
                    // response is always blocked and the page completes as "PDF processed", even
                    // when the size limit skips parsing or parsing throws.
                    if (isMainRequest && id117210739.id1986286646(event)) {
                        findPending(event).ifPresent(pendingRequest -> {
                            // Don't process if this exceeds our limit
                            if (!exceedsSizeLimit(event)) {
                                final id1226632114 resource = pendingRequest.id1986286646();
                                final String responseBody = interception().getResponse(event).getBody();
                                // The body is Base64-decoded without checking a flag, so this path
                                // depends on the body arriving Base64-encoded.
                                final byte[] decodedBody = Base64.getDecoder().decode(responseBody.getBytes());
                                final String resourceUrl = resource.id945878610();
                                try {
                                    final uk.co.mivotor.seospider.G.id185793919 pdfExtractor =
                                            new uk.co.mivotor.seospider.G.id185793919(resourceUrl, context.id(),
                                                    resource.id1986286646().id1575318163().id1986286646(resource),
                                                    context.id1434253325());
                                    uk.co.mivotor.seospider.G.id247932021.id1986286646(pdfExtractor.id1986286646(decodedBody),
                                            context.id234677204(),
                                            resource::id234677204,
                                            resource,
                                            context.id());
                                } catch (final IOException | URISyntaxException e) {
                                    // A parse failure is only logged; the response is still
                                    // blocked and the page still completed.
                                    LOG.error("Could not process PDF: '{}', {}", resourceUrl, e);
                                }
                            }
                        });
                        interception().id1986286646(event, ErrorReason.BLOCKED_BY_CLIENT);
                        completeWith("PDF processed");
                    } else {
                        interception().id1986286646(event);
                    }
                } else {
                    boolean notHtml = false;
                    // Only the main request is checked for content type. An empty Content-Type
                    // value counts as HTML. With several Content-Type headers, any one non-HTML
                    // value marks the page as not HTML.
                    if (isMainRequest) {
                        // A non-empty Content-Type that isn't HTML marks the page as not HTML
                        boolean isHTML = true;
                        final List<HeaderEntry> headers = event.getResponseHeaders();
                        for (final HeaderEntry header : headers) {
                            if ("Content-Type".equalsIgnoreCase(header.getName())) {
                                final String value = header.getValue();
                                if (!value.isEmpty() && !uk.co.mivotor.utils.f.id1986286646.id142006137(value)) {
                                    isHTML = false;
                                }
                            }
                        }
                        if (!isHTML) {
                            final Optional<PendingRequest> request = findPending(event);
                            // A non-HTML main page is still let through in one case. Config
                            // id577305676() must be set and resource.id1970062486() must hold. In
                            // addition, either context.id2017611188() must accept the resource or
                            // id1066605186 must accept it.
                            notHtml = !(request.isPresent() && config.id577305676() && request.get().id1986286646().id1970062486()
                                    && (context.id2017611188().id1986286646(request.get().id1986286646())
                                    || id1066605186.id1986286646((uk.co.mivotor.seospider.data.id995128248) request.get().id1986286646())));
                        }
                    }

                    if (notHtml) {
                        blockOrContinue(event, ErrorReason.BLOCKED_BY_CLIENT, "Not HTML");
                    } else {
                        // Extract the page content from the response body
                        if (isMainRequest) {
                            // Content is extracted only under the size limit, but
                            // context.id406866189() runs for every main request either way.
                            if (!exceedsSizeLimit(event)) {
                                byte[] body = getResponseBody(event);
                                seo.spider.net.id499292051 extracted;
                                // A null result means extraction threw an IOException, and the
                                // page keeps its earlier values.
                                if ((extracted = extractContent(context.id185793919(), body)) != null) {
                                    context.id185793919().id1491090013(extracted.id142006137());
                                    // The id499292051 value is filled only when id1575041401() is
                                    // still empty, so an existing value is never overwritten.
                                    if (context.id185793919().id1575041401().isEmpty()) {
                                        context.id185793919().id499292051(extracted.id());
                                    }
                                }
                            }
                            context.id406866189();
                        }

                        boolean discountSubPage = false;
                        Optional<PendingRequest> request;
                        if ((request = findPending(event)).isPresent()) {
                            final id1226632114 resource = request.get().id1986286646();
                            // The same test is used here for every matched request, not just the
                            // main one. The second alternative checks id406866189 on the value
                            // id1152718549 derives from the resource.
                            discountSubPage = config.id577305676() && resource.id1970062486() && (context.id2017611188().id1986286646(resource)
                                    || uk.co.mivotor.utils.f.id1986286646.id406866189(id1152718549.id1986286646(resource.id414690076())));
                        }

                        if (discountSubPage) {
                            // The context is updated through id1042291041 before blockOrContinue
                            // decides whether to block with reason "sitemap".
                            id1042291041.id185793919(context);
                            blockOrContinue(event, ErrorReason.BLOCKED_BY_CLIENT, "sitemap");
                        } else {
                            // failure return our default allow message
                            interception().id1986286646(event);
                        }
                    }
                }
                if (context.id1310657467() && id117210739.id1986286646(context, event)) {
                    // The main request is archived from the page's stored string and not the raw
                    // body. getBytes without an argument uses the platform default charset.
                    archiveResponse(event, context.id185793919().id414690076().getBytes());
                }
            } else {
                final int status = event.getResponseStatusCode().intValue();
                // Integer division groups the status by its first digit, for example 301 / 100 =
                // 3.
                if (status / 100 == 3) {
                    // A redirect of the page URL is blocked and completes the page
                    if (!context.id406866189(event.getRequest().getUrl())) {
                        interception().id1986286646(event);
                    } else {
                        interception().id1986286646(event, ErrorReason.BLOCKED_BY_CLIENT);
                        completeWith("3xx response");
                    }
                } else {
                    interception().id1986286646(event);
                }
            }
        } catch (final ChromeDevToolsInvocationException e) {
            if (e.getCode() != -32602) {
                throw e;
            }
        }
    }

    /**
     * Fills status, status text and HTTP version from the network response. It matches only
     * requests whose network id was attached in handleRequestWillBeSent.
     */
    protected final void handleResponseReceived(final ResponseReceived event) {
        findPending(event.getRequestId()).ifPresent(request -> {
            request.id1986286646().id234677204(event.getResponse().getStatus());
            request.id1986286646().id1434253325(event.getResponse().getStatusText());
            request.id1986286646().id1986286646(HttpVersion.id1986286646(event.getResponse().getProtocol()));
        });
    }

    // -------------------------------------------------------------------------

    protected final void completeWith(final String reason) {
        context.id1986286646(id2070281971.SUCCESS, reason);
    }

    /**
     * The comparison is exact and case-sensitive, so a custom header named "accept" is not
     * filtered.
     */
    protected static final boolean isBlockedHeader(final HttpHeader header) {
        // Custom Accept and Accept-Encoding headers are never applied
        if ("Accept".equals(header.id1986286646()) || "Accept-Encoding".equals(header.id1986286646())) {
            return true;
        }

        return false;
    }

    /**
     * Keeps the header's position when replacing. For example, in [Host, User-Agent, Cookie],
     * adding User-Agent finds index 1. removeHeader then drops every User-Agent regardless of
     * case, and the new entry is inserted back at index 1.
     */
    protected static final void addHeader(final List<HeaderEntry> headers, final String name, final String value) {
        final HeaderEntry newHeader = new HeaderEntry();
        newHeader.setName(name);
        newHeader.setValue(value);

        // If there is already such a header, replace it in place
        final int index = id945878610.id1986286646(headers, newHeader);
        if (index == -1) {
            headers.add(newHeader);
        } else {
            removeHeader(headers, name);
            headers.add(index, newHeader);
        }
    }

    /**
     * Each call builds a new InterceptionHelper over the same context.
     */
    protected final InterceptionHelper interception() {
        return new InterceptionHelper(context);
    }

    protected final Page page() {
        return context.id247932021().id();
    }

    protected final uk.co.mivotor.cdt.protocol.commands.Runtime runtime() {
        return context.id247932021().id234677204();
    }

    /**
     * Response-stage events are matched by request URL and method, not by request id.
     */
    private Optional<PendingRequest> findPending(final RequestPaused event) {
        return context.pendingRequests().id1986286646(id117210739.id1986286646(event.getRequest()), event.getRequest().getMethod());
    }

    protected final Optional<PendingRequest> findPending(final String requestId) {
        return context.pendingRequests().id1986286646(requestId);
    }

    protected final void handleJsRedirect(final RequestPaused event) {
        final id1226632114 page = context.id185793919();
        final String redirect = event.getRequest().getUrl();

        // Do not make request, block. (client aborted our request).
        interception().id1986286646(event, ErrorReason.ABORTED);

        id1042291041.id142006137(context);

        // Store the new redirect
        if (page.id408850257().isEmpty() && !redirect.startsWith("chrome-error://")) {
            page.id406866189(new uk.co.mivotor.seospider.data.id1248119542(redirect, LinkPathType.UNDEF));
        }

        completeWith("JS Redirect");
    }

    /**
     * Turns raw response headers into a header map plus a parsed result, then writes sizes, stored
     * headers and the flags derived from those headers onto the resource. A URISyntaxException in
     * the canonical step is only logged. Everything assigned before that step stays in place.
     */
    protected final void applyResponseHeaders(final PendingRequest pending, final List<HeaderEntry> list) {
        // set response headers
        final seo.spider.spider.a.id234677204 headers = id945878610.id1986286646(list);
        final seo.spider.spider.a.id1986286646 result = new seo.spider.spider.a.id1986286646(headers);

        final id1226632114 resource = pending.id1986286646();

        if (context.id().id247932021().id883039684()) {
            final uk.co.mivotor.seospider.data.d.id142006137 responseHeaders = new uk.co.mivotor.seospider.data.d.id142006137();
            responseHeaders.id1986286646(headers);
            resource.id142006137(responseHeaders);
        }

        resource.id499292051(result.id142006137());
        // A size of 0 from the headers leaves the resource sizes untouched. A non-zero size
        // overwrites the four size fields, including totals from data chunks, and then notifies
        // the context.
        if (context.id().id247932021().id1913536693() && result.id185793919() != 0) {
            resource.id406866189(result.id185793919());
            resource.id(result.id185793919());
            resource.id1702790497(result.id185793919());
            resource.id185793919(result.id185793919());
            context.id1575318163();
        }
        if (context.id().id247932021().id851702265()) {
            resource.id406866189(result.id1986286646());
        }
        if (context.id().id247932021().id489249162()) {
            resource.id1986286646(pending.id142006137().id185793919().id1986286646());
        }

        context.id945878610().id1986286646(
                resource.id945878610(),
                resource::id142006137,
                headers);

        result.id1986286646(resource, context.id().id247932021());
        if (resource.id1970062486()) {
            result.id1986286646(resource);
            result.id142006137(resource);
            result.id185793919(resource);
            result.id406866189(resource);
        }

        try {
            // The canonical object is built from the resource URL, so a URL that cannot be parsed
            // skips every canonical step below.
            final uk.co.mivotor.utils.W.id185793919 uri = new uk.co.mivotor.utils.W.id185793919(resource.id945878610());
            final seo.spider.spider.a.id406866189 canonical =
                    new seo.spider.spider.a.id406866189(uri,
                            context.id(),
                            context.id1434253325(),
                            resource);
            result.id(canonical);

            // The canonical value is applied in up to five places: always through result.id, then
            // more depending on the two id981921641 checks and resource.id1970062486().
            if (id981921641.id142006137((id911857524) resource)) {
                if (resource.id1970062486()) {
                    result.id142006137(canonical);
                    result.id185793919(canonical);
                }
                result.id1986286646(canonical);
            }
            if (id981921641.id1986286646(resource)) {
                result.id406866189(canonical);
            }
        } catch (URISyntaxException e) {
            LOG.warn(() -> "Unable to create URL for " + resource.id945878610(), e);
        }
    }

    /**
     * Reads the size from the response headers and compares it with the configured limit. A size
     * equal to the limit counts as exceeding it. The same limit also goes into content extraction.
     */
    private boolean exceedsSizeLimit(final RequestPaused event) {
        final seo.spider.spider.a.id234677204 headers = id945878610.id1986286646(event.getResponseHeaders());
        final seo.spider.spider.a.id1986286646 result = new seo.spider.spider.a.id1986286646(headers);
        return result.id185793919() >= context.id().id247932021().id413753783();
    }

    /**
     * @param resource the page the content belongs to.
     * @param body     to extract the content from.
     * @return the extracted content, or null if extraction failed.
     */
    private seo.spider.net.id499292051 extractContent(final id1226632114 resource, final byte[] body) {
        // Stays null when extraction throws, which callers take as "keep existing page values".
        seo.spider.net.id499292051 extracted = null;
        try {
            extracted = seo.spider.net.id247932021.id1986286646(
                    new BufferedInputStream(new ByteArrayInputStream(body)), resource.id1088717679(),
                    context.id().id247932021().id413753783(),
                    resource.id1575041401(),
                    null,
                    context.id().id247932021().id662404217(),
                    resource.id1193039905());
        } catch (final IOException e) {
            LOG.error(() -> "Failed to extract content for url " + resource.id945878610(), e);
        }
        return extracted;
    }

    /**
     * Archives a response at most once per resource URL. It is skipped when the URL is already
     * recorded, when the response exceeds the size limit, or when there is no Content-Type header.
     */
    private void archiveResponse(final RequestPaused event, final byte[] body) {
        findPending(event).ifPresent(pendingRequest -> {
            final boolean alreadyRecorded = pendingRequest.id1986286646().id1986286646().id2017611188().id142006137().get(pendingRequest.id1986286646().id945878610()) != null;
            final boolean hasContentType = event.getResponseHeaders().stream().anyMatch(header -> "Content-Type".equalsIgnoreCase(header.getName()));
            if (!alreadyRecorded && !exceedsSizeLimit(event) && hasContentType) {
                WebSiteArchiveMode.id1986286646(pendingRequest.id1986286646(), event, body);
            }
        });
    }

    /**
     * Fetches the paused response body and decodes it as Base64 text.
     */
    private byte[] getResponseBody(final RequestPaused event) {
        final String responseBody = interception().getResponse(event).getBody();
        return Base64.getDecoder().decode(responseBody.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The main request continues without completing the page when context.id1248119542() is set.
     * Any other request is failed with the given reason, and the page completes with
     * completionReason.
     */
    private void blockOrContinue(final RequestPaused event, final ErrorReason reason, final String completionReason) {
        if (id117210739.id1986286646(context, event) && context.id1248119542()) {
            interception().id1986286646(event);
        } else {
            interception().id1986286646(event, reason);
            completeWith(completionReason);
        }
    }

    /**
     * Removes every entry with the given name, compared without regard to case.
     */
    private static void removeHeader(final List<HeaderEntry> headers, final String name) {
        headers.removeIf(element -> element.getName().equalsIgnoreCase(name));
    }

    /**
     * Returns the rewritten URL when the context maps one for this URL and type, otherwise the
     * original URL.
     */
    private String rewriteUrl(final ResourceType resourceType, final Request request) {
        final String originalUrl = id117210739.id1986286646(request);
        return context.id1986286646(originalUrl, resourceType).map(uk.co.mivotor.seospider.data.id1248119542::id1986286646).orElse(originalUrl);
    }

    private boolean isUrlAllowed(final String url, final ResourceType resourceType) {
        // URLs with a fragment are refused when fragments are not crawled
        if (url.contains("#") && !context.id().id247932021().id867129116()) {
            if (!context.id().id247932021().id1730246999() || resourceType != ResourceType.IMAGE) {
                if (!uk.co.mivotor.seospider.Q.id1986286646.id185793919(url)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * The method check, the URL check and the fragment rule must all pass, and they are evaluated
     * in that order.
     */
    private boolean isRequestAllowed(final String url, final ResourceType resourceType, final String method) {
        if (uk.co.mivotor.utils.v.id1986286646.id142006137(method)
                && uk.co.mivotor.utils.X.id142006137.id1986286646(url)
                && isUrlAllowed(url, resourceType)) {
            return true;
        }
        return false;
    }

    /**
     * Requires the page to pass both id911857524-based checks and id1970062486(). The page is cast
     * to id911857524 for the first two.
     */
    private boolean isHtmlCandidate() {
        final uk.co.mivotor.seospider.data.id995128248 page = context.id185793919();
        return id981921641.id142006137((id911857524) page) && id1498844128.id1986286646((id911857524) page) && page.id1970062486();
    }

    /**
     * The page URL maps to the page resource; any other URL gets its resource from
     * context.id1986286646.
     */
    private id1226632114 resourceFor(final String resourceUrl) {
        id1226632114 r = context.id185793919();
        if (!context.id406866189(resourceUrl)) {
            r = context.id1986286646(resourceUrl);
        }
        return r;
    }

    /**
     * The message is built in a supplier lambda, so the string is assembled only when warn logging
     * is enabled.
     */
    private void warnUnexpected(final String messageDesc) {
        LOG.warn(() -> "UNEXPECTED_MESSAGE " + messageDesc + ", pageUrl:" + context.id185793919().id945878610() + ", state:" + id185793919());
    }
}
