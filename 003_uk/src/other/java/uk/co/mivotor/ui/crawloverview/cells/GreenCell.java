/*
 * A styled issue cell that supplies the green CSS class and passes the row sink and click handler
 * straight to its parent.
 */
package uk.co.mivotor.ui.crawloverview.cells;

import java.util.function.BiConsumer;

import seo.spider.seoelements.RowSink;
import uk.co.mivotor.seospider.stats.IssueStats;

public final class GreenCell extends StyledIssueCell {
  public GreenCell(RowSink rowSink, BiConsumer<RowSink, IssueStats> onClick) {
    super(rowSink, onClick);
  }

  @Override
  final String getCssClass() {
    return "overview-table-cell-green";
  }
}
