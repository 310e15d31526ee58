/*
 * Pairs a displayable node with the table inside it. decorate applies a wrapper such as
 * FooterTableHost and returns the resulting host.
 */
package uk.co.mivotor.seospider.ui.b;

import java.util.function.UnaryOperator;

import javafx.scene.Node;
import javafx.scene.control.TableView;

public interface TableHost<T> {

    Node getNode();

    TableView<T> getTableView();

    default TableHost<T> decorate(final UnaryOperator<TableHost<T>> decorator) {
        return decorator.apply(this);
    }

    static DefaultTableHost of(final TableView tableView) {
      return new DefaultTableHost(tableView);
    }
}
