/*
 * Builds the issues table and keeps it filtered by issue type and sorted by its columns. Rows come
 * from the limits manager's list, pass through a FilteredList whose predicate reads selectedType,
 * then a SortedList bound to the table's comparator. Four toggle buttons set selectedType and
 * force the filter to run again. View-specific work goes to a delegate chosen by setSpiderMode;
 * that call must come before setMode, updateDelegate or any change to the rows, since each of
 * those uses the delegate.
 */
package uk.co.mivotor.ui.crawloverview.cells;

import javafx.collections.ListChangeListener;
import javafx.collections.transformation.FilteredList;
import javafx.collections.transformation.SortedList;
import javafx.scene.control.RadioButton;
import javafx.scene.control.TableView;
import javafx.scene.text.TextAlignment;

import seo.spider.results.CrawlSessionResults;
import seo.spider.ui.SeoElementPanel;
import seo.spider.ui.SpiderMode;

import uk.co.mivotor.seospider.issues.IssueType;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.stats.DepthStat;
import uk.co.mivotor.seospider.dispatch.LimitsManager;
import uk.co.mivotor.utils.logging.UserEventLogger;
import uk.co.mivotor.utils.bg.controls.ControlFactory;
import uk.co.mivotor.utils.ui.layout.placeholder.PlaceholderFactory;
import uk.co.mivotor.ui.crawloverview.issues.SeverityToggles;

final class IssuesPanel2 {

  private final CrawlSessionResults api;

  private final TableView<DepthStat> table;
  private final SeverityToggles typeButtons;
  /**
   * Null means all types; the filter predicate reads this each time it tests a row.
   */
  private IssueType selectedType = null;
  private SeoElementPanel mode;

  private IssuesView tableDelegate;
  private final LimitsManager issues;
  private final java.util.function.Consumer<DepthStat> onIssueSelected;
  private FilteredList<DepthStat> filteredIssues;

  IssuesPanel2(
      final CrawlSessionResults api,
      final LimitsManager issues,
      final java.util.function.Consumer<DepthStat> onIssueSelected) {
    this.api = api;
    this.onIssueSelected = onIssueSelected;
    this.issues = issues;
    final var tv = new TableView<DepthStat>();
    tv.setPlaceholder(
        PlaceholderFactory.create(
            Messages.translate("tableview.placeholder.nodata"),
            TextAlignment.CENTER,
            "placeholder_text"));
    // Every selection change, including a clear that passes null, goes to the callback.
    tv.getSelectionModel()
        .selectedItemProperty()
        .addListener(
            (observable, oldValue, newValue) -> {
              final DepthStat selectedItem = newValue;
              onIssueSelected.accept(selectedItem);
            });
    tv.setId("issues_table");
    tv.setTableMenuButtonVisible(true);
    table = tv;

    // Show only the stats of the selected issue type, or all when none is selected.
    filteredIssues =
        issues
            .getRows()
            .filtered(
                s -> {
                  // With WARNING selected, an ISSUE row is dropped and a WARNING row kept; with
                  // null, every row passes.
                  if ((selectedType != null) && (s.getIssueType() != selectedType)) {
                    return false;
                  } else return true;
                });
    final SortedList<DepthStat> sorted = filteredIssues.sorted();
    // Binding to the table's comparator lets column header clicks reorder this view without
    // touching the source list.
    sorted.comparatorProperty().bind(table.comparatorProperty());

    table.setItems(sorted);
    // The last button passes null, which stands for all issue types.
    typeButtons =
        new SeverityToggles(
            typeButton(IssueType.ISSUE),
            typeButton(IssueType.WARNING),
            typeButton(IssueType.OPPORTUNITY),
            typeButton(null));
    // Starts from the issue type stored in the spider config.
    setSelectedType(api.getSpiderConfig().getIssueType());
    // Any add, remove or update in the source rows redraws, re-sorts and clears the delegate's
    // filter.
    issues.getRows().addListener((ListChangeListener<DepthStat>) (c -> refreshTable()));
  }

  final TableView<DepthStat> getTable() {
    return table;
  }

  final javafx.scene.Node getTypeButtonsNode() {
    return typeButtons.buildSegmentedButton();
  }

  final void setSelectedType(final IssueType typeToSelect) {
    typeButtons.selectSeverity(typeToSelect);
  }

  final void refreshTable() {
    table.refresh();
    table.sort();
    tableDelegate.clearFilter();
  }

  final IssueType getSelectedType() {
    return selectedType;
  }

  final void setMode(final SeoElementPanel newMode) {
    this.mode = newMode;
    tableDelegate.applyFilter(newMode);
  }

  /**
   * The delegate gets the mode held now, which is null until setMode has run; later setMode calls
   * pass the new mode on through applyFilter.
   */
  final void setSpiderMode(final SpiderMode newMode) {
    if (newMode == SpiderMode.CRAWL_DIFF) {
      tableDelegate = new IssuesOverviewPanel(table, typeButtons, mode, api, issues);
    } else {
      tableDelegate = new IssuesTable(table, typeButtons, mode, api, issues);
    }
  }

  final void updateDelegate() {
    tableDelegate.refresh();
  }

  private RadioButton typeButton(final IssueType t) {
    final RadioButton b = ControlFactory.toggleButton("");
    b.setOnAction(
        e -> {
          UserEventLogger.logUserAction(t != null ? t.getDevName() : "All");
          // Selecting an issue type only filters the existing stats.
          selectedType = t;
          // Re-apply the predicate so the list is filtered again.
          var pred = filteredIssues.getPredicate();
          // The predicate property ignores a set to the same object, so it is cleared first;
          // setting it back makes the list test every row again against the new selectedType.
          filteredIssues.setPredicate(null);
          filteredIssues.setPredicate(pred);
        });
    return b;
  }
}
