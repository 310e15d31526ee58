/*
 * Keeps the spider view's scope filter in line with the crawl scope settings. isChanged compares
 * only the scope-related fields, and only in spider mode. apply rebuilds a CrawlScope from the
 * given config and hands it to the spider view. Confirmation always passes and reset does nothing.
 */
package uk.co.mivotor.seospider.configchange;

import javafx.stage.Window;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SpiderConfig;
import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.ui.SpiderMode;
import seo.spider.ui.ViewSwitcher;

import uk.co.mivotor.seospider.scope.CrawlScope;

public class CrawlScopeConfigHandler implements ConfigChangeHandler {

    private static final Logger logger = LogManager.getLogger(CrawlScopeConfigHandler.class);

    private final ViewSwitcher panel;

    public CrawlScopeConfigHandler(ViewSwitcher panel) {
        this.panel = panel;
    }

    @Override
    public final String getName() {
        return "Crawl Scope";
    }

    @Override
    public final boolean isChanged(SpiderConfig currentConfig, SpiderConfigPersistableState newConfig) {
        // The mode is read from the current config, not the new one, so in any other mode scope
        // edits never count as a change.
        if (currentConfig.getPersistableState().getSpiderMode() != SpiderMode.SPIDER) {
            return false;
        }

        // Only the depth limit switch and value, subdomain inclusion and external inclusion count. Other
        // crawl settings are ignored.
        var isChanged = currentConfig.getCrawlConfig().getLimitSearchDepth() != newConfig.getCrawlConfig().getLimitSearchDepth()
                || currentConfig.getCrawlConfig().getSearchDepthLimit() != newConfig.getCrawlConfig().getSearchDepthLimit()
                || currentConfig.getInternalUrlConfig().isSearchAllSubdomains() != newConfig.getInternalUrlConfig().isSearchAllSubdomains()
                || currentConfig.getInternalUrlConfig().isCrawlOutsideStartFolder() != newConfig.getInternalUrlConfig().isCrawlOutsideStartFolder();

        return isChanged;
    }

    @Override
    public final void apply(SpiderConfig currentConfig, Window owner) {
        // The scope is derived entirely from the config passed in, so apply reflects whatever
        // scope settings that object holds at call time.
        var latestScope = CrawlScope.fromConfig(currentConfig);
        logger.info("Setting crawl scope to " + latestScope.getDevName());
        // The existing spider view is re-filtered in place with the new scope rather than being
        // replaced.
        panel.getSpiderView().applyFilter(latestScope);
    }

    @Override
    public final void reset() {
    }

    @Override
    public final boolean confirm(Window owner, SpiderConfig currentConfig, SpiderConfigPersistableState newConfig) {
        return true;
    }
}
