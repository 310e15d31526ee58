/*
 * Writes URL Inspection rich-results data as one row per rich-result issue, expanding each
 * inspected page's result into its items and their issue types. The header and each row are built
 * positionally. The optional segments column is added to both only when the source shows segments,
 * so the two must change together.
 */
package seo.spider.g;

import java.util.ArrayList;
import java.util.List;

/**
 * Writes the data for the Rich Results report.
 */
public final class RichResultsReport extends AbstractReport {

  /**
   * @param context
   *    The context for the report to execute.
   */
  public RichResultsReport(ReportContext context) {
    super(Strings.get("report.url_inspection.rich_results.report_name"), context);
  }

  @Override
  final void writeHeader(Table table) {
    List<String> headers = new ArrayList<>();

    headers.add(Strings.get("report.url_inspection.rich_results.address"));

    if (source.showSegments()) {
      headers.add(Strings.get("table.column.segments"));
    }

    headers.add(Strings.get("report.url_inspection.rich_results.indexability"));
    headers.add(Strings.get("report.url_inspection.rich_results.indexability_status"));
    headers.add(Strings.get("report.url_inspection.rich_results.rich_results"));
    headers.add(Strings.get("report.url_inspection.rich_results.rich_result_type"));
    headers.add(Strings.get("report.url_inspection.rich_results.severity"));
    headers.add(Strings.get("report.url_inspection.rich_results.item_name"));
    headers.add(Strings.get("report.url_inspection.rich_results.rich_results_issue_type"));

    table.setHeader(headers);
  }

  /**
   * Pages whose inspection result has no rich results produce no rows.
   */
  @Override
  final void writeRows(Table table, Page page, InspectionResult result) {
    RichResults richResults = result.getRichResults();

    if (richResults != null) {
      String indexability = source.getSettings().getIndexabilitySource().getIndexability(page);
      String indexState = richResults.getIndexingState().toString();

      for (RichResultsItem item : richResults.getItems()) {
        String richResultsType = item.getType();

        for (RichResultsIssueType issueType : item.getIssueTypes()) {
          String issueTypeName = issueType.getName();
          List<RichResultsIssue> issues = issueType.getIssues();

          // An issue type with no issues still yields one row, with blank severity and issue-type
          // cells.
          if (issues.isEmpty()) {
            writeRow(table, page, indexability, indexState, richResultsType, issueTypeName, null);
          } else {
            for (RichResultsIssue issue : issues) {
              writeRow(table, page, indexability, indexState, richResultsType, issueTypeName, issue);
            }
          }

          // Progress advances once per issue type, not once per written row.
          advance(table);
        }
      }
    }
  }

  /**
   * Cells follow header order: address, then optional segments, then formatted indexability under
   * the indexability heading and raw indexability under its status. After these come the indexing
   * state, the item's type, severity, the issue-type name, and then the issue's own type.
   */
  private void writeRow(Table table, Page page, String indexability, String indexState, String richResultsType,
      String issueTypeName, RichResultsIssue issue) {
    List<Object> row = new ArrayList<>();

    row.add(page.getAddress());

    if (source.showSegments()) {
      row.add(SegmentUtils.getSegments(page));
    }

    row.add(IndexabilityFormatter.format(indexability));
    row.add(indexability);
    row.add(indexState);
    row.add(richResultsType);
    row.add(issue != null ? issue.getSeverity() : "");
    row.add(issueTypeName);
    row.add(issue != null ? issue.getIssueType() : "");

    table.addRow(row);
  }
}
