/*
 * Menu item that logs the click and asks the export location chooser to export the crawl path
 * report for one item.
 */
package uk.co.mivotor.ui.contextmenu;

import seo.spider.ui.ExportLocationChooser;

import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.utils.logging.Logger2;
import uk.co.mivotor.utils.ui.contextmenu.ContextMenuItem;

final class CrawlPathReportMenuItem extends ContextMenuItem
{
    CrawlPathReportMenuItem(final AbstractCacheableData item, final ExportLocationChooser chooser)
    {
        super(Messages.get("contextmenu.export.crawlpathreport"),
            event ->
            {
                Logger2.info("Crawl Path Report");
                // All file choosing and writing happens inside the chooser; this item only passes
                // the item along.
                chooser.exportCrawlPath(item);
            });
    }
}
