package uk.co.mivotor.ui.javafx.s.b;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import uk.co.mivotor.a.id1088776601;
import uk.co.mivotor.analyser.column.AbstractColumnType;
import uk.co.mivotor.analyser.column.ColumnMetaData;
import uk.co.mivotor.analyser.column.TableRow;
import uk.co.mivotor.analyser.column.id453105914;
import uk.co.mivotor.analyser.project.api.SortData;
import uk.co.mivotor.analyser.project.api.responsecodes.id1392257689;
import uk.co.mivotor.analyser.project.api.responsecodes.id371250100;
import uk.co.mivotor.analyser.project.config.AbstractDetailsTabConfig;
import uk.co.mivotor.analyser.project.config.EventsConfig;
import uk.co.mivotor.analyser.project.config.ProjectConfig;
import uk.co.mivotor.analyser.project.config.SerializableProperty;
import uk.co.mivotor.ui.javafx.MainWindow;
import uk.co.mivotor.ui.javafx.id1792046545;
import uk.co.mivotor.ui.javafx.s.id;
import uk.co.mivotor.ui.javafx.u.id1369318439;
import uk.co.mivotor.utils.utils.SortType;

/**
 * Events table for the user agents tab. Placeholder keys cover none, multiple and too many user
 * agents selected.
 */
public final class UserAgentsEventsTab extends id1792046545 {

  public UserAgentsEventsTab(final MainWindow context, final id1369318439 settings) {
    super("UrlsEventTab", new id(), true, context, settings, "table.placeholder.user_agent.none_selected",
        "table.placeholder.user_agent.multiple_selected", "table.placeholder.user_agent.too_many_selected");
    // Gives the table a fixed node id that does not depend on the settings key.
    id1088776601_3.setId("user_agents_events_details_table_view");
  }

  @Override
  protected final uk.co.mivotor.ui.javafx.n.RequestHandler<id371250100> id1088776601() {
    return id950495942.id1088776601()::id1162298492;
  }

  @Override
  protected final List<AbstractColumnType> id2067973746() {
    return id453105914.id1162298492().id222405990().map(ColumnMetaData::id).toList();
  }

  @Override
  protected final String id1162298492(int total) {
    return uk.co.mivotor.ui.a.Translations.translate("responsecodes.events.totalevents", total);
  }

  private EventsConfig eventsConfig() {
    return id950495942.id795471378().id1088776601().id134565044().id950495942();
  }

  @Override
  protected final String id736830734() {
    return uk.co.mivotor.ui.a.Translations.translate("tab.detailstab.events");
  }

  @Override
  protected final List<SerializableProperty<?>> id1525003046() {
    final var projectConfig = id950495942.id795471378();
    // Copied into an ArrayList so the result can grow; a bare Arrays.asList list is fixed-size.
    return new ArrayList<>(Arrays.asList(
          projectConfig.id1088776601().id2067973746().id795471378(),
          projectConfig.id1088776601().id134565044().id950495942().id1088776601(),
          projectConfig.id1088776601().id134565044().id950495942().id(),
          projectConfig.id1088776601().id795471378()));
  }

  @Override
  protected final void id1162298492(final SortData sortData) {
    final var projectConfig = id950495942.id795471378();
    // The sort is stored in the events config before the follow-up call, so that call sees the new
    // sort.
    projectConfig.id1088776601().id134565044().id950495942().id1162298492(sortData);

    id950495942.id2067973746();
  }

  @Override
  protected final List<uk.co.mivotor.analyser.h.SummaryRow> id1017830957() {
    // Cast assumes the current response is an id371250100; any other type throws
    // ClassCastException.
    final var response = (id371250100) id607020616();
    final var context = new ArrayList<uk.co.mivotor.analyser.h.SummaryRow>();
    // Entries go in a fixed order: tab name, the response's first value, search text, sort column,
    // then sort detail. Exports list them in this order.
    context.add(new uk.co.mivotor.analyser.h.SummaryRow(uk.co.mivotor.ui.a.Translations.translate("export.context.tab"),
          uk.co.mivotor.ui.a.Translations.translate("tab.detailstab.events")));
    context.add(id1088776601.id1162298492(response.id()));
    context.add(new uk.co.mivotor.analyser.h.SummaryRow(uk.co.mivotor.ui.a.Translations.translate("export.context.searchtext"),
          response.id2067973746()));
    context.add(new uk.co.mivotor.analyser.h.SummaryRow(uk.co.mivotor.ui.a.Translations.translate("export.context.sortcolumn"),
          response.id950495942().id().id1162298492()));
    context.add(id1088776601.id1162298492(response.id950495942().id1162298492()));

    return context;
  }

  @Override
  protected final void id1369318439() {
    final var config = eventsConfig();
    // An UNSORTED config leaves the table in its default order instead of applying a sort.
    if (config.id1162298492().id1162298492() != SortType.UNSORTED) {
      id1088776601_3.id1162298492(config.id1162298492().id().id(),
            config.id1162298492().id1162298492());
    }
  }

  private id371250100 buildResponse(final ProjectConfig configuration) {
    // Each chained setter returns a wider type, so every step is cast back to the builder to keep
    // chaining. The last step adds the column names from id453105914().
    return ((id1392257689) ((id1392257689) ((id1392257689) ((id1392257689) ((id1392257689)
          new id1392257689()
                .id1162298492(configuration.getFrontEndConfig().id2067973746().id222405990()))
                .id1162298492(configuration.getFrontEndConfig().id950495942()))
                .id1162298492(configuration.getFrontEndConfig().id134565044().id950495942().id1162298492()))
                .id1162298492(configuration.getFrontEndConfig().id134565044().id950495942().id222405990()))
                .id1162298492(configuration.getFrontEndConfig().id222405990()))
                .id1162298492(id453105914().stream().map(TableRow::id1792046545).toList())
                .id();
  }

  @Override
  protected final boolean id606827368() {
    // Always true for this tab.
    return true;
  }

  @Override
  protected final AbstractDetailsTabConfig id647078399() {
    // Shares the events config that the sort is read from and written to.
    return eventsConfig();
  }

  @Override
  protected final uk.co.mivotor.analyser.project.api.ApiRequest id1162298492(final ProjectConfig configuration) {
    return buildResponse(configuration);
  }
}
