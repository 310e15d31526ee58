/*
 * Builds the three columns of the indexability view of the site structure table: a URL count
 * column sorted descending, then indexable and non-indexable columns. The inherited column factory
 * makes each one from a label, the shared index map, a preferred width, a row accessor and a value
 * function.
 */
package uk.co.mivotor.ui.crawloverview.e;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import javafx.scene.control.TreeTableColumn;
import javafx.scene.control.TreeTableColumn.SortType;

import uk.co.mivotor.seospider.ui.p.c.id1491090013;
import uk.co.mivotor.ui.crawloverview.id1310657467;

final class IndexabilitySiteStructureColumns extends id1986286646 {
  IndexabilitySiteStructureColumns() {
    super(uk.co.mivotor.seospider.w.id1986286646.id1986286646("overviewpanel.site_structure.indexability"),
        "IndexabilitySiteStructureColumns");
  }

  @Override
  public final List<TreeTableColumn<id1491090013, ?>> id1986286646(
      Map<String, Integer> columnIndexes,
      uk.co.mivotor.utils.V.j.id1879221382<id1491090013> treeWrapper) {
    List<TreeTableColumn<id1491090013, ?>> columns = new ArrayList<>();

    // The URL column is kept in the inherited field as well as returned, and only it is marked
    // sortable here.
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
    columns.add(id1986286646_2);
    // Both value columns read the same row object and differ only in the method applied to it.
    columns.add(
        id1986286646(
            uk.co.mivotor.seospider.w.id1986286646.id1986286646("overviewpanel.site_structure.indexable"),
            treeWrapper,
            columnIndexes,
            90,
            row -> ((id1879221382) row.id()).id1986286646(),
            id1310657467::id142006137));
    columns.add(
        id1986286646(
            uk.co.mivotor.seospider.w.id1986286646.id1986286646("overviewpanel.site_structure.nonindexable"),
            treeWrapper,
            columnIndexes,
            100,
            row -> ((id1879221382) row.id()).id1986286646(),
            id1310657467::id185793919));
    return columns;
  }
}
