/*
 * Watches the four settings that decide crawl scope: JavaScript rendering, respecting robots,
 * crawling subdomains and crawling outside the start folder. When any of them is edited, it
 * rebuilds a CrawlScope from the applied config and pushes it to the spider view. Validation
 * always passes and reset does nothing.
 */
package uk.co.mivotor.seospider.config.change;

import javafx.stage.Window;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SpiderConfig;
import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.ui.SpiderMode;
import seo.spider.ui.ViewSwitcher;

import uk.co.mivotor.seospider.scope.CrawlScope;

public class CrawlScopeChangeHandler implements ConfigChangeAction {

    private static final Logger LOG = LogManager.getLogger(CrawlScopeChangeHandler.class);
    private final ViewSwitcher viewSwitcher;

    public CrawlScopeChangeHandler(ViewSwitcher viewSwitcher) {
        this.viewSwitcher = viewSwitcher;
    }

    @Override
    public final String getName() {
        return "Crawl Scope";
    }

    @Override
    public final boolean isChanged(SpiderConfig initialConfig, SpiderConfigPersistableState newState) {
        // Scope only matters in SPIDER mode, so in any other mode edits to these flags are never
        // reported as a change.
        if (initialConfig.toState().getSpiderMode() == SpiderMode.SPIDER) {
            boolean renderingChanged = initialConfig.getCrawlConfig().isRenderingEnabled() != newState.getCrawlConfig().isRenderingEnabled();
            boolean respectRobotsChanged = initialConfig.getCrawlConfig().isRespectRobots() != newState.getCrawlConfig().isRespectRobots();
            boolean subdomainsChanged = initialConfig.getInternalURLConfig().isCrawlSubdomains() != newState.getInternalURLConfig().isCrawlSubdomains();
            boolean crawlOutsideChanged = initialConfig.getInternalURLConfig().isCrawlOutside() != newState.getInternalURLConfig().isCrawlOutside();

            // Each flag is compared on its own, so flipping a single one is enough. For example,
            // turning on subdomain crawling while the other three stay the same returns true.
            return renderingChanged || respectRobotsChanged || subdomainsChanged || crawlOutsideChanged;
        }
        return false;
    }

    @Override
    public final void applyChange(SpiderConfig config, Window window) {
        // The scope is derived from the config passed in, which holds the applied values, rather
        // than from the state compared in isChanged.
        CrawlScope scope = CrawlScope.fromConfig(config);
        LOG.info("Setting crawl scope to " + scope.getScopeType());
        viewSwitcher.getSpiderView().setScope(scope);
    }

    @Override
    public final boolean isValid(Window window, SpiderConfig initialConfig, SpiderConfigPersistableState newState) {
        // nothing yet!
        return true;
    }

    @Override
    public final void reset() {
        // nothing yet!
    }
}
