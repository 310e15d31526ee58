/*
 * Builds the URLs detail tab for the directories view, loading rows through the project manager's
 * requestDirectoryUrlRows and showing them in ResponseCodeColumns. Its search text and sort live
 * in the directories tab's URLs config, which getEventsConfig returns. getResult builds a
 * UrlsRequest from the current config, adding the column selection, the ALL content group and the
 * back-end user agent list. sortTable saves a new sort, and refreshData pushes a saved one to the
 * table. createExportOptions turns the current request into summary rows.
 */
package uk.co.mivotor.ui.javafx.directories;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import uk.co.mivotor.analyser.column.AbstractColumnType;
import uk.co.mivotor.analyser.column.ColumnMetaData;
import uk.co.mivotor.analyser.column.ResponseCodeColumns;
import uk.co.mivotor.analyser.db.tables.ContentGroup;
import uk.co.mivotor.analyser.project.api.SortData;
import uk.co.mivotor.analyser.project.api.responsecodes.UrlsRequest;
import uk.co.mivotor.analyser.project.api.responsecodes.UrlsRequestBuilder;
import uk.co.mivotor.analyser.project.config.AbstractDetailsTabConfig;
import uk.co.mivotor.analyser.project.config.EventsConfig;
import uk.co.mivotor.analyser.project.config.ProjectConfig;
import uk.co.mivotor.analyser.project.config.SerializableProperty;
import uk.co.mivotor.ui.javafx.ImportHistoryValues;
import uk.co.mivotor.ui.javafx.MainWindow;
import uk.co.mivotor.ui.javafx.u.ProjectContext;
import uk.co.mivotor.utils.utils.SortType;

public final class UrlsTab extends uk.co.mivotor.ui.javafx.AbstractDataTab
{
   public UrlsTab(MainWindow mainWindow, ProjectContext dto)
   {
      // Registers under the state name DirectoriesUrlsTab with a new DirectoriesPropertyProvider,
      // and passes the placeholder keys for none, several or too many selected URLs.
      super("DirectoriesUrlsTab", new DirectoriesPropertyProvider(), true,
            mainWindow, dto, "table.placeholder.url.none_selected",
            "table.placeholder.url.multiple_selected", "table.placeholder.url.too_many_selected");
   }

   @Override protected final uk.co.mivotor.ui.javafx.n.RequestHandler<UrlsRequest> createItemSource()
   {
      // project.getManager() is evaluated when this method runs, and the returned handler keeps
      // calling that manager.
      return project.getManager()::requestDirectoryUrlRows;
   }

   @Override protected final List<AbstractColumnType> createColumnTypes()
   {
      // Columns come from ResponseCodeColumns in their listed order, and only their column types
      // are kept.
      return ResponseCodeColumns.columns()
            .stream()
            .map(ColumnMetaData::getColumnType)
            .toList();
   }

   @Override protected final String getTotalLabel(int i_tableCount)
   {
      // i_tableCount fills the translated message's argument.
      return uk.co.mivotor.ui.a.Translations.translate("directories.urls", i_tableCount);
   }

   /**
    * Despite its name and EventsConfig type, this returns the directories tab's URLs config.
    */
   private EventsConfig getEventsConfig()
   {
      return project.getConfig()
            .getFrontEndConfig()
            .getDirectoriesTabConfig()
            .getUrlsConfig();
   }

   @Override protected final List<SerializableProperty<?>> getSerializableProperties()
   {
      final var config = project.getConfig();

      // Copying into an ArrayList makes the fixed-size Arrays.asList result modifiable, and all
      // entries except the time zone and bot verification display type come from the URLs config.
      return new ArrayList<>(Arrays.asList(
            config.getFrontEndConfig().getDateRangeConfig().getTimeZoneProperty(),
            config.getFrontEndConfig().getDirectoriesTabConfig().getUrlsConfig().getSearchTextProperty(),
            config.getFrontEndConfig().getDirectoriesTabConfig().getUrlsConfig().getSortDataProperty(),
            config.getFrontEndConfig().getBotVerificationDisplayTypeProperty()));
   }

   @Override protected final void sortTable(final SortData sortData)
   {
      final var config = project.getConfig();
      // The sort is stored first and then saved, so the persisted project carries the new sort.
      config.getFrontEndConfig().getDirectoriesTabConfig().getUrlsConfig().setSortData
            (sortData);
      project.saveConfig();
   }

   @Override protected final void refreshData()
   {
      final var sortConfig =
            project.getConfig().getFrontEndConfig().getDirectoriesTabConfig()
                  .getUrlsConfig();

      // An UNSORTED saved sort is not sent to the table, and any other sort passes the column's
      // database field name.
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
      return uk.co.mivotor.ui.a.Translations.translate("tab.urls");
   }

   @Override protected final List<uk.co.mivotor.analyser.h.SummaryRow> createExportOptions()
   {
      // currentResult must return the UrlsRequest built by getResult, or the cast throws
      // ClassCastException.
      final UrlsRequest urlsTabDetails =
            (UrlsRequest) currentResult();

      // Rows go in order: tab name, date range, one per URL, search text, sort column, sort type.
      // Three selected URLs give eight rows.
      final var iidOptions = new ArrayList<uk.co.mivotor.analyser.h.SummaryRow>();
      iidOptions.add(new uk.co.mivotor.analyser.h.SummaryRow(
            uk.co.mivotor.ui.a.Translations.translate("export.context.tab"),
            uk.co.mivotor.ui.a.Translations.translate("tab.urls")));

      iidOptions.add(uk.co.mivotor.a.ExportContext.dateRange(urlsTabDetails.getDateRange()));

      urlsTabDetails.getUrls()
            .forEach(e -> iidOptions.add(new uk.co.mivotor.analyser.h.SummaryRow(
                  uk.co.mivotor.ui.a.Translations.translate("export.context.url"), e)));
      iidOptions.add(new uk.co.mivotor.analyser.h.SummaryRow(
            uk.co.mivotor.ui.a.Translations.translate("export.context.searchtext"),
            urlsTabDetails.getSearchText()));
      iidOptions.add(new uk.co.mivotor.analyser.h.SummaryRow(
            uk.co.mivotor.ui.a.Translations.translate("export.context.sortcolumn"),
            urlsTabDetails.getSortData().getSortColumnProperty().getLocalizedName()));
      iidOptions.add(uk.co.mivotor.a.ExportContext.sortType(
            urlsTabDetails.getSortData().getSortType()));

      return iidOptions;
   }

   private UrlsRequest buildResponse(final ProjectConfig projectConfig)
   {
      // Column types from getColumns become string values for setSelection.
      final var columnTypes = ImportHistoryValues.stringValuesOf(getColumns());

      // The URLs config is read once and supplies both the sort and the search text.
      final var urlsConfig =
            projectConfig.getFrontEndConfig().getDirectoriesTabConfig().getUrlsConfig();

      // Unlike the events tab, this request sets the content group to ALL and adds the back-end
      // user agent list.
      return new UrlsRequestBuilder()
            .setSelection(columnTypes)
            .dateRange(
                  projectConfig.getFrontEndConfig().getDateRangeConfig().getZonedDateRange())
            .botVerificationDisplayType(
                  projectConfig.getFrontEndConfig().getBotVerificationDisplayType())
            .setContentGroup(
                  ContentGroup.ALL)
            .userAgent(
                  projectConfig.getFrontEndConfig().getUserAgent())
            .setUserAgents(
                  projectConfig.getBackEndConfig().getUserAgents())
            .sortData(
                  urlsConfig.getSortData())
            .searchText(
                  urlsConfig.getSearchText())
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
      // Gives the base class the same URLs config that sortTable and refreshData use.
      return getEventsConfig();
   }
}
