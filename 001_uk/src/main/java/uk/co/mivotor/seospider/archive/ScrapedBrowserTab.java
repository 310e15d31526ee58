/*
 * Drives one Chrome tab so that every request it makes is paused and answered from the crawl
 * instead of the network. The constructor opens a browser context, copies cookies, applies the
 * crawl's user agent and cookie setting, enables request-stage Fetch interception for all
 * requests, and listens for target-destroyed, inspector-detached and loading-finished events.
 * start() adds the target-created and window-open listeners and enables the Page domain. Every
 * event handler and every paused request is handed to the tab's executor through runOnTab, with
 * exceptions logged. A paused request is mapped to a crawled URL and answered from the WARC
 * archive, an exported file, a generated redirect or an HTML error page.
 */
package uk.co.mivotor.seospider.archive;

import com.hubspot.chrome.devtools.client.core.EventType;
import com.hubspot.chrome.devtools.client.core.emulation.Emulation;
import com.hubspot.chrome.devtools.client.core.fetch.Fetch;
import com.hubspot.chrome.devtools.client.core.fetch.HeaderEntry;
import com.hubspot.chrome.devtools.client.core.fetch.RequestPattern;
import com.hubspot.chrome.devtools.client.core.fetch.RequestPausedEvent;
import com.hubspot.chrome.devtools.client.core.fetch.RequestStage;
import com.hubspot.chrome.devtools.client.core.inspector.DetachedEvent;
import com.hubspot.chrome.devtools.client.core.network.Network;
import com.hubspot.chrome.devtools.client.core.network.ResourceType;
import com.hubspot.chrome.devtools.client.core.page.GetNavigationHistoryResult;
import com.hubspot.chrome.devtools.client.core.page.Page;
import com.hubspot.chrome.devtools.client.core.page.WindowOpenEvent;
import com.hubspot.chrome.devtools.client.core.target.TargetCreatedEvent;
import com.hubspot.chrome.devtools.client.core.target.TargetDestroyedEvent;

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

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.io.IOUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.CookieStorageMode;
import seo.spider.config.WebSiteArchiveMode;
import seo.spider.results.CrawlSession;
import seo.spider.spider.chrome.ChromeInstance;
import seo.spider.spider.chrome.CdpSession;
import seo.spider.spider.chrome.CookieUtils;
import seo.spider.spider.chrome.DevToolsFormatter;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.columns.CrawlTimestampColumn;
import uk.co.mivotor.utils.progress.Action;

/**
 * A single browser tab for the interactive scraped browser.
 * <p>
 * Chrome events are handed to the tab's executor via {@link #runOnTab(Runnable)}.
 */
final class ScrapedBrowserTab
{
	private static final Logger logger = LogManager.getLogger(ScrapedBrowserTab.class);

	private final CdpSession tab;
	/**
	 * Given the request URL and resource type, returns the key looked up in the crawl's known
	 * URLs.
	 */
	private final BiFunction<String, ResourceType, String> urlMapper;
	private final CrawlSession results;
	private final Consumer<TargetCreatedEvent> onTargetCreated;
	private final Consumer<WindowOpenEvent> onWindowOpen;
	/**
	 * Set by start(); BrowserSession reads it to decide whether another tab must be started.
	 */
	private boolean started;

	/**
	 * Creates a tab and attaches its listeners. The Page domain is enabled
	 * later in {@link #start()}.
	 *
	 * @param chrome            the Chrome instance to open the tab on
	 * @param urlMapper         maps a requested URL and resource type to the crawled URL
	 * @param results           the crawl whose pages are served
	 * @param onTargetCreated   callback invoked when a new target is created
	 * @param onTargetDestroyed callback invoked when a target is destroyed
	 * @param onDetached        called when the inspector detaches
	 * @param onWindowOpen      callback invoked when the page opens a window
	 */
	ScrapedBrowserTab(ChromeInstance chrome, BiFunction<String, ResourceType, String> urlMapper, CrawlSession results, Consumer<TargetCreatedEvent> onTargetCreated, Consumer<TargetDestroyedEvent> onTargetDestroyed, Action onDetached, Consumer<WindowOpenEvent> onWindowOpen)
	{
		tab = chrome.newBrowserContext();
		CookieUtils.copyCookiesToSession(tab, "ScrapedBrowserTab");
		this.urlMapper = urlMapper;
		this.results = results;
		this.onTargetCreated = onTargetCreated;
		this.onWindowOpen = onWindowOpen;

		tab.getSecurity().setIgnoreCertificateErrors(true);
		// Target discovery makes Chrome report target-created and target-destroyed events to this
		// session, which BrowserSession relies on.
		tab.getTarget().setDiscoverTargets(true);
		Emulation emulation = tab.getEmulation();
		emulation.setUserAgentOverride(results.getConfig().getUserAgentConfig().getUserAgent());
		// document.cookie is switched off only for the NONE cookie storage mode.
		emulation.setDocumentCookieDisabled(results.getConfig().getCrawlConfig().getCookieStorage() == CookieStorageMode.NONE);

		// setup listeners
		tab.addListener(EventType.FETCH_REQUEST_PAUSED, given -> onRequestPaused((RequestPausedEvent) given));
		// Null URL pattern and resource type match every request, and the REQUEST stage pauses
		// each one before it is sent; the paused listener is added first so no event comes in
		// unhandled.
		tab.getFetch().enable(List.of(new RequestPattern(null, null, RequestStage.REQUEST)), true);
		tab.addListener(EventType.TARGET_TARGET_DESTROYED, given -> {
			TargetDestroyedEvent event = (TargetDestroyedEvent) given;
			runOnTab(() -> {
				logger.debug(() -> "onTargetDestroyed " + DevToolsFormatter.toJson2(event));
				onTargetDestroyed.accept(event);
			});
		});
		tab.addListener(EventType.INSPECTOR_DETACHED, given -> {
			DetachedEvent event = (DetachedEvent) given;
			runOnTab(() -> {
				logger.debug(() -> "onDetached " + DevToolsFormatter.toJson2(event));
				onDetached.call();
			});
		});
		// Needed for the detached event above to be delivered.
		tab.getInspector().enable();

		// Once an about:blank entry shows up in the navigation history, clear
		// the history and disable the Network domain.
		tab.addListener(EventType.NETWORK_LOADING_FINISHED, given -> {
			runOnTab(() -> {
				Page page = tab.getPage();
				logger.debug(() -> "onPageLoad " + DevToolsFormatter.toJson2(page.getNavigationHistory()));
				GetNavigationHistoryResult history = page.getNavigationHistory();
				boolean blank = history.entries.stream().anyMatch(e -> "about:blank".equals(e.getUrl()));
				if (blank)
				{
					logger.debug(() -> "Clearing history");
					page.resetNavigationHistory();
					// Loading-finished events come from the Network domain, so disabling it here
					// also stops this listener from firing again.
					tab.getNetwork().disable();
				}
			});
		});
		Network network = tab.getNetwork();
		network.enable();
	}

	/**
	 * Registers the target-created and window-open listeners and enables the
	 * Page domain.
	 */
	final void start()
	{
		// BrowserSession starts one tab at a time, so target-created and window-open events are
		// forwarded from the started tab alone rather than from every tab.
		started = true;
		tab.addListener(EventType.TARGET_TARGET_CREATED, given -> {
			TargetCreatedEvent event = (TargetCreatedEvent) given;
			runOnTab(() -> {
				logger.debug(() -> "onTargetCreated " + DevToolsFormatter.toJson2(event));
				onTargetCreated.accept(event);
			});
		});
		tab.addListener(EventType.PAGE_WINDOW_OPEN, given -> {
			WindowOpenEvent event = (WindowOpenEvent) given;
			runOnTab(() -> {
				logger.debug(() -> "onWindowOpen " + DevToolsFormatter.toJson2(event));
				onWindowOpen.accept(event);
			});
		});
		Page page = tab.getPage();
		page.enable();
	}

	final boolean isStarted()
	{
		return started;
	}

	final void navigate2(String url)
	{
		// The URL is used as given; callers rewrite it beforehand.
		var page = tab.getPage();
		page.navigate(url);
	}

	final CdpSession getTab()
	{
		return tab;
	}

	private void runOnTab(Runnable r)
	{
		runOnExecutor(this::getTab, r);
	}

	static void runOnExecutor(Supplier<CdpSession> executorFn, Runnable r)
	{
		CdpSession tab;
		try
		{
			// The session is fetched lazily; if the supplier throws, the error is logged and the
			// task is dropped.
			tab = executorFn.get();
		}
		catch (Exception e)
		{
			logger.error(() -> "Failed to get CdpTab: " + e, e);
			return;
		}
		ExecutorService exec = tab.getExecutor();
		// Tasks for a shut-down executor are dropped silently.
		if (exec.isTerminated() || exec.isShutdown())
			return;
		exec.execute(() -> {
			try
			{
				r.run();
			}
			catch (Exception e)
			{
				logger.error(() -> "Chrome event error: " + e, e);
			}
		});
	}

	// HTML page to serve when we have no real content to serve.
	private static final String notScrapedTemplate = """
			<!DOCTYPE html>
			<html lang="en">
			<head>
			<meta charset="UTF-8" />
			<meta name="viewport" content="width=device-width, initial-scale=1.0" />
			<title>Not Scraped</title>
			<style>
			    body '{'
			        background-color: rgb(131, 178, 69);
			        margin: 0;
			        height: 100vh;
			        display: flex;
			        flex-direction: column;
			        justify-content: center;
			        align-items: center;
			        text-align: center;
			        font-family: sans-serif;
			    '}'

			    .large '{'
			        color: white;
			        font-size: 5vw;
			        font-weight: bold;
			    '}'

			    .medium '{'
			        color: white;
			        font-size: 4vw;
			    '}'

			    .small '{'
			        color: white;
			        font-size: 3vw;
			    '}'
			</style>
			</head>
			<body>
			    <div class="large">{0} {1}</div>
			    <div class="medium">{2}</div>
			    <div class="small">({3})</div>
			</body>
			</html>
			""";

	private void onRequestPaused(RequestPausedEvent initial)
	{
		runOnTab(() -> {
			var event = initial;
			logger.debug(() -> "onRequestIntercepted " + DevToolsFormatter.describePausedRequest(event));
			// The rewritten URL is the key into the known-URL map; the original request URL is
			// kept only for the not-scraped message.
			String url = urlMapper.apply(event.getRequest().getUrl(), event.getResourceType());
			AbstractLink link = results.getUrlStore().getKnownUrls().get(url);
			// Three outcomes for a known URL: archived content is served, a redirect is replayed,
			// otherwise an error page built from the crawled status, timestamp, mime type and
			// language is sent.
			if (link != null)
			{
				if (WebSiteArchiveMode.hasArchivedResource(link))
				{
					final String fUrl = url;
					final AbstractLink fLink = link;
					final RequestPausedEvent fEvent = event;

					// Serve from the WarcFile.
					WebSiteArchiveMode archiveMode = results.getConfig().getCrawlConfig().getWebSiteArchiveMode();
					// WARC mode reads the stored response from the archive; any other mode reads
					// the exported file.
					if (archiveMode == WebSiteArchiveMode.WARC)
					{
						byte[] responseBytes = results.getArchive().loadResponse(fLink);
						if (responseBytes == null)
						{
							// No stored response means a bare 404 with no headers or body.
							tab.getFetch().fulfillRequest(fEvent.getRequestId(), 404, null, null, null, null);
						}
						else
						{
							String body = Base64.encodeBase64String(responseBytes);
							// A blank mime type is sent as null.
							String mimeType = fLink.getMimeType().isBlank() ? null : fLink.getMimeType();
							tab.getFetch().fulfillRequest(fEvent.getRequestId(), fLink.getStatusCode(), buildHeaders(fLink, responseBytes.length), null, body, mimeType);
						}
					}
					else
						serveFile(fEvent, fLink, fUrl);
				}
				else if (link.isRedirect())
				{
					final AbstractLink fLink = link;
					final RequestPausedEvent fEvent = event;
					// Return the redirect to the browser directly.
					Fetch fetch = tab.getFetch();
					List<HeaderEntry> headers = new ArrayList<>();
					headers.add(header("Location", fLink.getRedirectUrl()));
					// The crawled status code is reused and only a Location header is sent, so the
					// browser follows the redirect and the target is intercepted in turn.
					fetch.fulfillRequest(fEvent.getRequestId(), fLink.getStatusCode(), headers, null, null, fLink.getMimeType());
				}
				else
					fulfillError(event, link.getStatusCode(), link.getMimeType().isBlank() ? " " : link.getMimeType(), Messages.translate("scraped_browser.crawled_with_error_msg", CrawlTimestampColumn.formatTimestamp(link.getCrawlTimestamp()), link.getStatusCode(), escapeHtml(link.getMimeType()), escapeHtml(link.getLang())));
			}
			else
			{
				// Show a 'Not Scraped' page.
				String reqUrl = event.getRequest().getUrl();
				// A URL missing from the crawl gets a 404 page naming the request URL,
				// HTML-escaped.
				fulfillError(event, 404, "Not Found", Messages.translate("scraped_browser.not_crawled.msg", escapeHtml(reqUrl)));
			}
		});
	}

	private void fulfillError(RequestPausedEvent event, int statusCode, String statusText, String body)
	{
		// Only document requests get the HTML page; e.g. a missing image gets the status with no
		// body.
		String browserBody = event.getResourceType() == ResourceType.DOCUMENT ? buildErrorPage(statusCode, statusText, body) : null;
		// A status of 0 is sent as 404.
		tab.getFetch().fulfillRequest(event.getRequestId(), statusCode == 0 ? 404 : statusCode, null, null, browserBody, statusText);
	}

	private void serveFile(final RequestPausedEvent event, final AbstractLink link, final String url)
	{
		// The export store root resolved against the link's file name.
		final Path f = results.getExportStore().getRootPath().resolve(link.getFileName());

		try (FileInputStream is = new FileInputStream(f.toFile()))
		{
			// The whole file is read into memory before encoding.
			byte[] responseBytes = IOUtils.toByteArray(is);

			String body = Base64.encodeBase64String(responseBytes);
			String mimeType = link.getMimeType().isBlank() ? null : link.getMimeType();
			tab.getFetch().fulfillRequest(event.getRequestId(), link.getStatusCode(), buildHeaders(link, responseBytes.length), null, body, mimeType);
		}
		catch (IOException e)
		{
			logger.error(() -> "Failed to serve URL " + url + ", " + e, e);
			// Any read failure, including a missing file, gives a bare 404.
			tab.getFetch().fulfillRequest(event.getRequestId(), 404, null, null, null, null);
		}
	}

	/**
	 * Returns the 'Not Scraped' HTML page, Base64-encoded, for use as the body
	 * of the generated HTTP response.
	 */
	private static String buildErrorPage(int statusCode, String statusText, String message)
	{
		// The template's quoted braces stay literal CSS braces, so {0} to {3} are its only
		// placeholders; the message is inserted as given, so callers escape their own values.
		final String html = MessageFormat.format(notScrapedTemplate, statusCode, escapeHtml(statusText), message, Messages.translate("scraped_browser.offline_msg"));
		// Base64 because the Fetch domain takes response bodies Base64-encoded.
		return new String(Base64.encodeBase64(html.getBytes()));
	}

	private static String escapeHtml(Object value)
	{
		// Null becomes the text "null".
		final String s = String.valueOf(value);
		final StringBuilder sb = new StringBuilder(s.length());
		// E.g. a<b & "c" becomes a&lt;b &amp; &quot;c&quot;.
		for (char c : s.toCharArray())
		{
			switch (c)
			{
				case '<' -> sb.append("&lt;");
				case '>' -> sb.append("&gt;");
				case '&' -> sb.append("&amp;");
				case '"' -> sb.append("&quot;");
				case '\'' -> sb.append("&#39;");
				default -> sb.append(c);
			}
		}
		return sb.toString();
	}

	private static List<HeaderEntry> buildHeaders(AbstractLink link, int dataLength)
	{
		final List<HeaderEntry> headers = new ArrayList<>();
		// The length counts raw bytes, not the Base64 text; e.g. a 1024-byte file gives "1024".
		headers.add(header("Content-Length", Integer.toString(dataLength)));
		headers.add(header("Content-Type", link.getContentType()));
		return headers;
	}

	private static HeaderEntry header(final String name, final String value)
	{
		return new HeaderEntry(name, value);
	}

	@Override
	public final String toString()
	{
		return "[ScrapedBrowserTab mIsLifeCycleMonitor " + started + "]";
	}
}
