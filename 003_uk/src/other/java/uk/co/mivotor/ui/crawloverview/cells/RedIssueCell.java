/*
 * Count cell that keeps its parent's click handling and gives StyledIssueCell the red overview CSS
 * name.
 */
package uk.co.mivotor.ui.crawloverview.cells;

import java.util.function.BiConsumer;

import seo.spider.seoelements.RowSink;
import uk.co.mivotor.seospider.stats.DepthStat;

public final class RedIssueCell extends StyledIssueCell {
  public RedIssueCell(
      final RowSink api, final BiConsumer<RowSink, DepthStat> onClickFunction) {
    super(api, onClickFunction);
  }

  /**
   * Set as the node id, not a style class, so stylesheets must match it by id.
   */
  @Override
  final String getCssClass() {
    return "overview-table-cell-red";
  }
}
