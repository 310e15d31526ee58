/*
 * Wraps a single TableView so that one object serves as both the displayed node and the table of a
 * TableHolder.
 */
package uk.co.mivotor.seospider.ui.b;

import uk.co.mivotor.seospider.ui.table.TableHolder;
import javafx.scene.Node;
import javafx.scene.control.TableView;

public final class DefaultTableHost implements TableHolder {

    private TableView tableView;

    /* package-private */
    DefaultTableHost(TableView tableView) {
        // There is no null check, so both getters return whatever view was passed in, even null.
        this.tableView = tableView;
    }

    @Override
    public final Node getNode() {
        return tableView;
    }

    @Override
    public final TableView getTableView() {
        return tableView;
    }
}
