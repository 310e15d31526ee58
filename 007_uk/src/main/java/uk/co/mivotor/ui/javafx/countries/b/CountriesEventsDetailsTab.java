/*
 * Shows the event rows for the selected countries in a data tab, with its columns taken from
 * LogColumns. The base AbstractDataTab drives the flow: getResult turns the current ProjectConfig
 * into a CountriesEventsRequest, and createItemSource hands that request to the project manager's
 * requestCountryEventRows. The events config under the countries tab config supplies the search
 * text and sort. sortTable writes a new sort back into that same events config and saves it, and
 * refreshData replays a saved sort onto the table, so the sort state lives in config rather than
 * in the table.
 */
package uk.co.mivotor.ui.javafx.countries.b;

import java.util.ArrayList;
import java.util.List;

import uk.co.mivotor.analyser.column.AbstractColumnType;
import uk.co.mivotor.analyser.column.ColumnMetaData;
import uk.co.mivotor.analyser.column.TableRow;
import uk.co.mivotor.analyser.column.LogColumns;
import uk.co.mivotor.analyser.project.api.SortData;
import uk.co.mivotor.analyser.project.api.responsecodes.CountriesEventsRequest;
import uk.co.mivotor.analyser.project.api.responsecodes.CountriesEventsRequestBuilder;
import uk.co.mivotor.analyser.project.config.AbstractDetailsTabConfig;
import uk.co.mivotor.analyser.project.config.EventsConfig;
import uk.co.mivotor.analyser.project.config.ProjectConfig;
import uk.co.mivotor.analyser.project.config.SerializableProperty;
import uk.co.mivotor.ui.javafx.MainWindow;
import uk.co.mivotor.ui.javafx.AbstractDataTab;
import uk.co.mivotor.ui.javafx.s.UserAgentsPropertyProvider;
import uk.co.mivotor.ui.javafx.u.ProjectContext;

public final class CountriesEventsDetailsTab extends AbstractDataTab<uk.co.mivotor.analyser.project.api.responsecodes.CountriesEventsRequest> {
    public CountriesEventsDetailsTab(MainWindow owner, ProjectContext controller) {
        // The three strings are translation keys for the placeholder text used when no country,
        // several countries or too many countries are selected; they are passed to the base class.
        super("CountriesEventsDetailsTab", new UserAgentsPropertyProvider(), true, owner, controller,
                "table.placeholder.country.none_selected",
                "table.placeholder.country.multiple_selected",
                "table.placeholder.country.too_many_selected");
    }

    @Override
    protected final uk.co.mivotor.ui.javafx.n.RequestHandler<CountriesEventsRequest> createItemSource() {
        // The method reference is adapted to the RequestHandler interface, so each request the
        // base tab issues goes straight to the project manager's requestCountryEventRows.
        return project.getManager()::requestCountryEventRows;
    }

    @Override
    protected final List<AbstractColumnType> createColumnTypes() {
        // There is one column type for each LogColumns entry, in the order LogColumns.columns()
        // gives them; the list built by toList is unmodifiable.
        return LogColumns.columns().stream().map(ColumnMetaData::getColumnType).toList();
    }

    @Override
    protected final String getTotalLabel(int i) {
        return uk.co.mivotor.ui.a.Translations.translate("responsecodes.events.totalevents", i);
    }

    private EventsConfig eventsConfig() {
        return project.getConfig().getFrontEndConfig().getCountriesTabConfig().getEventsConfig();
    }

    @Override
    protected final String getExportFileName() {
        return uk.co.mivotor.ui.a.Translations.translate("tab.detailstab.events");
    }

    @Override
    protected final List<SerializableProperty<?>> getSerializableProperties() {
        final ProjectConfig config = project.getConfig();
        // List.of is immutable, so it is copied into an ArrayList to give the caller a list it can
        // change.
        return new ArrayList<>(List.of(
                config.getFrontEndConfig().getDateRangeConfig().getTimeZoneProperty(),
                config.getFrontEndConfig().getCountriesTabConfig().getEventsConfig().getSearchTextProperty(),
                config.getFrontEndConfig().getCountriesTabConfig().getEventsConfig().getSortDataProperty(),
                config.getFrontEndConfig().getBotVerificationDisplayTypeProperty()
        ));
    }

    @Override
    protected final void sortTable(SortData s) {
        // The new sort is stored in the events config before saveConfig is called on the same
        // object, so whatever that call triggers sees the updated sort.
        project.getConfig().getFrontEndConfig().getCountriesTabConfig().getEventsConfig().setSortData(s);
        project.saveConfig();
    }

    @Override
    protected final List<uk.co.mivotor.analyser.h.SummaryRow> createExportOptions() {
        // The rows are built from currentResult rather than from the live config, so they describe
        // the request behind the displayed rows, not the config as it is now.
        final uk.co.mivotor.analyser.project.api.ApiRequest tab = currentResult();
        final List<uk.co.mivotor.analyser.h.SummaryRow> values = new ArrayList<>();
        values.add(new uk.co.mivotor.analyser.h.SummaryRow(uk.co.mivotor.ui.a.Translations.translate("export.context.tab"), uk.co.mivotor.ui.a.Translations.translate("tab.detailstab.events")));
        values.add(uk.co.mivotor.a.ExportContext.dateRange(tab.getDateRange()));
        values.add(new uk.co.mivotor.analyser.h.SummaryRow(uk.co.mivotor.ui.a.Translations.translate("export.context.searchtext"), tab.getSearchText()));
        // The sort column is exported by its localized name, whereas refreshData passes the db
        // field name of the same property to the table.
        values.add(new uk.co.mivotor.analyser.h.SummaryRow(uk.co.mivotor.ui.a.Translations.translate("export.context.sortcolumn"), tab.getSortData()
                .getSortColumnProperty().getLocalizedName()));
        values.add(uk.co.mivotor.a.ExportContext.sortType(tab.getSortData().getSortType()));

        return values;
    }

    @Override
    protected final void refreshData() {
        final EventsConfig events = project.getConfig().getFrontEndConfig()
                .getCountriesTabConfig().getEventsConfig();
        // The sentinel SortData.DEFAULT means no sort has been saved, so the table keeps its
        // own ordering rather than having a column sort re-applied.
        if (events.getSortData() != SortData.DEFAULT) {
            table.onSortChanged(events.getSortData()
                           .getSortColumnProperty().getDbFieldName(), events.getSortData().getSortType());
        }
    }

    private CountriesEventsRequest buildResponseCodes(ProjectConfig config) {
        // The request's values are the getText2 of each column returned by getColumns, in that
        // order.
        final List<String> columns = getColumns().stream().map(TableRow::getText2).toList();

        // The date range is taken in its zoned form, while sort and search text come from the
        // events config, the same object sortTable writes to, so a new sort reaches the next
        // request built here.
        return new CountriesEventsRequestBuilder()
                .dateRange(config.getFrontEndConfig().getDateRangeConfig().getZonedDateRange())
                .botVerificationDisplayType(config.getFrontEndConfig().getBotVerificationDisplayType())
                .values(columns)
                .userAgent(config.getFrontEndConfig().getUserAgent())
                .sortData(config.getFrontEndConfig().getCountriesTabConfig().getEventsConfig().getSortData())
                .searchText(config.getFrontEndConfig().getCountriesTabConfig().getEventsConfig().getSearchText())
                .build();
    }

    @Override
    protected final boolean allowsSingleRowLoad() {
        return true;
    }

    @Override
    protected final CountriesEventsRequest getResult(ProjectConfig c) {
        // Every call builds a fresh request from the given config through a new builder.
        return buildResponseCodes(c);
    }

    @Override
    protected final AbstractDetailsTabConfig getDetailsConfig() {
        // Returns the same events config that sortTable writes to and that buildResponseCodes
        // reads from.
        return eventsConfig();
    }
}
