/*
 * Runs one Chrome window that replays a crawled site instead of the live web. The constructor
 * launches Chrome with a temporary profile, opens a first tab on the link's URL and then schedules
 * a TimerTaskRunner every second. Each tab is a ScrapedBrowserTab kept in a map by CDP target id,
 * and its Chrome events are routed back into the private handlers here. A page the site opens is
 * closed and replaced by a new tracked tab whose URL is rewritten to its crawled form. When Chrome
 * lists no targets, or the map empties after a tab is destroyed, close() stops the timer, shuts
 * Chrome down and deletes the profile.
 */
package uk.co.mivotor.seospider.archive;

import com.hubspot.chrome.devtools.base.ChromeSessionInfo;
import com.hubspot.chrome.devtools.client.core.network.ResourceType;
import com.hubspot.chrome.devtools.client.core.page.WindowOpenEvent;
import com.hubspot.chrome.devtools.client.core.target.TargetCreatedEvent;
import com.hubspot.chrome.devtools.client.core.target.TargetDestroyedEvent;
import com.hubspot.chrome.devtools.client.core.target.TargetInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.LinkGridSize;
import seo.spider.results.CrawlSession;
import seo.spider.spider.Spider;
import seo.spider.spider.SiteUrlMatcher;
import seo.spider.spider.render.PageRenderer;
import seo.spider.spider.chrome.CdpSession;
import seo.spider.spider.chrome.ChromeInstance;
import seo.spider.spider.chrome.RenderUtils;
import seo.spider.spider.chrome.UserDataDir;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.utils.timer.TimerFactory;
import uk.co.mivotor.utils.utils.GuiTests;

/**
 * Container for all browser tabs of one scraped browser window.
 */
final class BrowserSession
{
	private static final Logger logger = LogManager.getLogger(BrowserSession.class);
	/**
	 * Period of the TimerTaskRunner schedule; the first run has no delay.
	 */
	private static final long refreshPeriodMillis = 1000;

	/**
	 * Keyed by target id; HashMap keeps no order, so the "first" tab in getActiveCdpTab and
	 * startFirstTabIfNone is whichever entry iteration yields first.
	 */
	private final Map<String, ScrapedBrowserTab> tabs = new HashMap();
	/**
	 * URL of the opened link, passed to PageRenderer as the base URL for every rewrite.
	 */
	private final String url;
	private final Spider requestContext;
	private final ChromeInstance chromeLauncher;
	private final UserDataDir userDataDir;
	private final CrawlSession crawl;
	private Timer timer;
	/**
	 * Set by a window-open event and used by the next onTargetCreated in place of the new target's
	 * own URL, then cleared.
	 */
	private String pendingUrl;

	BrowserSession(AbstractLink link)
	{
		url = link.getUrl();
		crawl = link.getOwner();
		// Built from the internal URL config and the link's root URL, and handed to every
		// rewriteUrl call as the request context.
		requestContext = new SiteUrlMatcher(crawl.getConfig().getInternalUrlConfig(), link.getRootUrl());
		userDataDir = new UserDataDir(crawl.getProject().getTempDir(), "scraped-browser");
		LinkGridSize gridSize = crawl.getConfig().getCrawlConfig().getRotatedRenderWindowConfig();
		// Headless only when GUI tests run headless; the window size comes from the rotated render
		// window config.
		chromeLauncher = ChromeInstance.create(crawl.getProject().getProductDir(), userDataDir.getDir(), GuiTests.areRunningHeadless(), List.of("--proxy-server=http://127.0.0.1:0"), "Chrome", gridSize);
		try
		{
			// No tab is started yet, so createTab starts this one, and getActiveCdpTab on the next
			// line returns it because the map holds only this tab.
			ScrapedBrowserTab tab = createTab();
			RenderUtils.applyRenderSettingsIfEnabled(crawl.getConfig().getCrawlConfig(), getActiveCdpTab());
			// The first URL is navigated to as given, without rewriteUrl.
			tab.getTab().getPage().navigate(link.getUrl());
		}
		catch (RuntimeException | Error e)
		{
			// The browser is already running, so it is shut down and its profile deleted.
			close();
			throw e;
		}
		// The timer exists only once the first tab was created and navigated, so close() on the
		// failure path finds it null.
		this.timer = TimerFactory.create("ScrapedBrowser");
		this.timer.scheduleAtFixedRate(new TimerTaskRunner(this), 0L, refreshPeriodMillis);
	}

	final synchronized void close()
	{
		// close() can be reached from onTargetDestroyed, closeIfIdle, scheduleIdleCheck and
		// ScrapedBrowser.closeAll; the null check lets a repeat call skip the cancel.
		if (this.timer != null)
		{
			this.timer.cancel();
			this.timer = null;
		}
		tabs.clear();
		chromeLauncher.shutdown();
		userDataDir.delete();
	}

	private void onTargetCreated(TargetCreatedEvent event)
	{
		// Targets already in the map, such as tabs made by createTab, are ignored apart from
		// clearing pendingUrl.
		if (!tabs.containsKey(event.getTargetInfo().getTargetId().getValue()))
		{
			// it's a new tab of some kind.
			TargetInfo info = event.getTargetInfo();
			// Only page targets with a URL other than about:blank are taken over; any other target
			// is left running.
			if ("page".equals(info.getType()) && !"about:blank".equals(info.getUrl()))
			{
				// The page Chrome opened is closed and replaced by a tab from createTab, so the
				// replacement gets request interception and the other listeners.
				getActiveCdpTab().getTarget().closeTarget(event.getTargetInfo().getTargetId());
				var newTab = createTab();
				// A window.open URL wins; e.g. after a window-open event for a page URL, that URL
				// is loaded even if the target reports about:blank.
				String target = pendingUrl != null ? pendingUrl : event.getTargetInfo().getUrl();
				target = rewriteUrl(target, ResourceType.DOCUMENT);
				// A URL that is blank after rewriting is replaced by a fixed placeholder so
				// navigate2 always gets a value.
				if (target.isBlank())
					target = "https://sf_blankurl";
				newTab.navigate2(target);
				logger.info("New ScrapedBrowser tab {}", target);
			}
		}
		// Cleared on every created event, so a window-open URL applies to one new target only.
		pendingUrl = null;
	}

	private void onTargetDestroyed(TargetDestroyedEvent event)
	{
		// Only tracked tabs matter; untracked targets are ignored.
		ScrapedBrowserTab removed = tabs.remove(event.getTargetId().getValue());
		if (removed != null)
		{
			chromeLauncher.removeTab(removed.getTab());
			// If the removed tab was the started one, another tracked tab is started in its place.
			startFirstTabIfNone();
			if (tabs.isEmpty())
				close();
		}
	}

	private void closeIfIdle()
	{
		// Nothing is done once Chrome is no longer alive.
		if (chromeLauncher.isAlive())
		{
			if (chromeLauncher.listTargets().isEmpty())
				close();
			else
				startFirstTabIfNone();
		}
	}

	private void onWindowOpen(WindowOpenEvent event)
	{
		pendingUrl = event.getUrl();
	}

	private ScrapedBrowserTab createTab()
	{
		ScrapedBrowserTab tab = new ScrapedBrowserTab(chromeLauncher, this::rewriteUrl, crawl, this::onTargetCreated, this::onTargetDestroyed, this::closeIfIdle, this::onWindowOpen);
		// The same target id that later arrives in target-destroyed events, so onTargetDestroyed
		// can find the entry.
		String key = tab.getTab().getTarget().getTargetInfo().targetInfo.getTargetId().getValue();
		tabs.put(key, tab);
		// Starts the new tab only when no tracked tab is started; later tabs stay unstarted until
		// the started one is gone.
		startFirstTabIfNone();
		return tab;
	}

	private void pruneStaleTabs()
	{
		List<String> known = chromeLauncher.listTargets().stream().map(ChromeSessionInfo::getId).toList();
		// Drops map entries whose target id Chrome no longer lists, so a tab that disappeared
		// without a destroyed event can't count as started.
		tabs.keySet().retainAll(known);
	}

	private void startFirstTabIfNone()
	{
		pruneStaleTabs();
		// Pruning runs first, so only tabs Chrome still lists are checked.
		boolean running = tabs.values().stream().anyMatch(ScrapedBrowserTab::isStarted);
		if (!tabs.isEmpty() && !running)
		{
			// No tab is started yet, so start the first available one.
			tabs.values().stream().findFirst().orElseThrow().start();
		}
	}

	private String rewriteUrl(String url, ResourceType resourceType)
	{
		// When PageRenderer gives no rewrite, the URL is used unchanged.
		return PageRenderer.getRewrittenEncodedUrl(url, resourceType, this.url, crawl, this.requestContext).orElse(url);
	}

	private CdpSession getActiveCdpTab()
	{
		// Throws NoSuchElementException when the map is empty.
		return tabs.values().stream().findFirst().orElseThrow().getTab();
	}

	final void scheduleIdleCheck()
	{
		// With an empty map getActiveCdpTab throws, and runOnExecutor logs the error and skips the
		// check.
		ScrapedBrowserTab.runOnExecutor(this::getActiveCdpTab, () -> {
			if (chromeLauncher.isAlive() && chromeLauncher.listTargets().isEmpty())
				close();
		});
	}
}
