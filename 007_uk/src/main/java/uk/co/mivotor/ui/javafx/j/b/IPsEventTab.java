/*
 * Events table for the remote hosts chosen as columns. Each load builds an IPsEventsRequest from
 * the project config and the selected column rows, and the project manager answers it with event
 * rows. Sort, search text, time zone and bot display setting are read from the events part of the
 * IPs tab config. Sorting writes back there and saves, and refreshData replays a stored sort onto
 * the table. Export rows describe the request currently shown, and three placeholder message keys
 * go to the base class.
 */
package uk.co.mivotor.ui.javafx.j.b;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import uk.co.mivotor.analyser.column.AbstractColumnType;
import uk.co.mivotor.analyser.column.ColumnMetaData;
import uk.co.mivotor.analyser.column.TableRow;
import uk.co.mivotor.analyser.column.LogColumns;
import uk.co.mivotor.analyser.project.api.SortData;
import uk.co.mivotor.analyser.project.api.responsecodes.RequestManager;
import uk.co.mivotor.analyser.project.api.responsecodes.IPsEventsRequestBuilder;
import uk.co.mivotor.analyser.project.api.responsecodes.IPsEventsRequest;
import uk.co.mivotor.analyser.project.config.AbstractDetailsTabConfig;
import uk.co.mivotor.analyser.project.config.EventsConfig;
import uk.co.mivotor.analyser.project.config.ProjectConfig;
import uk.co.mivotor.analyser.project.config.SerializableProperty;
import uk.co.mivotor.ui.javafx.MainWindow;
import uk.co.mivotor.ui.javafx.AbstractDataTab;
import uk.co.mivotor.ui.javafx.s.UserAgentsPropertyProvider;
import uk.co.mivotor.ui.javafx.u.ProjectContext;
import uk.co.mivotor.utils.utils.SortType;

public final class IPsEventTab extends AbstractDataTab {

  public IPsEventTab(
      MainWindow ui,
      ProjectContext ops) {
    super(
        IPsEventTab.class.getSimpleName(),
        new UserAgentsPropertyProvider(),
        true,
        ui,
        ops,
        "table.placeholder.remote_host.none_selected",
        "table.placeholder.remote_host.multiple_selected",
        "table.placeholder.remote_host.too_many_selected"
    );
  }

  @Override
  protected final uk.co.mivotor.ui.javafx.n.RequestHandler<IPsEventsRequest> createItemSource() {
    // The manager is looked up once here, and the returned handler keeps calling
    // requestIpEventRows on that same instance.
    RequestManager eventsModel = project.getManager();
    return eventsModel::requestIpEventRows;
  }

  @Override
  protected final List<AbstractColumnType> createColumnTypes() {
    // Columns come from the full LogColumns list, not from the user's selection, in that list's
    // order.
    return LogColumns.columns().stream()
        .map(ColumnMetaData::getColumnType)
        .toList();
  }

  @Override
  protected final String getTotalLabel(int total) {
    return uk.co.mivotor.ui.a.Translations.translate("responsecodes.events.totalevents", total);
  }

  @Override
  protected final String getExportFileName() {
    return uk.co.mivotor.ui.a.Translations.translate("tab.detailstab.events");
  }

  @Override
  protected final List<SerializableProperty<?>> getSerializableProperties() {
    // Returns a fresh mutable ArrayList, so a caller can add to it without changing this method's
    // result next time.
    ProjectConfig config = project.getConfig();
    return new ArrayList<>(Arrays.asList(
        config.getFrontEndConfig().getDateRangeConfig().getTimeZoneProperty(),
        config.getFrontEndConfig().getIpsTabConfig().getEventsConfig().getSearchTextProperty(),
        config.getFrontEndConfig().getIpsTabConfig().getEventsConfig().getSortDataProperty(),
        config.getFrontEndConfig().getBotVerificationDisplayTypeProperty()
    ));
  }

  @Override
  protected final void sortTable(SortData configuredSort) {
    ProjectConfig config = project.getConfig();
    // Store first, then save, so both the saved config and the next buildFilter call see the new
    // sort.
    config.getFrontEndConfig().getIpsTabConfig().getEventsConfig().setSortData(configuredSort);
    project.saveConfig();
  }

  @Override
  protected final List<uk.co.mivotor.analyser.h.SummaryRow> createExportOptions() {
    // The cast requires the current result to be an IPsEventsRequest; any other type throws
    // ClassCastException here.
    uk.co.mivotor.analyser.project.api.ApiRequest sql = (IPsEventsRequest) currentResult();
    List<uk.co.mivotor.analyser.h.SummaryRow> filters = new ArrayList<>();
    String context = uk.co.mivotor.ui.a.Translations.translate("export.context.tab");
    String tab = uk.co.mivotor.ui.a.Translations.translate("tab.detailstab.events");
    // Rows are added in a fixed order: tab name, date range, search text, sort column, then sort
    // type.
    filters.add(new uk.co.mivotor.analyser.h.SummaryRow(context, tab));
    filters.add(uk.co.mivotor.a.ExportContext.dateRange(sql.getDateRange()));
    String searchText = uk.co.mivotor.ui.a.Translations.translate("export.context.searchtext");
    filters.add(new uk.co.mivotor.analyser.h.SummaryRow(searchText, sql.getSearchText()));
    String sortColumn = uk.co.mivotor.ui.a.Translations.translate("export.context.sortcolumn");
    filters.add(new uk.co.mivotor.analyser.h.SummaryRow(sortColumn, sql.getSortData()
        .getSortColumnProperty().getLocalizedName()));
    filters.add(uk.co.mivotor.a.ExportContext.sortType(sql.getSortData().getSortType()));
    return filters;
  }

  @Override
  protected final void refreshData() {
    AbstractDetailsTabConfig detailsTabConfig = project.getConfig().getFrontEndConfig().getIpsTabConfig().getEventsConfig();
    SortData detailsTabSort = detailsTabConfig.getSortData();
    // A stored UNSORTED sort is skipped, so the table is not told to sort by a column that has no
    // direction.
    if (detailsTabSort.getSortType() != SortType.UNSORTED)
      table.onSortChanged(detailsTabSort.getSortColumnProperty().getDbFieldName(), detailsTabSort.getSortType());
  }

  private IPsEventsRequest buildFilter(ProjectConfig projectConfig) {
    // Each selected column row's text3 becomes one remote host, so the request covers exactly the
    // hosts shown as columns.
    List<String> additionalColList = getColumns().stream()
        .map(TableRow::getText3)
        .toList();
    // Date range, bot display type and user agent come from the front-end config, while sort and
    // search text come from the events config that sortTable writes.
    return new IPsEventsRequestBuilder()
        .dateRange(projectConfig.getFrontEndConfig().getDateRangeConfig()
            .getZonedDateRange())
        .botVerificationDisplayType(projectConfig.getFrontEndConfig().getBotVerificationDisplayType())
        .remoteHosts(additionalColList)
        .userAgent(projectConfig.getFrontEndConfig().getUserAgent())
        .sortData(projectConfig.getFrontEndConfig().getIpsTabConfig().getEventsConfig().getSortData())
        .searchText(projectConfig.getFrontEndConfig().getIpsTabConfig().getEventsConfig().getSearchText())
        .build();
  }

  @Override
  protected final boolean allowsSingleRowLoad() {
    return true;
  }

  @Override
  protected final uk.co.mivotor.analyser.project.api.ApiRequest getResult(ProjectConfig projectConfig) {
    return buildFilter(projectConfig);
  }

  @Override
  protected final AbstractDetailsTabConfig getDetailsConfig() {
    return getEventsConfig();
  }

  private EventsConfig getEventsConfig() {
    return project.getConfig()
        .getFrontEndConfig()
        .getIpsTabConfig()
        .getEventsConfig();
  }
}
