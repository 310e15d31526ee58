/*
 * Shows every parsed log line in a single-selection table with one column per component, and
 * column i shows token i of each line. Each column header stacks the column name, the component
 * key and, when the parser has one at that index, a field name. The header boxes are kept by
 * column index so highlightRows can rebuild them, marking a chosen tuple's fields in yellow.
 * setVisibleColumns narrows the table to a tuple's columns, and the selection listener is told
 * about each non-null selected line. The table must exist before addColumns runs, because header
 * building reads table.getColumns() by index.
 */
package uk.co.mivotor.ui.javafx.h.a;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import javafx.application.Platform;
import javafx.beans.property.ReadOnlyObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ChangeListener;
import javafx.css.PseudoClass;
import javafx.geometry.Bounds;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.SelectionMode;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.Background;
import javafx.scene.layout.BackgroundFill;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.CornerRadii;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;
import javafx.scene.text.Text;

import uk.co.mivotor.analyser.g.b.FieldType;
import uk.co.mivotor.analyser.g.b.FieldTypes;
import uk.co.mivotor.analyser.g.e.LineTokens;
import uk.co.mivotor.utils.W.h.a.ContextMenuBuilder;

final class LogLineTable {

    private static final PseudoClass HIGHLIGHTED = PseudoClass.getPseudoClass("highlighted");

    private final uk.co.mivotor.analyser.g.LogFileParser analysis;
    private final BorderPane pane = new BorderPane();
    private TableView<LineTokens> table;
    /**
     * Entry i is the header graphic of column i. highlightRows depends on this matching order when
     * it rebuilds headers.
     */
    private final List<VBox> headerBoxes = new ArrayList<>();

    /**
     * A no-op default, so notifySelection can call it before any listener is set.
     */
    private Consumer<LineTokens> selectionListener = item -> {
    };

    LogLineTable(uk.co.mivotor.analyser.g.LogFileParser analysis, List<FieldType> components) {
        this.analysis = analysis;
        this.table = createTable();

        addColumns(components);

        // runLater queues the focus request to run later on the JavaFX application thread, after
        // the constructor returns.
        Platform.runLater(() -> table.requestFocus());
    }

    final Node node() {
        return pane;
    }

    final void selectFirst() {
        table.getSelectionModel().selectFirst();
    }

    /**
     * The returned callback rebuilds every header and scrolls the table, as described at
     * highlightRows.
     */
    final BiConsumer<LogLineComponentTuple, List<FieldType>> highlighter() {
        return this::highlightRows;
    }

    final Consumer<LogLineComponentTuple> columnVisibility() {
        return this::setVisibleColumns;
    }

    final void setSelectionListener(Consumer<LineTokens> selectionListener) {
        this.selectionListener = selectionListener;
    }

    private TableView<LineTokens> createTable() {
        final TableView<LineTokens> view = new TableView<>();
        view.getStyleClass().add("striped-table");
        view.getSelectionModel().setSelectionMode(SelectionMode.SINGLE);

        final ReadOnlyObjectProperty<LineTokens> selection =
                view.getSelectionModel().selectedItemProperty();

        // Each change goes through notifySelection, which drops the null value that arrives when
        // the selection is cleared.
        final ChangeListener<LineTokens> listener =
                (observable, oldValue, newValue) -> notifySelection(newValue);
        selection.addListener(listener);

        pane.setCenter(view);

        // Lines are loaded before any column exists, so sizeColumns can later measure their cell
        // text.
        addItems(view);

        final uk.co.mivotor.utils.W.h.TableViewSelection source =
                new uk.co.mivotor.utils.W.h.TableViewSelection<>(view);
        // Attaches the copy context menu under the "lfa-log-tokens" id, and refresh is called once
        // the builder is set up.
        final ContextMenuBuilder<?> columnSettings =
                new ContextMenuBuilder<>(source, () -> "lfa-log-tokens",
                        new uk.co.mivotor.utils.W.h.a.TableViewCopyHandler<>(view),
                        new uk.co.mivotor.utils.W.h.a.CopyContextMenuFactory<>());

        columnSettings.refresh();
        return view;
    }

    private void notifySelection(LineTokens newValue) {
        if (newValue != null) {
            selectionListener.accept(newValue);
        }
    }

    private void addItems(TableView<LineTokens> view) {
        final List<LineTokens> items = analysis.lines();
        view.getItems().addAll(items);
    }

    private void addColumns(List<FieldType> components) {
        for (int i = 0; i < components.size(); ++i) {
            // The loop index is also the token index the column reads and the header index
            // highlightRows uses.
            addColumn(components.get(i), i);
        }
        sizeColumns(table);
    }

    private void addColumn(FieldType component, int index) {
        final TableColumn<LineTokens, String> column = new TableColumn<>();
        // The column is added before its header is built, because each header helper calls
        // fitColumn on table.getColumns().get(index).
        table.getColumns().add(column);
        column.setSortable(false);

        column.setCellValueFactory(features -> {
            List<String> fields = features.getValue().tokens();
            final SimpleObjectProperty<String> property = new SimpleObjectProperty<>();
            // A line with fewer tokens than the column index gets an empty cell instead of an
            // out-of-range error.
            if (index < fields.size()) {
                property.setValue(fields.get(index));
            }
            return property;
        });

        final VBox header = new VBox();
        headerBoxes.add(header);
        column.setGraphic(header);
        populateBox(header, component, index, false);
    }

    private void populateBox(VBox box,
                             FieldType component,
                             int index,
                             boolean highlight) {
        // Clearing first lets the same box be rebuilt on every highlight change without stacking
        // duplicate headers.
        box.getChildren().clear();
        addIndexHeader(box, index);
        addComponentHeader(box, component, index, highlight);
        addFieldHeader(box, index, highlight);
        box.getChildren().add(uk.co.mivotor.utils.W.f.b.LayoutUtils.horizontalSeparator());
    }

    private void addIndexHeader(VBox box, int index) {
        final String header = uk.co.mivotor.a.ColumnNames.toColumnName(index);
        final String tooltip = uk.co.mivotor.ui.a.Translations.translate(
                "log_line_table.column_id",
                header
        );
        final HBox box2 = createHeader(
                header,
                tooltip,
                false)
                ;

        box.getChildren().add(box2);
        box.getChildren().add(uk.co.mivotor.utils.W.f.b.LayoutUtils.horizontalSeparator());

        fitColumn(table.getColumns().get(index), header);
    }

    private void addComponentHeader(VBox box,
                                    FieldType component,
                                    int index,
                                    boolean highlight) {


        // The unknown type shows a single space instead of its key, while the tooltip still names
        // the key.
        final String headerText = component == FieldTypes.UNKNOWN_FIELD_TYPE ?
                " " :
                component.getKey();

        final String headerTooltip = uk.co.mivotor.ui.a.Translations.translate(
                "log_line_table.component_name_header.tooltip",
                component.getKey()
        );

        final HBox box2 = createHeader(
                headerText,
                headerTooltip,
                highlight
        );

        box.getChildren().add(box2);

        fitColumn(table.getColumns().get(index), headerText);
    }

    private void addFieldHeader(VBox box, int index, boolean highlight) {
        final List<String> fields = analysis.keys();
        // A field-name line appears only when the parser's key list reaches this index and the
        // entry there is non-null.
        final boolean hasFieldHeader = index < fields.size() && fields.get(index) != null;

        if (hasFieldHeader) {
            box.getChildren().add(uk.co.mivotor.utils.W.f.b.LayoutUtils.horizontalSeparator());

            final String fieldText = fields.get(index);
            final String fieldTooltip = uk.co.mivotor.ui.a.Translations.translate(
                    "log_line_table.field_name_header.tooltip",
                    fieldText
            );

            final HBox box2 = createHeader(
                    fieldText,
                    fieldTooltip,
                    highlight
            );

            box.getChildren().add(box2);

            fitColumn(table.getColumns().get(index), fieldText);
        }
    }

    /**
     * The min width rises to the text width plus 10 only when the text is wider than the current
     * min width. For example, with min 40, text 55 gives 65 and text 30 leaves 40. Each header
     * line calls this, so the column ends at least as wide as its widest header line.
     */
    private static void fitColumn(TableColumn<LineTokens, ?> column, String headerText) {
        final double minWidth = column.getMinWidth();
        final double width = textWidth(headerText);
        final double max = Math.max(width, minWidth);
        if (max > minWidth) {
            column.setMinWidth(max + 10);
        }
    }

    private static HBox createHeader(String label, String tooltipText, boolean highlight) {
        final HBox box = new HBox();

        final Tooltip headerTooltip = uk.co.mivotor.utils.W.b.FormControls.defaultTooltip(tooltipText);
        Tooltip.install(box, headerTooltip);

        final Label text = new Label(label);

        text.setId("lfa-format-confirm-logtable-header");

        // A highlight sets a CSS pseudo class on the label and also fills the whole box with
        // yellow.
        if (highlight) {
            text.pseudoClassStateChanged(HIGHLIGHTED, true);
            final BackgroundFill fill = new BackgroundFill(
                    Color.YELLOW,
                    (CornerRadii) null,
                    null
            );
            final Background background = new Background(fill);
            box.setBackground(background);
        } else {
            text.pseudoClassStateChanged(HIGHLIGHTED, false);
        }

        text.setPadding(new Insets(2, 2, 2, 2));
        box.getChildren().add(text);

        return box;
    }

    private void highlightRows(LogLineComponentTuple componentTuple,
                               List<FieldType> components) {

        final Set<Integer> indices = componentTuple.fieldIndices();
        for (int i = 0; i < components.size(); ++i) {
            final FieldType component = components.get(i);

            // Header i is highlighted when any pair in the tuple points at field index i. All
            // headers are rebuilt, so earlier highlights are cleared.
            final boolean highlightHeader = indices.contains(i);
            populateBox(headerBoxes.get(i), component, i, highlightHeader);
        }

        // An empty tuple, such as EMPTY, skips scrolling. Otherwise the table scrolls to the field
        // column of the tuple's first pair.
        if (componentTuple.size() > 0) {
            final int fieldIdx = componentTuple.fieldIdx(0);
            table.scrollToColumn(table.getColumns().get(fieldIdx));
        }
    }

    private void setVisibleColumns(LogLineComponentTuple component) {
        final Set<Integer> fieldIndices = component.fieldIndices();
        // A tuple with indices leaves only its own columns visible. An empty tuple makes every
        // column visible again.
        if (!fieldIndices.isEmpty()) {

            table.getColumns().forEach((column) -> column.setVisible(false));

            fieldIndices.forEach(idx -> {
                final TableColumn<LineTokens, ?> column =
                        table.getColumns().get(idx);
                column.setVisible(true);
            });
        } else {
            table.getColumns().forEach((column) -> column.setVisible(true));
        }
    }

    /**
     * The unconstrained policy keeps the widths set here. Each column's preferred width is the
     * widest of its header text and every cell's text, plus 10, so the cost grows with rows times
     * columns.
     */
    private static void sizeColumns(TableView<?> table) {
        table.setColumnResizePolicy(TableView.UNCONSTRAINED_RESIZE_POLICY);
        table.getColumns().stream().forEach(column -> {
            double width = textWidth(column.getText());

            final int rowCount = table.getItems().size();
            for (int i = 0; i < rowCount; ++i) {
                if (column.getCellData(i) != null) {
                    final double w = textWidth(column.getCellData(i).toString());
                    if (w > width) {
                        width = w;
                    }
                }
            }
            column.setPrefWidth(width + 10);
        });
    }

    /**
     * Width comes from the layout bounds of a new Text node that is not in any scene, measured in
     * that node's default font.
     */
    private static double textWidth(String text) {
        final Text value = new Text(text);
        Bounds bounds = value.getLayoutBounds();
        return bounds.getWidth();
    }
}
