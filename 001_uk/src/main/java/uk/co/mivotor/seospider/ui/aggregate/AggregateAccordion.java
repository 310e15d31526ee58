/*
 * Shows, under an aggregate table, the source rows behind the selected aggregate rows, in the
 * single titled pane of an accordion. The constructor copies columns, title and context menu from
 * the given top-level table, shows a none-selected message, and makes the toolbar's change action
 * export the table. AggregateTab calls setItems with the expanded rows of each new selection, and
 * calls clear whenever it reloads its own rows. setItems opens the pane unless userExpanded is
 * set.
 */
package uk.co.mivotor.seospider.ui.aggregate;

import javafx.collections.ObservableList;
import javafx.scene.control.Accordion;
import javafx.scene.control.TitledPane;
import javafx.scene.text.TextAlignment;

import seo.spider.results.CrawlSessionResults;
import seo.spider.seoelements.CrawlDiffType;
import seo.spider.ui.SerpExportState;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.ui.table.ToolbarTableView;
import uk.co.mivotor.ui.ElementIds;
import uk.co.mivotor.utils.bg.fx.FxThreads;
import uk.co.mivotor.utils.progress.Action;

public final class AggregateAccordion<T> extends Accordion {

  private final uk.co.mivotor.seospider.ui.table2.DetailsTable<T> table;

  /** Exports the details table. */
  private final Action exportAction;

  /** Set on each click from the pane's expanded state; while true, new items do not expand it. */
  private boolean userExpanded = false;

  AggregateAccordion(
      DetailsTable<T> aggregate, CrawlSessionResults results, CrawlDiffType diffType) {
    // The id function ignores its key and always builds the id from the top-level table's title.
    table =
        new uk.co.mivotor.seospider.ui.table2.DetailsTable<>(
            aggregate.getContextMenuFactory(),
            aggregate.getTitle(),
            key -> ElementIds.aggregateTable(aggregate.getTitle()));
    table.setColumns(aggregate.getColumns());
    table.showMessage(
        Messages.translate("details.placeholder.noneselected"), TextAlignment.CENTER);
    // The owner window is looked up when the export runs, not when the accordion is built; the
    // localized name is used for all three name arguments.
    exportAction = () ->
            new SerpExportState(() -> FxThreads.findOwnerWindow(this), results)
                  .exportNamedView(
                      diffType.getDiffSide(),
                      table.getLocalizedName(),
                      table.getLocalizedName(),
                      table.getLocalizedName(),
                      table.createInfoPanel());
    TitledPane pane =
        new TitledPane(
            Messages.translate("details.links.aggregatedviews.accordion.label"),
            table
                .getTableState()
                .decorate(
                    cell ->
                        ToolbarTableView.builder(cell).setOnChange(exportAction).setSearchConfig(table).build())
                .getNode());
    this.getPanes().add(pane);
    pane.setOnMouseClicked(event -> userExpanded = !pane.isExpanded());
    pane.setAnimated(false);
    this.setId("aggregate-details-table-view-accordion");
  }

  public final void setItems(ObservableList<T> contents) {
    table.getItems().setAll(contents);
    if (!userExpanded) {
      setExpandedPane(getPanes().getFirst());
    }
  }

  /**
   * Leaves the pane's expanded state and userExpanded as they are.
   */
  public final void clear() {
    table.getItems().clear();
  }
}
