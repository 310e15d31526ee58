/*
 * Creates a context-menu item that, when chosen, records a "Crawl Path Report" event through
 * id234677204 and then passes the captured record to the view.
 */
package uk.co.mivotor.ui.b.a;

import seo.spider.ui.id42875753;

import uk.co.mivotor.seospider.data.id995128248;
import uk.co.mivotor.seospider.w.id1986286646;
import uk.co.mivotor.utils.F.id234677204;
import uk.co.mivotor.utils.V.j.b.id896187477;

final class CrawlPathReportMenuItem extends id896187477 {

    CrawlPathReportMenuItem(id995128248 data, id42875753 view) {
        super(id1986286646.id1986286646("contextmenu.export.crawlpathreport"), actionEvent -> {
            id234677204.id142006137("Crawl Path Report");
            view.id1986286646(data);
        });
    }

}
