/*
 * Shows the referrer rows for the selected URLs as one details tab that the AbstractDataTab
 * framework drives. The base class calls createItemSource for the fetch function, getResult to
 * turn the project config into a request, and createExportOptions to describe the last result in
 * an export header. The sort and search text live in the response codes tab config's
 * ReferersConfig. sortTable writes the sort there and saves it, refreshData pushes it back into
 * the table, and getSerializableProperties and getDetailsConfig hand that same config to the base
 * class. The project, table and currentResult members used here are inherited.
 */
package uk.co.mivotor.ui.javafx.n.c;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import uk.co.mivotor.a.ExportContext;
import uk.co.mivotor.analyser.column.AbstractColumnType;
import uk.co.mivotor.analyser.column.ColumnMetaData;
import uk.co.mivotor.analyser.column.TableRow;
import uk.co.mivotor.analyser.project.api.SortData;
import uk.co.mivotor.analyser.project.api.responsecodes.StringListRequestBuilder;
import uk.co.mivotor.analyser.project.api.responsecodes.ResponseCodesEventsRequest;
import uk.co.mivotor.analyser.project.api.responsecodes.RequestManager;
import uk.co.mivotor.analyser.project.config.AbstractDetailsTabConfig;
import uk.co.mivotor.analyser.project.config.ProjectConfig;
import uk.co.mivotor.analyser.project.config.ReferersConfig;
import uk.co.mivotor.analyser.project.config.SerializableProperty;
import uk.co.mivotor.ui.javafx.MainWindow;
import uk.co.mivotor.ui.javafx.AbstractDataTab;
import uk.co.mivotor.ui.javafx.n.ResponseCodesConfigProperties;
import uk.co.mivotor.ui.javafx.u.ProjectContext;
import uk.co.mivotor.utils.utils.SortType;

/**
 * Referrers details tab of the response codes tab; it follows the same layout as the events tab
 * but reads the response codes tab config's ReferersConfig.
 */
public final class ResponseCodesReferersTab extends AbstractDataTab {
    /**
     * Passes a fixed tab id, a new ResponseCodesConfigProperties, a true flag and three
     * translation keys. The keys are for the table placeholder shown when no URL, several URLs or
     * too many URLs are selected.
     */
    public ResponseCodesReferersTab(MainWindow context, ProjectContext settings) {
        super("ResponseCodesReferersTab",
                new ResponseCodesConfigProperties(), true,
                context,
                settings,
                "table.placeholder.url.none_selected",
                "table.placeholder.url.multiple_selected",
                "table.placeholder.url.too_many_selected");
    }

    @Override
    protected final uk.co.mivotor.ui.javafx.n.RequestHandler<ResponseCodesEventsRequest> createItemSource() {
        // The manager is read once, when the source is created; the bound method reference keeps
        // that manager even if project.getManager() later returns another one.
        final RequestManager store = project.getManager();
        // Uses the store's requestUrlReferrerRows method here, not requestUrlEventRows as the events
        // tab does, so the two tabs fetch different data.
        return store::requestUrlReferrerRows;
    }

    @Override
    protected final List<AbstractColumnType> createColumnTypes() {
        // The column types follow CompactColumnList's metadata in its list order, and
        // Stream.toList gives an unmodifiable list.
        return uk.co.mivotor.analyser.column.CompactColumnList.getColumns()
                .stream()
                .map(ColumnMetaData::getColumnType)
                .toList();
    }

    @Override
    protected final String getTotalLabel(final int count) {
        // Footer uses the generic "table.total" key instead of an events-specific one.
        return uk.co.mivotor.ui.a.Translations.translate("table.total", count);
    }

    /**
     * Walks the same config chain that sortTable, refreshData and buildDetailsRequest walk; within
     * this class only getDetailsConfig calls it.
     */
    private ReferersConfig referersConfig() {
        return project.getConfig()
                .getFrontEndConfig()
                .getResponseCodesTabConfig()
                .getReferersConfig();
    }

    /**
     * Three properties here, against four in the events tab; the shared
     * getDateRangeConfig().getTimeZoneProperty() property is not included.
     */
    @Override
    protected final List<SerializableProperty<?>> getSerializableProperties() {
        // Reads the config once, then wraps the fixed-size Arrays.asList in an ArrayList so the
        // caller gets a list it can add to or remove from.
        final ProjectConfig config = project.getConfig();

        return new ArrayList<>(Arrays.asList(
                config.getFrontEndConfig().getResponseCodesTabConfig().getReferersConfig().getSortDataProperty(),
                config.getFrontEndConfig().getResponseCodesTabConfig().getReferersConfig().getSearchTextProperty(),
                config.getFrontEndConfig().getBotVerificationDisplayTypeProperty()
        ));
    }

    /**
     * Saves the sort to the referrers config before calling saveConfig, so that call sees the
     * new sort.
     */
    @Override
    protected final void sortTable(final SortData sortData) {
        final ReferersConfig config = project.getConfig()
                .getFrontEndConfig()
                .getResponseCodesTabConfig()
                .getReferersConfig();

        config.setSortData(sortData);

        project.saveConfig();
    }

    /**
     * Applies the stored sort only when it is not UNSORTED, leaving the table's default order
     * otherwise.
     */
    @Override
    protected final void refreshData() {
        final ReferersConfig config = project.getConfig()
                .getFrontEndConfig()
                .getResponseCodesTabConfig()
                .getReferersConfig();

        // The stored column is forwarded by its database field name, not by its localized name,
        // together with the stored sort type.
        if (config.getSortData().getSortType() != SortType.UNSORTED) {
            table.onSortChanged(config.getSortData().getSortColumnProperty().getDbFieldName(),
                    config.getSortData().getSortType());
        }
    }

    @Override
    protected final String getExportFileName() {
        // The same key titles the tab row of the export header, so the file name and that row
        // match.
        return uk.co.mivotor.ui.a.Translations.translate("tab.detailstab.referrers");
    }

    @Override
    protected final List<uk.co.mivotor.analyser.h.SummaryRow> createExportOptions() {
        // getResult in this class only ever returns a ResponseCodesEventsRequest, so the cast
        // holds as long as currentResult yields what getResult built.
        final ResponseCodesEventsRequest details = (ResponseCodesEventsRequest) currentResult();

        // Rows are added in the order they appear in the export: tab, date range, one row per URL,
        // search text, sort column and sort type. That is five fixed rows plus the URLs, so two
        // selected URLs give seven rows.
        final List<uk.co.mivotor.analyser.h.SummaryRow> exportContext = new ArrayList<>();
        exportContext.add(new uk.co.mivotor.analyser.h.SummaryRow(uk.co.mivotor.ui.a.Translations.translate("export.context.tab"),
                uk.co.mivotor.ui.a.Translations.translate("tab.detailstab.referrers")));
        exportContext.add(ExportContext.dateRange(details.getDateRange()));
        // Adds one "export.context.url" row per entry of getUrls(), so exporting with several
        // URLs gives several rows, and an empty list gives none.
        details.getUrls().forEach(path -> exportContext.add(new uk.co.mivotor.analyser.h.SummaryRow(uk.co.mivotor.ui.a.Translations.translate("export.context.url"), path)));
        exportContext.add(new uk.co.mivotor.analyser.h.SummaryRow(uk.co.mivotor.ui.a.Translations.translate("export.context.searchtext"),
                details.getSearchText()));
        exportContext.add(new uk.co.mivotor.analyser.h.SummaryRow(uk.co.mivotor.ui.a.Translations.translate("export.context.sortcolumn"),
                details.getSortData().getSortColumnProperty().getLocalizedName()));
        exportContext.add(ExportContext.sortType(details.getSortData().getSortType()));

        return exportContext;
    }

    /**
     * Same request shape as the events tab, but the sort and filter come from ReferersConfig.
     */
    private ResponseCodesEventsRequest buildDetailsRequest(final ProjectConfig config) {
        // The selected URLs are the text1 of each row from getColumns(). The date range, bot
        // verification display type and user agent come from the shared front-end config, so they
        // match the other tabs.
        return new StringListRequestBuilder()
                .withValues(getColumns().stream().map(TableRow::getText1).toList())
                .dateRange(config.getFrontEndConfig().getDateRangeConfig().getZonedDateRange())
                .botVerificationDisplayType(config.getFrontEndConfig().getBotVerificationDisplayType())
                .userAgent(config.getFrontEndConfig().getUserAgent())
                .sortData(config.getFrontEndConfig().getResponseCodesTabConfig().getReferersConfig().getSortData())
                .searchText(config.getFrontEndConfig().getResponseCodesTabConfig().getReferersConfig().getSearchText())
                .build();
    }

    @Override
    protected final boolean allowsSingleRowLoad() {
        return true;
    }

    @Override
    protected final uk.co.mivotor.analyser.project.api.ApiRequest getResult(final ProjectConfig config) {
        // Builds a fresh request on every call from the config passed in rather than from
        // project.getConfig(), so the caller decides which config is used.
        return buildDetailsRequest(config);
    }

    @Override
    protected final AbstractDetailsTabConfig getDetailsConfig() {
        // Returns the same ReferersConfig that sortTable and refreshData read, so the base class
        // sees the same sort and search text.
        return referersConfig();
    }
}
