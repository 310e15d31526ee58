/*
 * Stateless decorator whose decorate method hands each cell to OverviewCellFormatter.formatTrend
 * with StatusCellStyle.ISSUE. The type parameters are unconstrained, so one class serves any row
 * and value type.
 */
package uk.co.mivotor.ui.crawloverview.sitestructure;

import static uk.co.mivotor.ui.crawloverview.OverviewCellFormatter.formatTrend;

import seo.spider.seoelements.StatusCellStyle;
import uk.co.mivotor.utils.V.table.MultiLineTreeTableCell;
import uk.co.mivotor.utils.V.table.TreeCellDecorator;

/** Applies the issue cell style to tree table cells. */
public final class IssueEventHandler<S, T> implements TreeCellDecorator<S, T> {

  @Override
  public final void decorate(MultiLineTreeTableCell<S, T> treeCell) {
    formatTrend(treeCell, StatusCellStyle.ISSUE);
  }
}
