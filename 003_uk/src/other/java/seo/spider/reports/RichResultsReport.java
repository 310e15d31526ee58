/*
 * Writes URL inspection rich results for each inspected URL, adding a segments column only when
 * the results report ready. For every detected rich result type and every item group it writes one
 * row per issue, or one issue-free row for a group with no issues, and a blank row after each
 * group. writeHeader and writeRow must keep the same column order.
 */
package seo.spider.reports;

import java.util.ArrayList;
import java.util.List;

import uk.co.mivotor.seospider.api.inspection.json.IndexingIssue;
import uk.co.mivotor.seospider.api.inspection.json.InspectionResult;
import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.data.Indexability;
import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.seospider.resegment.SegmentUtils;
import uk.co.mivotor.utils.report.ReportWriter;

public final class RichResultsReport extends AbstractInspectionReport {

    public RichResultsReport(final ReportContext reportContext) {
        super(Messages.get("report.url_inspection.rich_results.report_name"), reportContext);
    }

    @Override
    final void writeHeader(final ReportWriter writer) {
        final List<String> headers = new ArrayList<>();

        headers.add(Messages.get("report.url_inspection.rich_results.address"));
        // writeRow applies the same check, so headers and data cells stay aligned whether or not
        // the segments column is present.
        if (results.isReady()) {
            headers.add(Messages.get("table.column.segments"));
        }
        headers.add(Messages.get("report.url_inspection.rich_results.indexability"));
        headers.add(Messages.get("report.url_inspection.rich_results.indexability_status"));

        headers.add(Messages.get("report.url_inspection.rich_results.rich_results"));
        headers.add(Messages.get("report.url_inspection.rich_results.rich_result_type"));
        headers.add(Messages.get("report.url_inspection.rich_results.severity"));
        headers.add(Messages.get("report.url_inspection.rich_results.item_name"));
        headers.add(Messages.get("report.url_inspection.rich_results.rich_results_issue_type"));

        writer.writeHeader(headers);
    }

    @Override
    final void writeRows(final ReportWriter writer, final AbstractCacheableData url,
            final InspectionResult inspectionResult) {
        // This reads the rich results result; when it is null the URL writes no rows at all.
        var richResults = inspectionResult.getRichResultsResult();
        if (richResults != null) {
            // This one value fills two cells, the indexability label derived from it and the
            // indexability status column.
            var richResultsURL = results.getContext().getTitleKey().getSegmentValue(url);
            var issuesFound = richResults.getVerdict().toString();
            var detectedItems = richResults.getDetectedItems();
            for (var detectedItem : detectedItems) {
                var type = detectedItem.getRichResultType();
                var groups = detectedItem.getItems();
                for (var issuesGroup : groups) {
                    var itemName = issuesGroup.getName();
                    var issues = issuesGroup.getIssues();
                    // A group with no issues still gets one row with empty severity and message. A
                    // group with 3 issues writes 3 rows, and either way a blank row follows the
                    // group.
                    if (issues.isEmpty()) {
                        writeRow(writer, url, richResultsURL, issuesFound, type, itemName, null);
                    } else {
                        for (var issue : issues) {
                            writeRow(writer, url, richResultsURL, issuesFound, type, itemName, issue);
                        }
                    }
                    writeBlankRow(writer);
                }
            }
        }
    }

    /**
     * Cells follow the header: address, optional segments, indexability, status, verdict, rich
     * result type, severity, item name and issue message, with the issue cells left empty when
     * issue is null.
     */
    private void writeRow(final ReportWriter writer, final AbstractCacheableData url, final String richResultsURL,
            final String issuesFound,
            final String type, final String itemName, final IndexingIssue issue) {
        final List<String> row = new ArrayList<>();
        row.add(url.getAddress());

        if (results.isReady()) {
            row.add(SegmentUtils.segmentNames(url));
        }
        row.add(Indexability.getIndexabilityLabel(richResultsURL));
        row.add(richResultsURL);
        row.add(issuesFound);
        row.add(type);
        row.add(issue != null ? issue.getSeverity() : "");
        row.add(itemName);
        row.add(issue != null ? issue.getIssueMessage() : "");
        writer.writeRow(row);
    }

}
