/*
 * Shows a filterable, sortable table. Source items flow through a FilteredList, then a SortedList
 * bound to the table's comparator, and that SortedList is installed as the table's items.
 * Filtering and sorting run through ViewStateManager.runSafely, with a progress dialog once there
 * are at least two items to process. A mouse press suspends the SuspendFlag until the mouse is
 * released or the table loses focus, and canUpdate reports that state.
 */
package seo.spider.ui.table;

import java.util.Objects;
import java.util.function.IntConsumer;
import java.util.function.IntSupplier;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.collections.transformation.FilteredList;
import javafx.collections.transformation.SortedList;
import javafx.scene.Node;
import javafx.scene.input.MouseEvent;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.controlsfx.control.tableview2.TableView2;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.bg.fx.FxThreads;
import uk.co.mivotor.utils.bg.selection.ColumnWidthUtil;
import uk.co.mivotor.utils.bg.selection.TableViewSelectionModel;
import uk.co.mivotor.utils.dialog.progress.ProgressAlert;
import uk.co.mivotor.utils.messages.UiStrings;

public class SpiderTable<T> extends TableView2<T> {

    private static final Logger logger = LogManager.getLogger(SpiderTable.class);

    private Node ownerNode;

    /**
     * This is the list callers change. The table only ever shows its filtered and sorted view.
     */
    private final ObservableList<T> sourceItems;
    private final FilteredList<T> filteredItems;
    private final SuspendFlag suspendFlag = new SuspendFlag();
    private final ViewStateManager<T> viewState;
    /**
     * This is true when assertions are disabled. When they are enabled, any change to the items
     * property after construction throws AssertionError.
     */
    private static boolean allowSetItems = !SpiderTable.class.desiredAssertionStatus();

    public SpiderTable(Node ownerNode) {
        this.ownerNode = ownerNode;
        sourceItems = FXCollections.observableArrayList();
        filteredItems = new FilteredList<>(sourceItems);
        SortedList<T> sorted = filteredItems.sorted();
        viewState = new ViewStateManager<>(this, sorted);
        // Binding the comparator lets the table's column sort order drive the SortedList directly.
        sorted.comparatorProperty().bind(this.comparatorProperty());
        // This call happens before the items listener below is added, so it is never rejected.
        setItems(sorted);
        addEventFilter(MouseEvent.MOUSE_PRESSED, _ -> {
            requestFocus();
            suspendFlag.suspend();
        });
        addEventFilter(MouseEvent.MOUSE_RELEASED, _ -> suspendFlag.resume());
        // Losing focus also clears the suspension, so a press can never leave updates blocked once
        // the table is unfocused.
        focusedProperty().addListener((_, _, isFocused) -> suspendFlag.resumeIf(isFocused));
        itemsProperty().addListener((_, _, _) -> {
            if (!allowSetItems) {
                throw new AssertionError("can't call setItems");
            }
        });
        setRowFixingEnabled(true);
        setColumnFixingEnabled(true);

        setRowHeaderVisible(true);
        ColumnWidthUtil.autoSizeRowHeader(this);
    }

    /// Filters the items in the table using the given predicate
    /// and passes the resulting number of items to `resultSize`.
    public final void filter(Predicate<? super T> test, IntConsumer resultSize) {
        // If the predicate equals the current one, no new filtering is done and the current
        // filtered size is reported.
        if (!Objects.equals(test, filteredItems.getPredicate())) {
            runWithProgress(Messages.translate("dialog.searching.title"), sourceItems.size(), () -> {
                // Runs the predicate change with fireEvents set to true, inside runSafely.
                viewState.runSafely(() -> filteredItems.setPredicate(test), true);
                // The sorted items list has the same size as the filtered list, so this is the
                // number of matching rows.
                resultSize.accept(getItems().size());
            });
        } else {
            resultSize.accept(filteredItems.size());
        }
    }

    public final ObservableList<T> getSourceItems() {
        return sourceItems;
    }

    public final boolean canUpdate() {
        // True only when no mouse press is in progress and the view state is not in the middle of
        // a change.
        return suspendFlag.isActive() && !viewState.isBusy();
    }

    public final boolean isBusy() {
        return viewState.isBusy();
    }

    public final void runSafely(Runnable changeItems, boolean fireEvents) {
        viewState.runSafely(changeItems, fireEvents);
    }

    public final void setHandler(uk.co.mivotor.utils.bg.selection.TableViewSelectionModel handler) {
        viewState.setHandler(handler);
    }

    public final void updateSelection(IntSupplier selectedRow, IntConsumer selectedColumn) {
        viewState.updateSelection(selectedRow, selectedColumn);
    }

    @Override
    public void sort() {
        // The log line lists each sort column with its direction, for example "<id> sort on
        // Address ASCENDING".
        logger.info(() -> getSortOrder().stream()
                .map(step -> step.getText() + " " + step.getSortType())
                .collect(Collectors.joining(", ", getId() + " sort on ", "")));
        runWithProgress(
                Messages.translate("dialog.sorting.title"),
                getItems().size(),
                () -> viewState.runSafely(super::sort, false));
    }

    /**
     * Reapplies the current sort without a progress dialog. It does nothing when the table has no
     * sort columns.
     */
    public final void reapplySort() {
        if (!getSortOrder().isEmpty()) {
            viewState.runSafely(super::sort, false);
        }
    }

    private void runWithProgress(String title, int totalWork, Runnable action) {
        // Example: with 0 or 1 items the action runs at once; with 2 or more it runs under a
        // ProgressAlert owned by the ownerNode's window.
        final boolean runAsync = totalWork >= 2;
        if (!runAsync) {
            action.run();
        } else {
            final var progressAlert = new ProgressAlert(FxThreads.findOwnerWindow(ownerNode));
            progressAlert.showProgress(title, UiStrings.translate("dialog.please_wait"), action);
        }
    }
}
