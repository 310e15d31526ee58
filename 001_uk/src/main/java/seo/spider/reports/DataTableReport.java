/*
 * Exports whatever table view a NamedViewFilter supplies. The sheet is named after the filter's
 * tooltip, and the header row takes each column label in index order. writeRows then copies every
 * cell, row by row, in the same column order. There is nothing to check beforehand, so
 * createFinalTask always reports valid.
 */
package seo.spider.reports;

import java.util.LinkedList;
import java.util.List;

import seo.spider.config.SegmentInfo;
import seo.spider.spider.TaskUpdate;
import seo.spider.ui.ChartItemSource;

import uk.co.mivotor.utils.utils.Values;
import uk.co.mivotor.utils.utils.ValidationResult;

final class DataTableReport extends ReportWriter<NamedViewFilter> {
  private final ChartItemSource table;
  private final String title;

  DataTableReport (final NamedViewFilter context) {
    super(context.getName(), context);
    table = context.getView();
    title = context.getTooltip();
  }

  @Override
  protected final void writeSegment (final SegmentInfo segments, final uk.co.mivotor.utils.export.ReportWriter writer) {
    writer.setSheetName(title);
    final List<String> header = new LinkedList<>();
    for (int i = 0; i < table.getCount(); i++) {
      header.add(table.getLabel(i));
      checkCancelled(writer);
    }
    writer.writeRow(header);
    writeRows(writer);
  }

  @Override
  protected final ValidationResult createFinalTask () {
    return ValidationResult.VALID;
  }

  public final void writeRows (final uk.co.mivotor.utils.export.ReportWriter out) {
    final int rows = table.getSize();
    for (int i = 0; i < rows; i++) {
      // Progress is reported per row as a 1-based position out of the total, so the last row
      // reports rows of rows.
      context.getProgressListener().visit(new TaskUpdate(jobName, i + 1, rows));
      final List<Object> row = new LinkedList<>();
      final int columns = table.getCount();
      for (int j = 0; j < columns; j++) {
        // A missing cell falls back to an empty string, so every row keeps the same width as the
        // header.
        row.add(Values.getOrElse(table.getValue(i, j), () -> ""));
        checkCancelled(out);
      }
      out.appendRow(row);
    }
  }
}
