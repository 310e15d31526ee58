/*
 * Chooses the configuration menu builder for a crawl event's mode. Each mode constant maps to its
 * own ConfigMenuBuilder subclass, built from the same four arguments, and every call returns a new
 * builder.
 */
package seo.spider.ui.menu;

import seo.spider.ui.CrawlEvent;
import seo.spider.ui.ResultsState;
import uk.co.mivotor.seospider.api.ApiManager;
import uk.co.mivotor.seospider.ui.crawl_config.CrawlConfigWindow;

public final class MenuFactory {

    public static ConfigMenuBuilder create(CrawlEvent crawlEvent, CrawlConfigWindow crawlConfig, ResultsState resultsState, ApiManager apiManager) {
        // This switch expression has no default branch, so it compiles only while these cases
        // cover every mode constant. A new mode will not compile here until it is given a case.
        return switch (crawlEvent.getMode()) {
            case SPIDER -> new ToolbarMenu(crawlEvent, crawlConfig, resultsState, apiManager);
            case LIST -> new ListMenu(crawlEvent, crawlConfig, resultsState, apiManager);
            case SERP -> new PreferencesMenu(crawlEvent, crawlConfig, resultsState, apiManager);
            case CRAWL_DIFF -> new CrawlDiffMenu(crawlEvent, crawlConfig, resultsState, apiManager);
            case API -> new CrawlConfigMenu(crawlEvent, crawlConfig, resultsState, apiManager);
        };
    }

}
