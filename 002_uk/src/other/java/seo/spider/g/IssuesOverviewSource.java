package seo.spider.g;

/**
 * The source of the data for Issues Overviews.
 */
public final class IssuesOverviewSource extends ReportSource {

  private final IssueType issueType;

  /**
   * Allows the creation of new issues overviews report. If type is null then
   * all types will be reported.
   *
   * @param resultStore
   *     results set from which to fetch data
   * @param filter
   *     filter for pages included in the report
   * @param settings
   *     settings to use when generating reports
   * @param callback
   *     callback to invoke when progress is made writing the report
   * @param type
   *     problem type to report on
   */
  public IssuesOverviewSource(
      final ResultStore resultStore, final ResultTables filter, final Settings settings,
      final ExportCallback callback, final IssueType type) {
    super(resultStore, filter, settings, callback);

    // A null type is stored as is and means all types are reported.
    issueType = type;
  }

  /**
   * @return issue type
   */
  public final IssueType getIssueType() {
    // May return null, which IssuesOverviewReport treats as no filter.
    return issueType;
  }

}
