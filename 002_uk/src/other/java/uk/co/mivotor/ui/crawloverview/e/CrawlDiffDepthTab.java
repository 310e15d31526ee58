/*
 * Table tab that compares the number of successful URLs per crawl depth in the current and
 * previous crawls of a diff. The constructor builds five columns on the inherited table
 * id1986286646_2: depth label, current, previous, change and change percent. id1986286646(int)
 * refills the rows from the two stats sets in CrawlSessionResults. Each row is an id499292051
 * built from a depth index and two counts; its getters feed the columns, and the two change
 * columns use their own cell classes.
 */
package uk.co.mivotor.ui.crawloverview.e;

import java.util.List;

import javafx.beans.property.SimpleDoubleProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.collections.ObservableList;
import javafx.scene.Node;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;

import seo.spider.results.DepthStats.Category;
import seo.spider.spider.SpiderController;

public final class CrawlDiffDepthTab extends uk.co.mivotor.ui.crawloverview.id<id499292051> {
   /**
    * Holds both sides of the diff and is looked up by DiffType on every refill, so rows follow the
    * latest results.
    */
   private final seo.spider.results.CrawlSessionResults stats;

   public CrawlDiffDepthTab(seo.spider.results.CrawlSessionResults stats) {
      this.stats = stats;
      TableColumn<id499292051, String> col0;
      (col0 = new TableColumn<>(uk.co.mivotor.seospider.i18n.Messages.translate("overviewpanel.site_structure.column.crawl_depth")))
         .setCellValueFactory(o -> new SimpleStringProperty(o.getValue().id1986286646()));
      TableColumn<id499292051, Number> col1;
      (col1 = new TableColumn<>(uk.co.mivotor.seospider.i18n.Messages.translate("crawldiff.tablecolumn.current_urls")))
         .setCellValueFactory(o -> new SimpleIntegerProperty(o.getValue().id142006137()));
      TableColumn<id499292051, Number> col2;
      (col2 = new TableColumn<>(uk.co.mivotor.seospider.i18n.Messages.translate("crawldiff.tablecolumn.previous_urls")))
         .setCellValueFactory(o -> new SimpleIntegerProperty(o.getValue().id185793919()));
      TableColumn<id499292051, Number> col3;
      (col3 = new TableColumn<>(uk.co.mivotor.seospider.i18n.Messages.translate("crawldiff.tablecolumn.change")))
         .setCellValueFactory(o -> new SimpleIntegerProperty(o.getValue().id406866189()));
      col3.setCellFactory(p -> new id896187477());
      TableColumn<id499292051, Number> col4;
      (col4 = new TableColumn<>(uk.co.mivotor.seospider.i18n.Messages.translate("crawldiff.tablecolumn.change_percent")))
         .setCellValueFactory(o -> new SimpleDoubleProperty(o.getValue().id()));
      col4.setCellFactory(p -> new id945878610());
      this.id1986286646_2.getColumns().add(col0);
      this.id1986286646_2.getColumns().add(col1);
      this.id1986286646_2.getColumns().add(col2);
      this.id1986286646_2.getColumns().add(col3);
      this.id1986286646_2.getColumns().add(col4);
      col0.setPrefWidth(200.0);
      col1.setPrefWidth(75.0);
      col2.setPrefWidth(75.0);
      col3.setPrefWidth(75.0);
      col4.setPrefWidth(75.0);
      // Columns fill the table width and the last column takes up leftover space, so the preferred
      // widths above are starting sizes.
      this.id1986286646_2
         .setColumnResizePolicy(TableView.CONSTRAINED_RESIZE_POLICY_FLEX_LAST_COLUMN);
      this.id1986286646_2.getColumns().forEach(col -> col.setSortable(false));
      // Every column except the depth label holds numbers, so only those are right-aligned.
      this.id1986286646_2
         .getColumns()
         .stream()
         .filter(col -> {
            return !col.equals(col0);
         })
         .forEach(col -> {
            col.setStyle("-fx-alignment: CENTER-RIGHT");
         });
   }

   @Override
    public final Node id406866189() {
      return this.id1986286646_2;
   }

   @Override
    public final void id1986286646(int depth) {
      // Rows are cleared first, so the table stays empty when no current diff result exists.
      this.id1986286646_2.getItems().clear();
      if (this.stats.id1986286646(seo.spider.results.DiffType.DIFF_CURRENT) != null) {
         ObservableList<id499292051> items = this.id1986286646_2.getItems();
         items.clear();
         // The longer side sets the row count, and the shorter side reads 0 beyond its own range.
         // For example, with 3 current levels and 5 previous levels there are 5 rows, and the
         // current count is 0 in rows 3 and 4.
         int current = depthCount(depth, this.countsFor(seo.spider.results.DiffType.DIFF_CURRENT));
         int previous = depthCount(depth, this.countsFor(seo.spider.results.DiffType.DIFF_PREVIOUS));
         int max = Math.max(current, previous);
         int i = 0;

         while (i < max) {
            int currentCount = 0;
            if (i < current) {
               currentCount = this.countsFor(seo.spider.results.DiffType.DIFF_CURRENT)
                  .id185793919(depth)
                  .id1986286646(Category.SUCCESS)
                  .get(i);
            }

            int previousCount = 0;
            if (i < previous) {
               previousCount = this.countsFor(seo.spider.results.DiffType.DIFF_PREVIOUS)
                  .id185793919(depth)
                  .id1986286646(Category.SUCCESS)
                  .get(i);
            }

            // The loop index i is the depth level passed to the row.
            id499292051 oItem = new id499292051(i, currentCount, previousCount);
            items.add(oItem);
            i++;
         }
      }
   }

   @Override
    public final SpiderController id() {
      // Each call wraps the same table in a new SpiderController.
      return new SpiderController(this.id1986286646_2);
   }

   private uk.co.mivotor.seospider.stats.SpiderStats countsFor(seo.spider.results.DiffType type) {
      return this.stats.id1986286646(type).id995128248();
   }

   // Number of depth levels up to the deepest one that still has successful URLs.
   private static int depthCount(int depth, uk.co.mivotor.seospider.stats.SpiderStats stats) {
      int count = 0;
      List<Integer> successes = stats.id185793919(depth).id1986286646(Category.SUCCESS);
      int i = successes.size() - 1;

      // Index 0 is never tested. [5, 3, 0, 0] gives 2 because the loop stops at index 1, while [5,
      // 0] or a single-entry list gives 0, so that side adds no rows.
      while (i > 0) {
         if (successes.get(i) <= 0) {
            i--;
         } else {
            count = i + 1;
            break;
         }
      }

      return count;
   }
}
