/*
 * Turns column type descriptions into tree table columns by double dispatch: each visit method
 * handles one column kind and adds a column to a shared list, which the caller reads through
 * getColumns after visiting. A column's cell value factory reads a row's data by database field
 * name and converts it to display form, and configureColumn attaches the same cell factory setup
 * to every column. The search text and front end config are read through suppliers on each use, so
 * cells take their current values.
 */
package uk.co.mivotor.ui.javafx.d;

import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ObservableValue;
import javafx.scene.control.TreeTableColumn;

import uk.co.mivotor.analyser.column.AbstractColumnType;
import uk.co.mivotor.analyser.column.BooleanColumnType;
import uk.co.mivotor.analyser.column.ColumnData;
import uk.co.mivotor.analyser.column.ColumnTypeVisitor;
import uk.co.mivotor.analyser.column.DoubleColumnType;
import uk.co.mivotor.analyser.column.EnumColumnType;
import uk.co.mivotor.analyser.column.IntegerColumnType;
import uk.co.mivotor.analyser.column.LongColumnType;
import uk.co.mivotor.analyser.column.TableRow;
import uk.co.mivotor.analyser.column.StringColumnType;
import uk.co.mivotor.analyser.column.TimestampColumnType;
import uk.co.mivotor.analyser.db.tables.UrlSummaryTable;
import uk.co.mivotor.analyser.project.config.FrontEndConfig;
import uk.co.mivotor.ui.a.Translations;
import uk.co.mivotor.ui.javafx.ImportHistoryTreeAdapter;
import uk.co.mivotor.utils.W.c.CellFactory;
import uk.co.mivotor.utils.W.c.CellRenderer;
import uk.co.mivotor.utils.W.h.ColumnSelection;
import uk.co.mivotor.utils.W.h.HighlightCell;
import uk.co.mivotor.utils.W.h.MouseSelectionCell;
import uk.co.mivotor.utils.W.h.TextCellRenderer;
import uk.co.mivotor.utils.utils.DateTimeUtils;
import uk.co.mivotor.utils.utils.NumberFormatter;

public final class TreeTableColumnVisitor implements ColumnTypeVisitor {
    /**
     * Grows only through the visit methods, in visit order; getColumns hands out this list itself.
     */
    private final List<TreeTableColumn<TableRow, ?>> columns = new ArrayList<>();
    private final ColumnSelection<TableRow> rowStore;
    private final Supplier<String> searchText;
    private final Supplier<FrontEndConfig> configSupplier;
    private final ZoneId zoneId;

    public TreeTableColumnVisitor(ZoneId zoneId, ColumnSelection<TableRow> rowStore, Supplier<String> searchText, Supplier<FrontEndConfig> configSupplier) {
        this.zoneId = zoneId;
        this.rowStore = rowStore;
        this.searchText = searchText;
        this.configSupplier = configSupplier;
    }

    public final List<TreeTableColumn<TableRow, ?>> getColumns() {
        return columns;
    }

    @Override
    public final void visit(StringColumnType type) {
        // Hidden columns add nothing to the list, so the list can hold fewer columns than were
        // visited.
        if (type.getColumnProperty().isHidden()) {
            return;
        }
        TreeTableColumn<TableRow, String> column = new TreeTableColumn<>(type.getColumnProperty().getLocalizedName());
        // Unlike the other value methods, stringValue does not check the row's blank flag, so a
        // blanked row still shows its processed string.
        column.setCellValueFactory(cell -> new SimpleObjectProperty<>(stringValue(cell.getValue().getValue(), type)));
        // Only the URL field gets an extra renderer, made through the ImportHistoryTreeAdapter
        // constructor and placed after the selection and highlight renderers.
        if (type.getColumnProperty().getDbFieldName().equals(UrlSummaryTable.URL.getName())) {
            configureColumn(column, type, ImportHistoryTreeAdapter::new);
        } else {
            configureColumn(column, type, null);
        }
        columns.add(column);
    }

    @Override
    public final void visit(IntegerColumnType type) {
        // The ID field is also left out of the integer columns, as well as hidden ones.
        if (type.getColumnProperty().isHidden() || type.getColumnProperty().getDbFieldName().equals(UrlSummaryTable.ID.getName())) {
            return;
        }
        TreeTableColumn<TableRow, Object> column = new TreeTableColumn<>(type.getColumnProperty().getLocalizedName());
        column.setCellValueFactory(cell -> new SimpleObjectProperty<>(cellValue(cell.getValue().getValue(), type)));
        // The Object value type lets cellValue return either a processed number or the "..." and
        // "" placeholder strings; the formatter renderer handles both.
        configureColumn(column, type, TreeTableColumnVisitor::formatter);
        columns.add(column);
    }

    @Override
    public final void visit(LongColumnType type) {
        if (type.getColumnProperty().isHidden()) {
            return;
        }
        TreeTableColumn<TableRow, Object> column = new TreeTableColumn<>(type.getColumnProperty().getLocalizedName());
        column.setCellValueFactory(cell -> new SimpleObjectProperty<>(cellValue(cell.getValue().getValue(), type)));
        configureColumn(column, type, TreeTableColumnVisitor::formatter);
        columns.add(column);
    }

    @Override
    public final void visit(TimestampColumnType type) {
        if (type.getColumnProperty().isHidden()) {
            return;
        }
        TreeTableColumn<TableRow, String> column = new TreeTableColumn<>(type.getColumnProperty().getLocalizedName());
        column.setCellValueFactory(cell -> new SimpleObjectProperty<>(timestampValue(cell.getValue().getValue(), type)));
        configureColumn(column, type, null);
        columns.add(column);
    }

    @Override
    public final void visit(DoubleColumnType type) {
        if (type.getColumnProperty().isHidden()) {
            return;
        }
        TreeTableColumn<TableRow, Object> column = new TreeTableColumn<>(type.getColumnProperty().getLocalizedName());
        column.setCellValueFactory(cell -> new SimpleObjectProperty<>(cellValue(cell.getValue().getValue(), type)));
        configureColumn(column, type, TreeTableColumnVisitor::formatter);
        columns.add(column);
    }

    @Override
    public final void visit(BooleanColumnType type) {
        if (type.getColumnProperty().isHidden()) {
            return;
        }
        TreeTableColumn<TableRow, String> column = new TreeTableColumn<>(type.getColumnProperty().getLocalizedName());
        column.setCellValueFactory(cell -> new SimpleObjectProperty<>(booleanValue(cell.getValue().getValue(), type)));
        configureColumn(column, type, null);
        columns.add(column);
    }

    /**
     * Adds no column for a null column type.
     */
    @Override
    public final void visitNull() {
    }

    @Override
    public final void visit(EnumColumnType type) {
        if (type.getColumnProperty().isHidden()) {
            return;
        }
        TreeTableColumn<TableRow, String> column = new TreeTableColumn<>(type.getColumnProperty().getLocalizedName());
        column.setCellValueFactory(cell -> new SimpleObjectProperty<>(enumValue(cell.getValue().getValue(), type)));
        configureColumn(column, type, null);
        columns.add(column);
    }

    private static boolean isHidden(TableRow row) {
        // The cast and unboxing expect the row to hold a Boolean in the blank flag field.
        return (Boolean) row.findColumn(UrlSummaryTable.IS_BLANK.getName()).getValue();
    }

    // "..." when the row has no cell for the column, "" when the row is hidden
    private Object cellValue(TableRow row, AbstractColumnType type) {
        // The missing-cell check comes before the blank flag, so a row that lacks this field shows
        // "..." even if it is blanked.
        ColumnData value = row.findColumn(type.getColumnProperty().getDbFieldName());

        if (value == null) {
            return "...";
        }
        if (isHidden(row)) {
            return "";
        }
        // The config is fetched on each call, so the post processor sees the current settings each
        // time a cell value is evaluated.
        return type.getColumnProperty().getValuePostProcessor().process(value.getValue(), configSupplier.get());
    }

    private String stringValue(TableRow row, StringColumnType type) {
        ColumnData value = row.findColumn(type.getColumnProperty().getDbFieldName());

        if (value == null) {
            return "...";
        }
        return (String) type.getColumnProperty().getValuePostProcessor().process(value.getValue(), configSupplier.get());
    }

    private String timestampValue(TableRow row, TimestampColumnType type) {
        ColumnData value = row.findColumn(type.getColumnProperty().getDbFieldName());

        if (value == null) {
            return "...";
        }
        if (isHidden(row)) {
            return "";
        }

        // The stored value is unboxed to a long epoch value and formatted in the zone given to the
        // constructor.
        return DateTimeUtils.formatDateTime((long) value.getValue(), zoneId);
    }

    private static String booleanValue(TableRow row, BooleanColumnType type) {
        ColumnData value = row.findColumn(type.getColumnProperty().getDbFieldName());

        if (value == null) {
            return "...";
        }
        if (isHidden(row)) {
            return "";
        }

        // The value is unboxed to a boolean and shown as translated text, not as true or false.
        return Translations.translateBoolean((boolean) value.getValue());
    }

    private static String enumValue(TableRow row, EnumColumnType type) {
        ColumnData value = row.findColumn(type.getColumnProperty().getDbFieldName());

        if (value == null) {
            return "...";
        }
        if (isHidden(row)) {
            return "";
        }

        // The stored value is unboxed to an int and mapped to its display text by the column type.
        return type.lookup((int) value.getValue());
    }

    private <T> void configureColumn(TreeTableColumn<TableRow, T> column,
                                     AbstractColumnType type,
                                     Supplier<CellRenderer<TableRow, T>> renderer) {
        // Sorting follows the column property, so a column can exist but refuse sorting.
        column.setSortable(type.getColumnProperty().isSortable());
        // Each call of this supplier builds a new list with new renderer objects, so no renderer
        // instance is shared between calls. Order is fixed: mouse selection, then search
        // highlight, then the optional column-specific renderer.
        Supplier<List<CellRenderer<TableRow, T>>> rendererSupplier = () -> {
            List<CellRenderer<TableRow, T>> rendererList = new ArrayList<>();
            rendererList.addAll(List.of(
                    new MouseSelectionCell<>(),
                    new HighlightCell<>(value -> matchesSearch(value))
            ));
            // A null renderer supplier means the column uses only the two common renderers.
            if (renderer != null) {
                rendererList.add(renderer.get());
            }
            return rendererList;
        };
        CellFactory<TableRow, T> cellFactory = new CellFactory<>(rendererSupplier, rowStore);
        // The factory also receives the row selection store shared by every column this visitor
        // builds.
        column.setCellFactory(cellFactory.create());
    }

    private boolean matchesSearch(String value) {
        // An empty search text or an empty cell highlights nothing. The match is a plain,
        // case-sensitive substring test: with search "abc", "xabcx" matches but "ABC" does not.
        if (!searchText.get().isEmpty() && !value.isEmpty()) {
            return value.contains(searchText.get());
        } else {
            return false;
        }
    }

    // Formats non-string values with the number formatter
    private static <T> CellRenderer<TableRow, T> formatter() {
        // Only non-string values are passed to the number formatter; strings, such as the "..."
        // and "" placeholders from cellValue, are shown unchanged. For example, an Integer goes
        // through NUMBER_FORMAT, while "..." is returned as is.
        return new TextCellRenderer<>(value -> {
            Object formatted = value;
            if (value != null && !(value instanceof String)) {
                formatted = NumberFormatter.NUMBER_FORMAT.format(value);
            }
            return formatted.toString();
        });
    }
}
