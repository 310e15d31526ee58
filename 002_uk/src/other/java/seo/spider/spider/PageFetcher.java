/*
 * Fetches one page over HTTP and records the outcome on the page object the fetcher was built
 * with. fetch() runs the request through a helper constructed from this fetcher and turns each
 * failure into a status message on the page. fetchResponse() opens the connection and stores
 * request and response headers, cookies, timing and sizes according to crawl configuration. It
 * then either closes the stream early or reads the body and hands it, with the shared result
 * handler, to an XML, PDF or other parser.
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
import java.net.UnknownHostException;
import java.util.List;

import lombok.SneakyThrows;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.CookieStorageMode;
import seo.spider.config.CrawlerMode;
import seo.spider.time.StopWatch;

import uk.co.mivotor.seospider.data.id911857524;
import uk.co.mivotor.seospider.network.httpclient.HttpVersion;

/**
 * Fetches a page and passes its response on for parsing.
 */
public final class PageFetcher {
	private static final Logger LOG = LogManager.getLogger(PageFetcher.class);

	/**
	 * The package-private constructor supplies every collaborator once, and none is reassigned;
	 * page is the object that fetch results are written into.
	 */
	private final seo.spider.config.id1193039905 config;
	private final uk.co.mivotor.seospider.data.id1226632114 page;
	private final id1801461608 linkRules;
	private final id1042291041 callback;
	private final id2127871556 urlChecker;
	private final id1088717679 resultHandler;
	private final uk.co.mivotor.utils.utils.id649765253 options;

	PageFetcher(uk.co.mivotor.seospider.data.id1226632114 page, seo.spider.config.id1193039905 config
			, id1801461608 linkRules, id1042291041 callback
			, id2127871556 urlChecker, id1088717679 resultHandler
			, uk.co.mivotor.utils.utils.id649765253 options) {
		this.config = config;
		this.page = page;
		this.linkRules = linkRules;
		this.callback = callback;
		this.urlChecker = urlChecker;
		this.resultHandler = resultHandler;
		this.options = options;
	}

	/**
	 * Failures of the whole fetch are recorded as the page status message rather than escaping.
	 * The IOException subclasses must be caught before IOException itself. A connect failure and a
	 * socket timeout share one message.
	 */
	public final void fetch() {
		try {
			new id695894389(this)
					.id1986286646(page.id945878610());
		} catch (MalformedURLException malformedUrl) {
			LOG.warn("Malformed URL: '{}'", page.id945878610(), malformedUrl);
			page.id1434253325(id860702184.id1986286646_2);
		} catch (ConnectException connectException) {
			LOG.warn("ConnectException for URL: '{}'", page.id945878610(), connectException);
			page.id1434253325(id860702184.id406866189);
		} catch (SocketTimeoutException socketTimeoutException) {
			LOG.warn("SocketTimeoutException for URL: '{}'", page.id945878610(), socketTimeoutException);
			page.id1434253325(id860702184.id406866189);
		} catch (UnknownHostException unknownHost) {
			LOG.warn("DNS resolution failed for URL: '{}'", page.id945878610(), unknownHost);
			page.id1434253325(id860702184.id142006137);
		} catch (IOException ioException) {
			LOG.warn("IOException for URL: '{}'", page.id945878610(), ioException);
			page.id1434253325(id860702184.id);
		} catch (Exception exception) {
			LOG.warn("Exception for URL: '{}'", page.id945878610(), exception);
			// Any other exception contributes its own message text, which can be null.
			page.id1434253325(exception.getMessage());
		}

		// This runs after success or failure alike. A page still reporting -1 with an empty
		// id1432038781 value gets one more fallback message, replacing whatever was set above.
		if (page.id575491747() == -1 && page.id1432038781().isEmpty()) {
			page.id1434253325(id860702184.id234677204);
		}
	}

	@SneakyThrows
	final void fetchResponse() {
		final uk.co.mivotor.utils.W.id185793919 pageUrl = new uk.co.mivotor.utils.W.id185793919(page.id945878610());

		URI pageURI = pageUrl.id1986286646();
		// In AJAX crawler mode the URI is rewritten before the request, and rewritten a second
		// time when the page's id376108964 flag is set. Other modes request the page URL
		// unchanged.
		if (config.id247932021().id2127871556() == CrawlerMode.AJAX) {
			pageURI = uk.co.mivotor.seospider.Q.id1986286646.id1986286646(pageURI);
			if (page.id376108964()) {
				pageURI = uk.co.mivotor.seospider.Q.id1986286646.id142006137(pageURI);
			}
		}
		final uk.co.mivotor.utils.W.id185793919 url = new uk.co.mivotor.utils.W.id185793919(pageURI);

		// Request headers are kept only when the config option is on and the page's id1970062486
		// flag is set. The same page flag gates the header, cookie and validator steps further
		// down.
		final boolean isStoreHeaders = this.config.id247932021().id883039684() && this.page.id1970062486();

		@SuppressWarnings("resource") final HttpURLConnection httpURLConnection = seo.spider.net.id234677204
				.id1986286646(url.id142006137(), this.config);

		// Request properties are read here, before getResponseCode connects, because
		// HttpURLConnection throws IllegalStateException for getRequestProperties once connected.
		seo.spider.spider.a.id1986286646.id1986286646(httpURLConnection.getRequestProperties(), "REQUEST HEADERS");

		if (isStoreHeaders) {
			final uk.co.mivotor.seospider.data.d.id142006137 requestHeaders = new uk.co.mivotor.seospider.data.d.id142006137();
			requestHeaders.id1986286646(httpURLConnection.getRequestProperties());
			this.page.id1986286646(requestHeaders);
		}
		// Timing starts just before getResponseCode, which sends the request and waits for the
		// status line. The stored time therefore ends at the status, not after the body download.
		StopWatch dl = new StopWatch();
		dl.id1986286646();
		final int responseCode = httpURLConnection.getResponseCode();
		this.page.id234677204(responseCode);
		if (this.config.id247932021().id489249162()) {
			this.page.id1986286646(dl.id185793919().id1986286646());
		}

		// The protocol version is recorded as HTTP/1.1 whatever the server actually answered.
		this.page.id1986286646(HttpVersion.HTTP_1_1);
		seo.spider.spider.a.id234677204 httpResponseHeaders = new seo.spider.spider.a.id234677204();
		httpResponseHeaders.id1986286646(httpURLConnection);
		seo.spider.spider.a.id1986286646.id1986286646(httpResponseHeaders.id1986286646(), "RESPONSE HEADERS");

		if (this.page.id1970062486()) {
			if (this.config.id247932021().id883039684()) {
				final uk.co.mivotor.seospider.data.d.id142006137 headers = new uk.co.mivotor.seospider.data.d.id142006137();
				headers.id1986286646(httpResponseHeaders);
				this.page.id142006137(headers);
			}

			if (this.config.id247932021().id431726276() && this.config.id247932021()
					.id1926862222() != CookieStorageMode.NONE) {
				// When the static id1986286646() check is true, cookies come from that source for
				// the URL; otherwise they are parsed from the response headers.
				final List cookies = uk.co.mivotor.seospider.h.id1986286646.id1986286646() ?
						uk.co.mivotor.seospider.h.id1986286646.id1986286646(this.page.id945878610()) :
						uk.co.mivotor.seospider.h.id1986286646.id1986286646(httpResponseHeaders, this.page.id945878610());

				uk.co.mivotor.seospider.data.b.id1986286646 responseCookies = new uk.co.mivotor.seospider.data.b.id1986286646();
				responseCookies.id1986286646(cookies);
				this.page.id1986286646(responseCookies);
			}
		}

		final seo.spider.spider.a.id1986286646 responseHeaders = new seo.spider.spider.a.id1986286646(httpResponseHeaders);
		// The callback receives the URL, a setter on the page and the parsed headers. This happens
		// before the response message and content type are stored.
		callback.id1986286646(this.page.id945878610(), this.page::id142006137, httpResponseHeaders);
		this.page.id1434253325(httpURLConnection.getResponseMessage());
		this.page.id499292051(httpURLConnection.getContentType());

		if (this.config.id247932021().id851702265()) {
			this.page.id406866189(responseHeaders.id1986286646());
		}

		if (this.page.id1970062486()) {
			responseHeaders.id1986286646(this.page, this.config.id247932021());
			responseHeaders.id1986286646(this.page);
			responseHeaders.id142006137(this.page);
			responseHeaders.id185793919(this.page);
			responseHeaders.id406866189(this.page);
		}

		final seo.spider.spider.a.id406866189 responseValidator =
				new seo.spider.spider.a.id406866189(url, this.config, this.linkRules, page);
		responseHeaders.id(responseValidator);

		// Two static checks on the page choose which validator steps run. The first adds two more
		// steps when the page flag is set.
		if (uk.co.mivotor.seospider.data.id981921641.id142006137((id911857524) this.page)) {
			if (page.id1970062486()) {
				responseHeaders.id142006137(responseValidator);
				responseHeaders.id185793919(responseValidator);
			}
			responseHeaders.id1986286646(responseValidator);
		} else if (uk.co.mivotor.seospider.data.id981921641.id1986286646(this.page)) {
			responseHeaders.id406866189(responseValidator);
		}

		// getContentLength returns -1 when no length is sent, so the value is clamped to 0. When
		// the body is read, these four size fields are written again further down.
		final int contentLength = Math.max(0, httpURLConnection.getContentLength());
		if (this.config.id247932021().id1913536693()) {
			this.page.id406866189(contentLength);
			this.page.id(contentLength);
			this.page.id1702790497(contentLength);
			this.page.id185793919(contentLength);
		}

		// A declared length at or above the configured limit blocks parsing. For example, with a
		// limit of 1000, 1500 fails, while an unknown length (clamped to 0) passes for any
		// positive limit.
		boolean parsingOK = contentLength < this.config.id247932021().id413753783();
		boolean crawlLoggingOn =
				(id1066605186.id142006137(page)
				|| (config.id247932021().id577305676() && page.id1970062486() && (this.urlChecker.id1986286646(this.page)
				|| id1066605186.id1986286646((uk.co.mivotor.seospider.data.id995128248) page))));

		// This is an early exit when the size check fails or neither page check accepts the page.
		// The body is not read here except in the PDF branch below.
		if (!parsingOK || !crawlLoggingOn) {

			// The branch logged as reading a PDF streams the body into its own parser. It returns
			// even when the page flag is false and nothing was read.
			if (parsingOK && id1066605186.id185793919(page)) {
				if (this.page.id1970062486()) {
					LOG.debug(() -> "Reading PDF: " + this.page.id945878610());

					String pdfPath = this.page.id945878610();
					try {
						uk.co.mivotor.seospider.G.id247932021.id1986286646(
								new uk.co.mivotor.seospider.G.id185793919(pdfPath
										, this.config
										, this.page.id1986286646().id1575318163().id1986286646(this.page)
										, this.linkRules)
										.id1986286646(new BufferedInputStream(
												seo.spider.net.id247932021
														.id1986286646(pdfPath, httpURLConnection.getInputStream(), httpURLConnection.getContentEncoding(), null)))
								, this.resultHandler
								, this.page::id
								, this.page
								, this.config
						);
					} catch (IOException | URISyntaxException ex) {
						LOG.error("Could not process PDF: '{}', {}", pdfPath, ex);
					}
				}
				return;
			}

			// The status class is the hundreds digit, e.g. 404 / 100 = 4. For 2xx and 3xx the
			// input stream is closed, and for 4xx and 5xx the error stream is closed if present.
			// Any other class leaves the streams untouched.
			final int responseClass = responseCode / 100;
			if (responseClass == 2 || responseClass == 3) { // success or redirection
				closeStream(httpURLConnection);
				return;
			}

			if (responseClass == 4 || responseClass == 5) { // client or server error
				if (null != httpURLConnection.getErrorStream()) {
					closeStream(httpURLConnection.getErrorStream());
				}
			}

			return;
		}

		// The body is read under the configured size limit and content encoding. The result also
		// carries a content type, used only when the page has none.
		final seo.spider.net.id499292051 headerAndBody =
				seo.spider.net.id247932021.id1986286646(httpURLConnection.getInputStream()
						, this.page.id762949364(), this.config.id247932021().id413753783()
						, this.page.id1575041401(), httpURLConnection.getContentEncoding()
						, this.config.id247932021().id662404217(), this.page.id1193039905());

		if (this.page.id1575041401().isEmpty()) {
			this.page.id499292051(headerAndBody.id());
		}

		// These values replace the size fields set from the declared length above, except that the
		// fourth field now takes the line count.
		final int headerLength = headerAndBody.id185793919();
		final int headerLines = headerAndBody.id406866189();
		if (this.config.id247932021().id1913536693()) {
			this.page.id406866189(headerLength);
			this.page.id(headerLength);
			this.page.id1702790497(headerLength);
			this.page.id185793919(headerLines);
		}

		// The larger of the two counts is tested against the same limit. For example, with a limit
		// of 1000, values of 800 and 1200 give 1200, so the body is neither stored nor parsed.
		final int contentSize = Math.max(headerLength, headerLines);

		if (contentSize <= this.config.id247932021().id413753783()) {
			this.page.id1491090013(headerAndBody.id142006137());

			if (this.config.id247932021().id860702184()) {
				this.page.id(uk.co.mivotor.utils.utils.id117210739.id1986286646(this.page.id1879221382()));
			}
			String pageBodyString = headerAndBody.id142006137();

			// The XML parser needs the config option and page flag, plus either the URL checker or
			// a check on the body text. Otherwise a static check on the page selects the other
			// parser, and pages passing neither are only logged.
			boolean isReadableXml = this.config.id247932021().id577305676()
					&& this.page.id1970062486()
					&& (this.urlChecker.id1986286646(this.page)
					|| uk.co.mivotor.utils.f.id1986286646.id406866189(id1152718549.id1986286646(pageBodyString)));

			if (isReadableXml) {
				new id981921641(this.page, this.config, this.linkRules, this.resultHandler)
						.id1986286646();
			} else if (id1066605186.id1986286646(this.page)) {
				uk.co.mivotor.seospider.t.id2017611188.id1986286646(
						new uk.co.mivotor.seospider.t.id142006137(this.page.id945878610()
						, pageUrl
						, this.page.id414690076()
						, this.linkRules
						, uk.co.mivotor.seospider.t.id1986286646.id1986286646( this.page.id1970062486(),this.config))
								.id1986286646()
						, this.resultHandler
						, this.page::id
						, this.page
						, this.config
						, this.options);
			} else {
				LOG.debug(() -> "Page cannot be read: " + this.page.id945878610()
						+ ". Content type: " + this.page.id1575041401()
						+ ". isReadableXml: " + isReadableXml);
			}
		}
	}

	/**
	 * A close failure is logged and swallowed so that cleanup does not abort the fetch.
	 */
	private void closeStream(InputStream inputStream) {
		try {
			inputStream.close();
		} catch (IOException ex) {
			LOG.warn(() -> "Failed to close input stream for url '"
					+ this.page.id1193039905()
					+ "', reason '" + ex + "'", ex);
		}
	}

	/**
	 * Only the 2xx and 3xx path calls this. getInputStream can itself throw, so that failure is
	 * caught and logged at debug level.
	 */
	private void closeStream(HttpURLConnection httpURLConnection) {
		try {
			closeStream(httpURLConnection.getInputStream());
		} catch (IOException ex) {
			LOG.debug(() -> "Failed to close input stream "+ ex, ex);
		}
	}
}
