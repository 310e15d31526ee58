package seo.spider.g;

/**
 * Writes the data for the Duplicate Content report.
 */
public final class NearDuplicatesReport extends ElementReport {

  /**
   * @param name
   *    The file name (without directory or file extension).
   * @param context
   *    The context for the report to execute.
   */
  public NearDuplicatesReport(String name, ReportContext context) {
    super(name, context, Strings.get("report.duplicate_content.near_duplicate_address"));
  }

  /**
   * Appends rows to the given table for the report.
   *
   * @param table
   *    Table to add rows to.
   */
  @Override
  final void writeRows(Table table) {
    // We keep track of progress in order to report that we are running the report in the UI.
    int currentRow = 0;
    // Pages with no near duplicates are presumably absent from this list; each listed page gets
    // exactly one row.
    final PageList pages = source.getPages(SeoElementKind.NEAR_DUPLICATES);
    final int pageCount = pages.size();

    for (final Page inputPage : pages) {
      // Pre-increment makes progress one-based, so the final update reads pageCount of pageCount.
      final ProgressUpdate progress = new ProgressUpdate(elementName, ++currentRow, pageCount);
      source.getCallback().update(progress);
      final NearDuplicateLookup lookup = NearDuplicateLookup.lookup(inputPage);
      final String nearDuplicateAddress = lookup.getNearDuplicateAddress();
      writeRow(table, nearDuplicateAddress);
      advance(table);
    }
  }
}
