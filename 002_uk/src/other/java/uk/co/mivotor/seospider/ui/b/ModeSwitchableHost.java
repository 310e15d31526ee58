/*
 * Holds a BorderPane whose centre is replaced on each call to show. The centre switches between a
 * model's own node and the wrapped host combined with that model.
 */
package uk.co.mivotor.seospider.ui.b;

import javafx.scene.Node;
import javafx.scene.control.TableView;
import javafx.scene.layout.BorderPane;

import seo.spider.ui.id1926862222;
import seo.spider.ui.id414690076;

public final class ModeSwitchableHost<T> implements TableHost<T> {

    private final BorderPane pane;
    private TableView<T> tableView;
    private TableHost<T> host;

    public ModeSwitchableHost() {
        pane = new BorderPane();
    }

    /**
     * show in any mode other than DIFF needs the host stored here, and getTableView returns null
     * until this runs.
     */
    public final ModeSwitchableHost<T> with(final TableHost<T> host) {
        this.tableView = host.getTableView();
        this.host = host;
        return this;
    }

    // in diff mode the model's own node is shown, otherwise the wrapped host is shown with the model
    public final void show(final id414690076 mode, final id1926862222 model) {

        if (mode == id414690076.DIFF) {
            pane.setCenter(model.id142006137());
        } else {
            // A new id896187477 wrapper is built on every such call.
            id896187477<T> hostModel = new id896187477<>(host, model);
            pane.setCenter(hostModel.id1986286646());
        }
    }

    @Override
    public final Node getNode() {
        return pane;
    }

    @Override
    public final TableView<T> getTableView() {
        return tableView;
    }
}
