/*
 * Menu item that, when chosen, records a "Crawl Path Report" analytics event and then asks the
 * SerpExportState to export the crawl path for the given link.
 */
package uk.co.mivotor.ui.contextmenu;

import seo.spider.ui.SerpExportState;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.analytics.tracking.AnalyticsTracker;
import uk.co.mivotor.utils.bg.contextmenu.ContextMenuItem;

/**
 * Exports the crawl path report for a link.
 */
final class CrawlPathReportAction extends ContextMenuItem {

    CrawlPathReportAction(AnalyticsTracker log, AbstractLink data, final SerpExportState dest) {

        // The handler only captures log, data and dest, so nothing happens when the item is built,
        // and each action event tracks and exports again.
        super(Messages.translate("contextmenu.export.crawlpathreport"), actionEvent -> {
            log.track("Crawl Path Report");
            dest.exportCrawlPath(data);
        });
    }


}
