package uk.co.mivotor.seospider.scheduler.display;

import java.util.List;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.results.CrawlSessionResults;
import seo.spider.ui.SerpExportState;
import seo.spider.ui.menu.BulkExportMenu2;
import seo.spider.ui.menu.ReportMenuBuilder;

/**
 * Creates the flattened main and export menu items.
 */
public final class ScheduleMenuFactory {

    private final CrawlSessionResults results;
    private final SerpExportState ui;

    public ScheduleMenuFactory(final CrawlSessionResults results, final SerpExportState ui) {
        this.results = results;
        this.ui = ui;
    }


    /**
     * Creates the main menustructure.
     *
     * @param persistableState
     *            the lately stored ui state data
     * @return the main menu structure
     */
    public final List<FlattenedMenuNode> createMenuItems(final SpiderConfigPersistableState persistableState) {
        // The menu tree is built for the spider mode of the stored state, then flattened into a
        // list of nodes.
        return FlattenedMenuNode.flatten(ReportMenuBuilder.create(persistableState.getSpiderMode(), ui)
                                             .getRootNode());
    }

    /**
     * Creates a new menustructure intended to build up a csv or xlsx report.
     *
     * @param persistableState
     *            the lately stored ui state data
     * @return the flattened items of the {@link BulkExportMenu2}
     */
    public final List<FlattenedMenuNode> createResultsMenuItems(final SpiderConfigPersistableState persistableState) {
        // Unlike the main menu, the export menu also takes the full stored state and the crawl
        // results.
        return FlattenedMenuNode.flatten(BulkExportMenu2.createForMode(persistableState.getSpiderMode(),
                                                                       ui,
                                                                       persistableState,
                                                                       results).getRootNode());
    }
}
