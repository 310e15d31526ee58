/*
 * A details tab that lists the first selected row as a two-column name/value table. Every request
 * from createItemSource calls load. load takes the row's columns and lets subclasses prune them
 * through addColumns. For each column it picks a formatter via the column type's accept,
 * post-processes the value, and formats it. Sorting, refreshing and serialized properties are all
 * inert. The export file name and export context both come from the same translation key.
 */
package uk.co.mivotor.ui.javafx.q.d;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

import uk.co.mivotor.analyser.column.AbstractColumnType;
import uk.co.mivotor.analyser.column.StringColumnType;
import uk.co.mivotor.analyser.column.TableRow;
import uk.co.mivotor.analyser.project.api.SortData;
import uk.co.mivotor.analyser.project.api.RowData;
import uk.co.mivotor.analyser.project.api.responsecodes.StringListRequestBuilder;
import uk.co.mivotor.analyser.project.api.responsecodes.ResponseCodesEventsRequest;
import uk.co.mivotor.analyser.project.config.AbstractDetailsTabConfig;
import uk.co.mivotor.analyser.project.config.FrontEndConfig;
import uk.co.mivotor.analyser.project.config.ProjectConfig;
import uk.co.mivotor.analyser.project.config.SerializableProperty;
import uk.co.mivotor.ui.javafx.MainWindow;
import uk.co.mivotor.ui.javafx.SerializablePropertyProvider;
import uk.co.mivotor.ui.javafx.u.ProjectContext;

public abstract class UrlDetailsTabBase extends uk.co.mivotor.ui.javafx.AbstractDataTab {
    protected UrlDetailsTabBase(String id, SerializablePropertyProvider parentController, MainWindow model, ProjectContext actions, String noSelectionMessage, String multipleSelectionMessage, String tooManySelectedMessage) {
        super(id, parentController, false, model, actions, noSelectionMessage, multipleSelectionMessage, tooManySelectedMessage);
    }

    /**
     * Default hook does nothing, so every column of the selected row is listed.
     */
    protected void addColumns(final TableRow columns) {

    }

    protected void load(final Consumer<RowData> successCallback) {
        // One name/value row per column of the selected URL
        final FrontEndConfig config = project.getConfig().getFrontEndConfig();
        final StringValueFormatter formatter = new StringValueFormatter(config);
        final RowData resultSet = new RowData();
        int rowIndex = 0;
        // addColumns edits this TableRow, so pruning must happen here, before the loop reads it.
        final TableRow columns = new TableRow(getFirstColumn());
        addColumns(columns);
        for (final uk.co.mivotor.analyser.column.ColumnData column : columns) {
            // This must come before format below, because accept sets the formatter for this
            // column's type. Skipping it would reuse the previous column's formatter, or hit a
            // null one on the first column.
            column.getColumnType().accept(formatter);
            // The value is post-processed first, and the result is then formatted according to the
            // column type.
            final Object value = column.getColumnType().getColumnProperty().getValuePostProcessor().process(column.getValue(), config);
            final TableRow row = new TableRow();
            row.add(new uk.co.mivotor.analyser.column.ColumnData(new StringColumnType(uk.co.mivotor.analyser.column.ColumnProperties.NAME), column.getColumnType().getColumnProperty().getLocalizedName()));
            row.add(new uk.co.mivotor.analyser.column.ColumnData(new StringColumnType(uk.co.mivotor.analyser.column.ColumnProperties.VALUE), formatter.format(value)));
            // Rows are keyed 0..n-1 in column order. For example, three remaining columns give
            // keys 0, 1 and 2, and a total of 3.
            resultSet.put(rowIndex++, row);
        }
        resultSet.setTotalResultsAvailable(rowIndex);
        // The callback runs synchronously, on the caller's thread, with the whole result.
        successCallback.accept(resultSet);
    }

    @Override
    protected final uk.co.mivotor.ui.javafx.n.RequestHandler<ResponseCodesEventsRequest> createItemSource() {
        // Request type and row index are ignored, so every request reloads all rows.
        return ((requestType, rowIndex, successCallback) -> load(successCallback));
    }

    @Override
    protected final List<AbstractColumnType> createColumnTypes() {
        // These two columns match the NAME and VALUE cells that load puts in each row.
        return Arrays.asList(new StringColumnType(uk.co.mivotor.analyser.column.ColumnProperties.NAME),
                new StringColumnType(uk.co.mivotor.analyser.column.ColumnProperties.VALUE));
    }

    @Override
    protected final String getTotalLabel(int row) {
        return "";
    }

    @Override
    protected final void sortTable(SortData newSort) {

    }

    @Override
    protected final void refreshData() {

    }

    @Override
    protected AbstractDetailsTabConfig getDetailsConfig() {
        // Any caller gets UnsupportedOperationException. FlaggedUrlDetailsTab and UrlsUrlInfoTab
        // do not override it.
        throw new UnsupportedOperationException();
    }

    @Override
    protected final List<SerializableProperty<?>> getSerializableProperties() {
        // No properties are saved or restored for this tab.
        return Collections.emptyList();
    }

    @Override
    protected final String getExportFileName() {
        return uk.co.mivotor.ui.a.Translations.translate("tab.detailstab.urldetails");
    }

    @Override
    protected final List<uk.co.mivotor.analyser.h.SummaryRow> createExportOptions() {
        final List<uk.co.mivotor.analyser.h.SummaryRow> exportContexts = new ArrayList<>();
        // One export context pair: the translated context label and the tab name.
        exportContexts.add(new uk.co.mivotor.analyser.h.SummaryRow(
                uk.co.mivotor.ui.a.Translations.translate("export.context.tab"),
                uk.co.mivotor.ui.a.Translations.translate("tab.detailstab.urldetails")));
        return exportContexts;
    }

    @Override
    protected final uk.co.mivotor.analyser.project.api.ApiRequest getResult(final ProjectConfig projectConfig) {
        // projectConfig is ignored; the request is the same every time.
        return createResponseCodes();
    }

    private static ResponseCodesEventsRequest createResponseCodes() {
        return new StringListRequestBuilder().build();
    }

    @Override
    protected final SortData defaultSortData() {
        return SortData.DEFAULT;
    }
}
