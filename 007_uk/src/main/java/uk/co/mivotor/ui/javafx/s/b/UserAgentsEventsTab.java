/*
 * Shows the log events for the selected user agent as a table. The superclass gets a handler that
 * forwards each UserAgentsEventsRequest to the project manager. getResult builds that request from
 * the project config: the date range, bot verification display type, events sort and search text,
 * user agent, and the text5 values of getColumns(). Sort changes are stored in the same events
 * config and saved. refreshData pushes a stored sort back onto the table. Export context is read
 * from currentResult() rather than from the live config.
 */
package uk.co.mivotor.ui.javafx.s.b;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import uk.co.mivotor.a.ExportContext;
import uk.co.mivotor.analyser.column.AbstractColumnType;
import uk.co.mivotor.analyser.column.ColumnMetaData;
import uk.co.mivotor.analyser.column.TableRow;
import uk.co.mivotor.analyser.column.LogColumns;
import uk.co.mivotor.analyser.project.api.SortData;
import uk.co.mivotor.analyser.project.api.responsecodes.StringListQueryRequestBuilder;
import uk.co.mivotor.analyser.project.api.responsecodes.UserAgentsEventsRequest;
import uk.co.mivotor.analyser.project.config.AbstractDetailsTabConfig;
import uk.co.mivotor.analyser.project.config.EventsConfig;
import uk.co.mivotor.analyser.project.config.ProjectConfig;
import uk.co.mivotor.analyser.project.config.SerializableProperty;
import uk.co.mivotor.ui.javafx.MainWindow;
import uk.co.mivotor.ui.javafx.AbstractDataTab;
import uk.co.mivotor.ui.javafx.s.UserAgentsPropertyProvider;
import uk.co.mivotor.ui.javafx.u.ProjectContext;
import uk.co.mivotor.utils.utils.SortType;

public final class UserAgentsEventsTab extends AbstractDataTab {

  public UserAgentsEventsTab(final MainWindow context, final ProjectContext settings) {
    // Besides the id and property provider, the superclass gets three translation keys for the
    // placeholder shown when no user agent, several user agents or too many user agents are
    // selected.
    super("UrlsEventTab", new UserAgentsPropertyProvider(), true, context, settings, "table.placeholder.user_agent.none_selected",
        "table.placeholder.user_agent.multiple_selected", "table.placeholder.user_agent.too_many_selected");
    // The table field is inherited, so its id can only be set after the super constructor has run.
    table.setId("user_agents_events_details_table_view");
  }

  @Override
  protected final uk.co.mivotor.ui.javafx.n.RequestHandler<UserAgentsEventsRequest> createItemSource() {
    // The method reference adapts the manager's row query to the RequestHandler interface, so the
    // superclass can issue requests without knowing which manager method serves them.
    return project.getManager()::requestUserAgentEventRows;
  }

  @Override
  protected final List<AbstractColumnType> createColumnTypes() {
    // There is one column type per entry of LogColumns.columns(), kept in the same order.
    return LogColumns.columns().stream().map(ColumnMetaData::getColumnType).toList();
  }

  @Override
  protected final String getTotalLabel(int total) {
    return uk.co.mivotor.ui.a.Translations.translate("responsecodes.events.totalevents", total);
  }

  private EventsConfig eventsConfig() {
    return project.getConfig().getFrontEndConfig().getUserAgentsTabConfig().getEventsConfig();
  }

  @Override
  protected final String getExportFileName() {
    return uk.co.mivotor.ui.a.Translations.translate("tab.detailstab.events");
  }

  @Override
  protected final List<SerializableProperty<?>> getSerializableProperties() {
    final var projectConfig = project.getConfig();
    // The list is copied into an ArrayList because Arrays.asList alone is fixed-size, so a caller
    // could not add or remove entries. The same events config also supplies the sort and search
    // text in buildResponse.
    return new ArrayList<>(Arrays.asList(
          projectConfig.getFrontEndConfig().getDateRangeConfig().getTimeZoneProperty(),
          projectConfig.getFrontEndConfig().getUserAgentsTabConfig().getEventsConfig().getSearchTextProperty(),
          projectConfig.getFrontEndConfig().getUserAgentsTabConfig().getEventsConfig().getSortDataProperty(),
          projectConfig.getFrontEndConfig().getBotVerificationDisplayTypeProperty()));
  }

  @Override
  protected final void sortTable(final SortData sortData) {
    final var projectConfig = project.getConfig();
    // This writes to the same EventsConfig that buildResponse reads, so the next request uses the
    // new sort. saveConfig then persists it.
    projectConfig.getFrontEndConfig().getUserAgentsTabConfig().getEventsConfig().setSortData(sortData);

    project.saveConfig();
  }

  @Override
  protected final List<uk.co.mivotor.analyser.h.SummaryRow> createExportOptions() {
    // Cast assumes the current response is an UserAgentsEventsRequest; any other type throws
    // ClassCastException.
    final var response = (UserAgentsEventsRequest) currentResult();
    // The rows are, in order: tab name, date range, search text, the localized name of the sort
    // column, then the sort type.
    final var context = new ArrayList<uk.co.mivotor.analyser.h.SummaryRow>();
    context.add(new uk.co.mivotor.analyser.h.SummaryRow(uk.co.mivotor.ui.a.Translations.translate("export.context.tab"),
          uk.co.mivotor.ui.a.Translations.translate("tab.detailstab.events")));
    context.add(ExportContext.dateRange(response.getDateRange()));
    context.add(new uk.co.mivotor.analyser.h.SummaryRow(uk.co.mivotor.ui.a.Translations.translate("export.context.searchtext"),
          response.getSearchText()));
    context.add(new uk.co.mivotor.analyser.h.SummaryRow(uk.co.mivotor.ui.a.Translations.translate("export.context.sortcolumn"),
          response.getSortData().getSortColumnProperty().getLocalizedName()));
    context.add(ExportContext.sortType(response.getSortData().getSortType()));

    return context;
  }

  @Override
  protected final void refreshData() {
    final var config = eventsConfig();
    // An UNSORTED config is skipped, so the table keeps its default order. Otherwise the table is
    // given the sort column's database field name, not its display name.
    if (config.getSortData().getSortType() != SortType.UNSORTED) {
      table.onSortChanged(config.getSortData().getSortColumnProperty().getDbFieldName(),
            config.getSortData().getSortType());
    }
  }

  /**
   * Every filter is read from the configuration passed in, not from project.getConfig(), so the
   * request reflects whatever config the caller supplies.
   */
  private UserAgentsEventsRequest buildResponse(final ProjectConfig configuration) {
    // The last step adds the column names from getColumns().
    return
          new StringListQueryRequestBuilder()
                .dateRange(configuration.getFrontEndConfig().getDateRangeConfig().getZonedDateRange())
                .botVerificationDisplayType(configuration.getFrontEndConfig().getBotVerificationDisplayType())
                .sortData(configuration.getFrontEndConfig().getUserAgentsTabConfig().getEventsConfig().getSortData())
                .searchText(configuration.getFrontEndConfig().getUserAgentsTabConfig().getEventsConfig().getSearchText())
                .userAgent(configuration.getFrontEndConfig().getUserAgent())
                .withValues(getColumns().stream().map(TableRow::getText5).toList())
                .build();
  }

  @Override
  protected final boolean allowsSingleRowLoad() {
    return true;
  }

  @Override
  protected final AbstractDetailsTabConfig getDetailsConfig() {
    // The superclass gets the same EventsConfig that holds this tab's sort data and search text.
    return eventsConfig();
  }

  @Override
  protected final uk.co.mivotor.analyser.project.api.ApiRequest getResult(final ProjectConfig configuration) {
    return buildResponse(configuration);
  }
}
