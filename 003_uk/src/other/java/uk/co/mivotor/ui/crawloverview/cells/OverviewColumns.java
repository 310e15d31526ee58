/*
 * Builds TableColumns over IssueStats rows from a message key, a function that gives an observable
 * value per row, and a cell supplier. The name and width variants both go through createColumn.
 */
package uk.co.mivotor.ui.crawloverview.cells;

import java.util.function.Function;
import java.util.function.Supplier;

import javafx.beans.property.SimpleStringProperty;
import javafx.beans.value.ObservableValue;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;

import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.seospider.stats.IssueStats;

/** Builds table columns for IssueStats rows. */
final class OverviewColumns {
  /** Overview column showing the issue name. */
  static TableColumn<IssueStats, String> createNameColumn(double width) {
    return createColumnWithWidth(
        "overviewpanel.issues.issue_name",
        issues -> new SimpleStringProperty(issues.name()),
        StringCell::new,
        width);
  }

  /** Creates a new column with the given title key and width. */
  static <T> TableColumn<IssueStats, T> createColumnWithWidth(
      String title,
      Function<IssueStats, ObservableValue<T>> valueExtractor,
      Supplier<TableCell<IssueStats, T>> cellFactory,
      double width) {
    var column = createColumn(title, valueExtractor, cellFactory);
    column.setPrefWidth(width);
    return column;
  }

  /** Creates a new column of IssueStats. */
  static <T> TableColumn<IssueStats, T> createColumn(
      String title,
      Function<IssueStats, ObservableValue<T>> valueExtractor,
      Supplier<TableCell<IssueStats, T>> cellFactory) {
    var column = new TableColumn<IssueStats, T>();
    // The title is a message key resolved through Messages, and a null key leaves the header
    // empty.
    if (title != null) column.setText(Messages.get(title));
    // The extractor receives the row's IssueStats itself rather than the cell-data wrapper.
    column.setCellValueFactory(data -> valueExtractor.apply(data.getValue()));
    // The column argument is ignored, and each call asks the supplier for a new cell.
    column.setCellFactory(c -> cellFactory.get());
    return column;
  }
}
