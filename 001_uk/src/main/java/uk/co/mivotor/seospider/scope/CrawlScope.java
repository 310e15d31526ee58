/*
 * Names the four crawl scopes, each with a translated label, and works out the active scope from
 * the spider config.
 */
package uk.co.mivotor.seospider.scope;

import seo.spider.config.SpiderConfig;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.utils.SizeUnit;

public enum CrawlScope implements SizeUnit {

    SUBDOMAIN ("crawl_scope.subdomain"),
    SUBFOLDER ("crawl_scope.subfolder"),
    ALL_SUBDOMAINS ("crawl_scope.all_subdomains"),
    EXACT_URL ("crawl_scope.exact_url");

    private final String localizedName;

    CrawlScope(String localizationKey) {
        // Translated once when the enum loads, so the stored label does not follow later locale
        // changes.
        this.localizedName = Messages.translate(localizationKey);
    }

    @Override
    public final String getLocalizedName() {
        return localizedName;
    }

    @Override
    public final String getDevName() {
        return name();
    }

    public static CrawlScope fromConfig(SpiderConfig config) {
        // Checked in order: a depth limit of 0 gives EXACT_URL even when all subdomains are set;
        // otherwise all subdomains come next, then crawling outside the start folder, and
        // SUBFOLDER is the default.
        if (config.getCrawlConfig().getLimitSearchDepth() && config.getCrawlConfig().getSearchDepthLimit() == 0) {
            return EXACT_URL;
        } else if (config.getInternalUrlConfig().isSearchAllSubdomains()) {
            return ALL_SUBDOMAINS;
        } else if (config.getInternalUrlConfig().isCrawlOutsideStartFolder()) {
            return SUBDOMAIN;
        } else {
            return SUBFOLDER;
        }
    }

}
