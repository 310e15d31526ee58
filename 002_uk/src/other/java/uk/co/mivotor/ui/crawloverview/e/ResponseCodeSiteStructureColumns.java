/*
 * Builds the response-code view of the site structure table: a URL count column sorted descending,
 * then one column for each of six response-code categories. The order is success, redirect, client
 * error, server error, no response, blocked by robots.
 */
package uk.co.mivotor.ui.crawloverview.e;

import java.util.List;
import java.util.Map;
import java.util.function.Function;

import javafx.scene.control.TreeTableColumn;
import javafx.scene.control.TreeTableColumn.SortType;

import uk.co.mivotor.seospider.ui.p.c.id1491090013;
import uk.co.mivotor.ui.crawloverview.id1102471842;

final class ResponseCodeSiteStructureColumns extends id1986286646 {
  ResponseCodeSiteStructureColumns() {
    super(uk.co.mivotor.seospider.w.id1986286646.id1986286646(
            "overviewpanel.site_structure.response_codes"), "ResponseCodeSiteStructureColumns");
  }

  @Override
  public final List<TreeTableColumn<id1491090013, ?>> id1986286646(
      Map<String, Integer> columnIndexes,
      uk.co.mivotor.utils.V.j.id1879221382<id1491090013> treeWrapper) {
    id1986286646_2 =
        id1986286646(
            uk.co.mivotor.seospider.w.id1986286646.id1986286646("column.urls"),
            treeWrapper,
            columnIndexes,
            60,
            id1491090013::id234677204,
            Function.identity());
    id1986286646_2.setSortable(true);
    id1986286646_2.setSortType(SortType.DESCENDING);

    // List.of gives an immutable list, so callers cannot add columns to the returned set.
    return List.of(
        id1986286646_2,
        createColumn(id1102471842.SUCCESS, 50, columnIndexes, treeWrapper),
        createColumn(id1102471842.REDIRECT, 50, columnIndexes, treeWrapper),
        createColumn(id1102471842.CLIENT_ERROR, 50, columnIndexes, treeWrapper),
        createColumn(id1102471842.SERVER_ERROR, 50, columnIndexes, treeWrapper),
        createColumn(id1102471842.NO_RESPONSE, 90, columnIndexes, treeWrapper),
        createColumn(id1102471842.BLOCKED_BY_ROBOTS, 130, columnIndexes, treeWrapper));
  }

  /**
   * Makes one category column whose header is the category's own text and whose value is looked up
   * in the row's stats with that same category. The caller supplies the width: 50 for most
   * categories, and 90 or 130 for the last two.
   */
  private TreeTableColumn<id1491090013, ?> createColumn(
      id1102471842 responseCodeCategory,
      int prefWidth,
      Map<String, Integer> columnIndexes,
      uk.co.mivotor.utils.V.j.id1879221382<id1491090013> treeWrapper) {
    return id1986286646(
        responseCodeCategory.id1986286646(),
        treeWrapper,
        columnIndexes,
        prefWidth,
        row -> ((id1879221382) row.id()).id142006137(),
        stats -> stats.id1986286646(responseCodeCategory));
  }
}
