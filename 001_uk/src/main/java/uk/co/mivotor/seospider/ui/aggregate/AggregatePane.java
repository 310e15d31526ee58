package uk.co.mivotor.seospider.ui.aggregate;

import java.util.ArrayList;
import java.util.List;

import javafx.scene.Node;
import javafx.scene.control.TableView;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;

import org.controlsfx.glyphfont.FontAwesome;

import uk.co.mivotor.seospider.ui.table.TableToolBar;
import uk.co.mivotor.seospider.ui.table.FilterControls;
import uk.co.mivotor.utils.ui.components.DropDown;
import uk.co.mivotor.utils.icons.IconFactory;

/** Top-level table with a drop-down that switches between it and its aggregate tables. */
public final class AggregatePane<T> {
  private final Node root;

  final DetailsTable<T> detailsTable;

  private final DropDown<AggregateSource> selector;

  private final StackPane stack;

  AggregatePane(AggregatePaneBuilder<T> builder) {
    detailsTable = builder.source;

    // drop-down over the top-level table and each of its aggregate tables
    List<AggregateSource> itemSources = new ArrayList<>();
    // The top-level table goes first, so it is the drop-down's first entry and matches the initial
    // selection, which defaults to the table itself.
    itemSources.add(detailsTable);
    itemSources.addAll(detailsTable.getAggregates());
    selector = new DropDown<>(itemSources, AggregateSource::getName);
    // The selected property follows the drop-down. Footer labels, split-pane visibility and tab
    // reloads all listen to it, so it is bound before populating.
    detailsTable.getSelectedProperty().bind(selector.valueProperty());
    selector.selectFirst();
    selector.setGraphic(IconFactory.createIcon(FontAwesome.Glyph.TABLE));
    selector.setId("aggregated_links_dropdown");

    // holds tables and switches between them
    StackPane tables = new StackPane(detailsTable.getTableView());
    detailsTable
        .getAggregates()
        .forEach(
            it -> {
              TableView<?> table = it.getTableView();
              VBox.setVgrow(table, Priority.ALWAYS);
              // Each aggregate table is wrapped with its details accordion. Only the split pane
              // whose tab is selected is visible, so stacking them all is fine.
              tables.getChildren().add(new AggregateSplitPane(this, it));
            });
    stack = tables;

    // a main BorderPane whose center has the tables plus an information bar at the bottom
    // the toolbar sits at the top of the main pane
    BorderPane main = new BorderPane();
    BorderPane pane = new BorderPane();
    pane.setCenter(stack);
    pane.setBottom(new AggregateFooter(this, builder.extraNode));
    main.setCenter(pane);
    main.setTop(
        TableToolBar.builder()
            .setLeftNodes(FilterControls.buildFilterPanes(builder.topPanels, builder.bottomPanels))
            .setMode(builder.sortProperty, builder.sortHandler)
            .setRightNode(selector.getNode())
            .setTrailingNode(FilterControls.exportButton(detailsTable.getTableView(), builder.loader))
            .setLastNode(FilterControls.searchField(detailsTable))
            .build());
    root = main;
  }

  public static <T> AggregatePaneBuilder<T> builder(DetailsTable<T> source) {
    return new AggregatePaneBuilder<>(source);
  }

  public final Node getRoot() {
    return root;
  }
}
