package uk.co.mivotor.ui.crawloverview;

import javafx.beans.property.IntegerProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.collections.ListChangeListener;
import javafx.scene.Node;
import javafx.scene.control.TableView;
import javafx.scene.text.TextAlignment;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.bg.fx.controls.Placeholders;

/**
 * A {@link CrawlOverviewItem} backed by a {@link TableView}.
 *
 * @param <S> The type of the objects contained within the wrapped {@link TableView}.
 */
public abstract class ClearableTablePanel<S> implements CrawlOverviewItem {

    final protected TableView<S> table;
    private final IntegerProperty itemCount = new SimpleIntegerProperty();

    protected ClearableTablePanel() {

        table = new TableView<>();

        // Set the panel for when the table is empty.
        Node noContentLabel = Placeholders.createTextBox(Messages.translate("tableview.placeholder.nodata"), TextAlignment.CENTER, "placeholder_text");
        table.setPlaceholder(noContentLabel);

        // Adds one on every change event, not per row, so this is a change counter. It differs
        // from the row count, and a clear also increments it.
        table.getItems().addListener((ListChangeListener<S>) (change) -> itemCount.set(itemCount.get() + 1));
    }

    @Override
    public final void refresh() {
        // Clearing the table fires a change event, which increments the count.
        table.getItems().clear();
    }

    /**
     * Returns {@code true} when the table has no rows.
     */
    @Override
    public final boolean isEnabled() {
        // Reports true only while the table is empty, which is the reverse of what the name
        // suggests.
        return table.getItems().isEmpty();
    }

    @Override
    public final IntegerProperty countProperty() {
        return itemCount;
    }
}
