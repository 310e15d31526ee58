/*
 * Builds a two-list picker in which items sit in a source pool or a target list and move between
 * them. The source view shows a filtered view of sourceItems that hides anything already in
 * targetItems. Every move works on targetItems alone: adding an item hides it from the source
 * view, and removing it shows it again. Buttons, double-clicks and key combinations trigger the
 * moves and reorder the target list, and selection and list listeners enable or disable the
 * buttons. Search fields under each list narrow what is shown by matching a case-insensitive
 * substring of textFunction's text.
 */
package uk.co.mivotor.utils.ui.components;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.function.BiPredicate;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;

import javafx.collections.FXCollections;
import javafx.collections.ListChangeListener;
import javafx.collections.ObservableList;
import javafx.collections.transformation.FilteredList;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.ListView;
import javafx.scene.control.SelectionMode;
import javafx.scene.control.SelectionModel;
import javafx.scene.control.TextField;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.Region;
import javafx.scene.layout.RowConstraints;
import javafx.scene.layout.VBox;

import org.controlsfx.control.textfield.TextFields;
import org.controlsfx.glyphfont.FontAwesome;

import uk.co.mivotor.utils.i18n.UtilsKeys;
import uk.co.mivotor.utils.ui.KeyCombinations;
import uk.co.mivotor.utils.ui.javafx.util.Padding;
import uk.co.mivotor.utils.ui.javafx.util.StyleUtils;
import uk.co.mivotor.utils.ui.table.ListSelectionModel;
import uk.co.mivotor.utils.ui.table.contextmenu.CopyOnlyContextMenuData;
import uk.co.mivotor.utils.ui.table.contextmenu.ListViewCopyHandler;
import uk.co.mivotor.utils.ui.table.contextmenu.TableContextMenu;
import uk.co.mivotor.utils.utils.ListUtils;

public class ListSelectionView<T> {

    /**
     * Full pool of candidates; the move methods never change this list, they only change
     * targetItems, and the source predicate decides what is hidden.
     */
    private final ObservableList<T> sourceItems;
    private final ObservableList<T> targetItems;
    /**
     * Backs the source view; its predicate excludes items contained in targetItems, combined with
     * the search term once one is typed.
     */
    private final FilteredList<T> filteredSource;
    /**
     * Backs the target view; its predicate holds only the search term, so all target items show
     * until text is typed.
     */
    private final FilteredList<T> filteredTarget;
    private final ListView<T> sourceView;
    private final ListView<T> targetView;

    /**
     * Not final because they are created after the selection listeners that refer to them are
     * registered; those listeners read the fields only when they fire.
     */
    private Button toTargetButton;
    private Button toSourceButton;
    private Button allToTargetButton;
    private Button allToSourceButton;
    private Button upButton;
    private Button downButton;
    /**
     * Assigned at the very end of the constructor; only filterSource and filterTarget read it, and
     * they run on later text changes.
     */
    private final Function<T, String> textFunction;

    private final Region ui;

    /**
     * Starts with two empty lists and the default localised headings.
     */
    public ListSelectionView(Function<T, String> textFunction) {
        this(FXCollections.observableArrayList(), FXCollections.observableArrayList(), textFunction);

    }

    /**
     * Uses the caller's lists directly, so later changes to them by the caller show up in the
     * views.
     */
    public ListSelectionView(ObservableList<T> sourceItems, ObservableList<T> targetItems, final Function<T, String> textFunction) {
        this(Direction.SOURCE_TARGET, sourceItems, targetItems, UtilsKeys.getString("listselection.available"), UtilsKeys.getString("listselection.selected"), textFunction);
    }

    public ListSelectionView(Direction direction, String sourceHeaderText, String targetHeaderText, Function<T, String> textFunction) {
        this(direction, FXCollections.observableArrayList(), FXCollections.observableArrayList(), sourceHeaderText, targetHeaderText, textFunction);
    }

    /**
     * Every public constructor delegates here; direction only decides which grid column each list
     * and its heading occupy.
     */
    private ListSelectionView(Direction direction, ObservableList<T> sourceItems, ObservableList<T> targetItems, String sourceHeaderText, String targetHeaderText,
                              final Function<T, String> textFunction) {

        this.sourceItems = sourceItems;
        this.filteredSource = new FilteredList<>(this.sourceItems);
        this.targetItems = targetItems;
        this.filteredTarget = new FilteredList<>(this.targetItems);

        ListView<T> sourceListView = new ListView<>(filteredSource);
        enableContextMenu(sourceListView, textFunction);
        sourceListView.setCellFactory(ComponentFactory.oneLineListCell(textFunction));
        sourceListView.getSelectionModel().setSelectionMode(SelectionMode.MULTIPLE);
        sourceListView.setId("sf-listselection-left");

        // The single-move button is enabled only while at least one source row is selected.
        sourceListView.getSelectionModel().getSelectedItems().addListener((ListChangeListener<T>) change -> toTargetButton.setDisable(change.getList().isEmpty()));

        sourceListView.addEventHandler(MouseEvent.MOUSE_CLICKED, event -> {
            MouseEvent mouseEvent = (MouseEvent) event;
            if (mouseEvent.getButton().equals(MouseButton.PRIMARY) && mouseEvent.getClickCount() == 2) {
                moveSourceSelectionToTarget();
            }
        });
        this.sourceView = sourceListView;

        ListView<T> targetListView = new ListView<>(filteredTarget);
        enableContextMenu(targetListView, textFunction);
        // Consuming the event stops the list's own key handling from also acting on the same key
        // press.
        targetListView.addEventHandler(KeyEvent.KEY_PRESSED, event -> {
            KeyEvent keyEvent = (KeyEvent) event;
            if (KeyCombinations.getMoveUp().match(keyEvent)) {
                moveUp();
                keyEvent.consume();
            } else if (KeyCombinations.getMoveDown().match(keyEvent)) {
                moveDown();
                keyEvent.consume();
            }
        });
        // The cell is also given targetItems, the backing list, not the filtered list the view
        // shows.
        targetListView.setCellFactory(list -> new ListSelectionCell<>(targetListView, this.targetItems, textFunction));
        targetListView.getSelectionModel().setSelectionMode(SelectionMode.MULTIPLE);
        targetListView.setId("sf-listselection-right");

        targetListView.getSelectionModel().getSelectedItems().addListener((ListChangeListener<T>) change -> toSourceButton.setDisable(change.getList().isEmpty()));

        // Up and Down are disabled only for an empty selection, or for a contiguous block already
        // at the edge. For [0,2] the selection is non-contiguous, so Up stays enabled and moving
        // up pulls row 2 to row 1 while row 0 stays.
        targetListView.getSelectionModel().getSelectedIndices().addListener((ListChangeListener<Integer>) change -> {
            List<? extends Integer> indices = change.getList();

            boolean disableUp = indices.isEmpty() || (indices.get(0) <= 0 && !isNonContiguous(indices));
            upButton.setDisable(disableUp);

            // Size of the visible, possibly filtered, list, so the bottom edge is measured in view
            // positions.
            int endIndex = targetListView.getItems().size() - 1;

            // The && binds tighter than ||, so this reads as empty, or (last index at the end and
            // contiguous), the same rule as for Up.
            boolean disableDown = indices.isEmpty() || indices.get(indices.size() - 1) >= endIndex && !isNonContiguous(indices);
            downButton.setDisable(disableDown);
        });

        targetListView.addEventHandler(MouseEvent.MOUSE_CLICKED, event -> {
            MouseEvent mouseEvent = (MouseEvent) event;
            if (mouseEvent.getButton().equals(MouseButton.PRIMARY) && mouseEvent.getClickCount() == 2) {
                moveTargetSelectionToSource();
            }
        });
        this.targetView = targetListView;

        // Three columns: the outer two grow and hold the lists, and the middle one holds the
        // buttons. Row 0 holds the headings and row 1 grows vertically.
        GridPane gridPane = ComponentFactory.createGridPane(10.0);
        gridPane.setPrefHeight(400.0);
        gridPane.getColumnConstraints().addAll(growingColumn(), new ColumnConstraints(), growingColumn());
        gridPane.getRowConstraints().addAll(new RowConstraints(), new RowConstraints() {{ setVgrow(Priority.ALWAYS); }});

        Label sourceLabel = new Label(sourceHeaderText);
        StyleUtils.makeBold(sourceLabel);

        Label targetLabel = new Label(targetHeaderText);
        StyleUtils.makeBold(targetLabel);

        gridPane.add(sourceLabel, direction.mSourceColIdx, 0);
        gridPane.add(targetLabel, direction.mTargetColIdx, 0);

        gridPane.add(createSearchPane(sourceView, (text) -> filterSource(text)), direction.mSourceColIdx, 1);
        gridPane.add(createSearchPane(targetView, (text) -> filterTarget(text)), direction.mTargetColIdx, 1);


        toTargetButton = new ButtonBuilder()
                .graphic(direction.mMoveToTargetGlyph)
                .id("list_selection_view_to_target_button")
                .eventHandler(this::moveSourceSelectionToTarget)
                .isGrowing()
                .build();

        toSourceButton = new ButtonBuilder()
                .graphic(direction.mMoveToSourceGlyph)
                .id("list_selection_view_to_source_button")
                .eventHandler(this::moveTargetSelectionToSource)
                .isGrowing()
                .build();

        allToTargetButton = new ButtonBuilder()
                .graphic(direction.mMoveAllToTargetGlyph)
                .id("list_selection_view_all_to_target_button")
                .eventHandler(this::moveAllToTarget)
                .isGrowing()
                .build();

        allToSourceButton = new ButtonBuilder()
                .graphic(direction.mMoveAllToSourceGlyph)
                .id("list_selection_view_all_to_source_button")
                .eventHandler(this::moveAllToSource)
                .isGrowing()
                .build();

        upButton = new ButtonBuilder()
                .graphic(FontAwesome.Glyph.ANGLE_UP)
                .eventHandler(this::moveUp)
                .isGrowing()
                .build();

        downButton = new ButtonBuilder()
                .graphic(FontAwesome.Glyph.ANGLE_DOWN)
                .eventHandler(this::moveDown)
                .isGrowing()
                .build();

        VBox controlButtonsPane = new VBox(5.0, toTargetButton, allToTargetButton, toSourceButton, allToSourceButton,
                Padding.createVerticalStrut(10), upButton, downButton);
        controlButtonsPane.setMinWidth(35.0);

        gridPane.add(controlButtonsPane, 1, 1);
        ui = gridPane;

        // Single moves start disabled because nothing is selected yet; the other buttons depend on
        // whether the lists start empty.
        toTargetButton.setDisable(true);
        toSourceButton.setDisable(true);
        allToTargetButton.setDisable(this.sourceItems.isEmpty());
        allToSourceButton.setDisable(this.targetItems.isEmpty());
        upButton.setDisable(this.targetItems.isEmpty());
        downButton.setDisable(this.targetItems.isEmpty());

        // Membership uses contains, that is equals; setEqualityTester can replace this test.
        filteredSource.setPredicate(t -> !targetItems.contains(t));

        // The predicate reads targetItems, which FilteredList does not observe. Setting it to null
        // and back forces a re-evaluation, and the source selection is then restored and clamped:
        // with index 5 and only 3 visible items left, row 2 is selected.
        this.targetItems.addListener((ListChangeListener<T>) change -> {
            int index = sourceView.getSelectionModel().getSelectedIndex();
            Predicate<? super T> predicate = filteredSource.getPredicate();
            filteredSource.setPredicate(null);
            filteredSource.setPredicate(predicate);
            sourceView.getSelectionModel().select(Math.min(filteredSource.size() - 1, Math.max(0, index)));
        });

        // Listens to the filtered lists, so the move-all buttons follow what is visible, including
        // search results.
        filteredSource.addListener((ListChangeListener<T>) change -> allToTargetButton.setDisable(change.getList().isEmpty()));
        filteredTarget.addListener((ListChangeListener<T>) change -> allToSourceButton.setDisable(change.getList().isEmpty()));

        this.textFunction = textFunction;
    }

    /**
     * This allows a custom equality tester to determine which of the source candidates are ineligible.
     *
     * @param equalityTester the equality tester
     */
    public void setEqualityTester(BiPredicate<T, T> equalityTester) {
        // Replaces the contains-based predicate. The target-change listener re-applies whatever
        // predicate is current at the time, but typing in the source search field installs
        // filterSource's contains-based predicate in its place.
        filteredSource.setPredicate(i -> targetItems.stream().noneMatch(i2 -> equalityTester.test(i, i2)));
    }

    public Region getUi() {
        return ui;
    }

    public ObservableList<T> getTargetItems() {
        return targetItems;
    }

    public ObservableList<T> getSourceItems() {
        return sourceItems;
    }

    public SelectionModel<T> getSourceSelectionModel() {
        return sourceView.getSelectionModel();
    }

    public SelectionModel<T> getTargetSelectionModel() {
        return targetView.getSelectionModel();
    }

    /**
     * Appends to the end of the target list without checking whether an item is already there.
     */
    public void moveToTarget(Collection<T> items) {
        targetItems.addAll(items);
    }

    /**
     * Gives each list a context menu whose only action is copying, with row text taken from
     * textFunction.
     */
    private static <T> void enableContextMenu(ListView<T> listView, Function<T, String> textFunction) {
        new TableContextMenu<>(new ListSelectionModel<>(listView), new ListViewCopyHandler<>(listView, textFunction), new CopyOnlyContextMenuData<>()).enable();
    }

    /**
     * The search field sits below the list, and each text change passes the whole new text to
     * filterOperation.
     */
    private static Region createSearchPane(ListView<?> listView, Consumer<String> filterOperation) {
        TextField searchTextField = TextFields.createClearableTextField();
        searchTextField.setPromptText(UtilsKeys.getString("search.placeholder"));
        searchTextField.textProperty().addListener((observable, oldValue, newValue) -> filterOperation.accept(newValue));

        VBox layout = new VBox(5.0, listView, searchTextField);
        layout.setPrefWidth(320.0);
        VBox.setVgrow(listView, Priority.ALWAYS);
        return layout;
    }

    /**
     * Inserts the selected items at the top of the target list in selection order; the target
     * listener then hides them from the source view.
     */
    private void moveSourceSelectionToTarget() {
        ObservableList<T> sourceSelectedItems = sourceView.getSelectionModel().getSelectedItems();
        targetItems.addAll(0, sourceSelectedItems);
    }

    /**
     * Captures the selected index before removal, then reselects the nearest valid row. With row 4
     * selected and the list shrunk to 3 items, row 2 is selected.
     */
    private void moveTargetSelectionToSource() {
        int index = targetView.getSelectionModel().getSelectedIndex();
        ObservableList<T> targetSelectedItems = targetView.getSelectionModel().getSelectedItems();
        this.targetItems.removeAll(targetSelectedItems);
        targetView.getSelectionModel().clearAndSelect(Math.min(targetView.getItems().size() - 1, Math.max(0, index)));
    }

    /**
     * Moves only the source items that are visible, so an active search limits what moves.
     */
    private void moveAllToTarget() {
        targetItems.addAll(filteredSource);
    }

    /**
     * Likewise removes only the target items that pass the current search filter.
     */
    private void moveAllToSource() {
        targetItems.removeAll(filteredTarget);
    }

    private void moveUp() {
        moveSelected(targetView, targetItems, -1);
    }

    private void moveDown() {
        moveSelected(targetView, targetItems, 1);
    }

    /**
     * Indices are positions in the view, which may be filtered. For a downward move they are
     * processed from the bottom up, so an item blocked at the edge claims its slot before its
     * neighbours. Each view position is turned into a position in items through indexOf before the
     * move.
     */
    static <T> void moveSelected(ListView<T> listView, ObservableList<T> items, int increment) {
        ArrayList<Integer> selectedIndices = new ArrayList<>(listView.getSelectionModel().getSelectedIndices());
        if (increment > 0) {
            selectedIndices.sort(Comparator.reverseOrder());
        }
        List<Integer> adjustedSelectedIndices = adjustedIndices(listView, increment, selectedIndices);
        // The selection is cleared before items are moved and is restored afterwards at the
        // adjusted positions, so the highlight follows the moved items.
        listView.getSelectionModel().clearSelection();
        for (int i = 0; i < adjustedSelectedIndices.size(); i++) {
            int sourceIdx = selectedIndices.get(i);
            int targetIdx = adjustedSelectedIndices.get(i);
            T targetItem = listView.getItems().get(targetIdx);
            ListUtils.moveItem(items, items.indexOf(listView.getItems().get(sourceIdx)), items.indexOf(targetItem));
        }
        adjustedSelectedIndices.forEach(i -> listView.getSelectionModel().select(i.intValue()));
        scrollToSelection(listView);
    }

    /**
     * Clamps each shifted index to the list bounds; if an earlier item already claimed that slot,
     * the item keeps its own index. Moving [4,3] down in 5 rows gives 4 (clamped), then 3, because
     * 4 is taken, so nothing moves.
     */
    private static List<Integer> adjustedIndices(ListView<?> listView, int increment, ArrayList<Integer> selectedIndices) {
        List<Integer> adjustedSelectedIndices = new ArrayList<>();
        for (Integer selectedIndex : selectedIndices) {
            int adjustedIndex = Math.min(listView.getItems().size() - 1, Math.max(0, selectedIndex + increment));
            if (!adjustedSelectedIndices.contains(adjustedIndex)) {
                adjustedSelectedIndices.add(adjustedIndex);
            } else {
                adjustedSelectedIndices.add(selectedIndex);
            }
        }
        return adjustedSelectedIndices;
    }

    /**
     * Scrolls to the last selected row if any selected row lies below the visible range; otherwise
     * it scrolls to the first selected row if any lies above it.
     */
    private static <T> void scrollToSelection(ListView<T> listView) {
        ListViewVisibleCells.VisibleIndices firstAndLast = ListViewVisibleCells.getFirstAndLast(listView);
        List<Integer> selectedIndices = listView.getSelectionModel().getSelectedIndices();

        boolean moveDown = selectedIndices.stream().anyMatch(i -> {
            return i > firstAndLast.last;
        });
        if (moveDown) {
            listView.scrollTo(selectedIndices.get(selectedIndices.size() - 1));
        } else {
            boolean moveUp = selectedIndices.stream().anyMatch(i -> {
                return i < firstAndLast.first;
            });
            if (moveUp) {
                listView.scrollTo(selectedIndices.get(0));
            }
        }
    }

    /**
     * Uses the anonymous subclass's initializer block to set horizontal growth on the new
     * constraints.
     */
    private static ColumnConstraints growingColumn() {
        return new ColumnConstraints() {
            {
                setHgrow(Priority.ALWAYS);
            }
        };
    }

    /**
     * Keeps the target exclusion while matching. An empty search term matches every item, because
     * every string contains the empty string.
     */
    private void filterSource(String searchTerm) {
        filteredSource.setPredicate(i -> !targetItems.contains(i) && textFunction.apply(i).toLowerCase().contains(searchTerm.toLowerCase()));
    }

    /**
     * Both sides are lower-cased, so the match ignores case; an empty term shows all target items.
     */
    private void filterTarget(String searchTerm) {
        filteredTarget.setPredicate(i -> textFunction.apply(i).toLowerCase().contains(searchTerm.toLowerCase()));
    }

    /**
     * Returns true unless each entry is exactly one greater than the one before it. [2,3,5] fails
     * at 5, where 4 is expected, and a descending list such as [3,2] also counts as
     * non-contiguous; empty and one-element lists count as contiguous.
     */
    private static boolean isNonContiguous(List<? extends Integer> items) {
        boolean contigious = true;

        if (items.size() > 1) {
            int current = items.get(0) + 1;
            final int size = items.size();
            for (int i = 1; i < size; i++) {
                if (items.get(i) != current++) {
                    contigious = false;
                    break;
                }
            }
        }
        return !contigious;
    }


    /**
     * Chooses which grid column, 0 or 2, holds each list, and points the arrow glyphs toward the
     * column they move items to.
     */
    public enum Direction {

        SOURCE_TARGET(FontAwesome.Glyph.ANGLE_LEFT, FontAwesome.Glyph.ANGLE_RIGHT, FontAwesome.Glyph.ANGLE_DOUBLE_LEFT, FontAwesome.Glyph.ANGLE_DOUBLE_RIGHT, 0, 2),
        TARGET_SOURCE(FontAwesome.Glyph.ANGLE_RIGHT, FontAwesome.Glyph.ANGLE_LEFT, FontAwesome.Glyph.ANGLE_DOUBLE_RIGHT, FontAwesome.Glyph.ANGLE_DOUBLE_LEFT, 2, 0);

        final FontAwesome.Glyph mMoveToSourceGlyph;
        final FontAwesome.Glyph mMoveToTargetGlyph;
        final FontAwesome.Glyph mMoveAllToSourceGlyph;
        final FontAwesome.Glyph mMoveAllToTargetGlyph;

        final int mSourceColIdx;
        final int mTargetColIdx;

        /**
         * Arguments run in the order of the single-move glyphs (to source, then to target), the
         * move-all glyphs in the same order, and then the column indices.
         */
        Direction(FontAwesome.Glyph moveToSourceGlyph, FontAwesome.Glyph moveToTargetGlyph, FontAwesome.Glyph moveAllToSourceGlyph, FontAwesome.Glyph moveAllToTargetGlyph, int sourceColIdx, int targetColIdx) {
            mMoveToSourceGlyph = moveToSourceGlyph;
            mMoveToTargetGlyph = moveToTargetGlyph;
            mMoveAllToSourceGlyph = moveAllToSourceGlyph;
            mMoveAllToTargetGlyph = moveAllToTargetGlyph;
            mSourceColIdx = sourceColIdx;
            mTargetColIdx = targetColIdx;
        }
    }
}
