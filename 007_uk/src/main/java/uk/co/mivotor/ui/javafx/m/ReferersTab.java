/*
 * Referers analysis view. Its main table gets rows from the project manager's requestRefererRows,
 * and three detail tabs sit beside it. Requests combine the shared front-end date range, user
 * agent and bot-verification settings with this tab's sort and search text. Sort changes are
 * stored in the referers tab config and the project config is saved. The toolbar follows the log
 * row count, and the export summary is taken from the current request.
 */
package uk.co.mivotor.ui.javafx.m;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import javafx.beans.value.ChangeListener;
import javafx.scene.control.TabPane;
import javafx.scene.layout.Priority;

import uk.co.mivotor.a.ExportContext;
import uk.co.mivotor.analyser.column.AbstractColumnType;
import uk.co.mivotor.analyser.column.ColumnMetaData;
import uk.co.mivotor.analyser.column.LinkColumnList;
import uk.co.mivotor.analyser.h.SummaryRow;
import uk.co.mivotor.analyser.project.api.SortData;
import uk.co.mivotor.analyser.project.api.ApiRequest;
import uk.co.mivotor.analyser.project.api.responsecodes.ReferersRequest;
import uk.co.mivotor.analyser.project.api.responsecodes.ReferersRequestBuilder;
import uk.co.mivotor.analyser.project.config.AbstractTabConfig;
import uk.co.mivotor.analyser.project.config.ProjectConfig;
import uk.co.mivotor.analyser.project.config.ReferersTabConfig;
import uk.co.mivotor.analyser.project.config.SerializableProperty;
import uk.co.mivotor.ui.a.Translations;
import uk.co.mivotor.ui.javafx.AbstractAnalysisView;
import uk.co.mivotor.ui.javafx.ColumnFilterPanel;
import uk.co.mivotor.ui.javafx.ListTableView;
import uk.co.mivotor.ui.javafx.DemoPlaceholder;
import uk.co.mivotor.ui.javafx.ProjectDropPane;
import uk.co.mivotor.ui.javafx.MainWindow;
import uk.co.mivotor.ui.javafx.MainWindowController;
import uk.co.mivotor.ui.javafx.m.a.ReferersTimeSeriesDetailsTab;
import uk.co.mivotor.ui.javafx.m.b.ReferersEventsTab;
import uk.co.mivotor.ui.javafx.u.ProjectContext;
import uk.co.mivotor.utils.W.f.b.LayoutUtils;
import uk.co.mivotor.utils.W.h.a.CopyContextMenuFactory;

public final class ReferersTab extends AbstractAnalysisView {

  /**
   * The three detail tabs are built in the constructor. They are shown through addTab and also
   * registered in getTabHandlers under the same translated titles.
   */
  private final RefererInfoTable refererInfoTable;
  private final ReferersEventsTab eventsTable;
  private final ReferersTimeSeriesDetailsTab timeSeriesTable;

  public ReferersTab(final TabPane parent, final MainWindowController viewState,
                     final MainWindowController tabViewState,
                     final Consumer hyperlinkAction) {
    super("ReferersTab", parent, "tab.referers", true, viewState, tabViewState, hyperlinkAction);

    // All three detail tabs share the same window controller and tab view state as this view.
    refererInfoTable = new RefererInfoTable(viewState, tabViewState);
    eventsTable = new ReferersEventsTab(viewState, tabViewState);
    timeSeriesTable = new ReferersTimeSeriesDetailsTab(viewState, tabViewState);

    // The call order sets the tab order: info, events, time series.
    addTab(Translations.translate("tab.detailstab.referersinfo"), refererInfoTable.getNode());
    addTab(Translations.translate("tab.detailstab.events"), eventsTable.getNode());
    addTab(Translations.translate("tab.detailstab.time_series"), timeSeriesTable.getNode());
    // The spacer takes up the spare space in the toolbar after the export button.
    toolBar.getItems().addAll(exportButton, LayoutUtils.horizontalGrowSpacer(Priority.ALWAYS));
    // The table's row handler forwards its three arguments unchanged to requestRefererRows. Its
    // columns come from getColumns.
    initView(new ListTableView(this,
      (uk.co.mivotor.ui.javafx.n.RequestHandler<ReferersRequest>) (vc, a, b) -> project.getManager().requestRefererRows(vc, a, b),
      new CopyContextMenuFactory<>(), viewState, tabViewState, getColumns()));
  }

  @Override
  protected final List<AbstractColumnType> getColumns() {
    // Returns the column type of each LinkColumnList entry, kept in that list's order.
    return LinkColumnList.getColumns().stream().map(ColumnMetaData::getColumnType).collect(Collectors.toList());
  }

  @Override
  protected final ProjectDropPane createView(final MainWindow vc, final ProjectContext resultSelection) {
    // The view is a DemoPlaceholder built around this tab's node and dataConsumer.
    return new DemoPlaceholder("ReferersTab", getNode(), vc, resultSelection, dataConsumer);
  }

  @Override
  protected final boolean hasData() {
    // Returns true exactly when the log file config records zero rows.
    return project.getConfig().getBackEndConfig().getLogFileConfig().getNumRows() == 0;
  }

  @Override
  protected final String getStatusText(final int total) {
    // The total is passed as the argument of the translated status message.
    return Translations.translate("referers.total", total);
  }

  private ReferersTabConfig getReferersConfig() {
    return project.getConfig().getFrontEndConfig().getReferersTabConfig();
  }

  @Override
  protected final String getExportFileName() {
    // The export file name is the translated tab title.
    return Translations.translate("tab.referers");
  }

  @Override
  protected final List<SerializableProperty<?>> getProperties(final ProjectConfig projectConfig) {
    // Uses the same property list as the referer info table.
    return new SerializablePropertyProvider().properties(projectConfig);
  }

  @Override
  protected final Map<String, ColumnFilterPanel> getTabHandlers() {
    // The keys are the same translated titles passed to addTab. A HashMap keeps no order.
    final Map<String, ColumnFilterPanel> tabs = new HashMap<>();
    tabs.put(Translations.translate("tab.detailstab.events"), eventsTable);
    tabs.put(Translations.translate("tab.detailstab.referersinfo"), refererInfoTable);
    tabs.put(Translations.translate("tab.detailstab.time_series"), timeSeriesTable);
    return tabs;
  }

  @Override
  protected final void applySort(final SortData sortData) {
    // Only the referers tab config changes. The config is saved right away so the sort persists.
    final ProjectConfig config = project.getConfig();
    config.getFrontEndConfig().getReferersTabConfig().setSortData(sortData);
    project.saveConfig();
  }

  @Override
  protected final List<SummaryRow> getExportFilters() {
    // The request must be a ReferersRequest. Anything else throws ClassCastException here.
    final ReferersRequest query = (ReferersRequest) createRequest();
    // Summary rows appear in this order: tab, date range, search text, sort column, sort type.
    final List<SummaryRow> context = new ArrayList<>();
    context.add(new SummaryRow(Translations.translate("export.context.tab"), Translations.translate("tab.referers")));
    context.add(ExportContext.dateRange(query.getDateRange()));
    context.add(new SummaryRow(Translations.translate("export.context.searchtext"), query.getSearchText()));
    // Shows the localised name of the sort column's property, not its internal id.
    context.add(new SummaryRow(Translations.translate("export.context.sortcolumn"), query.getSortData().getSortColumnProperty().getLocalizedName()));
    context.add(ExportContext.sortType(query.getSortData().getSortType()));
    return context;
  }

  @Override
  protected final void prepareData() {
    final ProjectConfig projectConfig = project.getConfig();
    // Sets the starting state, then follows changes. A row count of 0 disables the toolbar.
    setToolBarEnabled(projectConfig.getBackEndConfig().getLogFileConfig().getNumRows() != 0);
    projectConfig.getBackEndConfig().getLogFileConfig().getNumRowsProperty()
      .addChangeListener((ChangeListener<Long>)
        (obs, oldValue, newValue) -> setToolBarEnabled(newValue != 0));
  }

  /**
   * Date range, bot verification and user agent come from the shared front end settings, so other
   * tabs share them. The sort and search text are specific to referers.
   */
  private ReferersRequest buildQuery(final ProjectConfig projectConfig) {
    // Only the sort and search text are read here, so the general tab config type is enough.
    final AbstractTabConfig tabConfig = projectConfig.getFrontEndConfig().getReferersTabConfig();
    // The projection is given as a method reference to showCancelled.
    return new ReferersRequestBuilder()
      .dateRange(projectConfig.getFrontEndConfig().getDateRangeConfig().getZonedDateRange())
      .botVerificationDisplayType(projectConfig.getFrontEndConfig().getBotVerificationDisplayType())
      .userAgent(projectConfig.getFrontEndConfig().getUserAgent())
      .sortData(tabConfig.getSortData())
      .searchText(tabConfig.getSearchText())
      .projection(this::showCancelled)
      .build();
  }

  @Override
  protected final ApiRequest buildRequest(final ProjectConfig projectConfig) {
    return buildQuery(projectConfig);
  }

  @Override
  protected final AbstractTabConfig getTabConfig() {
    return getReferersConfig();
  }
}
