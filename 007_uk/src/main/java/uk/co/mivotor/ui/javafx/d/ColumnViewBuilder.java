/*
 * Turns each visited column type into an entry appended to the caller's list, and skips any column
 * whose properties are marked hidden. Each entry pairs the column's properties with a factory that
 * builds a JavaFX TableColumn of strings when invoked. The cell value comes from a type-specific
 * cellText overload. It finds the value in the row by database field name, then post-processes or
 * formats it, and falls back to "..." when the row lacks that field. configureColumn then installs
 * a RowEllipsisCell factory with a mouse-selection hook and sets the column id from the localized
 * name. The integer column whose field name equals UrlSummaryTable.POS becomes the ID column
 * instead, with an extra PosColumnCell hook.
 */
package uk.co.mivotor.ui.javafx.d;

import java.time.ZoneId;
import java.util.List;
import java.util.function.Supplier;

import javafx.beans.property.SimpleStringProperty;
import javafx.scene.control.TableColumn;

import uk.co.mivotor.analyser.column.AbstractColumnType;
import uk.co.mivotor.analyser.column.BooleanColumnType;
import uk.co.mivotor.analyser.column.DoubleColumnType;
import uk.co.mivotor.analyser.column.EnumColumnType;
import uk.co.mivotor.analyser.column.IntegerColumnType;
import uk.co.mivotor.analyser.column.LongColumnType;
import uk.co.mivotor.analyser.column.StringColumnType;
import uk.co.mivotor.analyser.column.TimestampColumnType;
import uk.co.mivotor.analyser.column.ColumnData;
import uk.co.mivotor.analyser.column.TableRow;
import uk.co.mivotor.analyser.db.tables.UrlSummaryTable;
import uk.co.mivotor.analyser.project.config.FrontEndConfig;
import uk.co.mivotor.ui.javafx.TableColumnData;
import uk.co.mivotor.utils.W.h.PosColumnCell;
import uk.co.mivotor.utils.W.h.MouseSelectionCell;
import uk.co.mivotor.utils.W.h.ColumnSelection;
import uk.co.mivotor.utils.utils.DateTimeUtils;
import uk.co.mivotor.utils.utils.NumberFormatter;

/**
 * Class that builds a GUI view for every individual column added to it. Components are responsible for
 * rendering the cells of their column.
 */
public final class ColumnViewBuilder implements uk.co.mivotor.analyser.column.ColumnTypeVisitor {

    /**
     * Owned by the caller and mutated in place. Each non-hidden visit appends exactly one entry,
     * so list order follows the order in which columns are visited.
     */
    private final List<TableColumnData<TableRow, ?>> columns;
    /**
     * Read each time a cell factory creates a cell, not once, so every RowEllipsisCell receives
     * whatever RowCache the supplier returns at that moment.
     */
    private final Supplier<uk.co.mivotor.analyser.project.api.responsecodes.a.RowCache> viewSupplier;
    /**
     * The same handler instance is shared by every cell of every column this builder creates.
     */
    private final ColumnSelection<TableRow> handler;
    /**
     * Read each time a cell value is computed, so formatting that depends on config follows the
     * config current at that time.
     */
    private Supplier<FrontEndConfig> configSupplier;

    /**
     * Only stores the collaborators. No supplier is called and no column is built until visit
     * methods run and, later, the stored factories are invoked.
     */
    public ColumnViewBuilder(
            final ColumnSelection<TableRow> handler,
            final Supplier<uk.co.mivotor.analyser.project.api.responsecodes.a.RowCache> viewSupplier,
            final Supplier<FrontEndConfig> configSupplier,
            final List<TableColumnData<TableRow, ?>> columns) {
        this.handler = handler;
        this.viewSupplier = viewSupplier;
        this.configSupplier = configSupplier;
        this.columns = columns;
    }

    @Override
    public void visit(final StringColumnType stringColumn) {
        if (stringColumn.getColumnProperty().isHidden()) {
            // This one is excluded from FE column display
            return;
        }
        // The TableColumn is created inside the supplier, so each invocation of this supplier
        // builds a fresh column with its own factories.
        columns.add(new TableColumnData<>(
                stringColumn.getColumnProperty(),
                () -> {
                    final TableColumn<TableRow, String> column = new TableColumn<>();

                    // A new, unbound SimpleStringProperty is made per request, so a later change
                    // in the row shows only when JavaFX asks for the value again.
                    column.setCellValueFactory(param ->
                            new SimpleStringProperty(
                                    cellText(param.getValue(), stringColumn)
                            )
                    );
                    column.setSortable(stringColumn.getColumnProperty().isSortable());
                    // configureColumn sets the cell factory and id but not sortability, so the
                    // setSortable call above is what makes the column sortable or not.
                    configureColumn(column, stringColumn);
                    return column;
                }));
    }

    @Override
    public void visit(final IntegerColumnType integerColumn) {
        if (integerColumn.getColumnProperty().isHidden()) {
            // This one is excluded from FE column display
            return;
        }
        // A column whose key equals the id of UrlSummaryTable.POS gets the special ID column. Every
        // other integer column gets the plain integer view.
        if (UrlSummaryTable.POS.getName()
                .equals(integerColumn.getColumnProperty().getDbFieldName())) {
            // The hidden check above runs first, so a hidden POS column produces no ID column
            // either.
            addIdColumn(integerColumn);
        } else {
            addIntegerColumn(integerColumn);
        }
    }

    @Override
    public void visit(final LongColumnType longColumn) {
        if (longColumn.getColumnProperty().isHidden()) {
            // This one is excluded from FE column display
            return;
        }
        // Same shape as the string column. Only the cellText overload differs, and it requires the
        // post-processor to return a Long.
        columns.add(new TableColumnData<>(
                longColumn.getColumnProperty(),
                () -> {
                    final TableColumn<TableRow, String> column = new TableColumn<>();

                    column.setCellValueFactory(param ->
                            new SimpleStringProperty(
                                    cellText(param.getValue(), longColumn)
                            )
                    );
                    column.setSortable(longColumn.getColumnProperty().isSortable());
                    configureColumn(column, longColumn);
                    return column;
                }));
    }

    @Override
    public void visit(final TimestampColumnType timestampColumn) {
        if (timestampColumn.getColumnProperty().isHidden()) {
            // This one is excluded from FE column display
            return;
        }
        columns.add(new TableColumnData<>(
                timestampColumn.getColumnProperty(),
                () -> {
                    final TableColumn<TableRow, String> column = new TableColumn<>();

                    // Timestamp text bypasses the value post-processor and formats the stored
                    // epoch value directly in the time zone from the current date-range config.
                    column.setCellValueFactory(param ->
                            new SimpleStringProperty(
                                    cellText(param.getValue(), timestampColumn)
                            )
                    );
                    column.setSortable(timestampColumn.getColumnProperty().isSortable());
                    configureColumn(column, timestampColumn);
                    return column;
                }));
    }

    @Override
    public void visit(final DoubleColumnType doubleColumn) {
        if (doubleColumn.getColumnProperty().isHidden()) {
            // This one is excluded from FE column display
            return;
        }
        columns.add(new TableColumnData<>(
                doubleColumn.getColumnProperty(),
                () -> {
                    final TableColumn<TableRow, String> column = new TableColumn<>();

                    // The post-processed value must be a Double, and it is formatted with the
                    // shared NumberFormatter.
                    column.setCellValueFactory(param ->
                            new SimpleStringProperty(
                                    cellText(param.getValue(), doubleColumn)
                            )
                    );
                    column.setSortable(doubleColumn.getColumnProperty().isSortable());
                    configureColumn(column, doubleColumn);
                    return column;
                }));
    }

    @Override
    public void visit(final BooleanColumnType booleanColumn) {
        if (booleanColumn.getColumnProperty().isHidden()) {
            // This one is excluded from FE column display
            return;
        }
        columns.add(new TableColumnData<>(
                booleanColumn.getColumnProperty(),
                () -> {
                    final TableColumn<TableRow, String> column = new TableColumn<>();

                    // Boolean text is translated from the raw value and needs neither config nor a
                    // post-processor.
                    column.setCellValueFactory(param ->
                            new SimpleStringProperty(
                                    cellText(param.getValue(), booleanColumn)
                            )
                    );
                    column.setSortable(booleanColumn.getColumnProperty().isSortable());
                    configureColumn(column, booleanColumn);
                    return column;
                }));
    }

    /**
     * Adds nothing, so a column with no type leaves the list unchanged.
     */
    @Override
    public void visitNull() {
        // This one is excluded from FE column display
    }

    @Override
    public void visit(final EnumColumnType enumColumn) {
        if (enumColumn.getColumnProperty().isHidden()) {
            // This one is excluded from FE column display
            return;
        }
        columns.add(new TableColumnData<>(
                enumColumn.getColumnProperty(),
                () -> {
                    final TableColumn<TableRow, String> column = new TableColumn<>();

                    // Enum cells show the label that the column type's lookup returns for the
                    // stored integer.
                    column.setCellValueFactory(param ->
                            new SimpleStringProperty(
                                    cellText(param.getValue(), enumColumn)
                            )
                    );
                    column.setSortable(enumColumn.getColumnProperty().isSortable());
                    configureColumn(column, enumColumn);
                    return column;
                }));
    }

    /**
     * The ID column is registered under the fixed key POS rather than the column's own
     * key. It never calls setSortable, so it keeps the TableColumn default, which is sortable.
     */
    private void addIdColumn(final IntegerColumnType idColumn) {
        // ID column
        columns.add(new TableColumnData<>(
                uk.co.mivotor.analyser.column.ColumnProperties.POS,
                () -> {
                    // The ID column has no setSortable call, so it keeps the TableColumn default
                    // of sortable.
                    final TableColumn<TableRow, String> column = new TableColumn<>();

                    column.setCellValueFactory(param ->
                            new SimpleStringProperty(
                                    cellText(param.getValue(), idColumn)
                            )
                    );
                    // Unlike configureColumn, this attaches two hooks. PosColumnCell receives the
                    // column itself, and hook order follows the List.of order.
                    column.setCellFactory(param -> new uk.co.mivotor.analyser.project.api.responsecodes.a.RowEllipsisCell<>(
                            //parent
                            viewSupplier.get(),
                            // the hooks
                            List.of(
                                    new MouseSelectionCell<TableRow, String>(),
                                    new PosColumnCell<TableRow, String>(column)
                            ),
                            handler));

                    // The id comes from the column's own localized name, even though the entry is
                    // registered under the fixed POS properties.
                    column.setId(uk.co.mivotor.ui.UiIds.tableColumnId(idColumn.getColumnProperty().getLocalizedName())); // NON-NLS
                    return column;
                }));
    }

    /**
     * When the row has no field with this db name, the placeholder "..." is returned. Otherwise
     * the post-processor gets the raw value and the current config, and its result is cast to
     * String.
     */
    private String cellText(final TableRow rowData, final StringColumnType stringColumn) {
        final ColumnData value = rowData.findColumn(stringColumn.getColumnProperty().getDbFieldName());
        String text = "...";
        if (value != null) {
            text = (String) stringColumn.getColumnProperty().getValuePostProcessor()
                    .process(value.getValue(), configSupplier.get());
        }
        return text;
    }

    /**
     * Looks the value up the same way as the other overloads. The post-processed result must be a
     * non-null Integer, which is unboxed and widened to long before formatting.
     */
    private String cellText(final TableRow rowData, final IntegerColumnType integerColumn) {
        final ColumnData value = rowData.findColumn(integerColumn.getColumnProperty().getDbFieldName());
        String text = "...";
        if (value != null) {
            final long raw = (Integer) integerColumn.getColumnProperty().getValuePostProcessor().process(value.getValue(), configSupplier.get());
            text = NumberFormatter.NUMBER_FORMAT.format(raw);
        }
        return text;
    }

    /**
     * Same flow as the integer overload, except the post-processed result must be a Long.
     */
    private String cellText(final TableRow rowData, final LongColumnType longColumn) {
        final ColumnData value = rowData.findColumn(longColumn.getColumnProperty().getDbFieldName());
        String text = "..."; // NON-NLS
        if (value != null) {
            final long raw = (Long) longColumn.getColumnProperty().getValuePostProcessor().process(value.getValue(), configSupplier.get());
            text = NumberFormatter.NUMBER_FORMAT.format(raw);
        }
        return text;
    }

    /**
     * The zone is fetched from the config on every call, so a changed time-zone setting affects
     * cells formatted afterwards.
     */
    private String cellText(final TableRow rowData, final TimestampColumnType timestampColumn) {
        final ColumnData value = rowData.findColumn(timestampColumn.getColumnProperty().getDbFieldName());
        String text = "..."; // NON-NLS
        if (value != null) {
            final ZoneId zone = configSupplier.get().getDateRangeConfig().getTimeZone();
            text = DateTimeUtils.formatDateTime((long) value.getValue(), zone);
        }
        return text;
    }

    /**
     * Same flow as the other numeric overloads, except the value stays a double, so fractional
     * digits are left to NUMBER_FORMAT.
     */
    private String cellText(final TableRow rowData, final DoubleColumnType doubleColumn) {
        final ColumnData value = rowData.findColumn(doubleColumn.getColumnProperty().getDbFieldName());
        String text = "...";
        if (value != null) {
            final double raw = (Double) doubleColumn.getColumnProperty().getValuePostProcessor().process(value.getValue(), configSupplier.get());
            text = NumberFormatter.NUMBER_FORMAT.format(raw);
        }
        return text;
    }

    /**
     * Static because it uses no instance state. A missing field still yields "...", and a present
     * one is translated.
     */
    private static String cellText(final TableRow rowData, final BooleanColumnType booleanColumn) {
        final ColumnData value = rowData.findColumn(booleanColumn.getColumnProperty().getDbFieldName());
        String text = "..."; // NON-NLS
        if (value != null) {
            text = uk.co.mivotor.ui.a.Translations.translateBoolean((boolean) value.getValue());
        }
        return text;
    }

    /**
     * Static like the boolean overload. The stored value must be an int, which is passed to the
     * column type's lookup.
     */
    private static String cellText(final TableRow rowData, final EnumColumnType enumColumn) {
        final ColumnData value = rowData.findColumn(enumColumn.getColumnProperty().getDbFieldName());
        String text = "..."; // NON-NLS
        if (value != null) {
            text = enumColumn.lookup((int) value.getValue());
        }
        return text;
    }

    /**
     * Plain integer view, keyed by the column's own properties and honouring its sortable flag,
     * unlike the ID column.
     */
    private void addIntegerColumn(final IntegerColumnType integerColumn) {
        columns.add(new TableColumnData<>(
                integerColumn.getColumnProperty(),
                () -> {
                    final TableColumn<TableRow, String> column = new TableColumn<>();

                    column.setCellValueFactory(param ->
                            new SimpleStringProperty(
                                    cellText(param.getValue(), integerColumn)
                            )
                    );
                    column.setSortable(integerColumn.getColumnProperty().isSortable());
                    configureColumn(column, integerColumn);
                    return column;
                }));
    }

    /**
     * Generic in the cell value type so every non-ID visit can share it. Despite the parameter
     * name, it receives whichever column is being configured.
     */
    private <T> void configureColumn(final TableColumn<TableRow, T> timestampColumn, final AbstractColumnType mapColumn) {
        // Each cell gets the RowCache current when the cell is created, a single
        // MouseSelectionCell hook and the shared selection handler.
        timestampColumn.setCellFactory(
                param -> new uk.co.mivotor.analyser.project.api.responsecodes.a.RowEllipsisCell<>(
                        //parent
                        viewSupplier.get(),
                        //hooks
                        List.of(new MouseSelectionCell<TableRow, T>()),
                        handler)
        );

        // Setting the id here means each non-ID column type gets its id from the same
        // localized-name rule.
        timestampColumn.setId(uk.co.mivotor.ui.UiIds.tableColumnId(mapColumn.getColumnProperty().getLocalizedName())); // NON-NLS
    }
}
