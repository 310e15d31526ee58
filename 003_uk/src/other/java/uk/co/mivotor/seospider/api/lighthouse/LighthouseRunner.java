/*
 * Runs a Lighthouse audit for one URL against a pooled Chrome tab. runLighthouse opens a
 * Lighthouse node session and a renderer tab in try-with-resources and passes both to runAudit.
 * runAudit applies stored cookies to the tab and reads the DevTools port from its WebSocket URL.
 * It then runs session.fetch on the executor and waits up to TIMEOUT_SECONDS. Every failure
 * becomes a failed AiRequest carrying a message, and the error is logged. The node executor and
 * tab factory are static, so all instances share them and the static shutdown stops them for all.
 */
package uk.co.mivotor.seospider.api.lighthouse;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import lombok.SneakyThrows;

import org.apache.http.client.utils.URIBuilder;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.RenderWindowSize;
import seo.spider.spider.cdp.BrowserPageUtils;
import seo.spider.spider.cdp.CdpStateException;
import seo.spider.spider.cdp.CdpTab;
import seo.spider.spider.cdp.ChromeTabFactory;
import seo.spider.spider.cdp.CookieUtils;
import seo.spider.spider.cdp.PooledChromeRenderer;

import uk.co.mivotor.seospider.api.ApiSession;
import uk.co.mivotor.seospider.api.NodeExecutor;
import uk.co.mivotor.seospider.api.pagespeed.PageSpeedStrategy;
import uk.co.mivotor.seospider.api.queue.AiRequest;
import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.utils.U;
import uk.co.mivotor.utils.utils.ProductDirs;
import uk.co.mivotor.utils.utils.Verdict;

/**
 * Open multiple chrome tabs and run lighthouse on URLs
 */
public class LighthouseRunner
{
	private static final Logger LOG = LogManager.getLogger(LighthouseRunner.class);

	/**
	 * Bounds the wait on the fetch future; once exceeded, the result is the failure "Timed out".
	 */
	private static final int TIMEOUT_SECONDS = 90;

	private static final NodeExecutor LIGHTHOUSE_TYPE = new NodeExecutor("lighthouse");

	private static final boolean IS_ENABLED = true;

	/**
	 * Shared by all runners and stopped only by the static shutdown.
	 */
	private static final ChromeTabFactory CHROME_LAUNCH_OPTIONS = new ChromeTabFactory("Lighthouse-chrome", IS_ENABLED, false);

	private final ExecutorService executor = Executors.newCachedThreadPool(new U.NamedThreadFactory("LighthouseExecutor"));

	private final ProductDirs settings;

	public LighthouseRunner(final ProductDirs settings)
	{
		this.settings = settings;
	}

	public static Verdict defaultConfig()
	{
		return Verdict.pass();
	}

	/**
	 * Opens a tab and runs a lighthouse audit on it, waiting for the result synchronously
	 *
	 * @param data     the data store for the URL that we're querying
	 * @param strategy the PageSpeed Strategy
	 * @return formatted result
	 */
	public AiRequest runLighthouse(final AbstractCacheableData data, final PageSpeedStrategy strategy)
	{
		AiRequest result = null;
		// Both resources close when the block ends, whatever the outcome. A failure while opening
		// either one becomes a failed result carrying the exception message.
		try (final ApiSession session = LIGHTHOUSE_TYPE.createNode(settings.getProductDir()); final PooledChromeRenderer renderer = CHROME_LAUNCH_OPTIONS.createTab(settings.getProductDir(), settings.getTempDir(), RenderWindowSize.GOOGLEBOT_MOBILE.getViewport().getSize(false)))
		{
			result = runAudit(data, strategy, session, renderer);
		}
		catch (final Exception error)
		{
			LOG.error(() -> "Failed to request " + data.getUrl() + ", " + error, error);
			result = AiRequest.failure(error.getMessage());
		}
		return result;
	}

	/**
	 * Shuts down the lighthouse node executor and the chrome tab factory
	 */
	public static void shutdown()
	{
		LIGHTHOUSE_TYPE.shutdown();
		CHROME_LAUNCH_OPTIONS.shutdown();
	}

	/**
	 * Called on runAudit's failure paths, so the session and tab are destroyed at once, before
	 * try-with-resources also closes them.
	 */
	private static void closeResources(final ApiSession session, final PooledChromeRenderer renderer)
	{
		session.destroy();
		renderer.destroy();
	}

	private AiRequest runAudit(final AbstractCacheableData data, final PageSpeedStrategy strategy, final ApiSession session, final PooledChromeRenderer renderer)
	{
		AiRequest result = null;

		try
		{
			// open the tab and configure it
			final CdpTab tab = openTab(renderer);
			final AiRequest response;

			// Apply stored cookies to lighthouse instance
			CookieUtils.applyStoredCookies(tab, String.format("pageUrl:%s", data.getUrl()));
			final CdpTab webSocketTab = tab;
			final String webSocketUrl = webSocketTab.getWebSocketDebuggerUrl();
			final int devtoolsPort = new URIBuilder(webSocketUrl).getPort();
			// The mobile flag is true only for PageSpeedStrategy.MOBILE.
			final Future<AiRequest> future = executor.submit(() -> session.fetch(data.getUrl(), strategy == PageSpeedStrategy.MOBILE, devtoolsPort));
			response = future.get(TIMEOUT_SECONDS, TimeUnit.SECONDS);

			BrowserPageUtils.navigateTo(tab, data.getUrl());
			renderer.navigate(tab);
			result = response;

		}
		catch (final InterruptedException error)
		{
			closeResources(session, renderer);
			LOG.error("Interrupted: ", error);
			// Restores the interrupt flag cleared by catching the exception, so callers higher up
			// still see it.
			Thread.currentThread().interrupt();
			result = AiRequest.failure(error.getMessage());
		}
		catch (final TimeoutException error)
		{
			closeResources(session, renderer);
			LOG.error(() -> "Lighthouse timeout: " + data.getUrl());
			result = AiRequest.failure("Timed out");
		}
		catch (final Exception error)
		{
			closeResources(session, renderer);
			LOG.error(() -> "Failed to request " + data.getUrl() + ", " + error, error);
			result = AiRequest.failure(error.getMessage());

		}
		return result;
	}

	/**
	 * Any failure to get a page is logged with its cause and rethrown as a CdpStateException with
	 * an empty message. runAudit's general catch then yields a failed result whose message is "".
	 */
	@SneakyThrows
	private static CdpTab openTab(final PooledChromeRenderer renderer)
	{
		try
		{
			return renderer.getPage();
		}
		catch (final Exception error)
		{
			LOG.warn("createCdpTab fail", error);
			throw new CdpStateException("");
		}
	}
}
