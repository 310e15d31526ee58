/*
 * Runs one browser session for a single start URL. It launches a browser with its own profile
 * directory, opens a first tab, navigates it, then runs a repeating timer task. Tabs it opens are
 * kept in tabsById by target id, and whenever no kept tab is a lifecycle monitor, one of them is
 * started. Pages the site opens itself are closed and replaced by a tab of its own, navigated to
 * the rewritten URL. Tab removals and idle checks close the browser and delete the profile once no
 * tabs remain.
 */
package uk.co.mivotor.seospider.archive;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.ScaledSize;
import seo.spider.results.CrawlResults2;
import seo.spider.spider.CrawlContext2;
import seo.spider.spider.UrlScopeChecker;
import seo.spider.spider.render.UrlRewriter;
import seo.spider.spider.cdp.BrowserPageUtils;
import seo.spider.spider.cdp.CdpTab;
import seo.spider.spider.cdp.ChromeInstance;
import seo.spider.spider.cdp.ChromeProfileDir;

import uk.co.mivotor.cdt.protocol.events.page.WindowOpen;
import uk.co.mivotor.cdt.protocol.events.target.TargetCreated;
import uk.co.mivotor.cdt.protocol.events.target.TargetDestroyed;
import uk.co.mivotor.cdt.protocol.types.network.ResourceType;
import uk.co.mivotor.cdt.services.types.ChromeTab;
import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.data.EncodedUrl;
import uk.co.mivotor.utils.threads.Timers;
import uk.co.mivotor.utils.utils.Environment;

/*
 * A Chrome instance for a ScrapedBrowser session, launched with its own "scraped-browser"
 * profile directory. Keeps track of the tabs it opens and closes itself once no tabs remain.
 */
final class BrowserTab {

    private static final Logger LOG = LogManager.getLogger(BrowserTab.class);

    private static final long CHECK_INTERVAL_MS = 1_000L;

    /**
     * Keyed by CDP target id; entries are added only by openTab and dropped on TargetDestroyed or
     * when the browser no longer lists the tab.
     */
    private Map<String, ScrapedBrowserTab> tabsById = new HashMap<>();
    private String startUrl;
    private CrawlContext2 fetcher;
    private ChromeInstance browser;
    private ChromeProfileDir browserProfile;
    private CrawlResults2 crawl;
    private Timer timer;
    /**
     * Set by a WindowOpen event and used by the next onTargetCreated, which clears it whichever
     * branch runs.
     */
    private String pendingUrl;

    /**
     * Launches Chrome, opens the first tab and navigates it to the data's URL. If opening or
     * navigating the first tab throws, the browser is closed and its profile deleted.
     */
    BrowserTab(AbstractCacheableData data) {
        this.startUrl = data.getUrl();
        this.crawl = data.getContext();
        this.fetcher = new UrlScopeChecker(crawl.getPersistableState().getStartUrl(), data.getScopeRules());
        browserProfile = new ChromeProfileDir(crawl.getCrawlJob().getCrawlPath(), "scraped-browser");
        ScaledSize size = crawl.getPersistableState().getCrawlConfig().getViewportSize();
        browser = ChromeInstance.launch(crawl.getCrawlJob().getChromePath(), browserProfile.getDirectory(), Environment.isHeadless(), "Chrome", size);
        try {
            ScrapedBrowserTab tab = openTab();
            // activePage here can only be the tab just opened, because the map was empty before
            // openTab.
            BrowserPageUtils.applyIfEnabled(crawl.getPersistableState().getCrawlConfig(), activePage());
            tab.getTab().getPage().navigate(data.getUrl());
        } catch (RuntimeException | Error e) {
            close();
            throw e;
        }
        // The timer starts only after the first navigation succeeds, so a failed constructor
        // leaves no task running; it fires at once and then every CHECK_INTERVAL_MS.
        timer = Timers.newTimer("ScrapedBrowser");
        timer.scheduleAtFixedRate(new TabTimerTask(this), 0, CHECK_INTERVAL_MS);
    }
    
    final synchronized void close() {
        // The null check lets close run more than once, from the constructor, tab events, idle
        // checks or BrowserTabs.closeAll, without cancelling twice.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        tabsById.clear();
        browser.close();
        browserProfile.delete();
    }

    private void onTargetCreated(TargetCreated created) {
        if (tabsById.containsKey(created.getTargetInfo().getTargetId())) {
            // a tab opened by openTab(), nothing to do
        } else if ("page".equals(created.getTargetInfo().getType()) && !"about:blank".equals(created.getTargetInfo().getUrl())) {
            // popup or new tab: close it and open a tab of our own in its place
            activePage().getTarget().closeTarget(created.getTargetInfo().getTargetId());
            ScrapedBrowserTab tab = openTab();
            // The URL from WindowOpen wins over the new target's own URL.
            String newUrl = pendingUrl != null ? pendingUrl : created.getTargetInfo().getUrl();
            String startUrl = rewriteUrl(newUrl, ResourceType.DOCUMENT);
            if (startUrl.isBlank()) {
                // A placeholder is used when rewriting yields a blank string, so the tab still
                // gets a navigate call.
                startUrl = "https://sf_blankurl";
            }
            tab.navigate(startUrl);
            LOG.info("New ScrapedBrowser tab {}", startUrl);
        }
        pendingUrl = null;   
    }

    private void onTargetDestroyed(TargetDestroyed destroyed) {
        ScrapedBrowserTab tab = tabsById.remove(destroyed.getTargetId());
        if (tab != null) {
            browser.removeTab(tab.getTab());
            // With an empty map ensureActiveTab does nothing, and the check below then closes the
            // session.
            ensureActiveTab();
            if (tabsById.isEmpty()) {
                close();
            }
        }
    }

    private void closeIfIdle() {
        // A browser that is no longer alive is left as it is.
        if (browser.isAlive()) {
            if (browser.getTabs().isEmpty()) {
                close();
            } else {
                ensureActiveTab();
            }
        }
    }

    private void onWindowOpen(WindowOpen windowOpen) {
        pendingUrl = windowOpen.getUrl();
    }

    private ScrapedBrowserTab openTab() {
        ScrapedBrowserTab tab = new ScrapedBrowserTab(
                browser, this::rewriteUrl, crawl, this::onTargetCreated, this::onWindowOpen, this::closeIfIdle, this::onTargetDestroyed);
        String targetId = tab.getTab().getTarget().getTargetInfo().getTargetId();
        // Registering by target id lets onTargetCreated recognise this tab's own creation event
        // and ignore it.
        tabsById.put(targetId, tab);
        ensureActiveTab();
        return tab;
    }
     
    private void pruneClosedTabs() { // drops tabs that are no longer open in the browser
        List<String> alive = browser.getTabs().stream().map(ChromeTab::getId).toList();
        // retainAll on the key set view removes the matching map entries as well.
        tabsById.keySet().retainAll(alive);
    }

    private void ensureActiveTab() {
        pruneClosedTabs();
        // Counts the tabs whose isLifeCycleMonitor is true; a nonzero count means one is already
        // running.
        boolean anyAlive = tabsById.values().stream().filter(ScrapedBrowserTab::isLifeCycleMonitor).count() > 0;
        if (!tabsById.isEmpty() && !anyAlive) {
            // HashMap order decides which tab starts; for example, with tabs A and B both idle,
            // exactly one of them gets start().
            tabsById.values().stream()
                    .findFirst()
                    .orElseThrow()
                    .start();
        }
    }

    private String rewriteUrl(String rawUrl, ResourceType type) {
        return UrlRewriter.rewrite(rawUrl, type, startUrl, crawl, fetcher)
                .map(EncodedUrl::getUrl)
                .orElse(rawUrl);
    }
    
    private CdpTab activePage() {
        // Throws NoSuchElementException when no tab is kept, so callers need at least one entry.
        return tabsById.values().stream()
                .findFirst()
                .orElseThrow()
                .getTab();
    }     

    final void scheduleIdleCheck() {
        // The check runs through runOnTab with activePage supplied lazily, and closes only a live
        // browser that lists no tabs.
        ScrapedBrowserTab.runOnTab(this::activePage, () -> {
            if (browser.isAlive() && browser.getTabs().isEmpty()) {
                close();
            }
        });
    }

}
