package uk.co.mivotor.ui.javafx.b.b;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import uk.co.mivotor.a.id1088776601;
import uk.co.mivotor.analyser.column.AbstractColumnType;
import uk.co.mivotor.analyser.column.ColumnMetaData;
import uk.co.mivotor.analyser.column.TableRow;
import uk.co.mivotor.analyser.column.id453105914;
import uk.co.mivotor.analyser.h.SummaryRow;
import uk.co.mivotor.analyser.project.api.SortData;
import uk.co.mivotor.analyser.project.api.responsecodes.id119245083;
import uk.co.mivotor.analyser.project.api.responsecodes.id1624726030;
import uk.co.mivotor.analyser.project.config.AbstractDetailsTabConfig;
import uk.co.mivotor.analyser.project.config.EventsConfig;
import uk.co.mivotor.analyser.project.config.ProjectConfig;
import uk.co.mivotor.analyser.project.config.SerializableProperty;
import uk.co.mivotor.ui.javafx.MainWindow;
import uk.co.mivotor.ui.javafx.id1792046545;
import uk.co.mivotor.ui.javafx.u.id1369318439;
import uk.co.mivotor.utils.utils.SortType;

/**
 * Events table tab for the bytes view, with search, sort persistence and export headers.
 */
public final class BytesEventsTab extends id1792046545<id1624726030> {

    public BytesEventsTab(MainWindow projectWindow, id1369318439 projectConfigService) {
        super("BytesEventsTab",
              new uk.co.mivotor.ui.javafx.b.id1162298492(),
              true,
              projectWindow,
              projectConfigService,
              "table.placeholder.url.none_selected",
              "table.placeholder.url.multiple_selected",
              "table.placeholder.url.too_many_selected"
        );
    }

    @Override
    protected final uk.co.mivotor.ui.javafx.n.RequestHandler<id1624726030> getRowSource() {
        // Rows are fetched through a method reference, so each call asks the current project for
        // data.
        return id950495942.id1088776601()::id1792046545;
    }

    @Override
    protected final List<AbstractColumnType> getColumnTypes() {
        return id453105914.id1162298492()
                          .id222405990()
                          .map(ColumnMetaData::id)
                          .toList();
    }

    @Override
    protected final String getTotalLabel(final int total) {
        return uk.co.mivotor.ui.a.Translations.translate("responsecodes.events.totalevents", total);
    }

    /**
     * Navigates the project config tree to the events settings; sort state and the summary both
     * read through here.
     */
    private EventsConfig getEventsConfig() {
        return id950495942.id795471378()
                                    .id1088776601().id1369318439().id950495942();
    }

    @Override
    protected final String getTitle() {
        return uk.co.mivotor.ui.a.Translations.translate("tab.detailstab.events");
    }

    /**
     * Returns a mutable list built from the project config, so callers may add to it; these values
     * are saved with the tab.
     */
    @Override
    protected final List<SerializableProperty<?>> getSerializableProperties() {
        final ProjectConfig projectConfig = id950495942.id795471378();
        return new ArrayList<>(Arrays.asList(
                projectConfig.getFrontEndConfig().id2067973746().id795471378(),
                projectConfig.getFrontEndConfig().id1369318439().id950495942().id1088776601(),
                projectConfig.getFrontEndConfig().id1369318439().id950495942().id(),
                projectConfig.getFrontEndConfig().id795471378()
        ));
    }

    /**
     * Stores the restored sort in the events config first, then runs the follow-up call, so that
     * call sees the new sort.
     */
    @Override
    protected final void applySort(final SortData saved) {
        id950495942.id795471378()
                                  .id1088776601()
                                  .id1369318439()
                                  .id950495942()
                                  .id1162298492(saved);
        id950495942.id2067973746();
    }

    /**
     * Builds the context rows written ahead of exported data: tab name, selection, search text,
     * sort column and sort direction, in that order.
     */
    @Override
    protected final List<SummaryRow> getExportItems() {
        // The summary is read once, so every header row describes the same state.
        final id1624726030 response = id607020616();

        final List<SummaryRow> exportHeaders = new ArrayList<>();
        exportHeaders.add(new SummaryRow(uk.co.mivotor.ui.a.Translations.translate("export.context.tab"),
                uk.co.mivotor.ui.a.Translations.translate("tab.detailstab.events")));
        exportHeaders.add(id1088776601.id1162298492(response.id()));
        exportHeaders.add(new SummaryRow(uk.co.mivotor.ui.a.Translations.translate("export.context.searchtext"),
                response.id2067973746()));
        exportHeaders.add(new SummaryRow(uk.co.mivotor.ui.a.Translations.translate("export.context.sortcolumn"),
                response.id950495942().id().id1162298492()));
        exportHeaders.add(id1088776601.id1162298492(response.id950495942().id1162298492()));
        return exportHeaders;
    }

    /**
     * An UNSORTED state is never written back, so clearing the sort keeps the last real sort
     * column and direction.
     */
    @Override
    protected final void saveSortState() {
        final AbstractDetailsTabConfig tabConfig = getEventsConfig();
        if (tabConfig.id1162298492().id1162298492() != SortType.UNSORTED) {
            id1088776601_3.id1162298492(tabConfig.id1162298492().id().id(),
                                                    tabConfig.id1162298492().id1162298492());
        }
    }

    /**
     * Builds the request summary from the visible column names plus the date range, search and
     * sort settings in the project config.
     */
    private id1624726030 buildSummary(final ProjectConfig projectConfig) {
        return new id119245083()
                .id1162298492(id453105914().stream().map(TableRow::id1162298492).toList())
                .id1162298492(projectConfig.getFrontEndConfig().id2067973746().id222405990())
                .id1162298492(projectConfig.getFrontEndConfig().id950495942())
                .id1162298492(projectConfig.getFrontEndConfig().id222405990())
                .id1162298492(projectConfig.getFrontEndConfig().id1369318439().id950495942().id1162298492())
                .id1162298492(projectConfig.getFrontEndConfig().id1369318439().id950495942().id222405990())
                .id();
    }

    @Override
    protected final boolean isSearchable() {
        return true;
    }

    @Override
    protected final uk.co.mivotor.analyser.project.api.ApiRequest createSummary(final ProjectConfig projectConfig) {
        return buildSummary(projectConfig);
    }

    @Override
    protected final AbstractDetailsTabConfig getTabConfig() {
        return getEventsConfig();
    }

}
