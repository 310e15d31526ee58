/*
 * Builds a JavaFX panel with a details grid for a URL and a score, and a table of embedding search
 * results with a score legend, an export button, a status label and a settings popover. The
 * constructor creates the table columns, the export action, the legend and the settings controls.
 * content() lays these out and wires the search button to refresh(). refresh() builds a prompt
 * from the supplied EmbeddingPrompt and looks up embeddings for the CRAWL tab. It then either
 * shows an empty-state placeholder, or clears the table and gives the task runner a supplier of a
 * new id142006137 built from this pane. showResults and clearResults update the table, legend,
 * export button and status label together.
 */
package uk.co.mivotor.ui.crawloverview.embeddings;

import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import javafx.beans.property.ReadOnlyStringWrapper;
import javafx.event.EventHandler;
import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.Orientation;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.control.SelectionMode;
import javafx.scene.control.Spinner;
import javafx.scene.control.SplitPane;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.scene.text.TextAlignment;
import javafx.scene.text.TextFlow;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.controlsfx.control.PopOver.ArrowLocation;
import org.controlsfx.glyphfont.FontAwesome.Glyph;

import seo.spider.results.id1801461608;
import seo.spider.ui.id42875753;
import seo.spider.ui.id558649308;

import uk.co.mivotor.seospider.r.id185793919;
import uk.co.mivotor.seospider.w.id1986286646;
import uk.co.mivotor.ui.crawloverview.b.id995128248;
import uk.co.mivotor.utils.V.a.id1102471842;
import uk.co.mivotor.utils.V.a.id1248119542;
import uk.co.mivotor.utils.V.a.id762949364;
import uk.co.mivotor.utils.V.g.b.id406866189;
import uk.co.mivotor.utils.V.j.b.id2070281971;
import uk.co.mivotor.utils.V.j.b.id990626564;
import uk.co.mivotor.utils.V.j.id284993349;
import uk.co.mivotor.utils.e.b.a.id1434253325;
import uk.co.mivotor.utils.utils.id1042291041;
import uk.co.mivotor.utils.utils.id1442529552;

public final class EmbeddingCentroidPane implements uk.co.mivotor.ui.crawloverview.embeddings.id185793919 {
   private static final Logger LOG = LogManager.getLogger(EmbeddingCentroidPane.class);
   private static final String WARNING_STYLE = "warning";
   /**
    * The title column, the optional extra column, export and refresh all reach the CRAWL tab
    * through this context; like several fields here it is package-private, so other classes in
    * this package can read it.
    */
   final id1801461608 context;
   final Supplier<EmbeddingPrompt> promptSupplier;
   private final Consumer<String> consumer;
   /**
    * refresh submits work to this runner, and the progress dialog's cancel handler calls its
    * no-argument method.
    */
   private final id1042291041 taskRunner = new id1042291041("EmbeddingCentroidPane");
   final TextFlow urlFlow;
   final TextFlow scoreFlow;
   private final Button exportButton;
   private final Label statusLabel;
   final TableView<id185793919> table;
   private final id995128248 scoreLegend;
   final Spinner<Integer> maxResultsSpinner;
   final CheckBox indexableOnlyBox;
   final CheckBox ignorePaginatedBox;
   /**
    * Stays null until ensureProgressDialog first runs; after that the same dialog is reused for
    * later runs.
    */
   uk.co.mivotor.utils.V.c.h.id406866189 progressDialog;

   private EmbeddingCentroidPane(id1801461608 context, Supplier<EmbeddingPrompt> promptSupplier, Consumer<String> consumer) {
      this.context = context;
      this.promptSupplier = promptSupplier;
      this.consumer = consumer;
      this.urlFlow = new TextFlow();
      this.scoreFlow = new TextFlow();
      // Captured by the lambdas below so they read this pane's fields through one reference.
      final EmbeddingCentroidPane s = this;
      TableView tableView = new TableView();
      tableView.getStyleClass().add("striped-table");
      // Cell selection with MULTIPLE mode lets users pick individual cells across several rows
      // rather than whole rows.
      tableView.getSelectionModel().setCellSelectionEnabled(true);
      tableView.getSelectionModel().setSelectionMode(SelectionMode.MULTIPLE);
      // This exporter is shared by every column's cell factory through createColumn and by the
      // helper set up on the next line.
      final id284993349<id185793919> exporter = new id284993349<>(tableView);
      new id990626564<id185793919>(exporter, () -> {
         return "embeddings";
      }, new id2070281971<id185793919>(tableView), new uk.co.mivotor.seospider.r.id1986286646(this.consumer)).id1986286646();
      tableView.getColumns().add(createColumn(id1986286646.id1986286646("overview.embeddings.column.address"), 500, id185793919::id1986286646, exporter));
      tableView.getColumns().add(createColumn(id1986286646.id1986286646("overview.embeddings.column.title"), 300, (ex) -> {
         String address = "";
         // The title is looked up from the CRAWL tab by address; when no entry exists the cell
         // shows an empty string rather than null.
         String address2 = ex.id1986286646();
         uk.co.mivotor.seospider.data.id995128248 entry = s.context.id1986286646(address2, seo.spider.results.id.CRAWL);
         if (entry != null) {
            address = entry.id1828583771();
         }

         return address;
      }, exporter));
      // This column is added only when this chained setting is true, so the table has three or
      // four columns, with score always last.
      if (s.context.id406866189().id142006137().id572566409().id1986286646()) {
         tableView.getColumns().add(id247932021.id1986286646(s.context, exporter));
      }

      tableView.getColumns().add(createColumn(id1986286646.id1986286646("overview.embeddings.column.score"), 150, (ex) -> {
         // Scores show six decimals, so a score of 0.8123456789 displays as "0.812346".
         return String.format("%.6f", ex.id142006137());
      }, exporter));
      // This placeholder shows until the first search; refresh and showResults swap it for
      // progress or empty-state text.
      tableView.setPlaceholder(id406866189.id1986286646(id1986286646.id1986286646("embedding_centroid.placeholder.no_results"), TextAlignment.CENTER, "placeholder_text"));
      this.table = tableView;
      // Each click builds a new export dialog over the table's rows, passing the CRAWL tab's
      // id406866189() value and "centroid_outlier_search" for each of the three name arguments.
      this.exportButton = (new uk.co.mivotor.utils.V.a.id1491090013()).id1986286646(id1986286646.id1986286646("button.export")).id185793919(id1986286646.id1986286646("button.export.tooltip")).id1986286646(Glyph.UPLOAD).id1986286646((ex) -> {
         seo.spider.ui.id1434253325 exportDialog = new id42875753(() -> {
            return uk.co.mivotor.utils.V.g.id142006137.id1986286646(s.table);
         }, s.context);
         id558649308 tableDataSource = new id558649308(s.table);
         exportDialog.id1986286646(s.context.id1986286646(seo.spider.results.id.CRAWL).id406866189(), "centroid_outlier_search", "centroid_outlier_search", "centroid_outlier_search", tableDataSource);
      }).id1986286646(true).id();
      this.statusLabel = new Label("");
      this.statusLabel.getStyleClass().add("embedding-search-label");
      // The legend is built over the table's live item list; bucket i is labelled 0.1*i to
      // 0.1*(i+1) to one decimal, so i=3 gives "0.3 - 0.4" and %.1f hides the 0.30000000000000004
      // rounding error.
      this.scoreLegend = new id995128248(id1986286646.id1986286646("overview.embeddings.column.score"), new id945878610(this.table.getItems()), (i) -> {
         return String.format("%.1f - %.1f", 0.1D * (double)i, 0.1D * (double)(i + 1));
      });
      this.maxResultsSpinner = ((id1434253325) ((id1434253325) ((id1434253325) ((id1434253325) ((id1434253325) ((id1434253325) new id1434253325()
            .id1986286646(id1986286646.id1986286646("embeddings.max_results.label")))
            .id1986286646(10)).id142006137(1)).id185793919(1000))
            .id406866189(10))
            .id185793919(id1986286646.id1986286646("embeddings.max_results.tooltip")))
            .id142006137().id142006137();
      // Both boxes start unselected; their state is read from these fields, not from the popover
      // that shows them.
      this.indexableOnlyBox = createCheckBox(false, "embeddings.indexable_only.tooltip");
      this.ignorePaginatedBox = createCheckBox(false, "embeddings.ignore_paginated.tooltip");
      uk.co.mivotor.utils.V.g.b.id499292051.id1986286646(this.maxResultsSpinner);
      this.progressDialog = null;
   }

   /**
    * Callers get only the interface type, so the constructor and the package-private fields stay
    * out of their reach.
    */
   public static uk.co.mivotor.ui.crawloverview.embeddings.id185793919 create(id1801461608 context, Supplier<EmbeddingPrompt> promptSupplier, Consumer<String> consumer) {
      return new EmbeddingCentroidPane(context, promptSupplier, consumer);
   }

   @Override
   public final Node content() {
      ColumnConstraints labelColumn = new ColumnConstraints();
      labelColumn.setHgrow(Priority.NEVER);
      // Double.NEGATIVE_INFINITY is JavaFX's USE_PREF_SIZE, so the right-aligned label column
      // never shrinks below its text width.
      labelColumn.setMinWidth(Double.NEGATIVE_INFINITY);
      labelColumn.setHalignment(HPos.RIGHT);
      GridPane detailsGrid = id762949364.id1986286646(labelColumn, id762949364.id142006137());
      detailsGrid.setPadding(new Insets(10.0D, 10.0D, 10.0D, 10.0D));
      // Row 0 holds the URL flow and row 1 the score flow; these TextFlow fields are
      // package-private and are filled from outside this method.
      detailsGrid.addRow(0, new Node[]{
              new Label(id1986286646.id1986286646("embedding_centroid.url") + ":"), this.urlFlow
      });
      detailsGrid.addRow(1, new Node[]{
              new Label(id1986286646.id1986286646("embedding_centroid.score") + ":"), this.scoreFlow
      });
      HBox topBox = new HBox(10.0D);
      topBox.setAlignment(Pos.CENTER_LEFT);
      Button settingsButton = id762949364.id1986286646(Glyph.COG, id1986286646.id1986286646("embedding_centroid.settings.tooltip"), (EventHandler)null);
      // A new popover and grid are built on every click, but the spinner and checkboxes are the
      // same field instances, so their values carry over between openings; a JavaFX node has one
      // parent, so adding them here moves them out of the previous grid.
      settingsButton.setOnAction((event) -> {
         id1102471842 popOver = new id1102471842();
         popOver.id1986286646(ArrowLocation.TOP_RIGHT);
         GridPane grid = id762949364.id1986286646(10.0D);
         grid.setPadding(new Insets(10.0D, 10.0D, 10.0D, 10.0D));
         grid.getColumnConstraints().add(id762949364.id1986286646());
         grid.addRow(0, new Node[]{
                 new Label(id1986286646.id1986286646("embeddings.max_results.label")), this.maxResultsSpinner
         });
         grid.addRow(1, new Node[]{
                 new Label(id1986286646.id1986286646("embeddings.indexable_only.label")), this.indexableOnlyBox
         });
         grid.addRow(2, new Node[]{
                 new Label(id1986286646.id1986286646("embeddings.ignore_paginated.label")), this.ignorePaginatedBox
         });
         VBox popOverContent = new VBox(10.0D, new Node[]{
                 id1248119542.id1986286646(uk.co.mivotor.utils.V.a.id1801461608.INFO, id1986286646.id1986286646("embedding_centroid.settings.info")), grid
         });
         popOver.id1986286646(popOverContent);
         popOver.id142006137(settingsButton);
      });
      topBox.getChildren().addAll(new Node[]{
              this.exportButton, this.statusLabel, uk.co.mivotor.utils.V.g.b.id185793919.id1986286646(Priority.ALWAYS), settingsButton
      });
      // The play button calls refresh(), the same path the interface exposes to outside callers.
      Button searchButton = id762949364.id1986286646(Glyph.PLAY, id1986286646.id1986286646("embedding_centroid.search_outliers.tooltip"), (event) -> {
         this.refresh();
      });
      searchButton.getStyleClass().add("sf-button-confirm");
      topBox.getChildren().add(searchButton);
      // Vertical orientation puts the results table above the legend, with a draggable divider
      // between them.
      SplitPane bottomSplitPane = new SplitPane(new Node[]{
              this.table, this.scoreLegend.id1986286646()
      });
      bottomSplitPane.setOrientation(Orientation.VERTICAL);
      VBox outlierBox = new VBox(10.0D, new Node[]{
              topBox, bottomSplitPane
      });
      // Extra height in the outlier box goes to the split pane, and the vgrow rule below gives
      // extra height in the page to the outlier section.
      VBox.setVgrow(bottomSplitPane, Priority.ALWAYS);
      Node selectedTitledPane = uk.co.mivotor.utils.e.b.a.id185793919.id1986286646(id1986286646.id1986286646("embedding_centroid.title"), detailsGrid);
      Node outlierTitledPane = uk.co.mivotor.utils.e.b.a.id185793919.id1986286646(id1986286646.id1986286646("embedding_centroid.outliers.title"), outlierBox);
      VBox content = new VBox(10.0D, new Node[]{
              id1248119542.id1986286646(uk.co.mivotor.utils.V.a.id1801461608.INFO, id1986286646.id1986286646("embedding_centroid.info")), selectedTitledPane, outlierTitledPane
      });
      VBox.setVgrow(outlierTitledPane, Priority.ALWAYS);
      content.setPadding(new Insets(10.0D));
      return content;
   }

   @Override
   public final void refresh() {
      uk.co.mivotor.utils.F.id234677204.id1986286646("Refreshing Centroid");
      // Results always come from the CRAWL tab, whatever tab the context may also hold.
      seo.spider.results.id406866189 tabId = this.context.id1986286646(seo.spider.results.id.CRAWL);
      uk.co.mivotor.seospider.api.ai.id1491090013 prompt = uk.co.mivotor.seospider.r.b.id1434253325.id1986286646(this.promptSupplier.get());
      uk.co.mivotor.seospider.storage.id1434253325 embeddings = tabId.id2017611188().id1986286646(prompt);
      // When this check on the embeddings is true, no search runs; the table is emptied and shows
      // the no_crawl placeholder instead.
      if (embeddings.id142006137()) {
         this.table.setPlaceholder(id406866189.id1986286646(id1986286646.id1986286646("embedding_centroid.placeholder.no_crawl"), TextAlignment.CENTER, "placeholder_text"));
         this.clearResults();
      } else {
         final EmbeddingCentroidPane s = this;
         // Export is disabled and old rows cleared before the task starts, so stale results cannot
         // be exported or shown with the new progress placeholder.
         this.exportButton.setDisable(true);
         this.table.setPlaceholder(id406866189.id1986286646(id1986286646.id1986286646("embedding_centroid.progress.placeholder")));
         this.clearResults();
         // ensureProgressDialog is passed as a callback along with the table rather than called
         // here, so the dialog is built only through that helper.
         uk.co.mivotor.utils.V.b.id234677204.id1986286646(this.table, this::ensureProgressDialog);
         // The supplier gives the runner a fresh id142006137 each time, built from this pane so it
         // can read the settings and result fields.
         this.taskRunner.id1986286646(() -> {
            return new id142006137(s);
         });
      }
   }

   /**
    * The selected argument is not used; the box is left unselected and gets a tooltip from the
    * message key with 400.0 passed alongside it.
    */
   private static CheckBox createCheckBox(boolean selected, String tooltipKey) {
      CheckBox checkBox = new CheckBox();
      checkBox.setSelected(false);
      checkBox.setTooltip(id762949364.id1986286646(id1986286646.id1986286646(tooltipKey), 400.0D));
      return checkBox;
   }

   /**
    * Creates the cancellable progress dialog once, owned by the table's window value, and keeps it
    * in progressDialog for reuse.
    */
   private void ensureProgressDialog() {
      if (this.progressDialog == null) {
         this.progressDialog = new uk.co.mivotor.utils.V.c.h.id406866189(uk.co.mivotor.utils.V.g.id142006137.id1986286646(this.table), id1986286646.id1986286646("embedding_centroid.progress.title"), uk.co.mivotor.utils.V.c.h.id234677204.CANCELLABLE);
         // On cancel the dialog logs the event and makes the task runner's no-argument call.
         this.progressDialog.id1986286646((uk.co.mivotor.utils.utils.id762949364) () -> {
            LOG.info("Search Cancelled");
            this.taskRunner.id1986286646();
         });
         this.progressDialog.id142006137(new id1442529552(id1986286646.id1986286646("embedding_centroid.progress.placeholder")));
      }
   }

   /**
    * Builds an unsortable column whose cell text comes from the given function wrapped in a
    * read-only string property; each cell factory shares the exporter passed in.
    */
   private static TableColumn<id185793919, String> createColumn(String name, int width, Function<id185793919, String> cellValueFactory, id284993349<id185793919> exporter) {
      TableColumn<id185793919, String> column = new TableColumn(name);
      column.setPrefWidth(width);
      column.setSortable(false);
      column.setCellValueFactory((data) -> {
         return new ReadOnlyStringWrapper((String)cellValueFactory.apply(data.getValue()));
      });
      column.setCellFactory((new uk.co.mivotor.utils.V.j.id1702790497<>(Collections.singletonList(new uk.co.mivotor.utils.V.j.id1042291041<>()), exporter)).id1986286646());
      return column;
   }

   /**
    * Replaces the table rows with the search results; completed chooses between the finished and
    * cancelled status styling.
    */
   private void showResults(List<id185793919> searchResults, boolean completed) {
      this.table.getItems().setAll(searchResults);
      // The legend is updated right after the items change, in the same order as in clearResults.
      this.scoreLegend.id142006137();
      this.exportButton.setDisable(false);
      // The status text carries the result count, so a run that returns 25 rows shows the message
      // with 25.
      this.statusLabel.setText(id1986286646.id1986286646("overview.embedding.search.results", searchResults.size()));
      if (completed) {
         this.statusLabel.getStyleClass().remove(WARNING_STYLE);
         this.statusLabel.setGraphic(uk.co.mivotor.utils.V.e.id1986286646.id1986286646(uk.co.mivotor.utils.V.e.id185793919.CHECK_CIRCLE));
         this.statusLabel.setTooltip(id762949364.id1986286646(id1986286646.id1986286646("overview.embedding.search.completed", new Object[0]), 400.0D));
         // A completed run with no rows shows the same no_crawl placeholder that refresh uses when
         // it skips the search.
         if (searchResults.isEmpty()) {
            this.table.setPlaceholder(id406866189.id1986286646(id1986286646.id1986286646("embedding_centroid.placeholder.no_crawl"), TextAlignment.CENTER, "placeholder_text"));
         }
      } else {
         // A run that did not complete keeps its partial rows but is marked with the warning
         // style, a triangle icon and a cancelled tooltip.
         this.statusLabel.getStyleClass().add(WARNING_STYLE);
         this.statusLabel.setGraphic(uk.co.mivotor.utils.V.e.id1986286646.id1986286646(uk.co.mivotor.utils.V.e.id185793919.EXCLAMATION_TRIANGLE));
         this.statusLabel.setTooltip(id762949364.id1986286646(id1986286646.id1986286646("overview.embedding.search.cancelled"), 400.0D));
      }

   }

   /**
    * Empties the table and legend, disables export and resets the status label's text, icon,
    * tooltip and warning style.
    */
   private void clearResults() {
      this.table.getItems().setAll(Collections.emptyList());
      this.scoreLegend.id142006137();
      this.exportButton.setDisable(true);
      this.statusLabel.setText("");
      // The warning style from a cancelled run is removed here so it does not carry over into the
      // next run's status.
      this.statusLabel.getStyleClass().remove(WARNING_STYLE);
      this.statusLabel.setGraphic((Node)null);
      this.statusLabel.setTooltip(null);
   }
}
