/*
 * Builds the directories analysis view, a tab pane of four detail tabs plus a main table. The main
 * table switches between a flat list and a tree, and both load directory rows from the project
 * manager. buildRequest assembles a log-file URL data comparison request from the date range, bot
 * verification display, user agent, the back-end user agents and the directories sort and search
 * text. prepareData attaches the view switcher and keeps the toolbar enabled only while the
 * back-end row count is non-zero. onProjectDetached detaches the switcher again. applySort stores
 * a new sort in the config and saves the project.
 */
package uk.co.mivotor.ui.javafx.directories;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import javafx.beans.property.BooleanProperty;
import javafx.beans.value.ChangeListener;
import javafx.scene.control.TabPane;
import javafx.scene.layout.Priority;

import uk.co.mivotor.analyser.column.AbstractColumnType;
import uk.co.mivotor.analyser.column.ColumnMetaData;
import uk.co.mivotor.analyser.column.LogFileColumns;
import uk.co.mivotor.analyser.project.api.SortData;
import uk.co.mivotor.analyser.project.api.responsecodes.UrlsRequest;
import uk.co.mivotor.analyser.project.api.responsecodes.UrlDataRequestFactory;
import uk.co.mivotor.analyser.project.api.responsecodes.UrlsRequestBuilder;
import uk.co.mivotor.analyser.project.api.responsecodes.UrlDataComparisonRequest;
import uk.co.mivotor.analyser.project.config.AbstractTabConfig;
import uk.co.mivotor.analyser.project.config.DirectoriesTabConfig;
import uk.co.mivotor.analyser.project.config.ProjectConfig;
import uk.co.mivotor.analyser.project.config.SerializableProperty;
import uk.co.mivotor.analyser.project.config.UrlDataComparisonType;
import uk.co.mivotor.ui.javafx.ViewSwitcher;
import uk.co.mivotor.ui.javafx.MainWindow;
import uk.co.mivotor.ui.javafx.ListTableView;
import uk.co.mivotor.ui.javafx.TreeTablePane;
import uk.co.mivotor.ui.javafx.MainWindowController;
import uk.co.mivotor.ui.javafx.DemoPlaceholder;
import uk.co.mivotor.ui.javafx.AbstractAnalysisView;
import uk.co.mivotor.ui.javafx.u.ProjectContext;
import uk.co.mivotor.utils.W.h.a.CopyContextMenuFactory;

public final class DirectoriesTab
      extends AbstractAnalysisView
{
   public DirectoriesTab(final TabPane mainTab,
         MainWindowController projectsDialogCallback,
         MainWindowController directoriesDialogCallback,
         Consumer consumer)
   {
      // Registers under the state name DirectoriesTab with the tab pane, the tab title key and
      // both callbacks, plus the consumer given to this constructor.
      super("DirectoriesTab", mainTab, "tab.directories", true,
            projectsDialogCallback, directoriesDialogCallback,
            consumer);

      // The detail tabs must exist before addTab and getTabHandlers use them, and as final fields
      // they can only be set here.
      mDirectoryInfoTab = new DirectoryInfoTab(projectsDialogCallback,
            directoriesDialogCallback);
      mUrlsTab = new UrlsTab(projectsDialogCallback, directoriesDialogCallback);
      mEventsTab = new DirectoriesEventsTab(projectsDialogCallback,
            directoriesDialogCallback);

      mTimeSeriesTab = new uk.co.mivotor.ui.javafx.directories.a.DirectoriesTimeSeriesDetailsTab(projectsDialogCallback,
            directoriesDialogCallback);

      // Tabs appear in call order: directory info, URLs, events, time series. The same translated
      // titles become the keys in getTabHandlers.
      addTab(
            uk.co.mivotor.ui.a.Translations.translate("tab.detailstab.directoriesinfo"),
            mDirectoryInfoTab.getNode());
      addTab(
            uk.co.mivotor.ui.a.Translations.translate("tab.urls"),
            mUrlsTab.getNode());
      addTab(
            uk.co.mivotor.ui.a.Translations.translate("tab.detailstab.events"),
            mEventsTab.getNode());
      addTab(
            uk.co.mivotor.ui.a.Translations.translate("tab.detailstab.time_series"),
            mTimeSeriesTab.getNode());

      // The cast gives the lambda its RequestHandler target type. Because it is a lambda,
      // project.getManager() is looked up again on every request.
      final var listTable =
            new ListTableView<UrlDataComparisonRequest>(
                  this,
                  (uk.co.mivotor.ui.javafx.n.RequestHandler<UrlDataComparisonRequest>) (pageInfo, sorter, listener) ->
                        project.getManager().requestDirectoryRows(pageInfo, sorter,
                                    listener), new CopyContextMenuFactory<>(),
                  projectsDialogCallback,
                  directoriesDialogCallback, getColumns());

      // The tree reads its search text and tree expand level through suppliers, so each use looks
      // up the properties in the project's current config.
      final var treeTable =
            new TreeTablePane(
                  this,
                  (uk.co.mivotor.ui.javafx.n.RequestHandler<UrlDataComparisonRequest>) (pageInfo, sorter, listener) ->
                        project.getManager().requestDirectoryTreeRows(pageInfo, sorter,
                                    listener), new CopyContextMenuFactory<>(),
                  () -> project.getConfig().getFrontEndConfig()
                        .getDirectoriesTabConfig()
                        .getSearchTextProperty(),
                  () -> project.getConfig().getFrontEndConfig()
                        .getDirectoriesTabConfig()
                        .getTreeExpandLevelProperty(),
                  projectsDialogCallback,
                  directoriesDialogCallback,
                  getColumns());

      // The switcher holds both views, starts from DirectoriesTabConfig.DEFAULT_VIEW_TYPE and
      // reads the stored choice through the tableViewType property supplier.
      mDetailsContainer =
            new ViewSwitcher<>(listTable, treeTable,
                  this, DirectoriesTabConfig.DEFAULT_VIEW_TYPE,
                  () -> project.getConfig().getFrontEndConfig()
                        .getDirectoriesTabConfig()
                        .getTableViewTypeProperty(),
                  projectsDialogCallback, directoriesDialogCallback);

      // The spacer grows with Priority.ALWAYS and pushes the switcher's node to the right end of
      // the toolbar, after the export button.
      toolBar.getItems()
            .addAll(exportButton, uk.co.mivotor.utils.W.f.b.LayoutUtils
                  .horizontalGrowSpacer(Priority.ALWAYS), mDetailsContainer.node());

      // Must follow the switcher's creation because it hands over whichever view the switcher
      // currently shows.
      initView(mDetailsContainer.current());
   }

   @Override protected final void onProjectDetached()
   {
      // Undoes the attach made in prepareData before the base class finishes detaching.
      mDetailsContainer.detach();
      super.onProjectDetached();
   }

   @Override protected final List<AbstractColumnType> getColumns()
   {
      // Both list and tree tables use these base log file columns, and buildRequest does not
      // select columns.
      return LogFileColumns.baseColumns().stream().map(ColumnMetaData::getColumnType).toList();
   }

   @Override protected final uk.co.mivotor.ui.javafx.ProjectDropPane createView(
         final MainWindow mainWindow, final ProjectContext dto)
   {
      // The drop pane wraps this tab's node and passes the data consumer on.
      return new DemoPlaceholder("DirectoriesTab",
            getNode(), mainWindow, dto, dataConsumer);
   }

   @Override protected final boolean hasData()
   {
      // True while the count is zero
      if (project.getConfig()
            .getBackEndConfig()
            .getLogFileConfig()
            .getNumRows() == 0L)
      {
         return true;
      }
      return false;
   }

   @Override protected final Map<String, uk.co.mivotor.ui.javafx.ColumnFilterPanel> getTabHandlers()
   {
      // The keys are the same translated titles used in addTab. Because this is a HashMap,
      // iterating it does not follow tab order.
      final Map<String, uk.co.mivotor.ui.javafx.ColumnFilterPanel> detailsTabs = new HashMap<>();
      detailsTabs.put(uk.co.mivotor.ui.a.Translations.translate("tab.detailstab.directoriesinfo"),
            mDirectoryInfoTab);
      detailsTabs.put(uk.co.mivotor.ui.a.Translations.translate("tab.detailstab.events"), mEventsTab);
      detailsTabs.put(uk.co.mivotor.ui.a.Translations.translate("tab.urls"), mUrlsTab);
      detailsTabs.put(uk.co.mivotor.ui.a.Translations.translate("tab.detailstab.time_series"),
            mTimeSeriesTab);

      return detailsTabs;
   }

   @Override protected final String getStatusText(final int i_tableCount)
   {
      return uk.co.mivotor.ui.a.Translations.translate("directories.total", i_tableCount);
   }

   @Override protected final List<SerializableProperty<?>> getProperties(
         ProjectConfig projectConfig)
   {
      // A new provider is created on each call, and it reads its properties from the given
      // projectConfig.
      return new DirectoriesPropertyProvider().properties(
            projectConfig);
   }

   @Override protected final void applySort(final SortData sortData)
   {
      final var config = project.getConfig();
      // The sort is set before saveConfig so that the saved project contains it.
      config.getFrontEndConfig().getDirectoriesTabConfig().setSortData(sortData);
      project.saveConfig();
   }

   @Override protected final void prepareData()
   {
      // The switcher is attached before the toolbar state is set from the row count.
      mDetailsContainer.attach();

      // This sets the toolbar's initial state. For example, 0 rows disables it and 1200 rows
      // enables it.
      boolean hasEntries =
            project.getConfig()
                  .getBackEndConfig()
                  .getLogFileConfig().getNumRows() != 0L;
      setToolBarEnabled(hasEntries);

      // Follow later changes of the count
      project.getConfig()
            .getBackEndConfig()
            .getLogFileConfig()
            .getNumRowsProperty().addChangeListener(
                  (ChangeListener<Long>) (observable,
                        oldValue, newValue) ->
                  {
                     // The listener repeats the rule for each later count, so a count moving from
                     // 0 to 500 enables the toolbar and a count moving back to 0 disables it.
                     boolean hasEntries2 = newValue.longValue() != 0L;
                     setToolBarEnabled(hasEntries2);
                  });
   }

   @Override protected final String getExportFileName()
   {
      return TITLE;
   }

   @Override protected final List<uk.co.mivotor.analyser.h.SummaryRow> getExportFilters()
   {
      // The cast expects createRequest to return the UrlDataComparisonRequest that buildRequest
      // makes, and any other type throws ClassCastException.
      final var detailsTabDetails =
            (UrlDataComparisonRequest) createRequest();

      // There are always five rows: tab title, date range, search text, sort column and sort type,
      // with no per-URL rows.
      final var iidOptions = new ArrayList<uk.co.mivotor.analyser.h.SummaryRow>();
      iidOptions.add(new uk.co.mivotor.analyser.h.SummaryRow(
            uk.co.mivotor.ui.a.Translations.translate("export.context.tab"),
            TITLE));

      iidOptions.add(uk.co.mivotor.a.ExportContext.dateRange(detailsTabDetails.getDateRange()));

      iidOptions.add(new uk.co.mivotor.analyser.h.SummaryRow(
            uk.co.mivotor.ui.a.Translations.translate("export.context.searchtext"),
            detailsTabDetails.getSearchText()));
      iidOptions.add(new uk.co.mivotor.analyser.h.SummaryRow(
            uk.co.mivotor.ui.a.Translations.translate("export.context.sortcolumn"),
            detailsTabDetails.getSortData().getSortColumnProperty().getLocalizedName()));
      iidOptions.add(uk.co.mivotor.a.ExportContext.sortType(
            detailsTabDetails.getSortData().getSortType()));

      return iidOptions;
   }

   private UrlDataComparisonRequest buildResponse(
         final ProjectConfig projectConfig)
   {
      // The sort and search text come from the project's current config via getDirectoriesConfig,
      // while the other filters come from the projectConfig argument.
      final AbstractTabConfig tabConfig = getDirectoriesConfig();

      // The projection is a supplier, so showCancelled() runs each time the request evaluates it
      // rather than once here.
      final UrlsRequest response = new UrlsRequestBuilder()
            .dateRange(
                  projectConfig.getFrontEndConfig().getDateRangeConfig()
                        .getZonedDateRange())
            .botVerificationDisplayType(
                  projectConfig.getFrontEndConfig().getBotVerificationDisplayType())
            .userAgent(
                  projectConfig.getFrontEndConfig().getUserAgent())
            .setUserAgents(
                  projectConfig.getBackEndConfig().getUserAgents())
            .sortData(
                  tabConfig.getSortData())
            .searchText(
                  tabConfig.getSearchText())
            .projection(
                  () -> showCancelled())
            .build();

      // The factory wraps the urls request as a URL_DATA_COMPARISON_LOG_FILE comparison, which is
      // the type the export cast relies on.
      return UrlDataRequestFactory
            .create(UrlDataComparisonType.URL_DATA_COMPARISON_LOG_FILE,
                  response);
   }

   private DirectoriesTabConfig getDirectoriesConfig()
   {
      return project.getConfig()
            .getFrontEndConfig()
            .getDirectoriesTabConfig();
   }

   @Override protected final BooleanProperty exportDisabledProperty()
   {
      // This returns the switcher's property itself rather than a copy of its value, so the export
      // button can bind to it.
      return mDetailsContainer.active();
   }

   @Override protected final uk.co.mivotor.analyser.project.api.ApiRequest buildRequest(final ProjectConfig projectConfig)
   {
      return buildResponse(projectConfig);
   }

   @Override protected final AbstractTabConfig getTabConfig()
   {
      return getDirectoriesConfig();
   }

   /**
    * Detail tabs are created in the constructor and also indexed by title in getTabHandlers.
    */
   private final DirectoryInfoTab mDirectoryInfoTab;
   private final UrlsTab mUrlsTab;
   private final DirectoriesEventsTab mEventsTab;
   private final uk.co.mivotor.ui.javafx.directories.a.DirectoriesTimeSeriesDetailsTab mTimeSeriesTab;

   /**
    * Holds the list and tree views, and is attached in prepareData and detached in
    * onProjectDetached.
    */
   private final ViewSwitcher<UrlDataComparisonRequest> mDetailsContainer;
   /**
    * Translated once when the class is initialized, then reused as the export file name and the
    * tab summary row.
    */
   private final static String TITLE =
         uk.co.mivotor.ui.a.Translations.translate("tab.directories");
}
