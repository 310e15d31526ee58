/*
 * Base class for overview tables. It wraps a TableView with a no-data placeholder and puts it into
 * the OverviewRow contract: reset clears the items, expansion reflects whether the table is empty,
 * and the depth property is a counter that rises on every change to the items.
 */
package uk.co.mivotor.ui.crawloverview;

import javafx.beans.property.IntegerProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.collections.ListChangeListener;
import javafx.scene.control.TableView;
import javafx.scene.text.TextAlignment;

import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.utils.ui.controls.text.PlaceholderFactory;

/**
 * Base class for the tables of overview data
 */
public abstract class OverviewTable<S> implements OverviewRow {

    protected final TableView<S> table;
    private final IntegerProperty dataChangeProperty;

    protected OverviewTable() {
        dataChangeProperty = new SimpleIntegerProperty();
        table = new TableView<>();
        // Every list change, including the clear done by reset, adds one to the counter, so
        // observers of depthProperty get a new value on each data change.
        table.getItems().addListener((ListChangeListener<S>) c -> dataChangeProperty.set(dataChangeProperty.get() + 1));
        table.setPlaceholder(PlaceholderFactory.create(
                Messages.get("tableview.placeholder.nodata"), TextAlignment.CENTER, "placeholder_text"));
    }

    @Override
    public final void reset() {
        table.getItems().clear();
    }

    @Override
    public final boolean isExpanded() {
        // Returns true exactly when the table has no items, for example right after reset.
        return table.getItems().isEmpty();
    }

    @Override
    public final IntegerProperty depthProperty() {
        // This exposes the change counter, not a tree depth.
        return dataChangeProperty;
    }

}
