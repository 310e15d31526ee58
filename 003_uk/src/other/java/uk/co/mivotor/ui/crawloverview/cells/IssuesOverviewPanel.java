/*
 * Fills the issues overview table and the four type buttons for a comparison between a current and
 * a previous crawl. refresh rebuilds every column and wires the count columns to cells whose
 * clicks go through selectFilter to the inherited mode, which selects a row sink and the issue
 * type's name. clearFilter rewrites the button labels from the inherited issues map, pairing each
 * current figure with its change against the previous crawl. Both methods work on state held by
 * the parent: the table, the type buttons, the issues map and the mode.
 */
package uk.co.mivotor.ui.crawloverview.cells;

import java.util.List;
import java.util.function.IntFunction;

import javafx.beans.property.SimpleDoubleProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.scene.control.TableView;

import seo.spider.results.CrawlStorageType;
import seo.spider.results.ResultsManager;
import seo.spider.seoelements.RowSink;
import seo.spider.ui.MainTabsPanel;
import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.seospider.stats.IssueStats;
import uk.co.mivotor.seospider.stats.StatsManager;
import uk.co.mivotor.utils.text.TextUtils;

public final class IssuesOverviewPanel extends IssuesViewBase {
  IssuesOverviewPanel(
      TableView<IssueStats> table,
      ViewModeButtons viewModeButtons,
      MainTabsPanel mainTabsPanel,
      ResultsManager rm,
      StatsManager sm) {
    super(table, viewModeButtons, mainTabsPanel, rm, sm);
  }

  @Override
  public final void clearFilter() {
    // Both lookups use the same getIssueCount() key, so the current and previous summaries
    // describe the same selection.
    var current = issues.get(CrawlStorageType.DIFF_CURRENT).get(getIssueCount());
    var previous = issues.get(CrawlStorageType.DIFF_PREVIOUS).get(getIssueCount());
    var sentiment = IssueSummary.of(current);
    // delta holds the per-category differences of the current summary relative to the previous
    // one, and each button shows the current figure followed by that difference.
    var delta = sentiment.relativeTo(IssueSummary.of(previous));

    // Arrow marker showing the direction of a change.
    IntFunction<String> marker = n -> TextUtils.pickBySign(n, "▼", "", "▲");

    typeButtons
        .getIssueButton()
        .setText(
            Messages.format(
                "overviewpanel.issues.issues", formatCount(sentiment.issues(), delta.issues(), marker)));

    typeButtons
        .getWarningButton()
        .setText(
            Messages.format(
                "overviewpanel.issues.warnings",
                formatCount(sentiment.warnings(), delta.warnings(), marker)));

    typeButtons
        .getOpportunityButton()
        .setText(
            Messages.format(
                "overviewpanel.issues.opportunities",
                formatCount(sentiment.opportunities(), delta.opportunities(), marker)));

    // The info button carries the overall total rather than an info-only count.
    typeButtons
        .getInfoButton()
        .setText(
            Messages.format(
                "overviewpanel.issues.total", formatCount(sentiment.total(), delta.total(), marker)));
  }

  @Override
  public final void refresh() {
    var nameCol = OverviewColumns.createNameColumn(250.0);
    var typeCol =
        OverviewColumns.createColumn(
            "overviewpanel.issues.issue_type",
            issues -> new SimpleObjectProperty<>(issues.getType()),
            IssueCell::new);

    var priorityCol = OverviewColumns.createColumn("overviewpanel.issues.issue_priority",
        issues -> new SimpleObjectProperty<>(issues.getPriority()), ProblemTypeFilter::new);

    var currentUrlsCol =
        OverviewColumns.createColumn(
            "overviewpanel.issues.current_urls",
            issues -> new SimpleIntegerProperty(issues.currentCount()),
            () -> new LinkedCountCell(RowSink.CURRENT, this::selectFilter));

    var previousUrlsCol =
        OverviewColumns.createColumn(
            "overviewpanel.issues.previous_urls",
            issues -> new SimpleIntegerProperty(issues.previousCount()),
            () -> new LinkedCountCell(RowSink.PREVIOUS, this::selectFilter));

    var changeCol =
        OverviewColumns.createColumn(
            "overviewpanel.issues.change",
            issues -> new SimpleIntegerProperty(issues.change()),
            () -> new CountChangeCell<>(OverviewCellStyle.NEGATIVE_GREEN));

    var percentChangeCol =
        OverviewColumns.createColumn(
            "overviewpanel.issues.percent_change",
            issues -> new SimpleDoubleProperty(issues.percentChange()),
            () -> new ChangeCell<>(OverviewCellStyle.NEGATIVE_GREEN));

    // Added and new counts use red cells, while removed and missing counts use green cells, each
    // with its own row sink.
    var addedCol =
        OverviewColumns.createColumn(
            "overviewpanel.issues.added",
            issues -> new SimpleIntegerProperty(issues.added()),
            () -> new RedIssueCell(RowSink.ADDED, this::selectFilter));

    var newColumn =
        OverviewColumns.createColumn(
            "overviewpanel.issues.new",
            issues -> new SimpleIntegerProperty(issues.newCount()),
            () -> new RedIssueCell(RowSink.NEW, this::selectFilter));

    var removedCol =
        OverviewColumns.createColumn(
            "overviewpanel.issues.removed",
            issues -> new SimpleIntegerProperty(issues.removed()),
            () -> new GreenCell(RowSink.REMOVED, this::selectFilter));

    var missingCol =
        OverviewColumns.createColumn(
            "overviewpanel.issues.missing",
            issues -> new SimpleIntegerProperty(issues.missing()),
            () -> new GreenCell(RowSink.MISSING, this::selectFilter));

    // Set policy and add columns.
    table.setColumnResizePolicy(TableView.UNCONSTRAINED_RESIZE_POLICY);
    // Clearing first stops repeated refresh calls from stacking duplicate columns.
    table.getColumns().clear();

    // Sort by priority by default
    table.getSortOrder().add(priorityCol);

    table
        .getColumns()
        .addAll(
            List.of(
                nameCol,
                typeCol,
                priorityCol,
                currentUrlsCol,
                previousUrlsCol,
                changeCol,
                percentChangeCol,
                addedCol,
                newColumn,
                removedCol,
                missingCol));
  }

  /**
   * This is the click target for the linked and coloured cells; it forwards the clicked sink and
   * the row's filter type name to the mode.
   */
  private void selectFilter(RowSink rowSink, IssueStats row) {
    mode.select(rowSink, row.getFilterKey().getType().getName());
  }

  /**
   * Builds "count (delta marker)". For count 12 and delta 3 the result is "12 (3 ", then
   * marker.apply(3), then ")". The second parameter is the change, not a total.
   */
  private static String formatCount(int count, int total, IntFunction<String> marker) {
    return String.format("%d (%d %s)", count, total, marker.apply(total));
  }
}
