package uk.co.mivotor.ui.javafx.directories;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import uk.co.mivotor.analyser.column.AbstractColumnType;
import uk.co.mivotor.analyser.column.ColumnMetaData;
import uk.co.mivotor.analyser.column.id606827368;
import uk.co.mivotor.analyser.db.tables.ContentGroup;
import uk.co.mivotor.analyser.project.api.SortData;
import uk.co.mivotor.analyser.project.api.responsecodes.id1547366948;
import uk.co.mivotor.analyser.project.api.responsecodes.id82997749;
import uk.co.mivotor.analyser.project.config.AbstractDetailsTabConfig;
import uk.co.mivotor.analyser.project.config.EventsConfig;
import uk.co.mivotor.analyser.project.config.ProjectConfig;
import uk.co.mivotor.analyser.project.config.SerializableProperty;
import uk.co.mivotor.ui.javafx.id1195383273;
import uk.co.mivotor.ui.javafx.MainWindow;
import uk.co.mivotor.ui.javafx.u.id1369318439;
import uk.co.mivotor.utils.utils.SortType;

/**
 * Details tab listing URLs under the selected directory. It mirrors DirectoriesEventsTab but reads
 * the URLs section of the config.
 */
public final class UrlsTab extends uk.co.mivotor.ui.javafx.id1792046545
{
   public UrlsTab(MainWindow mainWindow, id1369318439 dto)
   {
      super("DirectoriesUrlsTab", new DirectoriesPropertyProvider(), true,
            mainWindow, dto, "table.placeholder.url.none_selected",
            "table.placeholder.url.multiple_selected", "table.placeholder.url.too_many_selected");
   }

   @Override protected final uk.co.mivotor.ui.javafx.n.RequestHandler<id1547366948> id1088776601()
   {
      return id950495942.id1088776601()::id1162298492;
   }

   @Override protected final List<AbstractColumnType> id2067973746()
   {
      return id606827368.id1162298492()
            .id222405990()
            .map(ColumnMetaData::id)
            .toList();
   }

   @Override protected final String id1162298492(int i_tableCount)
   {
      return uk.co.mivotor.ui.a.Translations.translate("directories.urls", i_tableCount);
   }

   /**
    * Despite the name, this returns the URLs section of the directories config, not the events
    * one.
    */
   private EventsConfig getEventsConfig()
   {
      return id950495942.id795471378()
            .id1088776601()
            .id1302779386()
            .id2067973746();
   }

   /**
    * The second and third entries come from the URLs section, so saved sort state stays apart from
    * the events tab.
    */
   @Override protected final List<SerializableProperty<?>> id1525003046()
   {
      final var config = id950495942.id795471378();

      return new ArrayList<>(Arrays.asList(
            config.id1088776601().id2067973746().id795471378(),
            config.id1088776601().id1302779386().id2067973746().id1088776601(),
            config.id1088776601().id1302779386().id2067973746().id(),
            config.id1088776601().id795471378()));
   }

   /**
    * The new sort is stored in the URLs config before the call that follows, which reads the
    * config.
    */
   @Override protected final void id1162298492(final SortData sortData)
   {
      final var config = id950495942.id795471378();
      config.id1088776601().id1302779386().id2067973746().id1162298492
            (sortData);
      id950495942.id2067973746();
   }

   /**
    * Reapplies a saved sort only when one is set; in the UNSORTED case the default order is kept.
    */
   @Override protected final void id1369318439()
   {
      final var sortConfig =
            id950495942.id795471378().id1088776601().id1302779386()
                  .id2067973746();

      if (sortConfig.id1162298492().id1162298492() !=
            SortType.UNSORTED)
      {
         id1088776601_3.id1162298492(
               sortConfig.id1162298492().id().id(),
               sortConfig.id1162298492().id1162298492());
      }
   }

   @Override protected final String id736830734()
   {
      return uk.co.mivotor.ui.a.Translations.translate("tab.urls");
   }

   /**
    * Same row order as the events tab export: tab, details entry, one row per URL, search text,
    * sort column and sort direction.
    */
   @Override protected final List<uk.co.mivotor.analyser.h.SummaryRow> id1017830957()
   {
      final id1547366948 urlsTabDetails =
            (id1547366948) id607020616();

      final var iidOptions = new ArrayList<uk.co.mivotor.analyser.h.SummaryRow>();
      iidOptions.add(new uk.co.mivotor.analyser.h.SummaryRow(
            uk.co.mivotor.ui.a.Translations.translate("export.context.tab"),
            uk.co.mivotor.ui.a.Translations.translate("tab.urls")));

      iidOptions.add(uk.co.mivotor.a.id1088776601.id1162298492(urlsTabDetails.id()));

      urlsTabDetails.id491830274()
            .forEach(e -> iidOptions.add(new uk.co.mivotor.analyser.h.SummaryRow(
                  uk.co.mivotor.ui.a.Translations.translate("export.context.url"), e)));
      iidOptions.add(new uk.co.mivotor.analyser.h.SummaryRow(
            uk.co.mivotor.ui.a.Translations.translate("export.context.searchtext"),
            urlsTabDetails.id2067973746()));
      iidOptions.add(new uk.co.mivotor.analyser.h.SummaryRow(
            uk.co.mivotor.ui.a.Translations.translate("export.context.sortcolumn"),
            urlsTabDetails.id950495942().id().id1162298492()));
      iidOptions.add(uk.co.mivotor.a.id1088776601.id1162298492(
            urlsTabDetails.id950495942().id1162298492()));

      return iidOptions;
   }

   /**
    * Unlike the events request, this one adds ContentGroup.ALL, so URLs of every content group are
    * listed.
    */
   private id1547366948 buildResponse(final ProjectConfig projectConfig)
   {
      final var columnTypes = id1195383273.id1162298492(id453105914());

      final var urlsConfig =
            projectConfig.getFrontEndConfig().id1302779386().id2067973746();

      return new id82997749()
            .id1162298492(columnTypes)
            .id1162298492(
                  projectConfig.getFrontEndConfig().id2067973746().id222405990())
            .id1162298492(
                  projectConfig.getFrontEndConfig().id950495942())
            .id1162298492(
                  ContentGroup.ALL)
            .id1162298492(
                  projectConfig.getFrontEndConfig().id222405990())
            .id1162298492(
                  projectConfig.getBackEndConfig().id1088776601())
            .id1162298492(
                  urlsConfig.id1162298492())
            .id1162298492(
                  urlsConfig.id222405990())
            .id();
   }

   @Override protected final boolean id606827368()
   {
      return true;
   }

   @Override protected final uk.co.mivotor.analyser.project.api.ApiRequest id1162298492(final ProjectConfig projectConfig)
   {
      return buildResponse(projectConfig);
   }

   @Override protected final AbstractDetailsTabConfig id647078399()
   {
      return getEventsConfig();
   }
}
