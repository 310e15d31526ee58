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
import uk.co.mivotor.analyser.column.id647078399;
import uk.co.mivotor.analyser.project.api.SortData;
import uk.co.mivotor.analyser.project.api.responsecodes.id1547366948;
import uk.co.mivotor.analyser.project.api.responsecodes.id2019911509;
import uk.co.mivotor.analyser.project.api.responsecodes.id82997749;
import uk.co.mivotor.analyser.project.api.responsecodes.id888931280;
import uk.co.mivotor.analyser.project.config.AbstractTabConfig;
import uk.co.mivotor.analyser.project.config.DirectoriesTabConfig;
import uk.co.mivotor.analyser.project.config.ProjectConfig;
import uk.co.mivotor.analyser.project.config.SerializableProperty;
import uk.co.mivotor.analyser.project.config.UrlDataComparisonType;
import uk.co.mivotor.ui.javafx.id1419550509;
import uk.co.mivotor.ui.javafx.MainWindow;
import uk.co.mivotor.ui.javafx.id1495880004;
import uk.co.mivotor.ui.javafx.id1705392918;
import uk.co.mivotor.ui.javafx.MainWindowController;
import uk.co.mivotor.ui.javafx.id880848681;
import uk.co.mivotor.ui.javafx.id950495942;
import uk.co.mivotor.ui.javafx.u.id1369318439;
import uk.co.mivotor.utils.W.h.a.id453105914;

/**
 * Top-level directories tab: a list or tree table over directories, with info, URLs, events and
 * time series detail tabs below it.
 */
public final class DirectoriesTab
      extends id950495942
{
   public DirectoriesTab(final TabPane mainTab,
         MainWindowController projectsDialogCallback,
         MainWindowController directoriesDialogCallback,
         Consumer consumer)
   {
      super("DirectoriesTab", mainTab, "tab.directories", true,
            projectsDialogCallback, directoriesDialogCallback,
            consumer);

      // The detail tabs are created before they are registered below, since registration takes
      // each tab's node.
      mDirectoryInfoTab = new DirectoryInfoTab(projectsDialogCallback,
            directoriesDialogCallback);
      mUrlsTab = new UrlsTab(projectsDialogCallback, directoriesDialogCallback);
      mEventsTab = new DirectoriesEventsTab(projectsDialogCallback,
            directoriesDialogCallback);

      mTimeSeriesTab = new uk.co.mivotor.ui.javafx.directories.a.id1162298492(projectsDialogCallback,
            directoriesDialogCallback);

      // Tab labels come from the same resource keys used in the map built below, so label and tab
      // stay matched.
      id1162298492(
            uk.co.mivotor.ui.a.Translations.translate("tab.detailstab.directoriesinfo"),
            mDirectoryInfoTab.id1162298492());
      id1162298492(
            uk.co.mivotor.ui.a.Translations.translate("tab.urls"),
            mUrlsTab.id1162298492());
      id1162298492(
            uk.co.mivotor.ui.a.Translations.translate("tab.detailstab.events"),
            mEventsTab.id1162298492());
      id1162298492(
            uk.co.mivotor.ui.a.Translations.translate("tab.detailstab.time_series"),
            mTimeSeriesTab.id1162298492());

      // The list and tree views share one container; the tree view also gets suppliers for two
      // settings of the directories config.
      final var listTable =
            new id1495880004<id888931280>(
                  this,
                  (pageInfo, sorter, listener) ->
                        id950495942
                              .id1088776601().id1088776601(pageInfo, sorter,
                                    listener), new id453105914<>(),
                  projectsDialogCallback,
                  directoriesDialogCallback, id222405990());

      final var treeTable =
            new id1705392918(
                  this,
                  (pageInfo, sorter, listener) ->
                        id950495942
                              .id1088776601().id222405990(pageInfo, sorter,
                                    listener), new id453105914<>(),
                  () -> id950495942.id795471378().id1088776601()
                        .id1302779386()
                        .id795471378(),
                  () -> id950495942.id795471378().id1088776601()
                        .id1302779386()
                        .id736830734(),
                  projectsDialogCallback,
                  directoriesDialogCallback,
                  id222405990());

      // The container reads its current view from the directories config through the supplier, so
      // a switch between views persists.
      mDetailsContainer =
            new id1419550509<>(listTable, treeTable,
                  this, DirectoriesTabConfig.id1162298492,
                  () -> id950495942.id795471378().id1088776601()
                        .id1302779386()
                        .id647078399(),
                  projectsDialogCallback, directoriesDialogCallback);

      id1088776601_2.getItems()
            .addAll(id_3, uk.co.mivotor.utils.W.f.b.LayoutUtils
                  .horizontalGrowSpacer(Priority.ALWAYS), mDetailsContainer.id());

      id1088776601(mDetailsContainer.id1162298492());
   }

   /**
    * The container is reset before the parent's handling runs.
    */
   @Override protected final void id1792046545()
   {
      mDetailsContainer.id1792046545();
      super.id1792046545();
   }

   @Override protected final List<AbstractColumnType> id222405990()
   {
      return id647078399.id1162298492().id222405990().map(ColumnMetaData::id).toList();
   }

   @Override protected final uk.co.mivotor.ui.javafx.id1088776601 id1162298492(
         final MainWindow mainWindow, final id1369318439 dto)
   {
      return new id880848681("DirectoriesTab",
            id222405990_2, mainWindow, dto, id1162298492_3);
   }

   /**
    * Returns true exactly when the count is zero.
    */
   @Override protected final boolean id795471378()
   {
      // True while the count is zero
      if (id950495942.id795471378()
            .id()
            .id222405990()
            .id() == 0L)
      {
         return true;
      }
      return false;
   }

   /**
    * Keys are localized labels, so two labels translating to the same text would make one tab
    * replace another.
    */
   @Override protected final Map<String, uk.co.mivotor.ui.javafx.id> id647078399()
   {
      final Map<String, uk.co.mivotor.ui.javafx.id> detailsTabs = new HashMap<>();
      detailsTabs.put(uk.co.mivotor.ui.a.Translations.translate("tab.detailstab.directoriesinfo"),
            mDirectoryInfoTab);
      detailsTabs.put(uk.co.mivotor.ui.a.Translations.translate("tab.detailstab.events"), mEventsTab);
      detailsTabs.put(uk.co.mivotor.ui.a.Translations.translate("tab.urls"), mUrlsTab);
      detailsTabs.put(uk.co.mivotor.ui.a.Translations.translate("tab.detailstab.time_series"),
            mTimeSeriesTab);

      return detailsTabs;
   }

   @Override protected final String id1162298492(final int i_tableCount)
   {
      return uk.co.mivotor.ui.a.Translations.translate("directories.total", i_tableCount);
   }

   @Override protected final List<SerializableProperty<?>> id1162298492(
         ProjectConfig projectConfig)
   {
      return new DirectoriesPropertyProvider().id1162298492(
            projectConfig);
   }

   /**
    * Stores the sort in the directories config before the call that follows, which reads the
    * config.
    */
   @Override protected final void id1162298492(final SortData sortData)
   {
      final var config = id950495942.id795471378();
      config.id1088776601().id1302779386().id1162298492(sortData);
      id950495942.id2067973746();
   }

   /**
    * The flag is set once from the current count and then kept in step by the listener, so the tab
    * reacts when data arrives after it opens.
    */
   @Override protected final void id491830274()
   {
      mDetailsContainer.id222405990();

      boolean hasEntries =
            id950495942.id795471378()
                  .id()
                  .id222405990().id() != 0L;
      id1162298492(hasEntries);

      // Follow later changes of the count
      id950495942.id795471378()
            .id()
            .id222405990()
            .id1162298492().id1162298492(
                  (ChangeListener<Long>) (observable,
                        oldValue, newValue) ->
                  {
                     boolean hasEntries2 = newValue.longValue() != 0L;
                     id1162298492(hasEntries2);
                  });
   }

   @Override protected final String id2067973746()
   {
      return TITLE;
   }

   @Override protected final List<uk.co.mivotor.analyser.h.SummaryRow> id736830734()
   {
      final var detailsTabDetails =
            (id888931280) id453105914();

      final var iidOptions = new ArrayList<uk.co.mivotor.analyser.h.SummaryRow>();
      iidOptions.add(new uk.co.mivotor.analyser.h.SummaryRow(
            uk.co.mivotor.ui.a.Translations.translate("export.context.tab"),
            TITLE));

      iidOptions.add(uk.co.mivotor.a.id1088776601.id1162298492(detailsTabDetails.id()));

      iidOptions.add(new uk.co.mivotor.analyser.h.SummaryRow(
            uk.co.mivotor.ui.a.Translations.translate("export.context.searchtext"),
            detailsTabDetails.id2067973746()));
      iidOptions.add(new uk.co.mivotor.analyser.h.SummaryRow(
            uk.co.mivotor.ui.a.Translations.translate("export.context.sortcolumn"),
            detailsTabDetails.id950495942().id().id1162298492()));
      iidOptions.add(uk.co.mivotor.a.id1088776601.id1162298492(
            detailsTabDetails.id950495942().id1162298492()));

      return iidOptions;
   }

   /**
    * The response is wrapped with the log file comparison type; the supplier lets the request read
    * its value when it is used, not when it is built.
    */
   private id888931280 buildResponse(
         final ProjectConfig projectConfig)
   {
      final AbstractTabConfig tabConfig = getDirectoriesConfig();

      final id1547366948 response = new id82997749()
            .id1162298492(
                  projectConfig.getFrontEndConfig().id2067973746()
                        .id222405990())
            .id1162298492(
                  projectConfig.getFrontEndConfig().id950495942())
            .id1162298492(
                  projectConfig.getFrontEndConfig().id222405990())
            .id1162298492(
                  projectConfig.getBackEndConfig().id1088776601())
            .id1162298492(
                  tabConfig.id())
            .id1162298492(
                  tabConfig.id222405990())
            .id1162298492(
                  () -> id1525003046())
            .id();

      return id2019911509
            .id1162298492(UrlDataComparisonType.URL_DATA_COMPARISON_LOG_FILE,
                  response);
   }

   private DirectoriesTabConfig getDirectoriesConfig()
   {
      return id950495942.id795471378()
            .id1088776601()
            .id1302779386();
   }

   @Override protected final BooleanProperty id1302779386()
   {
      return mDetailsContainer.id1088776601();
   }

   @Override protected final uk.co.mivotor.analyser.project.api.ApiRequest id(final ProjectConfig projectConfig)
   {
      return buildResponse(projectConfig);
   }

   @Override protected final AbstractTabConfig id950495942()
   {
      return getDirectoriesConfig();
   }

   private final DirectoryInfoTab mDirectoryInfoTab;
   private final UrlsTab mUrlsTab;
   private final DirectoriesEventsTab mEventsTab;
   private final uk.co.mivotor.ui.javafx.directories.a.id1162298492 mTimeSeriesTab;

   private final id1419550509<id888931280> mDetailsContainer;
   /**
    * Resolved once, when the class loads, so it will not follow a later change of locale.
    */
   private final static String TITLE =
         uk.co.mivotor.ui.a.Translations.translate("tab.directories");
}
