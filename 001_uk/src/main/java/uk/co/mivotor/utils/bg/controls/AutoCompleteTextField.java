/*
 * Text field with clear and caret buttons on its right that drops down recent entries matching the
 * typed text. Typing, the down arrow and the caret button all rebuild the menu through
 * showSuggestions and populateMenu, then move focus to its first row. The menu lists the typed
 * text, up to maxSuggestions matched history rows each with a remove cross, and a clear-all row.
 * The recent-entry list is shared state: addRecentEntry pushes to its front, a cross removes one
 * entry, and clear-all empties it after confirmation. setTextQuietly changes the text without
 * opening the menu.
 */
package uk.co.mivotor.utils.bg.controls;

import com.sun.javafx.scene.control.ContextMenuContent;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Consumer;

import javafx.application.Platform;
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

import uk.co.mivotor.utils.ui.dialog.alerts.AlertDialogs2;
import uk.co.mivotor.utils.bg.buttons.StandardButtons;
import uk.co.mivotor.utils.icons.IconFactory;
import uk.co.mivotor.utils.icons.IconSize;
import uk.co.mivotor.utils.messages.UiStrings;
import uk.co.mivotor.utils.progress.Action;

/**
 * An autocompletion option editor that maintains a growing list of recent entries.
 *
 */
public class AutoCompleteTextField extends CustomTextField {

    private static final Logger logger = LogManager.getLogger(AutoCompleteTextField.class);

    /**
     * Caps only the matched history rows; the typed-text row and the clear-all row come on top, so
     * the menu holds at most maxSuggestions + 2 items.
     */
    private final int maxSuggestions;
    /**
     * Newest first, since addRecentEntry inserts at the front; findMatches passes each entry's
     * index in this list to SortEntry.
     */
    private final LinkedList<String> recentEntries;
    private final ContextMenu suggestionMenu;
    /**
     * Its release handler is swapped by installHandlers, so one click opens the menu and the next
     * closes it.
     */
    private final Pane caretButton;
    private final Consumer<String> onSelect;
    private final Action clearCallback;

    private final ChangeListener<String> textListener;

    public AutoCompleteTextField(final int maxSuggestions, final List<String> recentHistory,
            final Consumer<String> onSelect, final Action clearCallback) {
        this.maxSuggestions = maxSuggestions;
        // Copies the given history, so later changes to the caller's list are not seen here.
        this.recentEntries = new LinkedList<>(recentHistory);
        this.suggestionMenu = new ContextMenu();
        // Consumes space presses inside the menu so they are not handled by the menu while one of
        // its rows has focus.
        suggestionMenu.addEventFilter(KeyEvent.KEY_PRESSED, evt -> {
            if (evt.getCode().equals(KeyCode.SPACE)) {
                evt.consume();
            }
        });
        suggestionMenu.getStyleClass().add("autocomplete-drop-down");
        this.onSelect = onSelect;
        this.clearCallback = clearCallback;

        final AutoCompleteTextField tablePane = this;
        // caret button that opens the suggestions drop down
        final Glyph caret = IconFactory.createIconOfSize(FontAwesome.Glyph.CARET_DOWN, IconSize.SMALL);
        caret.getStyleClass().add("url-button");
        final StackPane caretPane = new StackPane(caret);
        caretPane.setPadding(new Insets(0, 3d, 0, 3d));
        caretPane.setCursor(Cursor.HAND);
        caretPane.getStyleClass().add("url-button-pane");
        caretPane.setOnMouseReleased(e -> tablePane.installHandlers());
        caretPane.setId("recent_list_caret_dropdown_button");
        this.caretButton = caretPane;

        // pane holding the clear and caret buttons
        final Pane buttonPane = new HBox(10);
        buttonPane.setPadding(new Insets(0, 10, 1, 8));
        final AutoCompleteTextField urlEditor = this;
        final Glyph clearButtonGlyph = IconFactory.createIconOfSize(FontAwesome.Glyph.TIMES, IconSize.SMALL);
        clearButtonGlyph.getStyleClass().add("url-button");
        final StackPane clearButton = new StackPane(clearButtonGlyph);
        clearButton.setPadding(new Insets(0, 3d, 0, 3d));
        clearButton.setCursor(Cursor.HAND);
        clearButton.getStyleClass().add("url-button-pane");

        // clear() empties the text, which makes textListener hide the menu.
        clearButton.setOnMouseReleased(e -> urlEditor.clear());

        buttonPane.getChildren().addAll(clearButton, caretButton);
        rightProperty().set(buttonPane);

        // Runs on every text change, from typing or from setText; setTextQuietly detaches it for
        // programmatic updates.
        textListener = (o, oldValue, newValue) -> {
            if (AutoCompleteTextField.this.getText().length() == 0) {
                suggestionMenu.hide();
            } else {
                showSuggestions();
                focusMenuContent();
            }
        };

        textProperty().addListener(textListener);

        // Deferred with runLater and re-reading isFocused() when it runs, so focus that is lost
        // and regained before then does not close the menu.
        focusedProperty().addListener((obs, oldValue, isFocused) -> Platform.runLater(() -> {
            // Hide the drop down once focus has left the field.
            if (!isFocused()) {
                suggestionMenu.hide();
            }
        }));

        // Hitting down arrow invokes the suggestions drop down.
        addEventFilter(KeyEvent.KEY_PRESSED, evt -> {
            // Acts only while the menu is closed; consuming the event keeps the down arrow from
            // also reaching the field itself.
            if (evt.getCode().equals(KeyCode.DOWN) && !suggestionMenu.isShowing()) {
                showSuggestions();
                focusMenuContent();
                evt.consume();
            }
        });
    }

    /**
     * Detaching textListener around setText keeps this change from rebuilding and opening the
     * drop-down.
     */
    public final void setTextQuietly(final String value) {
        textProperty().removeListener(textListener);
        setText(value);
        textProperty().addListener(textListener);
    }

    /**
     * Duplicates are ignored and keep their current position rather than moving to the front;
     * nothing here caps the list's size.
     */
    public final void addRecentEntry(final String recentEntry) {
        if (!recentEntries.contains(recentEntry)) {
            recentEntries.addFirst(recentEntry);
        }
    }

    /**
     * Bad arguments are only logged before the edit is passed on; any exception from the
     * superclass is caught and logged, so the edit is dropped instead of reaching the caller.
     */
    @Override public void replaceText(final int start, final int end, final String text) {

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
                logger.error("AutoCompleteTextField - end index %d > length %d"
                    .formatted(end, getLength()));
            }

            super.replaceText(start, end, text);
        } catch (final Exception e) {
            logger.error("Error in AutoCompleteTextField: " + e, e);
        }
    }

    protected void applySuggestion(final String suggestion) {
        // setText fires textListener, which rebuilds and shows the menu, so the hide has to come
        // after it; end() then puts the caret after the new text.
        setText(suggestion);
        suggestionMenu.hide();
        end();
    }

    private void showSuggestions() {
        populateMenu();

        if (!suggestionMenu.isShowing()) {
            suggestionMenu.show(this, Side.BOTTOM, 0, 0);
        }
    }

    private void populateMenu() {
        final List<CustomMenuItem> customItems = new LinkedList<>();

        // The raw text is offered as its own first row when not blank, while matching below uses
        // the trimmed text.
        final String query = getText();
        if (!query.isBlank()) {
            final Label entryLabel = createLabel(query);
            entryLabel.setPrefWidth(getWidth());
            final CustomMenuItem item = new CustomMenuItem(entryLabel, true);
            item.setOnAction(actionEvent -> applySuggestion(query));
            customItems.add(item);
        }

        // Matching uses the trimmed query, so "  al " and "al" give the same rows; the result
        // keeps SortEntry order and only its first maxSuggestions entries become rows.
        final List<SortEntry> entries = findMatches(query.trim(), recentEntries);
        entries.stream().limit(maxSuggestions).map(SortEntry::text).forEachOrdered(entryStr -> {
            final Label entryLabel = createLabel(entryStr);
            // Leaves 60 pixels beside the label for the remove cross; in a 300-pixel-wide field
            // the label is capped at 240, using the width at build time.
            entryLabel.setMaxWidth(getWidth() - 60);
            final BorderPane itemPane = new BorderPane();
            itemPane.setLeft(entryLabel);
            final String entryString = entryStr;

            final AutoCompleteTextField tablePane = this;
            final Glyph crossGlyph = IconFactory.createIcon(FontAwesome.Glyph.TIMES);
            crossGlyph.setPadding(new Insets(2, 4, 3, 4));
            // Removes the entry, reports it through onSelect, then rebuilds the menu in place so
            // the row disappears while the menu stays open.
            crossGlyph.setOnMouseReleased(releaseEvent -> {
                tablePane.recentEntries.remove(entryString);
                tablePane.onSelect.accept(entryString);
                populateMenu();
            });
            final StackPane cross = new StackPane(crossGlyph);
            cross.setPadding(new Insets(0, 20d, 0, 8d));
            cross.getStyleClass().add("suggestion-remove-button");
            itemPane.setRight(cross);
            itemPane.setPrefWidth(getWidth());

            final CustomMenuItem item = new CustomMenuItem(itemPane, true);
            item.setOnAction(t -> applySuggestion(entryString));
            customItems.add(item);
        });

        final Label clearAllLabel = createLabel(UiStrings.translate("auto_complete_text_field.clear_all"));
        clearAllLabel.setId("recent_list_dropdown_clear_all");
        clearAllLabel.setPrefWidth(getWidth());

        final CustomMenuItem clearAllItem = new CustomMenuItem(clearAllLabel, true);

        // Only an OK answer in the confirmation dialog empties the history and runs clearCallback;
        // any other answer leaves both untouched.
        clearAllItem.setOnAction(e -> AlertDialogs2.showAndWait(getScene().getWindow(),
            UiStrings.translate("auto_complete_text_field.dialog.clear_all.title"),
            UiStrings.translate("auto_complete_text_field.dialog.clear_all.message"),
            StandardButtons.OK, ButtonType.CANCEL
        )
            .ifPresent(type -> {
                if (type == StandardButtons.OK) {
                    recentEntries.clear();
                    clearCallback.call();
                }
            }));

        customItems.add(clearAllItem);
        // setAll replaces every item, so repeated rebuilds never stack rows.
        suggestionMenu.getItems().setAll(customItems);
    }

    private void focusMenuContent() {
        // The skin is null until the menu has first been shown, and then nothing is focused.
        final ContextMenuSkin skin = (ContextMenuSkin) suggestionMenu.getSkin();
        if (skin != null) {
            final Node node = skin.getNode();
            // ContextMenuContent is a JavaFX internal class; if the skin's node is of another
            // type, focusing is skipped.
            if (node instanceof final ContextMenuContent contentNode) {
                if (!suggestionMenu.getItems().isEmpty()) {
                    try {
                        // Focuses the first row, which is the typed text when it is not blank, so
                        // keyboard navigation starts inside the menu.
                        contentNode.requestFocusOnIndex(0);
                    } catch (final IndexOutOfBoundsException | NullPointerException ex) {
                        logger.warn("Error refocusing auto-complete drop down: " + ex, ex);
                    }
                }
            }
        }
    }

    private static Label createLabel(final String entry) {
        final Label entryLabel = new Label(entry);
        entryLabel.getStyleClass().add("suggestion-label");
        return entryLabel;
    }

    private void installHandlers() {
        // Whenever the menu hides, by any route, the caret is reset to open it again; while it is
        // open, a caret release only hides it.
        suggestionMenu.setOnHiding(evt -> caretButton.setOnMouseReleased(e -> installHandlers()));
        caretButton.setOnMouseReleased(evt -> suggestionMenu.hide());
        showSuggestions();
        focusMenuContent();
    }

    private static List<SortEntry> findMatches(final String query, final List<String> entries) {
        // A TreeSet both sorts by SortEntry's ordering and drops entries that compare as equal.
        final Set<SortEntry> result = new TreeSet<>();
        final int size = entries.size();
        for (int n = 0; n < size; n++) {
            final String s = entries.get(n);
            final SortEntry sortEntry = new SortEntry(s, s.contains(query), editDistance(s, query), n);
            // A blank query keeps every entry; otherwise only entries whose pinned() flag holds
            // are kept.
            if (query.isBlank() || sortEntry.pinned()) {
                result.add(sortEntry);
            }
        }
        return new ArrayList<>(result);
    }

    /**
     * As called from findMatches, the first argument is the entry and the second the query; a
     * blank query yields 0 instead of a Levenshtein distance.
     */
    private static int editDistance(final String query, final String recentEntry) {
        if(!recentEntry.isBlank()) {
            final LevenshteinDistance instance = LevenshteinDistance.getDefaultInstance();
            return instance.apply(query, recentEntry);
        }
        return 0;
    }
}
