/*
 * Wraps a list selector so that its items are loaded on demand for a key of type U. Calling load
 * swaps the shown node for a disabled wait button and gives the loader a task built from this
 * instance and the key. Selection, items, listeners and the disabled state all pass straight
 * through to the wrapped list model.
 */
package uk.co.mivotor.seospider.ui.crawl_config.c.b.b;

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

import uk.co.mivotor.utils.V.a.id408850257;
import uk.co.mivotor.utils.utils.id1042291041;

final class LazySearchableListSelector<T, U> {
    /**
     * The string passed here is this selector's own label given to id1042291041.
     */
    private final id1042291041 loader = new id1042291041("LazySearchableListSelector");
    /**
     * These fields are package-private, and id896187477 is given this instance, so the loading
     * task can reach the list model, item loader, container and callback.
     */
    final id408850257<T> listModel;
    final Function<U, List<T>> itemLoader;
    /**
     * At first it holds the list model's node. Calling load replaces it with the wait button.
     */
    final StackPane container = new StackPane();

    /**
     * Set on each load call and replaced by the next one. Only the callback from the most recent
     * load is kept.
     */
    uk.co.mivotor.utils.q.id142006137 callback;

    LazySearchableListSelector(id408850257<T> listModel, Function<U, List<T>> itemLoader) {
        this.listModel = listModel;
        this.itemLoader = itemLoader;
        this.container.getChildren()
                .add(this.listModel.id1986286646());
    }

    final Node node() {
        return this.container;
    }

    /**
     * The list is emptied before the fetch begins, so selectedItem returns null and items is empty
     * until the task fills them in again.
     */
    final void load(U u, uk.co.mivotor.utils.q.id142006137 callback) {
        this.callback = callback;
        this.listModel.id1986286646(Collections.emptyList());
        this.container.getChildren()
                .clear();
        // Placeholder shown while the items are loaded in the background
        final Button loadingButton = new Button(uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.apis.ga4.please_wait_loading"));
        // The button is disabled, so it only shows the translated wait text and cannot be clicked.
        loadingButton.setDisable(true);
        loadingButton.setMaxWidth(Double.MAX_VALUE);
        loadingButton.setAlignment(Pos.BASELINE_LEFT);
        this.container.getChildren()
                .add(loadingButton);
        // The task is supplied as a factory, so the loader builds id896187477 with this selector
        // and the key u.
        this.loader.id1986286646(() -> new id896187477(this, u));
    }

    final int selectedIndex() {
        return this.listModel.id406866189();
    }

    @Nullable
    final T selectedItem() {
        // Calls with a negative index or an empty list return null. For example, index -1 gives
        // null, while index 2 with three items gives the third item.
        final T value = null;
        final int selectedIndex = this.listModel.id406866189();
        final ObservableList<T> items = this.listModel.id142006137();
        return (selectedIndex < 0 || items.isEmpty()) ? value : items.get(selectedIndex);
    }

    final void select(T t) {
        this.listModel.id1986286646(t);
    }

    final void clearSelection() {
        this.listModel.id185793919();
    }

    final ObservableList<T> items() {
        return this.listModel.id142006137();
    }

    final void addListener(ChangeListener<T> changeListener) {
        this.listModel.id1986286646(changeListener);
    }

    /**
     * The disabled flag is applied to the wrapped list model only. The container and any wait
     * button are not affected.
     */
    public final void setDisable(boolean b) {
        this.listModel.id1986286646(b);
    }
}
