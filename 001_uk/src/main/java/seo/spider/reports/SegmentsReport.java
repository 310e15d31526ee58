/*
 * Exports the crawl-overview segments table as rows. The ALL and NONE entries come first, then
 * each configured segment. Columns are the segment name, its internal URL count and every overview
 * column. Each overview value is read through that JavaFX column's cell value factory. Without
 * configured segments, the header row is written with no columns and no data rows follow. A
 * synchronous limits manager is open for the whole write and is closed by try-with-resources.
 */
package seo.spider.reports;

import java.util.ArrayList;
import java.util.List;

import javafx.beans.value.ObservableValue;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableColumn.CellDataFeatures;

import seo.spider.config.SegmentInfo;
import seo.spider.results.CrawlSessionResults;
import seo.spider.seoelements.CrawlDiffType;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.dispatch.LimitsManager;
import uk.co.mivotor.ui.crawloverview.segments.OverviewType;
import uk.co.mivotor.ui.crawloverview.segments.table.OverviewMode;
import uk.co.mivotor.utils.utils.ValidationResult;

/**
 * Mirrors the Segments tab on crawl overview
 */
public final class SegmentsReport extends ReportWriter<SpiderReportContext> {
  /**
   * Built once when the class loads: the translated report name, which embeds the overview type's
   * name, is joined to the issues mode name by an underscore.
   */
  public static final String NAME =
          Messages.translate("overviewpanel.segments.report_name", OverviewType.OVERVIEW.getLocalizedName())
          + '_'
          + OverviewMode.ISSUES.getLocalizedName();

  public SegmentsReport (final SpiderReportContext context) {
    super(NAME, context);
  }

  @Override
  protected final void writeSegment (final SegmentInfo segments, final uk.co.mivotor.utils.export.ReportWriter out) {
    // the crawl overview columns need a limits manager
    try (final LimitsManager limitsManager = LimitsManager.createSynchronous(context.getResults())) {
      final CrawlSessionResults results = context.getResults();
      // Use column classes as per crawl overview
      final List<SegmentColumn> columns = new ArrayList<>();
      // Only write these columns if segments are enabled
      if (results.getSpiderConfig().getSegmentsConfig().hasSegments()) {
        columns.add(new SegmentColumn(Messages.translate("table.column.segment"), SegmentInfo::getName));
        // Counts internal rows for the segment's index in the current crawl only.
        columns.add(new SegmentColumn(Messages.translate("column.urls"), segment ->
                results.getInternalRowCount(segment.getIdx(), CrawlDiffType.CURRENT)));
        for (final TableColumn column : OverviewType.OVERVIEW.createColumns(results, limitsManager)) {
          // Gets each value as a live table would: the column's cell value factory is called with
          // the segment as row item and no table view, and the returned observable is read once.
          columns.add(new SegmentColumn(column.getText(), segment -> ((ObservableValue<?>) column.getCellValueFactory()
                  .call(new CellDataFeatures(null, column, segment)))
                  .getValue()));
        }
      }
      out.writeRow(columns.stream().map(SegmentColumn::getName).toList());
      checkCancelled(out);
      // Segments are checked again here, so a crawl without segments ends with the column-less
      // header and no rows.
      final CrawlSessionResults results2 = context.getResults();
      if (results2.getSpiderConfig().getSegmentsConfig().hasSegments()) {
        final List<SegmentInfo> segmentsToWrite = new ArrayList<>();
        segmentsToWrite.add(SegmentInfo.ALL_SEGMENT);
        segmentsToWrite.add(SegmentInfo.NONE_SEGMENT);
        // Configured segments follow the two fixed entries, in the order the segments config
        // returns them.
        segmentsToWrite.addAll(results2.getSpiderConfig().getSegmentsConfig().getSegments());
        for (final SegmentInfo segmentInfo : segmentsToWrite) {
          out.appendRow(columns.stream()
                                .map(column -> column.getValue(segmentInfo))
                                .toList());
          checkCancelled(out);
        }
      }
    }
  }

  @Override
  protected final ValidationResult createFinalTask () {
    // Refused with a translated message unless the results report their segments as unchanged.
    if (context.getResults().isSegmentsUnchanged()) {
      return ValidationResult.valid();
    }
    return ValidationResult.invalid(Messages.translate("report.segments.not_configured"));
  }
}
