/*
 * Search box for the overview tree table. It finds rows whose localized name contains the typed
 * text, ignoring case, and steps through them. Each text change rebuilds the match list with a
 * depth-first walk from the root, then selects and scrolls to the first match. The previous and
 * next buttons and the keyboard shortcuts move a zero-based index through the list and never wrap.
 * Two integer properties hold that index and the match count; they drive the buttons' disabled
 * state and the n/total label. Revealing a match expands its collapsed ancestors, then chooses a
 * scroll position that keeps the parent row visible where possible.
 */
package uk.co.mivotor.ui.crawloverview;

import java.util.ArrayList;
import java.util.List;

import javafx.beans.property.IntegerProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.IndexedCell;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeTableView;
import javafx.scene.control.skin.VirtualFlow;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.HBox;

import org.apache.commons.lang3.Strings;
import org.apache.commons.lang3.math.NumberUtils;
import org.controlsfx.control.textfield.CustomTextField;
import org.controlsfx.glyphfont.FontAwesome;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.bg.controls.ControlFactory;
import uk.co.mivotor.utils.ui.components.SearchTableField;

// Quickly search overview tree items
final class OverviewSearchBar {

    private static final int SPACING = 4;

    private final TreeTableView<OverviewRow> treeTable;
    private final Label countLabel;
    private final TextField searchField;
    private final HBox container;
    private final IntegerProperty matchCount;
    private final IntegerProperty matchIndex;
    /**
     * Filled in tree order by collectMatches and rebuilt on every text change; matchIndex indexes
     * into this list.
     */
    private final List<TreeItem<OverviewRow>> matches = new ArrayList<>();

    OverviewSearchBar(TreeTableView<OverviewRow> treeTable) {
        this.treeTable = treeTable;
        countLabel = new Label();
        countLabel.setAlignment(Pos.CENTER_RIGHT);
        // The total number of search matches
        matchCount = new SimpleIntegerProperty();
        // The search match starting with zero
        matchIndex = new SimpleIntegerProperty();
        // Add search buttons
        final Button previous = ControlFactory.iconButton(FontAwesome.Glyph.ANGLE_LEFT,
                Messages.translate("overviewpanel.overview_search_previous"), event -> selectPreviousMatch());
        // Disabled at the first match, and also when there are no matches, since the index is then
        // 0.
        previous.disableProperty().bind(matchIndex.lessThanOrEqualTo(0));
        final Button next = ControlFactory.iconButton(FontAwesome.Glyph.ANGLE_RIGHT,
                Messages.translate("overviewpanel.overview_search_next"), event -> selectNextMatch());
        // Disabled at the last match; with 0 matches the bound is -1, so index 0 disables it too.
        // Example: with 3 matches, index 2 disables next.
        next.disableProperty().bind(matchIndex.greaterThanOrEqualTo(matchCount.subtract(1)));
        // Add search field
        final SearchTableField searchBox = new SearchTableField();
        searchBox.setFieldId("overview_tab_search_field");
        searchBox.addElementToRight(countLabel, 0, true, 70);
        final CustomTextField field = searchBox.getField();
        field.textProperty().addListener((observable, oldValue, newValue) -> {
            // Old matches are dropped first, so the list reflects only the new text, including
            // when the text becomes empty.
            matches.clear();
            if (!newValue.isEmpty()) {
                // Recursively collect all rows with matching text
                collectMatches(treeTable.getRoot(), newValue);
                final int size = matches.size();
                // The count is set before the index, so the count listener refreshes the label
                // even when the index is already 0 and setting it fires no change.
                matchCount.set(size);
                if (size > 0) {
                    // Automatically reveal the first match
                    revealItem(matches.get(0));
                    // New match found, start at the top
                    matchIndex.set(0);
                } else {
                    // Clear the search state and selection if nothing found
                    resetSearchState();
                }
            } else {
                // Clear the search state and selection if empty
                resetSearchState();
            }
        });
        searchField = field;
        // Consume key combo so text field does not receive
        searchField.addEventFilter(KeyEvent.KEY_PRESSED, event -> handleKeyPressed(event));
        // Update match count feedback
        matchIndex.addListener((observable, oldValue, newValue) -> updateCountLabel(matchIndex.get(),
                matchCount.get()));
        // Both listeners redraw the label from the current values of both properties, so a change
        // to either one updates the n/total text.
        matchCount.addListener((observable, oldValue, newValue) -> updateCountLabel(matchIndex.get(),
                matchCount.get()));
        // Expose search controls
        container = new HBox(SPACING, searchField, previous, next);
        container.setAlignment(Pos.CENTER_LEFT);
    }

    final Node getContainer() {
        return container;
    }

    final void clearSearch() {
        searchField.clear();
        // Called explicitly because clearing a field that is already empty fires no text change.
        resetSearchState();
    }

    /**
     * Setting both properties to zero disables both buttons and blanks the label; the matches list
     * is emptied by the text listener, not here.
     */
    private void resetSearchState() {
        matchCount.set(0);
        matchIndex.set(0);
        // Clear active selection when a new search resets
        treeTable.getSelectionModel().clearSelection();
    }

    private void updateCountLabel(int index, int total) {
        if (total > 0) {
            // The zero-based index is shown one-based; for example, index 1 of 4 matches reads
            // 2/4.
            countLabel.setText(index + 1 + "/" + total);
        } else {
            countLabel.setText("");
        }
    }

    private void handleKeyPressed(KeyEvent event) {
        final KeyCode code = event.getCode();
        // The Shift combos are tested first because they would also pass the plain next test
        // below. Because && binds tighter than ||, each side of the || forms one full combo.
        if (code == KeyCode.G && event.isShortcutDown() && event.isShiftDown() || code == KeyCode.ENTER && event.isShiftDown()) {
            // Find the previous match while preserving text and cursor
            selectPreviousMatch();
            event.consume();
        } else if (code == KeyCode.G && event.isShortcutDown() || code == KeyCode.ENTER) {
            // Find the next match while preserving text and cursor
            selectNextMatch();
            event.consume();
        }
    }

    private void selectNextMatch() {
        if (!matches.isEmpty()) {
            int index = matchIndex.get();
            index++;
            // At the last match nothing happens, so navigation stops instead of wrapping.
            if (index < matches.size()) {
                matchIndex.set(index);
                // Reveal the next match
                revealItem(matches.get(index));
            }
        }
    }

    private void selectPreviousMatch() {
        if (!matches.isEmpty()) {
            int index = matchIndex.get();
            index--;
            // Before the first match nothing happens, and index 0 stays selected.
            if (index >= 0) {
                matchIndex.set(index);
                // Reveal the previous match
                revealItem(matches.get(index));
            }
        }
    }

    private void collectMatches(TreeItem<OverviewRow> item, String searchText) {
        // Only descendants are tested, never the item passed in, so the root row itself is never a
        // match. Each child's subtree is searched before the next sibling.
        for (TreeItem<OverviewRow> child : item.getChildren()) {
            final OverviewRow value = child.getValue();
            // Rows with a null value are skipped, but their children are still searched.
            if (value != null) {
                if (Strings.CI.contains(value.getLocalizedName(), searchText)) {
                    matches.add(child);
                }
            }
            // Keep searching for matches
            collectMatches(child, searchText);
        }
    }

    private void revealItem(TreeItem<OverviewRow> item) {
        // Expand any parent rows
        TreeItem<OverviewRow> parent = item.getParent();
        // Ancestors are expanded up to, but not including, the root. A row under a collapsed
        // parent has no row index, so it could not be selected or scrolled to.
        while (parent != null && parent != treeTable.getRoot()) {
            parent.setExpanded(true);
            parent = parent.getParent();
        }
        treeTable.getSelectionModel().select(item);
        // Index of the selected row, or -1
        final int index = treeTable.getSelectionModel().getSelectedIndex();
        // A negative index means the item has no visible row, so no scroll is attempted.
        if (index >= 0) {
            // Scroll so the parent row stays visible where possible
            treeTable.scrollTo(scrollIndexFor(index, treeTable.getRow(item.getParent())));
        }
    }

    /**
     * If the VirtualFlow is not found by its CSS lookup, or it has no visible cells, the match's
     * own index is used.
     */
    private int scrollIndexFor(int index, int parentRow) {
        int result = index;
        // Keep the parent visible when scrolling
        final VirtualFlow flow = (VirtualFlow) treeTable.lookup(".virtual-flow");
        if (flow != null) {
            final IndexedCell firstVisible = flow.getFirstVisibleCell();
            final IndexedCell lastVisible = flow.getLastVisibleCell();
            if (firstVisible != null && lastVisible != null) {
                // span is the last visible index minus the first. The result is the largest of 0,
                // the parent row and index - span + 1; that last value puts the match near the
                // bottom. Example: index 30, visible rows 10..19 and parent row 5 give max(0, 5,
                // 22) = 22; parent row 25 gives 25.
                result = NumberUtils.max(0, parentRow, index - (lastVisible.getIndex() - firstVisible.getIndex()) + 1);
            }
        }
        return result;
    }

}
