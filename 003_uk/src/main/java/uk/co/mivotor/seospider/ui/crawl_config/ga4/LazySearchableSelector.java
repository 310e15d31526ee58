/*
 * Wraps a SearchableListSelector in a StackPane so its list can be filled later. load empties the
 * items, shows a disabled please-wait button in place of the selector, and hands a task to a
 * CancellableExecutor. The callback given to load is stored in onLoaded for the task that finishes
 * the load. The remaining methods read or drive the wrapped selector's selection. Add getNode's
 * pane to the scene once: during a load only the pane's children change, not the pane.
 */
package uk.co.mivotor.seospider.ui.crawl_config.ga4;

import java.util.Collections;
import java.util.List;
import java.util.function.Function;

import javafx.beans.value.ChangeListener;
import javafx.collections.ObservableList;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.layout.StackPane;

import javax.annotation.Nullable;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.functions.VoidCallback;
import uk.co.mivotor.utils.bg.controls.SearchableListSelector;
import uk.co.mivotor.utils.utils.CancellableExecutor;

final class LazySearchableSelector<T, U>
{
    /**
     * Runs the load task started by each call of load; there is one executor per selector, created
     * with a fixed name.
     */
    private final CancellableExecutor searchFilter;
    final SearchableListSelector<T> selector;
    final Function<U, List<T>> itemsFunction;
    final StackPane pane;
    VoidCallback onLoaded;

    LazySearchableSelector(final SearchableListSelector<T> selector, final Function<U, List<T>> itemsFunction)
    {
        this.searchFilter = new CancellableExecutor("LazySearchableListSelector");
        this.selector = selector;
        this.itemsFunction = itemsFunction;
        this.pane = new StackPane();
        this.pane.getChildren().add(selector.getNode());
    }

    final Node getNode()
    {
        return this.pane;
    }

    final void load(final U input, final VoidCallback onDownloadComplete)
    {
        this.onLoaded = onDownloadComplete;
        // Emptying the items first means getSelectedItem returns null until the new list arrives.
        this.selector.setItems(Collections.emptyList());
        // a disabled placeholder button is shown until the items have been loaded
        this.pane.getChildren().clear();
        final Button labelButton = new Button(Messages.translate("configuration.apis.ga4.please_wait_loading"));
        labelButton.setDisable(true);
        labelButton.setMaxWidth(Double.MAX_VALUE);
        labelButton.setAlignment(Pos.BASELINE_LEFT);
        this.pane.getChildren().add(labelButton);
        this.searchFilter.execute(() -> new AccountLoadTask(this, input));
    }

    final int getSelectedIndex()
    {
        return this.selector.getSelectedIndex();
    }

    @Nullable
    final T getSelectedItem()
    {
        // Covers two cases: index -1 (nothing selected) and an empty list, for example during a
        // load. Both give null.
        final int i = selector.getSelectedIndex();
        final ObservableList<T> list = selector.getItems();
        return i >= 0 && !list.isEmpty() ? list.get(i) : null;
    }

    final void select(final T item)
    {
        this.selector.select(item);
    }

    final void clearSelection()
    {
        // Selects the first item instead of clearing, so a non-empty list always keeps an item
        // selected.
        this.selector.selectFirst();
    }

    final ObservableList<T> getItems()
    {
        return this.selector.getItems();
    }

    final void addChangeListener(final ChangeListener<T> changeListener)
    {
        this.selector.setSelectionListener(changeListener);
    }

    public final void setDisabled(final boolean value)
    {
        this.selector.setSelectionListenerEnabled(value);
    }
}
