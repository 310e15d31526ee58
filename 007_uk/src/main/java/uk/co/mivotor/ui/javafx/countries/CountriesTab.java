/*
 * Countries analysis view that shows a per-country table beside a choropleth map, with events and
 * time-series detail tabs below. When the table loads, loadCountryFilter puts the map into its
 * loading state and asks the project manager for country rows. Each result then goes, on the
 * JavaFX thread, to the table's consumer and to the map. Selection runs in both directions:
 * clicking a map country selects the matching table row, and selecting a row highlights its
 * country on the map. prepareData reads the attached project to wire the map and to tie toolbar
 * enabling to the row count.
 */
package uk.co.mivotor.ui.javafx.countries;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Consumer;

import javafx.application.Platform;
import javafx.scene.control.TabPane;

import uk.co.mivotor.analyser.column.AbstractColumnType;
import uk.co.mivotor.analyser.column.ColumnMetaData;
import uk.co.mivotor.analyser.column.TableRow;
import uk.co.mivotor.analyser.column.CountryColumns;
import uk.co.mivotor.analyser.db.tables.UrlSummaryTable;
import uk.co.mivotor.analyser.project.api.SortData;
import uk.co.mivotor.analyser.project.config.AbstractTabConfig;
import uk.co.mivotor.analyser.project.config.ProjectConfig;
import uk.co.mivotor.analyser.project.config.SerializableProperty;
import uk.co.mivotor.ui.javafx.countries.a.CountriesTimeSeriesTab;
import uk.co.mivotor.ui.javafx.SplitPaneView;
import uk.co.mivotor.ui.javafx.MainWindow;
import uk.co.mivotor.ui.javafx.ListTableView;
import uk.co.mivotor.ui.javafx.MainWindowController;
import uk.co.mivotor.ui.javafx.DemoPlaceholder;
import uk.co.mivotor.ui.javafx.AbstractAnalysisView;
import uk.co.mivotor.utils.W.h.a.CopyContextMenuFactory;
import uk.co.mivotor.utils.W.h.SelectionHandler;
import uk.co.mivotor.utils.utils.CancelPolicy;

public final class CountriesTab extends AbstractAnalysisView {
    private static final uk.co.mivotor.utils.F.a.UserInteraction LOGGER = new uk.co.mivotor.utils.F.a.UserInteraction(
            "Countries Tab");

    private final uk.co.mivotor.ui.javafx.countries.b.CountriesEventsDetailsTab eventsTab;
    private final CountriesTimeSeriesTab timeSeriesTab;
    /**
     * The choropleth map; it gets the project in prepareData and loses it in onProjectDetached.
     */
    private final ChoroplethVis countrySelector;

    public CountriesTab(
            TabPane tabPane,
            MainWindowController dataSourceId1,
            MainWindowController dataSourceId2,
            Consumer exportAction) {
        super("CountriesTab", tabPane, "tab.countries", false, dataSourceId1, dataSourceId2, exportAction);

        // Both detail tabs are built before addTab and getTabHandlers use them, so they must exist
        // before the table is created.
        eventsTab = new uk.co.mivotor.ui.javafx.countries.b.CountriesEventsDetailsTab(dataSourceId1, dataSourceId2);
        timeSeriesTab = new CountriesTimeSeriesTab(dataSourceId1, dataSourceId2);

        addTab(uk.co.mivotor.ui.a.Translations.translate("tab.detailstab.events"), eventsTab.getNode());
        addTab(uk.co.mivotor.ui.a.Translations.translate("tab.detailstab.time_series"),
                timeSeriesTab.getNode());

        toolBar.setMinHeight(40.0);

        // The table loads its rows through loadCountryFilter, and its columns are the same list
        // that getColumns returns.
        uk.co.mivotor.ui.javafx.ListTableView<uk.co.mivotor.analyser.project.api.CountriesApiRequest> table
                = new uk.co.mivotor.ui.javafx.ListTableView<>(this, this::loadCountryFilter,
                        new CopyContextMenuFactory<>(), dataSourceId1, dataSourceId2, getColumns());

        countrySelector = new ChoroplethVis(dataSourceId2.productDirs(), exportAction);
        // The click listener captures this local table, so a map click only ever selects rows in
        // the table built here.
        countrySelector.setCountryClickListener(text -> selectCountry(table, text));

        // Row selection drives the map highlight through onCountrySelected.
        table.getTableModel().addSelectionListener((SelectionHandler) this::onCountrySelected);

        initView(new SplitPaneView(
                table,
                countrySelector.getNode()));
    }

    @Override
    protected List<AbstractColumnType> getColumns() {
        // Columns come from the CountryColumns metadata in the order it declares them.
        return CountryColumns.columns()
                .stream()
                .map(ColumnMetaData::getColumnType)
                .toList();
    }

    @Override
    protected uk.co.mivotor.ui.javafx.ProjectDropPane createView(MainWindow dataSourceId, uk.co.mivotor.ui.javafx.u.ProjectContext sortDataSourceId) {
        return new DemoPlaceholder(
                "CountriesTab",
                getNode(),
                dataSourceId,
                sortDataSourceId,
                dataConsumer);
    }

    @Override
    protected boolean hasData() {
        // The tab counts as empty when the table config's stored value is zero; the same value
        // gates enabling in prepareData.
        return project.getConfig().getBackEndConfig().getLogFileConfig().getNumRows() == 0L;
    }

    @Override
    protected String getStatusText(int totalRows) {
        return uk.co.mivotor.ui.a.Translations.translate("table.total", totalRows);
    }

    @Override
    protected AbstractTabConfig getTabConfig() {
        return project.getConfig().getFrontEndConfig().getCountriesTabConfig();
    }

    @Override
    protected String getExportFileName() {
        return uk.co.mivotor.ui.a.Translations.translate("tab.countries");
    }

    @Override
    protected List<SerializableProperty<?>> getProperties(ProjectConfig projectConfig) {
        return new CountriesConfigProperties().properties(projectConfig);
    }

    @Override
    protected Map<String, uk.co.mivotor.ui.javafx.ColumnFilterPanel> getTabHandlers() {
        var result = new HashMap<String, uk.co.mivotor.ui.javafx.ColumnFilterPanel>();
        // Keys use the same translation keys passed to addTab above, so each handler lines up with
        // the label of its tab.
        result.put(uk.co.mivotor.ui.a.Translations.translate("tab.detailstab.events"), eventsTab);
        result.put(uk.co.mivotor.ui.a.Translations.translate("tab.detailstab.time_series"), timeSeriesTab);
        return result;
    }

    @Override
    protected void applySort(SortData sortData) {
        // A sort change is stored in the countries tab config and saved straight away, so it
        // outlives the session.
        ProjectConfig projectConfig = project.getConfig();
        projectConfig.getFrontEndConfig().getCountriesTabConfig().setSortData(sortData);
        project.saveConfig();
    }

    @Override
    protected List<uk.co.mivotor.analyser.h.SummaryRow> getExportFilters() {
        // The cast throws ClassCastException if createRequest returns any other request type.
        uk.co.mivotor.analyser.project.api.ApiRequest table = (uk.co.mivotor.analyser.project.api.CountriesApiRequest) createRequest();

        // Export context rows come out in a fixed order: tab name, date range, sort column by
        // localized name, then sort type.
        var result = new ArrayList<uk.co.mivotor.analyser.h.SummaryRow>();
        result.add(new uk.co.mivotor.analyser.h.SummaryRow(
                uk.co.mivotor.ui.a.Translations.translate("export.context.tab"),
                uk.co.mivotor.ui.a.Translations.translate("tab.countries")));
        result.add(uk.co.mivotor.a.ExportContext.dateRange(
                table.getDateRange()));
        result.add(new uk.co.mivotor.analyser.h.SummaryRow(
                uk.co.mivotor.ui.a.Translations.translate("export.context.sortcolumn"),
                table.getSortData().getSortColumnProperty().getLocalizedName()));
        result.add(uk.co.mivotor.a.ExportContext.sortType(
                table.getSortData().getSortType()));
        return result;
    }

    @Override
    protected void prepareData() {
        // The map must have the project before any load, since the request callbacks update it.
        countrySelector.setProject(project);

        ProjectConfig projectConfig = project.getConfig();
        // The toolbar starts in the state that matches the current row count, and the listener
        // keeps it in step. For example, a count going from 0 to 500 enables the toolbar, and a
        // drop back to 0 disables it.
        setToolBarEnabled(projectConfig.getBackEndConfig().getLogFileConfig().getNumRows() != 0L);
        projectConfig.getBackEndConfig().getLogFileConfig().getNumRowsProperty()
                .addChangeListener((observable, oldValue, newValue) -> setToolBarEnabled(newValue != 0L));
    }

    @Override
    protected void onProjectDetached() {
        super.onProjectDetached();
        countrySelector.clearProject();
    }

    /**
     * The request carries this tab's config and a callback to showCancelled, so the selector is
     * reset whenever the request is completed.
     */
    private uk.co.mivotor.analyser.project.api.CountriesApiRequest buildTableRequest(ProjectConfig projectConfig) {

        var configuration = projectConfig.getFrontEndConfig().getCountriesTabConfig();
        var tableRequestBuilder = new uk.co.mivotor.analyser.project.api.CountriesApiRequestBuilder();
        // Every filter is read from the front-end config at build time, so each request reflects
        // the current date range, bot-verification display, user agent and sort.
        return tableRequestBuilder
                .dateRange(projectConfig.getFrontEndConfig().getDateRangeConfig().getZonedDateRange())
                .botVerificationDisplayType(projectConfig.getFrontEndConfig().getBotVerificationDisplayType())
                .userAgent(projectConfig.getFrontEndConfig().getUserAgent())
                .sortData(configuration.getSortData())
                .projection(this::showCancelled)
                .build();
    }

    @Override
    protected void showCancelled() {
        // The map is switched to its no-data state before the inherited cancel handling runs.
        countrySelector.showNoData();
        super.showCancelled();
    }

    private static void selectCountry(
            uk.co.mivotor.ui.javafx.ListTableView<uk.co.mivotor.analyser.project.api.CountriesApiRequest> table,
            String country) {
        var filterItems = table.getDataModel();
        // If several rows match, findFirst means only the first of them is selected.
        Optional<TableRow> filterItem = filterItems.stream()
                .filter(item -> matchesCountry(item, country))
                .findFirst();

        // A country click with no matching row leaves the table's selection unchanged.
        filterItem.ifPresent(i -> {
            table.getTableModel().reset();
            table.getTableModel().selectItem(i);
        });
    }

    private static boolean matchesCountry(TableRow filterItem, String country) {
        var columnCode = UrlSummaryTable.ISO_3166_2_DIGIT_COUNTRY_CODE.getName();
        String countryValue = (String) filterItem.findColumn(columnCode)
                .getValue();
        // Matching uses the same forCode(...).fourth() conversion that onCountrySelected sends to
        // the map, so both selection directions compare the same key.
        String countryFlagUrl = uk.co.mivotor.analyser.c.Iso3166CountryCode.forCode(countryValue)
                .fourth();
        return countryFlagUrl.equals(country);
    }

    private void onCountrySelected() {
        // The selected item is read when the runnable runs on the JavaFX thread, not at the moment
        // the event fires.
        Platform.runLater(() -> {
            TableRow filterItem = (TableRow) currentView.getTableModel()
                    .getSelectedItem();
            // A null here means nothing is selected, for instance after a reset, and the map is
            // then left as it is.
            if (filterItem != null) {

                var columnCode = UrlSummaryTable.ISO_3166_2_DIGIT_COUNTRY_CODE.getName();
                String countryCode = (String) filterItem.findColumn(columnCode)
                        .getValue();

                LOGGER.logAction(() -> "Select country: %s".formatted(countryCode));

                String countryFlag = uk.co.mivotor.analyser.c.Iso3166CountryCode.forCode(countryCode)
                        .fourth();
                countrySelector.selectCountry(countryFlag);
            }
        });
    }

    private void loadCountryFilter(
            CancelPolicy column,
            uk.co.mivotor.analyser.project.api.CountriesApiRequest tableRequest,
            Consumer<uk.co.mivotor.analyser.project.api.RowData> eventsFilterConsumer) {

        // The loading state stays until applyFilterInfo calls update, or until showCancelled
        // switches the map to no data.
        countrySelector.showLoading();

        // applyFilterInfo posts its work to the JavaFX thread, so this callback may arrive on any
        // thread.
        project.getManager().requestCountryRows(column, tableRequest, info -> applyFilterInfo(info, eventsFilterConsumer));
    }

    private void applyFilterInfo(
            uk.co.mivotor.analyser.project.api.RowData filterInfo,
            Consumer<uk.co.mivotor.analyser.project.api.RowData> eventsFilterConsumer) {

        Platform.runLater(() -> {
            // The table consumer receives the rows before the map redraws from the same RowData.
            eventsFilterConsumer.accept(filterInfo);
            countrySelector.update(filterInfo);
        });
    }

    @Override
    protected uk.co.mivotor.analyser.project.api.ApiRequest buildRequest(ProjectConfig projectConfig) {
        // Every request for this tab goes through buildTableRequest, which also attaches the
        // showCancelled callback.
        return buildTableRequest(projectConfig);
    }
}
