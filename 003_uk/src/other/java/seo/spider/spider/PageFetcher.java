/*
 * Fetches one crawl URL with HttpURLConnection and writes what it learns onto the shared
 * MemorySpiderURL: status, timing, headers, cookies, sizes, body text and parsed links. run is the
 * entry point; it hands the work to a PageFetchRunner built around this fetcher and turns any
 * exception into a response message on the URL record. fetchPage keeps a fixed order. It captures
 * request headers before connecting and reads the status under a stopwatch. It passes the response
 * headers to a RedirectResolver and a ResponseHandler. Only after that does it read the body, if
 * the size and page-type checks allow, and send it to the XML, HTML or PDF reader.
 */
package seo.spider.spider;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URISyntaxException;
import java.net.UnknownHostException;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.CookieStorageMode;
import seo.spider.config.CrawlerMode;
import seo.spider.config.SpiderConfig;
import seo.spider.net.ContentDecoder;
import seo.spider.net.HttpConnectionFactory;
import seo.spider.spider.response.RedirectResolver;
import seo.spider.spider.response.ResponseHandler;
import seo.spider.spider.response.ResponseHeaders;
import seo.spider.time.StopWatch;
import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.data.LinkRecord;
import uk.co.mivotor.seospider.data.MemorySpiderURL;
import uk.co.mivotor.seospider.data.StatusCodes;
import uk.co.mivotor.seospider.data.cookies.CookieCollection;
import uk.co.mivotor.seospider.data.headers.HttpHeaderCollection;
import uk.co.mivotor.seospider.html.ConfigFilters;
import uk.co.mivotor.seospider.html.HtmlPageParser;
import uk.co.mivotor.seospider.html.ReaderPipeline;
import uk.co.mivotor.seospider.network.httpclient.HttpVersion;
import uk.co.mivotor.seospider.pdf.PdfLinkExtractor;
import uk.co.mivotor.seospider.pdf.PdfReaderResults;
import uk.co.mivotor.seospider.pdf.PdfResultsPopulator;
import uk.co.mivotor.seospider.http.TimeFormatter;
import uk.co.mivotor.seospider.url.EscapedFragments;
import uk.co.mivotor.utils.mime.ContentType2;
import uk.co.mivotor.utils.url.SfUri;
import uk.co.mivotor.utils.utils.HashUtils;
import uk.co.mivotor.utils.utils.ProductDirs;

public final class PageFetcher {
    private static final Logger LOG = LogManager.getLogger(PageFetcher.class);
    /**
     * The record every result of this fetch is written to; run and fetchPage both mutate it, and
     * it is handed on to the redirect check, the handler and the readers.
     */
    private final MemorySpiderURL crawlUrl;
    private final ProductDirs resultSink;
    private final SpiderConfig config;
    private final AsyncUrlChecker resultStore;
    /**
     * Passed to the XML, HTML and PDF readers; fetch failures do not go here but into the URL's
     * response message.
     */
    private final CrawlResult errorHandler;
    private final CrawlContext2 context;
    /**
     * Consulted twice through isSitemapUrl: once to decide whether the body is read and again to
     * choose the XML reader.
     */
    private final SitemapHints pageTypeChecker;

    PageFetcher(MemorySpiderURL crawlUrl, SpiderConfig config,
            CrawlContext2 context, AsyncUrlChecker resultStore,
            SitemapHints pageTypeChecker, CrawlResult errorHandler,
            ProductDirs resultSink) {
        this.config = config;
        this.crawlUrl = crawlUrl;
        this.context = context;
        this.resultStore = resultStore;
        this.pageTypeChecker = pageTypeChecker;
        this.errorHandler = errorHandler;
        this.resultSink = resultSink;
    }

    public void run() {
        try {
            new PageFetchRunner(this).fetch(crawlUrl.getAltText());
        } catch (MalformedURLException e) {
            LOG.warn("Malformed URL: '{}'", crawlUrl.getAltText(), e);
            crawlUrl.setResponseMessage(ResponseMessages.MALFORMED_URL);
        } catch (ConnectException e) {
            LOG.warn("ConnectException for URL: '{}'", crawlUrl.getAltText(), e);
            crawlUrl.setResponseMessage(ResponseMessages.CONNECTION_REFUSED);
        } catch (SocketTimeoutException e) {
            LOG.warn("SocketTimeoutException for URL: '{}'", crawlUrl.getAltText(), e);
            crawlUrl.setResponseMessage(ResponseMessages.CONNECTION_TIMEOUT);
        } catch (UnknownHostException e) {
            LOG.warn("DNS resolution failed for URL: '{}'", crawlUrl.getAltText(), e);
            crawlUrl.setResponseMessage(ResponseMessages.DNS_LOOKUP_FAILED);
        } catch (IOException e) {
            LOG.warn("IOException for URL: '{}'", crawlUrl.getAltText(), e);
            crawlUrl.setResponseMessage(ResponseMessages.CONNECTION_REFUSED);
        } catch (Exception e) {
            LOG.warn("Exception for URL: '{}'", crawlUrl.getAltText(), e);
            crawlUrl.setResponseMessage(e.getMessage());
        }

        // Could not get the HTTP response
        if ((crawlUrl.getLevel() == -1) && crawlUrl.getLang().isEmpty()) {
            crawlUrl.setResponseMessage(ResponseMessages.INVALID_HTTP_RESPONSE);
        }
    }

    /**
     * PDF read failures are caught inside and only logged, so only failures outside that block
     * reach run's message mapping.
     */
    final void fetchPage() throws IOException {
        var sfUri = new SfUri(crawlUrl.getAltText());
        var requestUri = sfUri.toUri();
        // In AJAX mode the request goes to the escaped-fragment form of the URI; if the crawled
        // URL is already an escaped fragment, the fragment is stripped again after the conversion.
        if (config.getCrawlSettings().getCrawlerMode() == CrawlerMode.AJAX) {
            requestUri = EscapedFragments.toEscapedFragmentUri(requestUri);
            if (crawlUrl.isEscapedFragment()) {
                requestUri = EscapedFragments.removeEscapedFragment(requestUri);
            }
        }
        var requestSfUri = new SfUri(requestUri);

        // Request headers are kept only for followed URLs, even when the setting is on.
        var storeRequestHeaders = config.getCrawlSettings().isStoreRequestHeaders()
                && crawlUrl.isFollow();

        // Request properties must be read before getResponseCode connects, because
        // URLConnection.getRequestProperties throws IllegalStateException once connected.
        var connection = HttpConnectionFactory.openConnection(requestSfUri.toUrl(), config);
        RedirectResolver.logHeaders(connection.getRequestProperties(), "REQUEST HEADERS");

        if (storeRequestHeaders) {
            var requestHeaders = new HttpHeaderCollection();
            requestHeaders.addHeaders(connection.getRequestProperties());
            crawlUrl.setRequestHeaders(requestHeaders);
        }

        // getResponseCode sends the request and waits for the status line, so the stored time
        // covers that wait but not the body read.
        var stopWatch = new StopWatch();
        stopWatch.start();
        int responseCode = connection.getResponseCode();
        crawlUrl.setResponseCode(responseCode);

        if (config.getCrawlSettings().isStoreResponseTime()) {
            crawlUrl.setResponseTimeMs(stopWatch.getElapsedTime().getMillis());
        }

        crawlUrl.setHttpVersion(HttpVersion.HTTP_1_1);
        var responseHeaders = new ResponseHeaders();
        responseHeaders.populate(connection);
        RedirectResolver.logHeaders(responseHeaders.getHeaders(), "RESPONSE HEADERS");

        if (crawlUrl.isFollow()) {
            // Response headers are stored under the request-header setting, and, like cookies,
            // only for followed URLs.
            if (config.getCrawlSettings().isStoreRequestHeaders()) {
                var pageHeaders = new HttpHeaderCollection();
                pageHeaders.addHeaders(responseHeaders);
                crawlUrl.setResponseHeaders(pageHeaders);
            }

            if (config.getCrawlSettings().isStoreCookies() && config.getCrawlSettings().getCookieStorageMode() != CookieStorageMode.NONE) {
                List cookies;
                if (TimeFormatter.useDefaultCookieParser()) {
                    cookies = TimeFormatter.parseCookieList(crawlUrl.getAltText());
                } else {
                    cookies = TimeFormatter.parseCookieList(responseHeaders, crawlUrl.getAltText());
                }
                var cookieCollection = new CookieCollection();
                cookieCollection.addCookies(cookies);
                crawlUrl.setCookieCollection(cookieCollection);
            }
        }

        var response = new RedirectResolver(responseHeaders);

        // The redirect chain is not set here; checkAsync gets crawlUrl::setRedirectChain as the
        // callback that fills it in.
        resultStore.checkAsync(crawlUrl.getAltText(), crawlUrl::setRedirectChain, responseHeaders);

        crawlUrl.setResponseMessage(connection.getResponseMessage());
        crawlUrl.setContentType(connection.getContentType());
        if (config.getCrawlSettings().isStoreResponseBody()) {
            crawlUrl.setResponseBody(response.getBody());
        }
        // For followed URLs these five resolver steps act on crawlUrl before the ResponseHandler
        // is built from it.
        if (crawlUrl.isFollow()) {
            response.applyCrawlSettings(crawlUrl, config.getCrawlSettings());
            response.applyResponse(crawlUrl);
            response.applyRedirects(crawlUrl);
            response.applyMetaRefresh(crawlUrl);
            response.applyLinks(crawlUrl);
        }

        var handler = new ResponseHandler(requestSfUri, config, context, crawlUrl);
        response.process(handler);

        // 2xx gets the response applied to the handler, plus redirects and meta refresh when
        // followed; a not-modified redirect gets only links; other statuses get nothing further.
        if (StatusCodes.isStatus2xx((AbstractCacheableData) crawlUrl)) {
            if (crawlUrl.isFollow()) {
                response.applyRedirects(handler);
                response.applyMetaRefresh(handler);
            }
            response.applyResponse(handler);
        } else if (StatusCodes.isNotModifiedRedirect(crawlUrl)) {
            response.applyLinks(handler);
        }

        // getContentLength returns -1 when the length is unknown, which clamps to 0 and so passes
        // the size check below whenever the limit is above 0. A body read overwrites these
        // header-based sizes.
        int totalTransferSize = Math.max(0, connection.getContentLength());
        if (config.getCrawlSettings().isStorePageSizes()) {
            crawlUrl.setTransferSize(totalTransferSize);
            crawlUrl.setContentLength(totalTransferSize);
            crawlUrl.setPageSize(totalTransferSize);
            crawlUrl.setTotalTransferSize(totalTransferSize);
        }

        // The body is read for pages the check treats as having no links, or, when redirects and
        // the URL are followed, for sitemap or crawlable URLs.
        boolean readBody = CrawlResultChecks.isPageWithoutLinks(crawlUrl)
                || (config.getCrawlSettings().isFollowRedirects()
                        && crawlUrl.isFollow()
                        && (pageTypeChecker.isSitemapUrl(crawlUrl)
                                || CrawlResultChecks.isCrawlable((LinkRecord) crawlUrl)));
        // Strictly below the limit: with a limit of 1000, a Content-Length of 1000 skips the read,
        // while the check after decoding accepts exactly 1000.
        boolean tryWithinMax = totalTransferSize < config.getCrawlSettings().getMaxDownloadBytes();
        if (tryWithinMax && readBody) {
            var readResults = ContentDecoder.decodeResponse(
                    connection.getInputStream(),
                    crawlUrl.getCrawlDepth(),
                    config.getCrawlSettings().getMaxDownloadBytes(),
                    crawlUrl.getMimeType(),
                    connection.getContentEncoding(),
                    config.getCrawlSettings().isDecompressAll(),
                    crawlUrl.getCharset());

            // If content type is empty, set from what we detected
            if (crawlUrl.getMimeType().isEmpty()) {
                crawlUrl.setContentType(readResults.getName());
            }

            // The larger of the two sizes decides whether the body is used: 800 transferred and
            // 1200 total against a limit of 1000 gives 1200, so the sizes are stored but the body
            // is dropped.
            int transferSize = readResults.getStart();
            totalTransferSize = readResults.getEnd();
            if (config.getCrawlSettings().isStorePageSizes()) {
                crawlUrl.setTransferSize(transferSize);
                crawlUrl.setContentLength(transferSize);
                crawlUrl.setPageSize(transferSize);
                crawlUrl.setTotalTransferSize(totalTransferSize);
            }
            int pageSize = Math.max(transferSize, totalTransferSize);

            if (pageSize <= config.getCrawlSettings().getMaxDownloadBytes()) {
                crawlUrl.setBodyText(readResults.toText());

                String responseBody = readResults.toText();
                if (config.getCrawlSettings().isStoreMd5()) {
                    crawlUrl.setMd5sum(HashUtils.md5(responseBody));
                }

                String xmlResponseBody = readResults.toText();
                // The XML reader takes precedence when redirects and the URL are followed and the
                // URL is a sitemap or its text detects as XML; otherwise only HTML success pages
                // are parsed.
                if ((config.getCrawlSettings().isFollowRedirects() && crawlUrl.isFollow()
                            && (pageTypeChecker.isSitemapUrl(crawlUrl)
                                    || ContentType2.isXml(ContentTypeDetector.detectContentType(xmlResponseBody))))) {
                    new XmlPageReader(crawlUrl, config, context, errorHandler)
                            .read();
                } else if (CrawlResultChecks.isHtmlSuccess(crawlUrl)) {
                    var finalParser = new HtmlPageParser(
                            crawlUrl.getAltText(),
                            sfUri,
                            crawlUrl.getFinalUrl(),
                            context,
                            ConfigFilters.fromConfig(crawlUrl.isFollow(), config));
                    // The response code is passed as a supplier, so it is read when the pipeline
                    // asks for it.
                    ReaderPipeline.run(
                            finalParser.parse(),
                            errorHandler,
                            crawlUrl::getResponseCode,
                            crawlUrl, config, resultSink);
                } else {
                    LOG.debug(() -> "Page cannot be read: " + crawlUrl.getAltText()
                        + ". Content type: " + crawlUrl.getMimeType() + ". isReadableXml: false");
                }
            }
        } else if (tryWithinMax && CrawlResultChecks.isSuccessfulResource(crawlUrl)) {
            if (crawlUrl.isFollow()) {
                LOG.debug(() -> "Reading PDF: " + crawlUrl.getAltText());

                String pdfUrl = crawlUrl.getAltText();
                try {
                    var reader = new PdfLinkExtractor(
                        pdfUrl,
                        config,
                        crawlUrl.getContext().getSettings().getLinkPolicy(crawlUrl),
                        context);
                    PdfReaderResults results = reader
                            .extractFromStream(new BufferedInputStream(ContentDecoder.decodeContentEncoding(
                                            pdfUrl, connection.getInputStream(), connection.getContentEncoding(), null)));
                    PdfResultsPopulator.populate(results, errorHandler,
                            crawlUrl::getResponseCode, crawlUrl, config);
                } catch (IOException | URISyntaxException e) {
                    LOG.error("Could not process PDF: '{}', {}", pdfUrl, e);
                }
            }
        } else {
            // Body was not read: release the stream that belongs to the status class
            int statusClass = connection.getResponseCode() / 100;
            if (statusClass == 2 || statusClass == 3) {
                closeConnection(connection);
            } else if (statusClass == 4 || statusClass == 5) {
                if (null != connection.getErrorStream()) {
                    closeStream(connection.getErrorStream());
                }
            }
        }
    }

    private void closeStream(InputStream inputStream) {
        try {
            inputStream.close();
        } catch (IOException e) {
            LOG.warn(() -> "Failed to close input stream for url '" + crawlUrl.getCharset() + "', reason '" + e + "'", e);
        }
    }

    /**
     * Obtains the input stream only to close it; a failure from getInputStream itself is logged at
     * debug level and ignored.
     */
    private void closeConnection(HttpURLConnection connection) {
        try {
            var inStream = connection.getInputStream();
            closeStream(inStream);
        } catch (IOException e) {
            LOG.debug(() -> "Failed to close input stream " + e, e);
        }
    }
}
