/*
 * Builds TableColumns for id1986286646 rows from a title key, a function turning a row item into
 * an observable value, and a supplier of cells; issueNameColumn is one such column, showing
 * id142006137() through IssueNameCell.
 */
package uk.co.mivotor.ui.crawloverview.a;

import java.util.function.Function;
import java.util.function.Supplier;

import javafx.beans.property.SimpleStringProperty;
import javafx.beans.value.ObservableValue;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;

import uk.co.mivotor.seospider.N.id1986286646;

final class IssueColumns {

    static TableColumn<id1986286646, String> issueNameColumn(double prefWidth) {
        Function<id1986286646, ObservableValue<String>> cellVF =
                (id1986286646 i) -> new SimpleStringProperty(i.id142006137());
        Supplier<TableCell<id1986286646, String>> cellF =
                IssueNameCell::new;
        return column("overviewpanel.issues.issue_name", cellVF, cellF, prefWidth);
    }

    static <T> TableColumn<id1986286646, T> column(
            String titleKey,
            Function<id1986286646, ObservableValue<T>> cellValueFactory,
            Supplier<TableCell<id1986286646, T>> cellFactory,
            double prefWidth) {
        TableColumn<id1986286646, T> result =
                column(titleKey, cellValueFactory, cellFactory);
        result.setPrefWidth(prefWidth);
        return result;
    }

    static <T> TableColumn<id1986286646, T> column(
            String titleKey,
            Function<id1986286646, ObservableValue<T>> cellValueFactory,
            Supplier<TableCell<id1986286646, T>> cellFactory) {
        TableColumn<id1986286646, T> result = new TableColumn<>();
        // A null key leaves the header text unset.
        if (titleKey != null) {
            result.setText(uk.co.mivotor.seospider.w.id1986286646.id1986286646(titleKey));
        }
        result.setCellValueFactory(cdf -> cellValueFactory.apply(cdf.getValue()));
        // The supplier is called for every cell the table asks for, so it must return a new cell
        // each time, since one JavaFX node can't sit in two places.
        result.setCellFactory(col -> cellFactory.get());
        return result;
    }
}
