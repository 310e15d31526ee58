/*
 * Column set for the site structure tree table in a crawl diff. It produces four columns with a
 * default width of 100: current URLs, previous URLs, change and change percent. Each reads its
 * value from the row's id() object cast to id762949364.
 */
package uk.co.mivotor.ui.crawloverview.e;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javafx.scene.control.TreeTableColumn;

import uk.co.mivotor.seospider.ui.p.c.id1491090013;
import uk.co.mivotor.utils.V.j.id1879221382;

final class SiteStructureColumns extends AbstractColumns {
   SiteStructureColumns() {
      super(
         uk.co.mivotor.seospider.w.id1986286646.id1986286646("overviewpanel.site_structure.previous_urls"), "CrawlDiffSiteStructureColumns"
      );
   }

   @Override
    public final List<TreeTableColumn<id1491090013, ?>> createColumns(
      Map<String, Integer> columnWidths, id1879221382<id1491090013> menuItemFactory
   ) {
      List<TreeTableColumn<id1491090013, ?>> columns = new ArrayList<>();
      // The current-URLs column becomes primaryColumn, so applySortOrder orders the view by it.
      // Each createColumns call reassigns it to a new column object.
      this.primaryColumn = createColumn(
         uk.co.mivotor.seospider.w.id1986286646.id1986286646("crawldiff.tablecolumn.current_urls"),
         menuItemFactory,
         columnWidths,
         100,
         this::castItem,
         id762949364::id1986286646
      );
      columns.add(this.primaryColumn);
      columns.add(
         createColumn(
            uk.co.mivotor.seospider.w.id1986286646.id1986286646("crawldiff.tablecolumn.previous_urls"),
            menuItemFactory,
            columnWidths,
            100,
            this::castItem,
            id762949364::id142006137
         )
      );
      // Only the change and change-percent columns add their own cell factory, which createColumn
      // places ahead of its default one.
      columns.add(
         createColumn(
            uk.co.mivotor.seospider.w.id1986286646.id1986286646("crawldiff.tablecolumn.change"),
            menuItemFactory,
            columnWidths,
            100,
            this::castItem,
            id762949364::id185793919,
            List.of(new id1434253325())
         )
      );
      columns.add(
         createColumn(
            uk.co.mivotor.seospider.w.id1986286646.id1986286646("crawldiff.tablecolumn.change_percent"),
            menuItemFactory,
            columnWidths,
            100,
            this::castItem,
            id762949364::id406866189,
            List.of(new id())
         )
      );
      return columns;
   }

   /**
    * A row whose id() is not an id762949364 throws ClassCastException here when its cell value is
    * computed.
    */
   private id762949364 castItem(id1491090013 value) {
      return (id762949364)value.id();
   }
}
