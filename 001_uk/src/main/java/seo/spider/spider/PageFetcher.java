/*
 * Requests one crawled page over HttpURLConnection and writes everything learned onto that page
 * object: status, headers, cookies, sizes, timing and, where a body is read, the output of the
 * sitemap, HTML, PDF or image readers. fetch hands the request to CloseConnectionTask and turns
 * any exception that escapes into a translated status message plus a FailureKind on the page.
 * processResponse opens the connection, reads the status and headers, then follows exactly one
 * body path. Both methods share the page, config, URL filter and result handler held in final
 * fields, so an instance is bound to a single page.
 */
package seo.spider.spider;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.List;
import java.util.Objects;

import javax.net.ssl.SSLException;

import lombok.SneakyThrows;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.CookieStorageMode;
import seo.spider.config.CrawlerMode;
import seo.spider.config.SpiderConfig;
import seo.spider.net.HttpConnections;
import seo.spider.net.ResponseDecoder;
import seo.spider.net.TimedTextBuffer;
import seo.spider.spider.headers.HeaderContext;
import seo.spider.spider.headers.HttpHeaders;
import seo.spider.spider.headers.ResponseHeaderProcessor;
import seo.spider.time.StopWatch;

import uk.co.mivotor.seospider.cookies.CookieUtils;
import uk.co.mivotor.seospider.data.AmpResult;
import uk.co.mivotor.seospider.data.DataChecks;
import uk.co.mivotor.seospider.data.ImageDimensionsReader;
import uk.co.mivotor.seospider.data.ImageInfo;
import uk.co.mivotor.seospider.data.cookies.CookieCollection;
import uk.co.mivotor.seospider.data.httpheaders.HttpHeaderCollection;
import uk.co.mivotor.seospider.html.HtmlReader;
import uk.co.mivotor.seospider.htmlreader.HtmlReaderResults;
import uk.co.mivotor.seospider.html.ConfigFilters;
import uk.co.mivotor.seospider.htmlreader.PageParser;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.network.httpclient.HttpVersion;
import uk.co.mivotor.seospider.pdf.PdfParser;
import uk.co.mivotor.seospider.pdf.PdfReaderResults;
import uk.co.mivotor.seospider.pdf.PdfResultsPopulator;
import uk.co.mivotor.seospider.throttle.FailureKind;
import uk.co.mivotor.seospider.throttle.ThrottlePolicy;
import uk.co.mivotor.seospider.url.AjaxUrls;
import uk.co.mivotor.utils.mime.ContentType2;
import uk.co.mivotor.utils.url.SfUri;
import uk.co.mivotor.utils.utils.AppDirs;
import uk.co.mivotor.utils.utils.HashUtils;

/**
 * Fetches a URL with {@link HttpURLConnection} and records the response on the page.
 */
public final class PageFetcher {

    private static final Logger LOG = LogManager.getLogger(PageFetcher.class);

    /**
     * Crawl settings consulted at each decision: header, cookie, size, hash and sitemap extraction
     * flags, the AJAX mode and the page size limit.
     */
    private final SpiderConfig config;
    /**
     * Target of every result of the request, failed or not; nothing else is returned to the
     * caller.
     */
    private final AmpResult page;
    /**
     * URL filter handed to header processing and to the sitemap, HTML and PDF readers that handle
     * links found in the response.
     */
    private final Spider urlFilter;
    /**
     * Receives the page URL, the response headers and the page's HSTS setter once headers have
     * been read.
     */
    private final UrlRequester pipeline;
    /**
     * Answers whether the page is a known sitemap URL, which routes its body to SitemapReader even
     * when its content type is not XML.
     */
    private final SitemapHints scopeCheck;
    /**
     * Sink for the results extracted from sitemap, HTML and PDF bodies.
     */
    private final CrawlResult handler;
    /**
     * Passed through to HtmlReader.store and used nowhere else here.
     */
    private final AppDirs pool;

    /**
     * Package-private; it only stores references and does no I/O, so nothing is requested until
     * fetch runs.
     */
    PageFetcher(AmpResult page, SpiderConfig config, Spider urlFilter, UrlRequester pipeline,
                SitemapHints scopeCheck, CrawlResult handler, AppDirs pool) {
        this.config = config;
        this.page = page;
        this.urlFilter = urlFilter;
        this.pipeline = pipeline;
        this.scopeCheck = scopeCheck;
        this.handler = handler;
        this.pool = pool;
    }

    /**
     * Never throws: every exception from the request is caught, logged and mapped to a status
     * message and FailureKind. Catch order matters because MalformedURLException,
     * ConnectException, SocketTimeoutException, UnknownHostException and SSLException all extend
     * IOException, so the generic IOException and Exception handlers only see what the specific
     * handlers did not match.
     */
    public final void fetch() {
        // Started before the request so that a failure records how long the whole attempt took.
        StopWatch sw = new StopWatch();
        sw.start();

        try {
            new CloseConnectionTask(this).runWithTlsFallback(this.page.getUrl());

        } catch (MalformedURLException e) {
            LOG.warn("Malformed URL: '{}'", this.page.getUrl(), e);
            this.page.setStatusMessage(Messages.translate("response_messages.malformed_url"));
            this.page.setFailureKind(FailureKind.OTHER);
        } catch (ConnectException e) {
            LOG.warn("ConnectException for URL: '{}': {}", this.page.getUrl(), e.getMessage());
            this.page.setStatusMessage(Messages.translate("response_messages.connection_refused"));
            // A refused connect is recorded as a failed connection, not a dropped one.
            this.page.setFailureKind(FailureKind.CONNECTION_FAILED);
        } catch (SocketTimeoutException e) {
            LOG.warn("SocketTimeoutException for URL: '{}': {}", this.page.getUrl(), e.getMessage());
            this.page.setStatusMessage(Messages.translate("response_messages.connection_timeout"));
            this.page.setFailureKind(FailureKind.CONNECTION_DROPPED);
        } catch (UnknownHostException e) {
            LOG.warn("DNS resolution failed for URL: '{}': {}", this.page.getUrl(), e.getMessage());
            this.page.setStatusMessage(Messages.translate("response_messages.dns_lookup_failed"));
            this.page.setFailureKind(FailureKind.DNS);
        } catch (SSLException e) {
            LOG.warn("SSLException for URL: '{}'", this.page.getUrl(), e);
            this.page.setStatusMessage(Messages.translate("response_messages.tls_handshake_failed"));
            this.page.setFailureKind(FailureKind.TLS);
        } catch (IOException e) {
            LOG.warn("IOException for URL: '{}': {}", this.page.getUrl(), e.getMessage());
            this.page.setStatusMessage(Messages.translate("response_messages.connection_refused"));
            this.page.setFailureKind(FailureKind.OTHER);
        } catch (Exception e) {
            LOG.warn("Exception for URL: '{}'", this.page.getUrl(), e);
            // Any other exception, unchecked ones included, keeps its own untranslated message as
            // the status.
            this.page.setStatusMessage(e.getMessage());
            this.page.setFailureKind(FailureKind.OTHER);
        }
        // Only a failure records elapsed time here; processResponse separately times just the
        // status and header exchange.
        if (page.getFailureKind().isFailure()) {
            page.setResponseTimeMs(sw.stop().getDurationInMillis());
        }
        // A status of -1 with no content hash means nothing usable came back, and this message
        // then replaces any failure message set above; for example, a DNS failure that leaves the
        // status at -1 ends up labelled as an invalid HTTP response.
        if (page.getStatusCode() == -1 && page.getContentHash().isEmpty()) {
            page.setStatusMessage(Messages.translate("response_messages.invalid_http_response"));
        }
    }

    /**
     * Processes the corresponding HTTP response.
     */
    @SneakyThrows
    final void processResponse() {
        // With SneakyThrows, URISyntaxException and IOException from parsing, connecting and
        // reading escape without a throws clause; only the PDF and image-dimension steps catch
        // their own errors. parsedUrl keeps the URL as given, while parsedUrlFinal below holds the
        // possibly AJAX-rewritten URL that is actually requested.
        final SfUri parsedUrl = new SfUri(page.getUrl());
        URI u = parsedUrl.toUri();
        // escaped fragment URL for AJAX crawling
        if (config.getCrawlConfig().getCrawlerMode() == CrawlerMode.AJAX) {
            u = AjaxUrls.toEscapedFragment(u);
            if (page.isForceEscapedForm()) {
                u = AjaxUrls.clearEscapedFragmentParam(u);
            }
        }
        final SfUri parsedUrlFinal = new SfUri(u);
        // Request headers are captured only for internal pages with header extraction on.
        final boolean storeRequestHeaders = config.getCrawlConfig().getExtractHttpHeader() && page.isInternal();
        URL url = parsedUrlFinal.toUrl();
        final HttpURLConnection httpUrlConnection = HttpConnections.openConnection(url, config);
        // Request properties are read before getResponseCode because HttpURLConnection throws
        // IllegalStateException for them once connected, so this logging and capture must stay
        // ahead of the request.
        ResponseHeaderProcessor.logHeaders(httpUrlConnection.getRequestProperties(), "REQUEST HEADERS");
        if (storeRequestHeaders) {
            HttpHeaderCollection requestHeaders = new HttpHeaderCollection();
            requestHeaders.addHeaders(httpUrlConnection.getRequestProperties());
            page.setRequestHeaders(requestHeaders);
        }
        // initiate connection and track response time
        StopWatch sw = new StopWatch();
        sw.start();
        // getResponseCode sends the request and reads the status line and headers, so the
        // stopwatch covers connection and header time but not the body download.
        final int responseCode = httpUrlConnection.getResponseCode();
        page.setStatusCode(responseCode);
        if (ThrottlePolicy.isThrottleStatus(responseCode)) {
            // getHeaderField returns null when the header is absent, so a throttled response
            // without Retry-After stores null.
            page.setRetryAfter(httpUrlConnection.getHeaderField("Retry-After"));
        }
        if (config.getCrawlConfig().getExtractResponseTime()) {
            page.setResponseTimeMs(sw.stop().getDurationInMillis());
        }
        page.setHttpVersion(HttpVersion.HTTP_1_1); // httpUrlConnection does not support HTTP/2 => HTTP/1.1
        HttpHeaders responseHeaders = new HttpHeaders();
        // Headers are read once into this object and reused for logging, storage, cookies, the
        // pipeline and ResponseHeaderProcessor.
        responseHeaders.readHeaders(httpUrlConnection);
        ResponseHeaderProcessor.logHeaders(responseHeaders.getHeaders(), "RESPONSE HEADERS");
        // store response headers and cookies for internal urls
        if (page.isInternal()) {
            if (config.getCrawlConfig().getExtractHttpHeader()) {
                HttpHeaderCollection headerCollection = new HttpHeaderCollection();
                headerCollection.addHeaders(responseHeaders);
                page.setResponseHeaders(headerCollection);
            }
            if (config.getCrawlConfig().getExtractCookies() && config.getCrawlConfig().getCookieStorage() != CookieStorageMode.NONE) {
                List cookies = CookieUtils.isManagedCookieStore()
                        ? CookieUtils.getCookiesFor(page.getUrl()) // Read from managed cookie store
                        : CookieUtils.getCookiesFromHeaders(responseHeaders, page.getUrl()); // read cookies from set-cookie header
                CookieCollection cc = new CookieCollection();
                cc.addCookies(cookies);
                page.setCookies(cc);
            }
        }
        // Read headers
        final ResponseHeaderProcessor hp = new ResponseHeaderProcessor(responseHeaders);
        // The page's HSTS setter is passed as a callback, so the pipeline can flag the page from
        // these headers.
        pipeline.request(page.getUrl(), page::setHasHstsHeader, responseHeaders);
        // The server's reason phrase becomes the status message, and the content type comes from
        // the header, which may be empty and is filled in after decoding.
        page.setStatusMessage(httpUrlConnection.getResponseMessage());
        page.setContentType(httpUrlConnection.getContentType());
        if (config.getCrawlConfig().getExtractLastModified()) {
            page.setLastModified(hp.getLastModified());
        }
        if (page.isInternal()) {
            hp.applyXRobotsTag(page, config.getCrawlConfig());
            hp.applyContentSecurityPolicy(page);
            hp.applyNoSniff(page);
            hp.applyFrameOptions(page);
            hp.applyReferrerPolicy(page);
        }
        // Refresh is handled for every status; canonical and pagination links only for internal
        // 2xx pages; hreflang for any 2xx page; redirect processing only when
        // DataChecks.isNotModifiedRedirect holds.
        HeaderContext context = new HeaderContext(parsedUrlFinal, config, urlFilter, page);
        hp.processRefreshHeader(context);
        if (DataChecks.isStatus2xx(page)) {
            if (page.isInternal()) {
                hp.processCanonical(context);
                hp.processPaginationLinks(context);
            }
            hp.processHreflang(context);
        } else if (DataChecks.isNotModifiedRedirect(page)) {
            hp.processRedirect(context);
        }
        // Content-Length
        int responseSize = Math.max(0, httpUrlConnection.getContentLength()); // -1 if unknown
        // These header-based sizes are provisional: when the body is decoded below, they are
        // overwritten with the decoded values.
        if (config.getCrawlConfig().getExtractPageSize()) {
            page.setPageSize(responseSize);
            page.setDecodedLength(responseSize);
            page.setPageTransferSize(responseSize);
            page.setTotalPageTransferSize(responseSize);
        }
        boolean exempted = RobotsBlockingUtils.isBlockedPage(page) || (
                config.getCrawlConfig().getCrawlSitemaps() && page.isInternal()
                && (
                scopeCheck.isSitemapUrl(page)
                        || ResponseChecks.isXml(page)
        ));
        // This branch and the PDF branch both return early, so only the final else reaches the
        // stream closing at the end of the method.
        if ((responseSize < config.getCrawlConfig().getMaxPageSizeBytes()) && exempted) {
            // An error status has its body on the error stream (getInputStream throws for 4xx and
            // 5xx); an error without a body reads as empty.
            final InputStream content = responseCode >= 400
                    ? Objects.requireNonNullElseGet(httpUrlConnection.getErrorStream(), InputStream::nullInputStream)
                    : httpUrlConnection.getInputStream();
            TimedTextBuffer decodeHtml = ResponseDecoder.decodeHtml(content, page.getSizeBytes(),
                    config.getCrawlConfig().getMaxPageSizeBytes(),
                    page.getContentType(),
                    httpUrlConnection.getContentEncoding(),
                    config.getCrawlConfig().getAssumeHtml(),
                    page.getUrl());
            // fall back to the detected content type
            if (page.getContentType().isEmpty()) {
                // A missing Content-Type header is filled from the decoder's label so the HTML
                // check below can still match.
                page.setContentType(decodeHtml.getLabel());
            }
            int decodedResponseSize = decodeHtml.getStartTime();
            int uncompressedResponseSize = decodeHtml.getEndTime();
            if (config.getCrawlConfig().getExtractPageSize()) {
                page.setPageSize(decodedResponseSize);
                page.setDecodedLength(decodedResponseSize);
                page.setPageTransferSize(decodedResponseSize);
                page.setTotalPageTransferSize(uncompressedResponseSize);
            }
            // The larger of the two sizes must fit the limit; with a 5 MB limit, a body whose
            // larger size is 6 MB has its sizes recorded but is not stored, hashed or parsed.
            if (Math.max(decodedResponseSize, uncompressedResponseSize) <= config.getCrawlConfig().getMaxPageSizeBytes()) {
                page.setContentBytes(decodeHtml.getText());
                String text = decodeHtml.getText();
                if (config.getCrawlConfig().getExtractHashValue()) {
                    // The MD5 is computed over the decoded text, not over the raw transferred
                    // bytes.
                    page.setMd5Sum(HashUtils.md5(text));
                }
                String body = decodeHtml.getText();
                boolean sitemap = config.getCrawlConfig().getCrawlSitemaps();
                // A sitemap is recognised by a known sitemap URL or by sniffing XML from the body
                // itself, so an XML sitemap served with a non-XML content type is still read;
                // otherwise only HTML pages are parsed.
                if (sitemap && page.isInternal()
                        && (scopeCheck.isSitemapUrl(page) || ContentType2.isXml(MimeTypeSniffer.detectMimeType(body)))) {
                    new SitemapReader(page, config, urlFilter, handler).read();
                } else if (ResponseChecks.isHtml(page)) {
                    // PageParser receives the original parsedUrl, not the AJAX-rewritten URL that
                    // was requested.
                    PageParser htmlParser = new PageParser(
                            page.getUrl(), parsedUrl, body,
                            urlFilter, ConfigFilters.fromConfig(page.isInternal(), config));
                    final HtmlReaderResults results = htmlParser.extract();
                    HtmlReader.store(results, handler, page::getPrimary, page, config, pool);
                } else {
                    LOG.debug(() -> "Page cannot be read: " + page.getUrl() + ". Content type: " + page.getContentType()
                            + ". isReadableXml: " + false);
                }
            }
            return;
        } else if (responseSize < config.getCrawlConfig().getMaxPageSizeBytes() && ResponseChecks.isPdf(page)) {
            // Only internal PDFs are parsed; an external PDF returns with just its headers and
            // sizes recorded.
            if (page.isInternal()) {
                LOG.debug(() -> "Reading PDF: " + page.getUrl());
                String pdfUrl = page.getUrl();
                try {
                    PdfParser parser = new PdfParser(pdfUrl, config, page.getOwner().getCacheStore().getScreenshotFile(page), urlFilter);
                    // The body is unwrapped according to its content encoding and buffered before
                    // parsing; any failure is logged and swallowed, so a bad PDF does not change
                    // the page's failure state.
                    PdfReaderResults results = parser.parse(new BufferedInputStream(
                            ResponseDecoder.unwrapContent(pdfUrl, httpUrlConnection.getInputStream(), httpUrlConnection.getContentEncoding(), null)));
                    PdfResultsPopulator.populate(results, this.handler, page::getPrimary, page, config);
                } catch (Exception e) {
                    LOG.error("Could not process PDF: '{}', {}", pdfUrl, e);
                }
            }
            return;
        } else {
            // image dimensions
            if (config.getCrawlConfig().getExtractSocialMetaTags()) {
                // Dimensions are read only when social meta tag extraction is on, the status class
                // is 2 and the content is an image; a read failure is logged at debug level and
                // leaves the image info unset.
                int dataType = DataChecks.statusClass(page);
                // Image dimensions are read only for a 2xx response.
                if (dataType == 2) {
                    if (ResponseChecks.isImage(page)) {
                        try {
                            ImageDimensionsReader.readDimensions(httpUrlConnection.getInputStream())
                                    .ifPresent(d -> page.setImageInfo((new ImageInfo(d))));
                        } catch (IOException e) {
                            LOG.debug(() -> "Failed to read image dimensions for " + page.getUrl(), e);
                        }
                    }
                }
            }
        }
        // Fermeture de la connexion
        final int httpStatusClass = httpUrlConnection.getResponseCode() / 100;
        if (httpStatusClass == 2 || httpStatusClass == 3) {
            closeConnection(httpUrlConnection);
        } else if (httpStatusClass == 4 || httpStatusClass == 5) {
            // close the error stream when dealing with http errors and it's not null
            if (null != httpUrlConnection.getErrorStream()) {
                closeStream(httpUrlConnection.getErrorStream());
            }
        }
    }

    /**
     * Closes one stream, logging a failure at warn level instead of throwing.
     */
    private void closeStream(InputStream stream) {
        try {
            stream.close();
        } catch (IOException e) {
            LOG.warn(() -> "Failed to close input stream for url '" + this.page.getUrl() + "', reason '" + e + "'", e);
        }
    }

    /**
     * getInputStream can itself throw, for instance for an error status; that is logged at debug
     * level and nothing is closed.
     */
    private void closeConnection(HttpURLConnection connection) {
        try {
            closeStream(connection.getInputStream());
        } catch (IOException e) {
            LOG.debug(() -> "Failed to close input stream " + e, e);
        }
    }
}
