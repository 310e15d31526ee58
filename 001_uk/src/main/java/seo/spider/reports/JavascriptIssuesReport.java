/*
 * Writes a header row, then one row for each Chrome console entry of each page in the
 * pages-with-JavaScript-errors filter. The same hasSegments test adds the segments column to the
 * header and to every data row, so the columns stay aligned. createFinalTask rejects the report
 * unless the crawl renders pages and stores the console log.
 */
package seo.spider.reports;

import java.util.ArrayList;
import java.util.List;

import seo.spider.config.CrawlerMode;
import seo.spider.config.SegmentInfo;
import seo.spider.config.SpiderCrawlConfig;
import seo.spider.seoelements.SeoElementFilterKey;
import uk.co.mivotor.seospider.chromeconsole.ChromeConsoleLogItem;
import uk.co.mivotor.seospider.chromeconsole.ConsoleData;
import uk.co.mivotor.seospider.chromeconsole.IssueStore;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.segments.SegmentUtils;
import uk.co.mivotor.utils.utils.ValidationResult;

/**
 * Generates a report of the Chrome console issues logged for each page with JavaScript errors.
 */
final class JavascriptIssuesReport extends ReportWriter<SpiderReportContext> {

    /**
     * The report title is the translated bulk-export menu label.
     */
    JavascriptIssuesReport(SpiderReportContext context) {
        super(Messages.translate("menu.bulkexport.javascript.pages_with_js_issues"), context);
    }

    @Override
    protected final void writeSegment(SegmentInfo info, uk.co.mivotor.utils.export.ReportWriter writer) {
        List<String> row = new ArrayList<>();
        row.add(Messages.translate("table.column.address"));
        if (this.context.hasSegments()) {
            row.add(Messages.translate("table.column.segments"));
        }

        row.add(Messages.translate("chrome_console.table.column.log_level"));
        row.add(Messages.translate("chrome_console.table.column.log_description"));
        row.add(Messages.translate("chrome_console.table.column.log_stacktrace"));
        row.add(Messages.translate("chrome_console.table.column.log_issue_url"));
        writer.writeRow(row);

        for (AbstractLink link : this.context.getFilteredItems(SeoElementFilterKey.JAVASCRIPT_PAGES_WITH_JS_ERRORS)) {
            // Console entries are loaded per page from the issue store; a page whose sorted list
            // is empty adds no rows.
            ConsoleData issueStore = IssueStore.loadErrors(link);
            List<ChromeConsoleLogItem> errors = issueStore.getSortedItems();

            for (ChromeConsoleLogItem item : errors) {
                // A new list for each entry, because the header list has already been passed to
                // the writer.
                row = new ArrayList<>();
                row.add(link.getUrl());
                if (this.context.hasSegments()) {
                    row.add(SegmentUtils.joinSegmentNames(link));
                }

                // The level is written as its localized name, not as the enum constant.
                row.add(item.getLevel().getLocalizedName());
                row.add(item.getDescription());
                row.add(item.getStackTrace());
                row.add(item.getIssueUrl());
                writer.appendRow(row);
                // Checked after every row, so cancelling stops promptly when pages carry many
                // console entries.
                checkCancelled(writer);
            }
        }

    }

    @Override
    protected final ValidationResult createFinalTask() {
        SpiderCrawlConfig config = this.context.getResults().getSpiderConfig().getCrawlConfig();
        // Both conditions must hold: a crawl without rendering, or one that renders but does not
        // store console logs, gives an invalid result with a translated message.
        boolean ok = config.getCrawlerMode() == CrawlerMode.RENDER && config.getStoreChromeConsoleLog();
        ValidationResult result;
        if (ok) {
            result = ValidationResult.valid();
        } else {
            result = ValidationResult.invalid(Messages.translate("report.javascript_error_reporting.not_configured"));
        }

        return result;
    }
}
