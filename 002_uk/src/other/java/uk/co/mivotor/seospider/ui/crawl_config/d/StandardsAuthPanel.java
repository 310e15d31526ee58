/*
 * Shows each site record of standards as an editable StandardsAuthRow, with Delete all and Add
 * buttons below. Every structural change is made on standards and followed by refresh, which
 * rebuilds all rows from standards.id406866189() with their positions and then passes the new
 * items to rowMap. Rows reach back through onChange, rowMap and refresh, and any change to the
 * list's items also calls onChange.
 */
package uk.co.mivotor.seospider.ui.crawl_config.d;

import java.util.List;

import javafx.beans.InvalidationListener;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.ListView;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.scene.text.TextAlignment;

import org.controlsfx.glyphfont.FontAwesome;

import seo.spider.config.id572566409;
import seo.spider.config.id695894389;

import uk.co.mivotor.utils.V.j.id1575318163;

public final class StandardsAuthPanel {
   /**
    * Called on every items change and by each row after a field edit.
    */
   final uk.co.mivotor.utils.q.id142006137 onChange;
   // Tracks rows by URL and flags duplicates
   final uk.co.mivotor.utils.E.id1986286646<String, StandardsAuthRow> rowMap;
   private final ListView<StandardsAuthRow> listView;
   final id572566409 standards;

   public StandardsAuthPanel(uk.co.mivotor.seospider.ui.crawl_config.id parent, uk.co.mivotor.utils.q.id142006137 onChange) {
      this.standards = parent.id185793919().id185793919().id1434253325().id406866189();
      this.onChange = onChange;
      VBox.setVgrow(this.listView = new ListView(), Priority.ALWAYS);
      this.listView.setCellFactory((view) -> {
         return new uk.co.mivotor.seospider.ui.crawl_config.custom.id185793919<>();
      });
      this.listView.setSelectionModel(new id1575318163());
      // A fixed 70-pixel cell height means cells are not measured one by one.
      this.listView.setFixedCellSize(70.0D);
      String noDataText = uk.co.mivotor.seospider.w.id1986286646.id1986286646("authentication.placeholder.nodata");
      this.listView.setPlaceholder(uk.co.mivotor.utils.V.g.b.id406866189.id1986286646(noDataText, TextAlignment.CENTER, "placeholder_text"));
      this.listView.setId("standards_auth_list_view");
      this.listView.getStyleClass().add("thin-border");
      this.listView.getItems().addListener((InvalidationListener) (observable) -> {
         onChange.call();
      });
      // rowMap reads items through a supplier, keys rows by StandardsAuthRow::id142006137, the
      // site's URL text, and reports each row's duplicate state through setDuplicate.
      this.rowMap = new uk.co.mivotor.utils.E.id1986286646<>(this.listView::getItems, (row, duplicate) -> {
         this.setDuplicate((StandardsAuthRow) row, (Boolean) duplicate);
      }, StandardsAuthRow::id142006137);
   }

   final Node createContent() {
      BorderPane root = new BorderPane();
      root.setCenter(this.listView);
      root.setBottom(new uk.co.mivotor.utils.V.a.id1702790497()
            .id1986286646(new uk.co.mivotor.utils.V.a.id1491090013()
                  .id1986286646(uk.co.mivotor.utils.w.id142006137.id1986286646("button.delete_all"))
                  .id1986286646(FontAwesome.Glyph.TRASH)
                  .id1986286646((uk.co.mivotor.utils.q.id142006137) () -> this.deleteAll())
                  .id142006137("standards_auth_delete_all_button").id185793919().id())
            .id142006137(new uk.co.mivotor.utils.V.a.id1491090013()
                  .id1986286646(uk.co.mivotor.utils.w.id142006137.id1986286646("button.add"))
                  .id1986286646(FontAwesome.Glyph.PLUS)
                  .id1986286646((uk.co.mivotor.utils.q.id142006137) () -> this.addSite())
                  .id142006137("standards_auth_add_button").id())
            .id1986286646(new Insets(5.0D)).id1986286646().id142006137().id185793919());
      // Filled on creation, so the panel shows the current records without a separate call.
      this.refresh();
      return root;
   }

   final void refresh() {
      List<id695894389> sites = this.standards.id406866189();
      // Clearing and each add fire the items listener, so a refresh also calls onChange.
      this.listView.getItems().clear();

      for(int i = 0; i < sites.size(); ++i) {
         // i becomes the row's index, used for its node ids, so ids stay distinct within one
         // refresh.
         StandardsAuthRow row = new StandardsAuthRow(this, i, sites.get(i));
         this.listView.getItems().add(row);
      }

      this.rowMap.id1986286646(this.listView.getItems());
   }

   private void addSite() {
      // A record with three empty strings appears at once with the missing-URL status, since its
      // URL is blank.
      this.standards.id1986286646(new id695894389("", "", ""));
      this.refresh();
   }

   private void deleteAll() {
      this.standards.id185793919();
      this.refresh();
   }

   private void setDuplicate(StandardsAuthRow row, boolean duplicate) {
      // The flag is set before refreshStatus because checkSite reads it.
      row.duplicate = duplicate;
      row.refreshStatus();
   }
}
