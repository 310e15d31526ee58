/*
 * Base for issues views: holds the table, view-mode buttons, results and stats they share, plus
 * the current mode, which applyFilter replaces. Subclasses read these protected fields directly.
 */
package uk.co.mivotor.ui.crawloverview.cells;

import javafx.scene.control.TableView;

import seo.spider.results.ResultsManager;
import seo.spider.ui.MainTabsPanel;

import uk.co.mivotor.seospider.stats.DepthStat;
import uk.co.mivotor.seospider.stats.StatsManager;

/** Common stuff for Issues views. */
abstract class IssuesViewBase implements IssuesView {
  protected final TableView<DepthStat> table;
  protected final ViewModeButtons typeButtons;
  protected MainTabsPanel mode;
  protected final ResultsManager results;
  protected final StatsManager issues;

  protected IssuesViewBase(
      final TableView<DepthStat> table,
      final ViewModeButtons typeButtons,
      final MainTabsPanel mode,
      final ResultsManager results,
      final StatsManager issues) {
    this.table = table;
    this.typeButtons = typeButtons;
    this.mode = mode;
    this.results = results;
    this.issues = issues;
  }

  protected final int getIssueCount() {
    return results.getConfigVersion();
  }

  /**
   * Only stores the mode; it neither refilters nor redraws the table, so any visible change
   * depends on subclasses reading mode later.
   */
  @Override
  public final void applyFilter(final MainTabsPanel newMode) {
    mode = newMode;
  }
}
