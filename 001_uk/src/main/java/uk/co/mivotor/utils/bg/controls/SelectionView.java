package uk.co.mivotor.utils.bg.controls;

import uk.co.mivotor.utils.ui.components.ButtonBuilder;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import javafx.beans.value.ChangeListener;
import javafx.collections.FXCollections;
import javafx.collections.ListChangeListener;
import javafx.collections.ObservableList;
import javafx.collections.transformation.FilteredList;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.ListView;
import javafx.scene.control.SelectionMode;
import javafx.scene.control.SelectionModel;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyCodeCombination;
import javafx.scene.input.KeyCombination;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.Priority;
import javafx.scene.layout.Region;
import javafx.scene.layout.RowConstraints;
import javafx.scene.layout.VBox;

import org.controlsfx.control.textfield.TextFields;

/**
 * Dual-list picker: items move between a source list and an ordered target list, and an item is
 * shown on only one side at a time. Each side's text, as given by textFunction, is meant to be
 * unique, and assertions check this on every change.
 */
public final class SelectionView<T> {

    /**
     * Null means no reset button is added, so resetToDefaults can never run.
     */
    private final uk.co.mivotor.utils.progress.Action onReset;
    private final Supplier<ListPair<T>> defaultsSupplier;
    /**
     * Snapshots that revert restores. They are replaced by setItems and setTargetItems, which is
     * why they are not final.
     */
    private List<T> initialSource;
    private List<T> initialTarget;
    /**
     * These are the backing lists. The views show only the filtered wrappers, so a view index is
     * not an index into these lists.
     */
    private final ObservableList<T> sourceItems;
    private final ObservableList<T> targetItems;
    private final FilteredList<T> sourceFiltered;
    private final FilteredList<T> targetFiltered;
    private final ListView<T> sourceView;
    private final ListView<T> targetView;
    /**
     * Assigned late in the constructor. Listeners added earlier use them, so a list change before
     * then would throw NullPointerException.
     */
    private Button toTargetButton;
    private Button toSourceButton;
    private Button allToTargetButton;
    private Button allToSourceButton;
    private Button upButton;
    private Button downButton;
    private Button topButton;
    private Button bottomButton;
    /**
     * Assigned last. The constructor's lambdas use the parameter, while filterSource and
     * filterTarget read this field.
     */
    private final Function<T, String> textFunction;
    private final Region root;

    /**
     * The defaults supplier is called twice here, once for each side. The copies taken become the
     * snapshot that revert restores. The button fields are still null when the listeners below are
     * added, so no list may change before the buttons are built.
     */
    SelectionView(ArrowDirection layout, Supplier<ListPair<T>> defaultsSupplier, String idLeft, String idRight, Function<T, String> textFunction, boolean includeSuperFeatures, uk.co.mivotor.utils.progress.Action onReset) {
        this.defaultsSupplier = defaultsSupplier;
        {
            List<T> defaultSource = this.defaultsSupplier.get().first;
            // List.copyOf throws NullPointerException on a null list or a null element.
            this.initialSource = List.copyOf(defaultSource);
            // The observable list copies the supplied list, so later edits do not reach the
            // supplier's list.
            sourceItems = FXCollections.observableArrayList(defaultSource);
            sourceFiltered = new FilteredList<>(sourceItems);
        }
        {
            // If the supplier returns a different pair on each call, the two sides come from
            // different pairs.
            List<T> defaultTarget = this.defaultsSupplier.get().second;
            this.initialTarget = List.copyOf(defaultTarget);
            targetItems = FXCollections.observableArrayList(defaultTarget);
            targetFiltered = new FilteredList<>(targetItems);
        }

        // Runs only with assertions enabled: it flags two items that map to the same text, since
        // the text is what filtering and display go by.
        sourceItems.addListener((ListChangeListener<T>) c -> {
            // The whole list is mapped and scanned on every change, whatever the change was.
            var list = c.getList().stream()
                    .map(textFunction)
                    .toList();
            Set<String> set = new HashSet<>();
            list.forEach(item -> {
                boolean added = set.add(item);
                assert added : String.format("%s is a duplicate item", item);
            });
        });
        targetItems.addListener((ListChangeListener<T>) c -> {
            var list = c.getList().stream()
                    .map(textFunction)
                    .toList();
            Set<String> set = new HashSet<>();
            list.forEach(item -> {
                boolean added = set.add(item);
                assert added : String.format("%s is a duplicate item", item);
            });
        });

        // The views show the filtered lists, so a search hides rows without removing them.
        this.sourceView = new ListView<>(sourceFiltered);
        {
            installCellFeatures(sourceView, textFunction);
            this.sourceView.setCellFactory(ControlFactory.cellFactory(textFunction));
            this.sourceView.getSelectionModel().setSelectionMode(SelectionMode.MULTIPLE);
            this.sourceView.setId("sf-listselection-left");
            this.sourceView.getSelectionModel().getSelectedItems().addListener((ListChangeListener<T>) c -> {
                toTargetButton.setDisable(c.getList().isEmpty());
            });

            // A primary double click does the same as the to-target button.
            this.sourceView.addEventHandler(MouseEvent.MOUSE_CLICKED, (MouseEvent e) -> {
                if (e.getButton() == MouseButton.PRIMARY && e.getClickCount() == 2) {
                    addSelectedToTarget();
                }
            });
        }

        this.targetView = new ListView<>(targetFiltered);
        {
            installCellFeatures(targetView, textFunction);
            targetView.addEventHandler(KeyEvent.KEY_PRESSED, (KeyEvent e) -> {
                // Alt+Up and Alt+Down move the selection. Consuming the event stops it from
                // propagating further.
                if (new KeyCodeCombination(KeyCode.UP, KeyCombination.ALT_DOWN).match(e)) {
                    moveUp();
                    e.consume();
                } else if (new KeyCodeCombination(KeyCode.DOWN, KeyCombination.ALT_DOWN).match(e)) {
                    moveDown();
                    e.consume();
                }
            });
            this.targetView.setCellFactory((ListView<T> listView) -> new DraggableListCell<>(targetView, targetItems, textFunction));
            this.targetView.getSelectionModel().setSelectionMode(SelectionMode.MULTIPLE);
            this.targetView.setId("sf-listselection-right");
            this.targetView.getSelectionModel().getSelectedItems().addListener((ListChangeListener<T>) c -> {
                toSourceButton.setDisable(c.getList().isEmpty());
            });
            // Up and top stay enabled for a selection that starts at row 0 if it has gaps, because
            // moving would still close them. Down and bottom follow the same rule at the last row.
            this.targetView.getSelectionModel().getSelectedIndices().addListener((ListChangeListener<Integer>) c -> {
                ObservableList<? extends Integer> list = c.getList();
                this.upButton.setDisable(!canMoveUp(list));
                this.topButton.setDisable(!canMoveUp(list));
                // maxIndex is the last row of the filtered view, so a search changes which row
                // counts as the bottom.
                this.downButton.setDisable(!canMoveDown(list, this.targetView.getItems().size() - 1));
                this.bottomButton.setDisable(!canMoveDown(list, this.targetView.getItems().size() - 1));
            });

            this.targetView.addEventHandler(MouseEvent.MOUSE_CLICKED, (MouseEvent e) -> {
                if (e.getButton() == MouseButton.PRIMARY && e.getClickCount() == 2) {
                    removeSelectedFromTarget();
                }
            });
        }
        this.onReset = onReset;
        var grid = ControlFactory.spacedGridPane(10.0);
        {
            grid.setPrefHeight(400);
            // The outer columns grow and the middle column holds the buttons at their natural
            // width.
            grid.getColumnConstraints().addAll(growingColumn(), new ColumnConstraints(), growingColumn());
            // Row 0 holds the labels and row 1 takes all extra height for the lists.
            grid.getRowConstraints().addAll(new RowConstraints(), new RowConstraints() {
                {
                    setVgrow(Priority.ALWAYS);
                }
            });
        }

        {
            var sourceLabel = new Label(idLeft);
            uk.co.mivotor.utils.bg.fx.controls.AppStyles.markBold(sourceLabel);
            var targetLabel = new Label(idRight);
            uk.co.mivotor.utils.bg.fx.controls.AppStyles.markBold(targetLabel);

            grid.add(sourceLabel, layout.startIndex, 0);
            grid.add(targetLabel, layout.endIndex, 0);

            // The cast gives the method reference a target type, because withSearchField takes a
            // raw Consumer.
            grid.add(withSearchField(sourceView, (Consumer<String>) this::filterSource), layout.startIndex, 1);
            grid.add(withSearchField(targetView, (Consumer<String>) this::filterTarget), layout.endIndex, 1);
        }

        this.toTargetButton = new ButtonBuilder()
                .graphic(layout.secondaryArrow)
                .tooltip(uk.co.mivotor.utils.messages.UiStrings.translate("listselection.button.switch", idLeft, idRight))
                .id("list_selection_view_to_target_button")
                .eventHandler((uk.co.mivotor.utils.functional.Callback) this::addSelectedToTarget)
                .isGrowing()
                .build();

        this.toSourceButton = new ButtonBuilder()
                .graphic(layout.primaryArrow)
                .tooltip(uk.co.mivotor.utils.messages.UiStrings.translate("listselection.button.switch", idRight, idLeft))
                .id("list_selection_view_to_source_button")
                .eventHandler((uk.co.mivotor.utils.functional.Callback) this::removeSelectedFromTarget)
                .isGrowing()
                .build();

        this.allToTargetButton = new ButtonBuilder()
                .graphic(layout.secondaryDoubleArrow)
                .tooltip(uk.co.mivotor.utils.messages.UiStrings.translate("listselection.button.switch_all", idLeft, idRight))
                .id("list_selection_view_all_to_target_button")
                .eventHandler((uk.co.mivotor.utils.functional.Callback) this::addAllToTarget)
                .isGrowing()
                .build();

        this.allToSourceButton = new ButtonBuilder()
                .graphic(layout.primaryDoubleArrow)
                .tooltip(uk.co.mivotor.utils.messages.UiStrings.translate("listselection.button.switch_all", idRight, idLeft))
                .id("list_selection_view_all_to_source_button")
                .eventHandler((uk.co.mivotor.utils.functional.Callback) this::removeAllFromTarget)
                .isGrowing()
                .build();

        this.upButton = new ButtonBuilder()
                .graphic(uk.co.mivotor.utils.icons.Icon.ANGLE_UP)
                .tooltip(uk.co.mivotor.utils.messages.UiStrings.translate("listselection.button.move_up"))
                .id("list_selection_view_up")
                .eventHandler((uk.co.mivotor.utils.functional.Callback) this::moveUp)
                .isGrowing()
                .build();

        this.downButton = new ButtonBuilder()
                .graphic(uk.co.mivotor.utils.icons.Icon.ANGLE_DOWN)
                .tooltip(uk.co.mivotor.utils.messages.UiStrings.translate("listselection.button.move_down"))
                .id("list_selection_view_down")
                .eventHandler((uk.co.mivotor.utils.functional.Callback) this::moveDown)
                .isGrowing()
                .build();

        this.topButton = new ButtonBuilder()
                .graphic(uk.co.mivotor.utils.icons.Icon.ANGLE_DOUBLE_UP)
                .tooltip(uk.co.mivotor.utils.messages.UiStrings.translate("listselection.button.move_top"))
                .id("list_selection_view_top")
                .eventHandler((uk.co.mivotor.utils.functional.Callback) this::moveToTop)
                .isGrowing()
                .build();

        this.bottomButton = new ButtonBuilder()
                .graphic(uk.co.mivotor.utils.icons.Icon.ANGLE_DOUBLE_DOWN)
                .tooltip(uk.co.mivotor.utils.messages.UiStrings.translate("listselection.button.move_bottom"))
                .id("list_selection_view_bottom")
                .eventHandler((uk.co.mivotor.utils.functional.Callback) this::moveToBottom)
                .isGrowing()
                .build();

        var revertButton = new ButtonBuilder()
                .graphic(uk.co.mivotor.utils.icons.Icon.HISTORY)
                .tooltip(uk.co.mivotor.utils.messages.UiStrings.translate("listselection.button.revert"))
                .id("list_selection_view_revert")
                .eventHandler((uk.co.mivotor.utils.functional.Callback) this::revertToInitial)
                .isGrowing()
                .isDangerous()
                .build();

        var resetButton = new ButtonBuilder()
                .graphic(uk.co.mivotor.utils.icons.Icon.INDUSTRY)
                .tooltip(uk.co.mivotor.utils.messages.UiStrings.translate("listselection.button.reset"))
                .id("list_selection_view_reset")
                .eventHandler((uk.co.mivotor.utils.functional.Callback) this::resetToDefaults)
                .isGrowing()
                .isDangerous()
                .build();

        var buttonBox = new VBox(5,
                toTargetButton,
                allToTargetButton,
                toSourceButton,
                allToSourceButton,
                uk.co.mivotor.utils.bg.fx.controls.Spacers.verticalSpacer(20));
        // The top and bottom buttons are always built and have their disable state updated, even
        // when they are not added here.
        if (includeSuperFeatures) {
            buttonBox.getChildren().addAll(
                    upButton,
                    topButton,
                    downButton,
                    bottomButton);
        } else {
            buttonBox.getChildren().addAll(
                    upButton,
                    downButton);
        }

        buttonBox.getChildren().addAll(
                uk.co.mivotor.utils.bg.fx.controls.Spacers.verticalSpacer(20),
                revertButton);

        if (this.onReset != null) {
            buttonBox.getChildren().add(resetButton);
        }

        buttonBox.setMinWidth(35);
        grid.add(buttonBox, 1, 1);

        this.root = grid;

        // No row is selected yet, so both single-move buttons start disabled. The others depend on
        // whether each side starts empty.
        this.toTargetButton.setDisable(true);
        this.toSourceButton.setDisable(true);
        this.allToTargetButton.setDisable(this.sourceItems.isEmpty());
        this.allToSourceButton.setDisable(this.targetItems.isEmpty());
        this.upButton.setDisable(this.targetItems.isEmpty());
        this.downButton.setDisable(this.targetItems.isEmpty());
        this.topButton.setDisable(this.targetItems.isEmpty());
        this.bottomButton.setDisable(this.targetItems.isEmpty());

        // Hides from the source view every item already in the target. sourceItems keeps all
        // items, so moving an item across never deletes it from the source.
        sourceFiltered.setPredicate(e -> !this.targetItems.contains(e));
        // FilteredList does not re-test its predicate when targetItems changes, so the predicate
        // is set to null and back to force a re-filter. The selection is then clamped into range.
        // For example, if row 5 was selected and 3 rows remain, row 2 is selected. If the list is
        // empty, index -1 is passed.
        this.targetItems.addListener((ListChangeListener<T>) c -> {
            // Read before re-filtering, because changing the predicate can change the selection.
            int selectedIndex = sourceView.getSelectionModel().getSelectedIndex();
            // re-apply the same predicate so the source list is filtered against the changed target
            var currentPredicate = sourceFiltered.getPredicate();
            sourceFiltered.setPredicate(null);
            sourceFiltered.setPredicate(currentPredicate);
            int index = Math.min(sourceFiltered.size() - 1, Math.max(0, selectedIndex));
            sourceView.getSelectionModel().select(index);
        });

        // These follow the filtered lists, so a search that hides every row disables the matching
        // move-all button.
        sourceFiltered.addListener((ListChangeListener<T>) c -> {
            allToTargetButton.setDisable(c.getList().isEmpty());
        });

        targetFiltered.addListener((ListChangeListener<T>) c -> {
            allToSourceButton.setDisable(c.getList().isEmpty());
        });

        this.textFunction = textFunction;
    }

    public final Region getRoot() {
        return this.root;
    }

    public final ObservableList<T> getTargetItems() {
        return this.targetItems;
    }

    /**
     * Replaces both sides and makes them the new snapshot that revert restores.
     */
    public final void setItems(List<T> source, List<T> target) {
        // List.copyOf throws NullPointerException on a null list or a null element, before either
        // side is touched.
        this.initialSource = List.copyOf(source);
        this.initialTarget = List.copyOf(target);
        // The target is filled after the source, and its listener then re-filters the source so
        // target items are hidden.
        this.sourceItems.clear();
        this.sourceItems.addAll(this.initialSource);
        this.targetItems.clear();
        this.targetItems.addAll(this.initialTarget);
    }

    /**
     * Only the target side and its snapshot are replaced. The source snapshot is kept.
     */
    public final void setTargetItems(List<T> target) {
        // The source keeps its contents, and the target listener re-filters it against the new
        // target.
        this.initialTarget = List.copyOf(target);
        this.targetItems.clear();
        this.targetItems.addAll(this.initialTarget);
    }

    public final SelectionModel<T> getSourceSelectionModel() {
        return sourceView.getSelectionModel();
    }

    public final SelectionModel<T> getTargetSelectionModel() {
        return targetView.getSelectionModel();
    }

    private static <T> void installCellFeatures(ListView<T> view, Function<T, String> textFunction) {
        // The builder is installed here and no reference to it is kept.
        var registry = new uk.co.mivotor.utils.bg.contextmenu.ContextMenuBuilder<>(
                new uk.co.mivotor.utils.bg.selection.ListViewSelectionModel<>(view),
                () -> "list-view",
                new uk.co.mivotor.utils.bg.contextmenu.ListViewCopyHandler<>(view, textFunction),
                new uk.co.mivotor.utils.bg.contextmenu.CopyContextMenuProvider<>()
        );
        registry.install();
    }

    private static Region withSearchField(ListView listView, Consumer fieldConsumer) {
        var filterText = TextFields.createClearableTextField();
        filterText.setPromptText(uk.co.mivotor.utils.messages.UiStrings.translate("search.placeholder"));
        // Each text change replaces the predicate, so filtering runs on every keystroke.
        filterText.textProperty().addListener((ChangeListener<String>) (observable, oldValue, newValue) -> {
            fieldConsumer.accept(newValue);
        });

        var container = new VBox(5, listView, filterText);
        // Each side prefers a width of 320, and the list takes any extra height.
        container.setPrefWidth(320);
        VBox.setVgrow(listView, Priority.ALWAYS);
        return container;
    }

    /**
     * After adding, the first target row is selected rather than the added items. Then the view
     * scrolls if any selected row lies outside the visible range.
     */
    private void addSelectedToTarget() {
        var selectedItems = this.sourceView.getSelectionModel().getSelectedItems();
        // Added at the end of the target list.
        this.targetItems.addAll(selectedItems);
        this.targetView.getSelectionModel().clearAndSelect(0);
        scrollToSelectionEdges(this.targetView);

    }

    /**
     * The selected index is read before the removal, and the next selection is clamped to the
     * shrunken list. For example, removing the last of 4 rows at index 3 selects index 2.
     */
    private void removeSelectedFromTarget() {
        int selectedIndex = this.targetView.getSelectionModel().getSelectedIndex();
        var selectedItems = this.targetView.getSelectionModel().getSelectedItems();
        // removeAll removes by equality, so every equal item in the target goes, not only the
        // selected rows.
        this.targetItems.removeAll(selectedItems);
        int index = Math.min(this.targetView.getItems().size() - 1, Math.max(0, selectedIndex));
        this.targetView.getSelectionModel().clearAndSelect(index);
    }

    /**
     * Adds only the source items that pass the current search filter, not every source item.
     */
    private void addAllToTarget() {
        this.targetItems.addAll(this.sourceFiltered);
        this.targetView.getSelectionModel().clearAndSelect(0);
        scrollToSelectionEdges(this.targetView);
    }

    /**
     * Removes only the target items that match the current target search.
     */
    private void removeAllFromTarget() {
        this.targetItems.removeAll(this.targetFiltered);
    }

    private void moveUp() {
        moveSelected(this.targetView, this.targetItems, -1);
    }

    private void moveDown() {
        moveSelected(this.targetView, this.targetItems, 1);
    }

    /**
     * A step of minus the list size pushes the selection as far up as it can go. Moving to the
     * bottom uses plus the list size.
     */
    private void moveToTop() {
        // With an empty target the step is 0, and moveSelected only clears the selection.
        moveSelected(this.targetView, this.targetItems, -this.targetItems.size());
    }

    private void moveToBottom() {
        moveSelected(this.targetView, this.targetItems, this.targetItems.size());
    }

    /**
     * Clearing first means setAll fires against empty lists. The target listener then re-filters
     * the source against the restored target.
     */
    private void revertToInitial() {
        sourceItems.clear();
        sourceItems.setAll(this.initialSource);
        targetItems.clear();
        targetItems.setAll(this.initialTarget);
    }

    /**
     * The reset callback runs before the defaults are fetched, so the supplier sees whatever the
     * callback changed. This is reachable only when onReset is not null, because the button is
     * added only then.
     */
    private void resetToDefaults() {
        this.onReset.call();
        var defaults = this.defaultsSupplier.get();
        setItems(defaults.first, defaults.second);
    }

    /**
     * Scrolls to the last selected row if any selected row is below the visible range, else to the
     * first if any is above it. Nothing happens when the visible range is null.
     */
    private static <T> void scrollToSelectionEdges(ListView<T> list) {
        var visibleIndices = ListViews.getVisibleRange(list);
        if (visibleIndices != null) {
            var indices = list.getSelectionModel().getSelectedIndices();
            if (indices.stream().anyMatch(e -> e > visibleIndices.last)) {
                // Below wins over above: if the selection runs past both edges, the view scrolls
                // to the last selected row.
                list.scrollTo(indices.getLast());
            } else if (indices.stream().anyMatch(e -> e < visibleIndices.first)) {
                list.scrollTo(indices.getFirst());
            }
        }
    }

    private static ColumnConstraints growingColumn() {
        var columnConstraints = new ColumnConstraints();
        columnConstraints.setHgrow(Priority.ALWAYS);
        return columnConstraints;
    }

    /**
     * Keeps the exclusion of target items while adding a case-insensitive substring match. An
     * empty filter text matches every item.
     */
    private void filterSource(String filterText) {
        // This replaces the exclusion predicate set in the constructor. toLowerCase uses the
        // default locale, so matching can differ between locales.
        sourceFiltered.setPredicate((T e) -> !targetItems.contains(e) && textFunction.apply(e).toLowerCase().contains(filterText.toLowerCase()));
    }

    private void filterTarget(String filterText) {
        // Unlike the source, the target has no exclusion, so an empty filter shows every row.
        targetFiltered.setPredicate((T e) -> textFunction.apply(e).toLowerCase().contains(filterText.toLowerCase()));
    }

    /**
     * Assumes the indices are in ascending order, so element 0 is the topmost selected row.
     */
    private static boolean canMoveUp(List<? extends Integer> selectedIndices) {
        if (selectedIndices.isEmpty()) {
            return false;
        }

        // [0] cannot move up, but [0,2] can because row 2 can still rise to close the gap.
        int firstIndex = selectedIndices.get(0);
        return firstIndex > 0 || isNonContiguous(selectedIndices);
    }

    private static boolean canMoveDown(List<? extends Integer> selectedIndices, int maxIndex) {
        if (selectedIndices.isEmpty()) {
            return false;
        }

        // With 5 rows maxIndex is 4, so [4] cannot move down, but [2,4] can.
        int lastIndex = selectedIndices.get(selectedIndices.size() - 1);
        return lastIndex < maxIndex || isNonContiguous(selectedIndices);
    }

    /**
     * For example, [2,3,4] is contiguous, while [2,4] is not. An empty list or a single index
     * counts as contiguous.
     */
    private static boolean isNonContiguous(List<? extends Integer> indices) {
        boolean isContiguous = true;
        if (indices.size() > 1) {
            int prev = indices.get(0) + 1;
            for (int i = 1; i < indices.size(); i++) {
                // prev is an int, so the Integer is unboxed and compared by value.
                if (indices.get(i) != prev) {
                    isContiguous = false;
                    break;
                }
                prev++;
            }
        }
        return !isContiguous;
    }

    /**
     * Selected items move by direction steps within the view's rows. The swaps are done in the
     * backing list, found through indexOf, so filtered views reorder correctly. For a downward
     * move the indices are sorted from highest to lowest, so that lower rows do not jump over
     * higher ones. When every row is selected nothing can move, and only the selection is cleared.
     */
    static <T> void moveSelected(ListView<T> view, ObservableList<T> list, int direction) {
        // Copied so that sorting it and the later clearSelection do not change the list being
        // read.
        var selectedIndices = new ArrayList<>(view.getSelectionModel().getSelectedIndices());
        if (selectedIndices.size() < list.size()) {
            if (direction > 0) {
                selectedIndices.sort(Comparator.reverseOrder());
            }

            var symbols = view.getItems();

            // newIndices.get(i) is used as the destination row for selectedIndices.get(i), so both
            // lists must stay in the same order.
            var newIndices = uk.co.mivotor.utils.utils.ListUtils.shift(symbols.size(), direction, selectedIndices);
            // The selection is cleared before swapping, because swapping items in the backing list
            // would otherwise shift the selected indices while the loop is reading them.
            view.getSelectionModel().clearSelection();

            for (int i = 0; i < newIndices.size(); i++) {
                int idx = selectedIndices.get(i);
                int newIdx = newIndices.get(i);

                // indexOf finds the first equal item, so mapping view rows to backing positions
                // relies on items being unique.
                T toSwap = symbols.get(newIdx);
                uk.co.mivotor.utils.utils.ListUtils.moveItem(
                        list,
                        list.indexOf(symbols.get(idx)),
                        list.indexOf(toSwap));
            }

            // The new rows are selected again so that repeated moves act on the same items.
            newIndices.forEach(index -> view.getSelectionModel().select(index));
            scrollToSelectionEdges(view);
        } else {
            view.getSelectionModel().clearSelection();
        }
    }

}
