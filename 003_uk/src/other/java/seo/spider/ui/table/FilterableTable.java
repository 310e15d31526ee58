/*
 * A JavaFX table whose rows come from a source list wrapped in a FilteredList and then in a
 * SortedList bound to the table's comparator. Callers edit the list from getSourceItems, and
 * applyFilter and sort run their work under a progress dialog placed over the owner node's window.
 * A SortLock is held while a mouse button is down and freed on release or on focus loss, and
 * isSortUnlocked reports its state.
 */
package seo.spider.ui.table;

import java.util.Objects;
import java.util.function.IntConsumer;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.collections.transformation.FilteredList;
import javafx.collections.transformation.SortedList;
import javafx.scene.Node;
import javafx.scene.control.TableView;
import javafx.scene.input.MouseEvent;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.utils.V.c.progress.ProgressAlertBuilder;
import uk.co.mivotor.utils.ui.window.WindowUtils;

/**
 * A table backed by a ({@link FilteredList}).<br>
 * Make sure setItems() is not called on a {@link FilterableTable}, but call {@link FilterableTable#getSourceItems()} to keep it backed as filtered table.
 */
public class FilterableTable<T> extends TableView<T> {
    private static final Logger LOG = LogManager.getLogger(FilterableTable.class);
    /**
     * Used only to find the window that the progress dialogs are shown over.
     */
    private Node owner;
    private final ObservableList<T> sourceItems;
    private final FilteredList<T> filteredItems;
    private final SortLock sortLock;

    public FilterableTable(Node owner) {
        sortLock = new SortLock();

        this.owner = owner;
        sourceItems = FXCollections.observableArrayList();
        filteredItems = new FilteredList<T>(sourceItems);
        SortedList<T> sortedList = filteredItems.sorted();
        // Binding the comparator keeps the sorted view in step with the column sort order that the
        // table sets.
        sortedList.comparatorProperty().bind(comparatorProperty());
        setItems(sortedList);

        // Pressing the mouse locks sorting until release; losing focus also frees the lock, so a
        // release the table never sees does not leave it stuck.
        addEventFilter(MouseEvent.MOUSE_PRESSED, (event) -> sortLock.lock());
        addEventFilter(MouseEvent.MOUSE_RELEASED, (event) -> sortLock.unlock());
        focusedProperty().addListener((observable, oldValue, newValue) -> sortLock.updateLock(newValue));
        // Any later setItems would replace the sorted view; this listener trips an assertion when
        // assertions are enabled.
        itemsProperty().addListener((observable, oldValue, newValue) -> {
            assert false : "can't call setItems";
        });
    }

    public final void applyFilter(Predicate<? super T> predicate, IntConsumer sizeConsumer) {
        // Lambdas compare by reference here, so passing the same predicate instance skips the
        // dialog and refilter, while a new but identical lambda reruns it; null against a null
        // predicate also counts as equal.
        if (!Objects.equals(predicate, filteredItems.getPredicate())) {
            String message = Messages.get("dialog.searching.title");
            runWithDialog(message, () -> {
                filteredItems.setPredicate(predicate);
                // The size comes from the sorted view, which holds the same rows as the filtered
                // list.
                sizeConsumer.accept(getItems().size());
            });
        } else {
            sizeConsumer.accept(filteredItems.size());
        }
    }

    public final ObservableList<T> getSourceItems() {
        return sourceItems;
    }

    public final boolean isSortUnlocked() {
        return sortLock.isFree();
    }

    @Override
    public void sort() {
        // The supplier builds the text only when INFO logging is on; columns A ascending and B
        // descending log as "<id> sort on A ASCENDING, B DESCENDING".
        LOG.info(() -> getSortOrder()
                .stream()
                .map(column -> column.getText() + " " + column.getSortType())
                .collect(Collectors.joining(
                        ", ",
                        getId() + " sort on ", "")));
        runWithDialog(Messages.get("dialog.sorting.title"), ()->super.sort());
    }

    public final void resortIfSorted() {
        if (!getSortOrder().isEmpty()) {
            // Calls super.sort directly, so a re-sort shows no dialog and writes no log line; with
            // no sort columns nothing happens.
            super.sort();
        }
    }

    private void runWithDialog(String message, Runnable sortTask) {
        // The window is looked up from the owner node on each call.
        ProgressAlertBuilder progressAlert = new ProgressAlertBuilder(WindowUtils.getWindow(owner));
        progressAlert.showProgress(
                message,
                uk.co.mivotor.utils.messages.Messages.get("dialog.please_wait"),
                sortTask
        );
    }
}
