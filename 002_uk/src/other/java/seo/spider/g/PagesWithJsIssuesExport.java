/*
 * Writes one row per console log item for each page in the JAVASCRIPT_PAGES_WITH_JS_ERRORS filter.
 * Each row holds the page address, an optional segments column, the level, the description and two
 * further item values. Headers and rows both test id185793919_2.id247932021() before adding
 * segments, so the two checks must stay in step or columns shift. The report publishes no progress
 * and makes no extra hook call per page.
 */
package seo.spider.g;

import seo.spider.reports.ReportExporter;
import seo.spider.reports.SpiderReportContext;
import java.util.ArrayList;
import java.util.List;

import seo.spider.config.SegmentInfo;
import seo.spider.seoelements.SeoElementFilterKey;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.utils.export.ReportWriter;

final class PagesWithJsIssuesExport extends ReportExporter<SpiderReportContext> {

    PagesWithJsIssuesExport(SpiderReportContext crawl) {
        super(uk.co.mivotor.seospider.i18n.Messages.translate("menu.bulkexport.javascript.pages_with_js_issues"), crawl);
    }

    @Override
    protected final void id1986286646(SegmentInfo segmentInfoFilterToUse, ReportWriter printWriter) {
        List<String> headers = new ArrayList<>();
        headers.add(uk.co.mivotor.seospider.i18n.Messages.translate("table.column.address"));

        if (id185793919_2.id247932021()) {
            headers.add(uk.co.mivotor.seospider.i18n.Messages.translate("table.column.segments"));
        }

        headers.add(uk.co.mivotor.seospider.i18n.Messages.translate("chrome_console.table.column.log_level"));
        headers.add(uk.co.mivotor.seospider.i18n.Messages.translate("chrome_console.table.column.log_description"));
        headers.add(uk.co.mivotor.seospider.i18n.Messages.translate("chrome_console.table.column.log_stacktrace"));
        headers.add(uk.co.mivotor.seospider.i18n.Messages.translate("chrome_console.table.column.log_issue_url"));

        printWriter.writeRow(headers);

        for (AbstractLink pageEntry : id185793919_2.id1986286646(SeoElementFilterKey.JAVASCRIPT_PAGES_WITH_JS_ERRORS)) {

            // Items come from IssueStore.id1986286646 for the page. A page with no items writes no
            // rows, and id185793919 runs after each row only.
            for (uk.co.mivotor.seospider.chromeconsole.ChromeConsoleLogItem e : uk.co.mivotor.seospider.chromeconsole.IssueStore.id1986286646(pageEntry).id1986286646()) {
                List<String> rowEntry = new ArrayList<>();
                rowEntry.add(pageEntry.id1193039905());

                if (id185793919_2.id247932021()) {
                    rowEntry.add(uk.co.mivotor.seospider.segments.SegmentUtils.id1986286646(pageEntry));
                }

                // The level is written as its localized name, not its raw value.
                rowEntry.add(e.getLevel().getLocalizedName());
                rowEntry.add(e.getDescription());
                rowEntry.add(e.id185793919());
                rowEntry.add(e.id406866189());

                printWriter.id142006137(rowEntry);
                id185793919(printWriter);
            }

        }

    }
}
