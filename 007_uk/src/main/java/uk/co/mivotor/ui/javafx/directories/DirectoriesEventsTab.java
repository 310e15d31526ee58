/*
 * Builds the events detail tab for the directories view, loading event rows through the project
 * manager's requestDirectoryEventRows and showing them in the columns from LogColumns. getResult
 * turns the project config into a ResponseCodesEventsRequest from the column names, zoned date
 * range, bot verification display type, user agent, and the events config's sort and search text.
 * sortTable writes a new sort into that events config and saves the project. refreshData pushes a
 * saved sort back to the table. createExportOptions reads the current request back into summary
 * rows for exports.
 */
package uk.co.mivotor.ui.javafx.directories;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import uk.co.mivotor.analyser.column.AbstractColumnType;
import uk.co.mivotor.analyser.column.ColumnMetaData;
import uk.co.mivotor.analyser.column.LogColumns;
import uk.co.mivotor.analyser.project.api.SortData;
import uk.co.mivotor.analyser.project.api.responsecodes.StringListRequestBuilder;
import uk.co.mivotor.analyser.project.api.responsecodes.ResponseCodesEventsRequest;
import uk.co.mivotor.analyser.project.config.AbstractDetailsTabConfig;
import uk.co.mivotor.analyser.project.config.EventsConfig;
import uk.co.mivotor.analyser.project.config.ProjectConfig;
import uk.co.mivotor.analyser.project.config.SerializableProperty;
import uk.co.mivotor.ui.javafx.ImportHistoryValues;
import uk.co.mivotor.ui.javafx.MainWindow;
import uk.co.mivotor.ui.javafx.u.ProjectContext;
import uk.co.mivotor.utils.utils.SortType;

public final class DirectoriesEventsTab extends uk.co.mivotor.ui.javafx.AbstractDataTab
{
   public DirectoriesEventsTab(MainWindow mainWindow, ProjectContext dto)
   {
      // Registers under the state name DirectoriesEventTab with its own
      // DirectoriesPropertyProvider, and passes three translation keys for the table placeholders
      // shown when no URL, several URLs or too many URLs are selected.
      super("DirectoriesEventTab", new DirectoriesPropertyProvider(), true,
            mainWindow, dto, "table.placeholder.url.none_selected",
            "table.placeholder.url.multiple_selected", "table.placeholder.url.too_many_selected");
   }

   @Override protected final uk.co.mivotor.ui.javafx.n.RequestHandler<ResponseCodesEventsRequest> createItemSource()
   {
      // A bound method reference evaluates project.getManager() once, when this method runs, so
      // every later request goes to that same manager object.
      return project.getManager()::requestDirectoryEventRows;
   }

   @Override protected final List<AbstractColumnType> createColumnTypes()
   {
      // Column order follows LogColumns.columns(), and only each entry's column type is kept.
      return LogColumns.columns()
            .stream()
            .map(ColumnMetaData::getColumnType)
            .toList();
   }

   @Override protected final String getTotalLabel(int tableCount)
   {
      // tableCount fills the translated message's argument.
      return uk.co.mivotor.ui.a.Translations.translate("responsecodes.events.totalevents", tableCount);
   }

   private EventsConfig getEventsConfig()
   {
      return project.getConfig()
            .getFrontEndConfig()
            .getDirectoriesTabConfig()
            .getEventsConfig();
   }

   @Override protected final List<SerializableProperty<?>> getSerializableProperties()
   {
      final var config = project.getConfig();

      // The list is copied into a new ArrayList because Arrays.asList alone is fixed-size, which
      // lets the caller add or remove entries. It holds time zone, events search text, events sort
      // and bot verification display type.
      return new ArrayList<>(Arrays.asList(
            config.getFrontEndConfig().getDateRangeConfig().getTimeZoneProperty(),
            config.getFrontEndConfig().getDirectoriesTabConfig().getEventsConfig().getSearchTextProperty(),
            config.getFrontEndConfig().getDirectoriesTabConfig().getEventsConfig().getSortDataProperty(),
            config.getFrontEndConfig().getBotVerificationDisplayTypeProperty()));
   }

   @Override protected final void sortTable(final SortData sortData)
   {
      final var config = project.getConfig();
      // The sort is stored before saveConfig so the saved project holds it; swapping the two steps
      // would persist the previous sort.
      config.getFrontEndConfig().getDirectoriesTabConfig().getEventsConfig().setSortData(
            sortData);
      project.saveConfig();
   }

   @Override protected final void refreshData()
   {
      final var sortConfig =
            project.getConfig().getFrontEndConfig().getDirectoriesTabConfig()
                  .getEventsConfig();

      // Only a saved sort other than UNSORTED reaches the table, and the column is named by its
      // database field name rather than its localized name.
      if (sortConfig.getSortData().getSortType() !=
            SortType.UNSORTED)
      {
         table.onSortChanged(
               sortConfig.getSortData().getSortColumnProperty().getDbFieldName(),
               sortConfig.getSortData().getSortType());
      }
   }

   @Override protected final String getExportFileName()
   {
      return uk.co.mivotor.ui.a.Translations.translate("tab.detailstab.events");
   }

   @Override protected final List<uk.co.mivotor.analyser.h.SummaryRow> createExportOptions()
   {
      // The cast holds only while currentResult returns a ResponseCodesEventsRequest, as getResult
      // builds; any other request type throws ClassCastException.
      final ResponseCodesEventsRequest eventsTabDetails =
            (ResponseCodesEventsRequest) currentResult();

      // Rows follow a fixed order: tab name, date range, one row per URL, search text, sort column
      // and sort type. Two selected URLs therefore give seven rows.
      final var iidOptions = new ArrayList<uk.co.mivotor.analyser.h.SummaryRow>();
      iidOptions.add(new uk.co.mivotor.analyser.h.SummaryRow(
            uk.co.mivotor.ui.a.Translations.translate("export.context.tab"),
            uk.co.mivotor.ui.a.Translations.translate("tab.detailstab.events")));

      iidOptions.add(uk.co.mivotor.a.ExportContext.dateRange(eventsTabDetails.getDateRange()));

      eventsTabDetails.getUrls().forEach(e -> iidOptions.add(new uk.co.mivotor.analyser.h.SummaryRow(
            uk.co.mivotor.ui.a.Translations.translate("export.context.url"), e)));
      iidOptions.add(new uk.co.mivotor.analyser.h.SummaryRow(
            uk.co.mivotor.ui.a.Translations.translate("export.context.searchtext"),
            eventsTabDetails.getSearchText()));
      iidOptions.add(new uk.co.mivotor.analyser.h.SummaryRow(
            uk.co.mivotor.ui.a.Translations.translate("export.context.sortcolumn"),
            eventsTabDetails.getSortData().getSortColumnProperty().getLocalizedName()));
      iidOptions.add(uk.co.mivotor.a.ExportContext.sortType(
            eventsTabDetails.getSortData().getSortType()));

      return iidOptions;
   }

   private ResponseCodesEventsRequest buildResponse(final ProjectConfig projectConfig)
   {
      // The column types from getColumns become the string values handed to the builder through
      // withValues.
      final var columnTypes = ImportHistoryValues.stringValuesOf(getColumns());

      // Every filter comes from the projectConfig argument, so the request reflects exactly the
      // settings in that config object.
      return new StringListRequestBuilder()
            .withValues(columnTypes)
            .dateRange(
                  projectConfig.getFrontEndConfig().getDateRangeConfig().getZonedDateRange())
            .botVerificationDisplayType(
                  projectConfig.getFrontEndConfig().getBotVerificationDisplayType())
            .userAgent(
                  projectConfig.getFrontEndConfig().getUserAgent())
            .sortData(
                  projectConfig.getFrontEndConfig().getDirectoriesTabConfig().getEventsConfig()
                        .getSortData())
            .searchText(
                  projectConfig.getFrontEndConfig().getDirectoriesTabConfig().getEventsConfig()
                        .getSearchText())
            .build();
   }

   @Override protected final boolean allowsSingleRowLoad()
   {
      return true;
   }

   @Override protected final uk.co.mivotor.analyser.project.api.ApiRequest getResult(final ProjectConfig projectConfig)
   {
      return buildResponse(projectConfig);
   }

   @Override protected final AbstractDetailsTabConfig getDetailsConfig()
   {
      // Gives the base class the same events config that sortTable and refreshData read and write.
      return getEventsConfig();
   }
}
