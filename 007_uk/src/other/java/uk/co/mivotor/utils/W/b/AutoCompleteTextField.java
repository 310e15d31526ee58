/*
 * Text field with clear and caret buttons on its right and a context-menu drop down of recent
 * items matched against the typed text. Typing non-empty text rebuilds and shows the drop down,
 * emptying the field hides it, and any focus change hides it too. The Down key or the caret button
 * opens it. Rows run in this order: the typed text itself, then up to ten matching recent items
 * each with a remove button, then a "clear all" entry that asks for confirmation first. Removal
 * and clear-all change a local copy of the recent list and report through the onRemove and view
 * callbacks.
 */
package uk.co.mivotor.utils.W.b;

import com.sun.javafx.scene.control.ContextMenuContent;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.TreeSet;
import java.util.function.Consumer;

import javafx.beans.value.ChangeListener;
import javafx.geometry.Insets;
import javafx.geometry.Side;
import javafx.scene.Cursor;
import javafx.scene.Node;
import javafx.scene.control.ButtonType;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.CustomMenuItem;
import javafx.scene.control.Label;
import javafx.scene.control.skin.ContextMenuSkin;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.StackPane;

import org.apache.commons.text.similarity.LevenshteinDistance;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.controlsfx.control.textfield.CustomTextField;
import org.controlsfx.glyphfont.FontAwesome;
import org.controlsfx.glyphfont.Glyph;

/**
 * Auto complete text field that provides a configurable drop down recent results list.
 */
public class AutoCompleteTextField extends CustomTextField {

    private static final Logger logger = LogManager.getLogger(AutoCompleteTextField.class);

    /**
     * Caps only the recent-item rows, so the drop down can hold up to twelve rows once the
     * typed-text and clear-all rows are added.
     */
    private static final int MAX_SUGGESTIONS = 10;

    /**
     * Holds a copy of the caller's list. An item's position here becomes the index stored in its
     * SortEntry.
     */
    private final LinkedList<String> recentItems;
    private final ContextMenu dropDown;

    //a fake button to copy the behaviour of a combo box
    private final Pane caretButton;

    private final Consumer<String> onRemove;
    private final uk.co.mivotor.utils.r.VoidCall view;
    /**
     * Kept as a field so setTextSilently can detach it and attach it again.
     */
    private final ChangeListener<String> textListener;

    /**
     *  Constructor.
     *
     * @param recentItems The recent items.
     * @param onRemoval The removal handler.
     * @param view Called after all recent items have been cleared.
     */
    public AutoCompleteTextField(final int maxItems, final List<String> recentItems,
                                 final Consumer<String> onRemoval, final uk.co.mivotor.utils.r.VoidCall view) {
        super();
        this.recentItems = new LinkedList<>(recentItems);

        this.dropDown = new ContextMenu();

        // consume space key presses inside the drop down
        dropDown.addEventFilter(KeyEvent.KEY_PRESSED, e -> {
            // Stops space presses at the menu before they reach its items, so typing a space does
            // not act on the highlighted suggestion.
            if (e.getCode().equals(KeyCode.SPACE)) {
                e.consume();
            }
        });

        dropDown.getStyleClass().add("autocomplete-drop-down");

        this.onRemove = onRemoval;
        this.view = view;

        caretButton = createCaretButton();

        // create an hbox for the right control (clear + caret button)
        final HBox rightPane = new HBox(10);
        rightPane.setPadding(new Insets(0, 10, 1, 8));
        rightPane.getChildren().addAll(createClearButton(), caretButton);
        this.rightProperty().set(rightPane);

        // The check uses length, not blankness, so text of spaces alone still shows the drop down.
        textListener = (obs, old, newText) -> {
            if (getText().length() == 0) {
                dropDown.hide();
            } else {
                showDropDown();
                // Runs after showDropDown so the menu skin exists and the first row can be
                // highlighted.
                refocusDropDown();
            }
        };

        this.textProperty().addListener(textListener);

        // Runs on both gaining and losing focus, so either one closes the drop down.
        this.focusedProperty().addListener((ChangeListener<Boolean>) (obs, old, nv) -> dropDown.hide());

        // key navigation to drop down
        this.addEventFilter(KeyEvent.KEY_PRESSED, e -> {
            // Only opens a closed drop down. When it is already showing, Down passes through to
            // menu navigation. Consuming the event keeps the field from handling the key.
            if (e.getCode().equals(KeyCode.DOWN) && !dropDown.isShowing()) {
                showDropDown();
                refocusDropDown();
                e.consume();
            }
        });
    }

    /**
     * Sets the text value without triggering displaying of the drop down menu.
     *
     * @param text The text to set.
     */
    public final void setTextSilently(final String text) {
        // The listener is removed before setText and added back after it, so this change never
        // reaches it and the drop down stays as it was.
        this.textProperty().removeListener(textListener);
        this.setText(text);
        this.textProperty().addListener(textListener);
    }

    /**
     * Invalid arguments are only logged and super.replaceText is still called. Any exception it
     * throws is logged and not rethrown, so editing errors never escape to the caller.
     */
    @Override
    public void replaceText(final int start, final int end, final String text) {
        try {
            if (start > end) {
                logger.error("AutoCompleteTextField - start %d > end %d ".formatted(start, end));
            }

            if (text == null) {
                logger.error("AutoCompleteTextField - text was null");
            }

            if (start < 0) {
                logger.error("AutoCompleteTextField - start index %d < 0".formatted(start));
            }

            if (end > getLength()) {
                logger.error("AutoCompleteTextField - end index %d > length %d".formatted(end, getLength()));
            }

            super.replaceText(start, end, text);
        } catch (final Exception e) {
            logger.error("Error in AutoCompleteTextField: " + e, e);
        }
    }

    private void selectSuggestion(final String text) {
        // setText fires textListener, which reopens the drop down for non-empty text, so hide must
        // come after it. end() then moves the caret to the end of the text.
        setText(text);
        dropDown.hide();
        this.end();
    }

    private void showDropDown() {
        // Items are rebuilt even when the menu is already open, so the visible rows follow the
        // current text.
        updateDropDownItems();

        if (!dropDown.isShowing()) {
            dropDown.show(this, Side.BOTTOM, 0, 0);
        }
    }

    private Pane createClearButton() {
        final Glyph clearButton = uk.co.mivotor.utils.W.e.FontAwesomeGlyphs.glyph(FontAwesome.Glyph.TIMES, uk.co.mivotor.utils.W.e.GlyphSize.SMALL);
        clearButton.getStyleClass().add("url-button");

        final StackPane pane = new StackPane(clearButton);
        pane.setPadding(new Insets(0, 3, 0, 3));
        pane.setCursor(Cursor.HAND);
        pane.getStyleClass().add("url-button-pane");

        // clear() empties the text, and textListener then hides the drop down.
        pane.setOnMouseReleased(e -> clear());

        return pane;
    }

    private Pane createCaretButton() {
        final Glyph caret = uk.co.mivotor.utils.W.e.FontAwesomeGlyphs.glyph(FontAwesome.Glyph.CARET_DOWN, uk.co.mivotor.utils.W.e.GlyphSize.SMALL);
        caret.getStyleClass().add("url-button");

        final StackPane pane = new StackPane(caret);
        pane.setPadding(new Insets(0, 3, 0, 3));
        pane.setCursor(Cursor.HAND);
        pane.getStyleClass().add("url-button-pane");

        // armDropDown swaps this handler, so the caret button toggles the drop down open and
        // closed.
        pane.setOnMouseReleased(e -> armDropDown());
        pane.setId("recent_list_caret_dropdown_button");

        return pane;
    }

    private void updateDropDownItems() {
        final List<CustomMenuItem> items = new LinkedList<>();
        final String text = getText();

        // Blank text adds no typed-text row, and matchSuggestions then returns every recent item.
        if (!text.isBlank()) {
            final Label label = createSuggestionLabel(text);
            label.setPrefWidth(getWidth());

            final CustomMenuItem item = new CustomMenuItem(label, true);

            item.setOnAction(e -> selectSuggestion(text));
            items.add(item);
        }

        final List<SortEntry> suggestions = matchSuggestions(text.trim(), this.recentItems);

        suggestions.stream().limit(MAX_SUGGESTIONS).map(SortEntry::text).forEachOrdered(s -> {
            final Label label = createSuggestionLabel(s);
            // Leaves 60px of the field's width free for the remove button on the right.
            label.setMaxWidth(getWidth() - 60);

            final BorderPane pane = new BorderPane();
            pane.setLeft(label);
            pane.setRight(createRemoveButton(s));
            pane.setPrefWidth(getWidth());

            final CustomMenuItem item = new CustomMenuItem(pane, true);

            item.setOnAction(e -> selectSuggestion(s));
            items.add(item);
        });

        final Label clearLabel = createSuggestionLabel(uk.co.mivotor.utils.x.Messages.getString("auto_complete_text_field.clear_all"));
        clearLabel.setId("recent_list_dropdown_clear_all");
        clearLabel.setPrefWidth(getWidth());

        final CustomMenuItem clearItem = new CustomMenuItem(clearLabel, true);
        clearItem.setOnAction(e -> confirmClearAll());
        items.add(clearItem);

        // Replaces all rows at once, including those of a drop down that is already showing.
        dropDown.getItems().setAll(items);
    }

    // select first item to keep highlight
    private void refocusDropDown() {
        // The skin is null until the menu has been shown. In that case nothing is focused.
        final ContextMenuSkin skin = (ContextMenuSkin) dropDown.getSkin();

        final Node contentNode;
        if (skin != null && (contentNode = skin.getNode()) instanceof final ContextMenuContent menuContent &&
            !dropDown.getItems().isEmpty()) {
            try {
                // Focusing index 0 highlights the first row, the typed text whenever it is not
                // blank.
                menuContent.requestFocusOnIndex(0);
            } catch (IndexOutOfBoundsException | NullPointerException e) {
                logger.warn("Error refocusing auto-complete drop down: " + e, e);
            }
        }
    }

    private StackPane createRemoveButton(final String item) {
        final Glyph removeButton = uk.co.mivotor.utils.W.e.FontAwesomeGlyphs.glyph(FontAwesome.Glyph.TIMES, uk.co.mivotor.utils.W.e.GlyphSize.SMALL);
        removeButton.setPadding(new Insets(2, 4, 3, 4));

        // List.remove(Object) drops only the first equal entry. The row list is then rebuilt so
        // the open drop down loses that row.
        removeButton.setOnMouseReleased(e -> {
            recentItems.remove(item);
            onRemove.accept(item);
            updateDropDownItems();
        });

        final StackPane pane = new StackPane(removeButton);
        pane.setPadding(new Insets(0, 20, 0, 8));

        pane.getStyleClass().add("suggestion-remove-button");

        return pane;
    }

    private static Label createSuggestionLabel(final String text) {
        final Label label = new Label(text);
        label.getStyleClass().add("suggestion-label");

        return label;
    }

    private void confirmClearAll() {
        // Needs the field to be in a shown window. Only OK clears the local list and calls view;
        // Cancel or closing the dialog leaves everything unchanged.
        uk.co.mivotor.utils.W.d.b.WarningDialogs.showAndWait(
                this.getScene().getWindow(),
                uk.co.mivotor.utils.x.Messages.getString("auto_complete_text_field.dialog.clear_all.title"),
                uk.co.mivotor.utils.x.Messages.getString("auto_complete_text_field.dialog.clear_all.message"),
                uk.co.mivotor.utils.W.d.c.ButtonTypes.OK,
                ButtonType.CANCEL)
                .ifPresent(b -> {
                    if (b == uk.co.mivotor.utils.W.d.c.ButtonTypes.OK) {
                        recentItems.clear();
                        view.call();
                    }
                });
    }

    private void armDropDown() {
        // After the first click, the caret's handler switches to hiding the menu. Any later hide,
        // by caret, selection or focus change, brings back the arming handler through onHiding.
        dropDown.setOnHiding(e -> caretButton.setOnMouseReleased(e1 -> armDropDown()));
        caretButton.setOnMouseReleased(e -> dropDown.hide());
        showDropDown();
        refocusDropDown();
    }

    /**
     * The TreeSet orders entries by SortEntry's own ordering and drops any that compare equal.
     * The index passed in is the item's position in the recent list.
     */
    private static List<SortEntry> matchSuggestions(final String text, final List<String> strings) {
        final TreeSet<SortEntry> suggestions = new TreeSet<>();

        // The loop index records each item's position in the recent list. Every item is tested
        // against the trimmed text.
        for (int i = 0, strsSize = strings.size(); i < strsSize; i++) {
            final String s = strings.get(i);

            final SortEntry suggestion = new SortEntry(s,
                                                                                  s.contains(text),
                                                                                  distance(s, text),
                                                                                  i);

            // Blank text keeps every item. Otherwise an item is kept only when its entry's
            // pinned() is true.
            if (text.isBlank() || suggestion.pinned()) {
                suggestions.add(suggestion);
            }
        }

        // The copy keeps the TreeSet's sorted order for the caller's stream and its limit.
        return new ArrayList<>(suggestions);
    }

    private static int distance(final String a, final String b) {
        // Blank text gives distance 0 to every item. Otherwise the value is the Levenshtein edit
        // count; for example, "abc" against "abd" gives 1.
        return b.isBlank() ? 0 : LevenshteinDistance.getDefaultInstance().apply(a, b);
    }

}
