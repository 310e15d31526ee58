/*
 * Declares what a spider results panel exposes: its JavaFX Node, components and int-driven options
 * to add, refresh and clear, selection and count, columns, rows, handler and model.
 */
package seo.spider.ui;

import java.util.List;
import java.util.Optional;
import java.util.function.IntConsumer;
import java.util.function.Supplier;

import javafx.scene.Node;

public interface SpiderPanel extends id1004866687 {

    Node getNode();

    /**
     * The title is a Supplier, so an implementation can compute it when needed rather than at the
     * call.
     */
    void addComponent(Node node, uk.co.mivotor.seospider.J.id234677204 location, Supplier<String> title);

    void addOption(String label, IntConsumer handler);

    void refresh();

    void clear();

    int getSelectedIndex();

    int getCount();

    void setMode(uk.co.mivotor.seospider.J.id234677204 location);

    List<seo.spider.columndata.id406866189> getColumns();

    Optional<seo.spider.columndata.id406866189> findColumn();

    void setEnabled(boolean enabled);

    id124064123 getHandler();

    List<uk.co.mivotor.seospider.data.id995128248> getRows();

    uk.co.mivotor.utils.V.j.id185793919<?> getModel();
}
