/*
 * Builds TableView columns over FilterSummary rows. createColumn wires three things: a translated
 * header, a function mapping each row to an observable value, and a supplier asked for a fresh
 * cell whenever the table needs one. sizedColumn adds a preferred width on top of createColumn,
 * and issueNameColumn is the name column built through sizedColumn.
 */
package uk.co.mivotor.ui.crawloverview.issues;

import java.util.function.Function;
import java.util.function.Supplier;

import javafx.beans.property.SimpleStringProperty;
import javafx.beans.value.ObservableValue;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;

import uk.co.mivotor.seospider.dispatch.FilterSummary;
import uk.co.mivotor.seospider.i18n.Messages;

/**
 * Factory for the columns used by the issue overview panel.
 *
 */
final class IssueColumns {

    /**
     * The name column wraps each summary's getName() in a new SimpleStringProperty and renders it
     * with StringTableCell at the given preferred width.
     */
    static TableColumn<FilterSummary, String> issueNameColumn(double width) {
        return sizedColumn("overviewpanel.issues.issue_name",
                v -> new SimpleStringProperty(v.getName()),
                StringTableCell::new,
                width);
    }

    static <T> TableColumn<FilterSummary, T> sizedColumn(String label,
                                                         Function<FilterSummary, ObservableValue<T>> getFunction,
                                                         Supplier<TableCell<FilterSummary, T>> cellSupplier,
                                                         double width) {
        TableColumn<FilterSummary, T> tableColumn = createColumn(label, getFunction, cellSupplier);
        tableColumn.setPrefWidth(width);
        return tableColumn;
    }

    static <T> TableColumn<FilterSummary, T> createColumn(String label,
                                                          Function<FilterSummary, ObservableValue<T>> getFunction,
                                                          Supplier<TableCell<FilterSummary, T>> cellSupplier) {
        TableColumn<FilterSummary, T> tableColumn = new TableColumn<>();
        // A null label skips translation and leaves the header with no text.
        if (label != null) {
            tableColumn.setText(Messages.translate(label));
        }
        // Use get function to get property for the column cell
        tableColumn.setCellValueFactory(v -> getFunction.apply(v.getValue()));
        // Use the supplied cell for every row
        tableColumn.setCellFactory(v -> cellSupplier.get());
        return tableColumn;
    }

}
