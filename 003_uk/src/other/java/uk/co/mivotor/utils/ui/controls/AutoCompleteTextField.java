package uk.co.mivotor.utils.ui.controls;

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

import uk.co.mivotor.utils.functions.VoidCallback;
import uk.co.mivotor.utils.i18n.Messages;
import uk.co.mivotor.utils.ui.dialogs.alerts.ConfirmDialog;
import uk.co.mivotor.utils.ui.dialogs.buttons.ButtonTypes;
import uk.co.mivotor.utils.glyph.FaSize;
import uk.co.mivotor.utils.glyph.FontAwesomeGlyphs;

/**
 * A text field for processor that includes support for auto-completion from a dropdown list. The dropdown list
 * contains list items in a consistent order.
 *
 */
public class AutoCompleteTextField extends CustomTextField {

    private static final Logger logger = LogManager.getLogger(AutoCompleteTextField.class);

    /**
     * The maximum number of entries that should be offered as suggestions. */
    private final int maxSuggestions;

    /** The history of text that can be recalled and used. */
    private final LinkedList<String> history;

    /** The context menu containing the suggestions. */
    private final ContextMenu suggestionMenu;

    /** The pane containing the dropdown caret button. */
    private final Pane caretButton;

    /**
     * Handler for when a specific entry should be removed (i.e. when the remove icon is clicked). This handler
     * won't modify the contents of the history.
     *
     * <p>That is, when the user clicks the remove entry from list button for a history item the handler will be
     * used to remove the item from the state in which it is held. The handler doesn't need to worry about removing
     * from the drop-down history list.</p> */
    private final Consumer<String> removeHandler;

    /**
     * Handler for when the history should be cleared (i.e. when the clear all button is chosen).
     * This handler won't modify the contents of the history.
     *
     * <p>That is, when the user clicks the clear entire history button the handler will be used to remove all
     * references to text in the history from the interface items through which it came.
     * The handler doesn't need to worry about clearing out the drop-down history list.</p> */
    private final VoidCallback clearAllAction;

    /**
     * Listener for text changes applied to this control. Keeping this listener allows us to silently
     * modify the text in the control without triggering code related to different text being entered.
     */
    private final ChangeListener<String> textChangeListener;

    /**
     * Creates a new instance.
     *
     * @param maxSuggestions the maximum number of entries to display.
     * @param history        the history of entries to use.
     * @param removeHandler  handler for when the user chooses to remove a specific entry from the list,
     *                       mandatory.
     * @param clearAllAction handler for when the user chooses to clear the list, mandatory.
     */
    public AutoCompleteTextField(
            final int maxSuggestions, final List<String> history,
            final Consumer<String> removeHandler, final VoidCallback clearAllAction) {

        this.maxSuggestions = maxSuggestions;
        // The history is copied, so later changes here do not touch the caller's list, and
        // removals are also reported through the handlers.
        this.history = new LinkedList<>(history);
        this.suggestionMenu = new ContextMenu();
        // Space is consumed so that pressing it inside the dropdown types a space instead of
        // activating the focused item.
        suggestionMenu.addEventFilter(KeyEvent.KEY_PRESSED, event -> {

            if (event.getCode().equals(KeyCode.SPACE)) {
                event.consume();
            }
        });

        suggestionMenu.getStyleClass().add("autocomplete-drop-down");
        this.removeHandler = removeHandler;
        this.clearAllAction = clearAllAction;

        final Glyph caretDown = FontAwesomeGlyphs.glyph(FontAwesome.Glyph.CARET_DOWN, FaSize.SMALL);
        caretDown.getStyleClass().add("url-button");
        final StackPane pane = new StackPane(caretDown);
        pane.setPadding(new Insets(0, 3, 0, 3));
        pane.setCursor(Cursor.HAND);
        pane.getStyleClass().add("url-button-pane");
        pane.setOnMouseReleased(mouseEvent -> bindHandlers());
        pane.setId("recent_list_caret_dropdown_button");
        this.caretButton = pane;

        HBox buttonContainer = new HBox(10);
        buttonContainer.setPadding(new Insets(0, 10, 1, 8));
        buttonContainer.getChildren().addAll(createClearButton(), this.caretButton);

        rightProperty().set(buttonContainer);

        // An empty field hides the dropdown, and any other text rebuilds the suggestions and
        // focuses the first one.
        textChangeListener = (observable, oldValue, newValue) -> {
            if (getText().length() == 0) {
                suggestionMenu.hide();
            } else {
                showSuggestions();
                focusFirstItem();
            }
        };

        textProperty().addListener(textChangeListener);

        // Any focus change, whether gained or lost, closes the dropdown.
        focusedProperty().addListener((observable, oldValue, newValue) -> suggestionMenu.hide());

        addEventFilter(KeyEvent.KEY_PRESSED, event -> {
            // Down arrow opens the dropdown only when it is closed, and is consumed so the caret
            // does not move.
            if (event.getCode().equals(KeyCode.DOWN) && !suggestionMenu.isShowing()) {
                showSuggestions();
                focusFirstItem();
                event.consume();
            }
        });
    }

    /**
     * Sets the text of the text field without firing any subsequent text-changed events. This is useful in
     * situations where the text is being set externally in response to a specific user action.
     *
     * @param newText the text to set.
     */
    public final void setTextSilently(final String newText) {
        // The listener is detached for the duration of setText so that no dropdown is shown for
        // programmatic text.
        textProperty().removeListener(textChangeListener);
        setText(newText);
        textProperty().addListener(textChangeListener);
    }

    /**
     * Adds a new item to the history. The entry is added to the start.
     *
     * @param item the item to add.
     */
    public final void addToHistory(final String item) {
        // Duplicates are ignored, and an existing entry keeps its position rather than moving to
        // the front.
        if (!history.contains(item)) {
            history.addFirst(item);
        }
    }

    /** {@inheritDoc}. */
    @Override
    public void replaceText(final int start, final int end, final String text) {

        // Invalid arguments are logged before delegating, and any failure is logged rather than thrown.
        try {

            // These checks only log, and super.replaceText still runs, so any resulting exception
            // is caught and logged below instead of propagating.
            if (start > end) {
                logger.error(
                        "AutoCompleteTextField - start %d > end %d ".formatted(start, end));
            }

            if (text == null) {
                logger.error(
                        "AutoCompleteTextField - text was null");
            }

            if (start < 0) {
                logger.error(
                        "AutoCompleteTextField - start index %d < 0".formatted(start));
            }

            if (end > getLength()) {
                logger.error("AutoCompleteTextField - end index %d > length %d"
                        .formatted(end, getLength()));
            }

            super.replaceText(start, end, text);
        } catch (final Exception ex) {
            logger.error("Error in AutoCompleteTextField: " + ex, ex);
        }
    }

    /** Sets the text from the user's selection in the drop down to the text field. */
    protected void acceptSuggestion(final String item) {

        setText(item);
        suggestionMenu.hide();
        end();
    }

    /** Builds the button that clears the text field. */
    private StackPane createClearButton() {

        final Glyph cross = FontAwesomeGlyphs.glyph(FontAwesome.Glyph.TIMES, FaSize.SMALL);
        cross.getStyleClass().add("url-button");
        final StackPane pane = new StackPane(cross);
        pane.setPadding(new Insets(0, 3, 0, 3));
        pane.setCursor(Cursor.HAND);
        pane.getStyleClass().add("url-button-pane");
        pane.setOnMouseReleased(mouseEvent -> clear());
        return pane;
    }

    private void showSuggestions() {

        rebuildMenu();
        if (!suggestionMenu.isShowing()) {
            suggestionMenu.show(this, Side.BOTTOM, 0, 0);
        }
    }

    /**
     * Refreshes the list of suggestions, automatically adding a first entry for the currently entered text.
     */
    private void rebuildMenu() {

        // The menu order is the typed text first, then up to maxSuggestions ranked history
        // entries, then the clear-all item.
        final List<CustomMenuItem> items = new LinkedList<>();

        final String typedText = getText();
        if (!typedText.isBlank()) {
            final Label customLabel = createSuggestionLabel(typedText);
            customLabel.setPrefWidth(getWidth());
            final CustomMenuItem customItem = new CustomMenuItem(customLabel, true);
            customItem.setOnAction(event -> acceptSuggestion(typedText));

            items.add(customItem);
        }

        // Entries are matched against the trimmed text, while the first menu item keeps the
        // untrimmed text.
        final List<Suggestion> suggestions = filterSuggestions(typedText.trim(), this.history);

        suggestions.stream()
                .limit(maxSuggestions)
                .map(Suggestion::text)
                .forEachOrdered(str -> {
                    final Label itemLabel = createSuggestionLabel(str);
                    // Leaves 60 pixels for the remove icon and its padding.
                    itemLabel.setMaxWidth(getWidth() - 60);

                    final BorderPane labelPane = new BorderPane();
                    labelPane.setLeft(itemLabel);
                    final Glyph glyph = FontAwesomeGlyphs.glyph(FontAwesome.Glyph.TIMES);
                    glyph.setPadding(new Insets(2, 4, 3, 4));
                    // Removes the entry locally, notifies the owner, and then rebuilds the open
                    // menu in place.
                    glyph.setOnMouseReleased(mouseEvent -> {
                        mouseEvent.consume();
                        history.remove(str);
                        removeHandler.accept(str);
                        rebuildMenu();
                    });
                    final StackPane glyphPane = new StackPane(glyph);
                    glyphPane.setPadding(new Insets(0, 20, 0, 8));
                    glyphPane.getStyleClass().add("suggestion-remove-button");
                    labelPane.setRight(glyphPane);
                    labelPane.setPrefWidth(getWidth());

                    final CustomMenuItem item = new CustomMenuItem(labelPane, true);
                    item.setOnAction(event -> acceptSuggestion(str));
                    items.add(item);
                });

        final Label clearAllLabel = createSuggestionLabel(Messages.get("auto_complete_text_field.clear_all"));
        clearAllLabel.setId("recent_list_dropdown_clear_all");
        clearAllLabel.setPrefWidth(getWidth());
        final CustomMenuItem clearAllItem = new CustomMenuItem(clearAllLabel, true);
        clearAllItem.setOnAction(event ->
                ConfirmDialog.confirm(
                        getScene().getWindow(),
                        Messages.get("auto_complete_text_field.dialog.clear_all.title"),
                        Messages.get("auto_complete_text_field.dialog.clear_all.message"),
                        ButtonTypes.CONFIRM, ButtonType.CANCEL).ifPresent(confirm -> {
                    // The history is cleared only on an explicit CONFIRM, and Cancel or closing
                    // the dialog does nothing.
                    if (confirm == ButtonTypes.CONFIRM) {
                        this.history.clear();
                        this.clearAllAction.call();
                    }
                }));
        items.add(clearAllItem);

        suggestionMenu.getItems().setAll(items);
    }

    /** Finds the first entry in the suggestion menu and requests focus on it. */
    private void focusFirstItem() {

        // The skin is null until the menu has been shown once, so focusing is skipped before then.
        final ContextMenuSkin contextMenuSkin = (ContextMenuSkin) suggestionMenu.getSkin();
        if (contextMenuSkin != null) {
            final Node skinNode = contextMenuSkin.getNode();
            // ContextMenuContent is an internal JavaFX class, and failures while focusing are
            // logged rather than thrown.
            if (skinNode instanceof ContextMenuContent) {
                final ContextMenuContent list = (ContextMenuContent) skinNode;
                if (!suggestionMenu.getItems().isEmpty()) {
                    try {
                        list.requestFocusOnIndex(0);
                    } catch (final IndexOutOfBoundsException | NullPointerException ex) {
                        logger.warn("Error refocusing auto-complete drop down: " + ex, ex);
                    }
                }
            }
        }
    }

    /** Builds an appropriately-styled label for text in a suggestion from a {@code String}. */
    private static Label createSuggestionLabel(final String text) {

        final Label result = new Label(text);
        result.getStyleClass().add("suggestion-label");
        return result;
    }

    /** Rebinds click handlers for the list. */
    private void bindHandlers() {

        // The caret toggles the menu: while it is open a click hides it, and hiding restores the
        // click to open it.
        suggestionMenu.setOnHiding(e -> caretButton.setOnMouseReleased(f -> bindHandlers()));
        caretButton.setOnMouseReleased(e -> suggestionMenu.hide());
        showSuggestions();
        focusFirstItem();
    }

    /**
     * Filters the contents of {@code allSuggestions} by {@code typedText}.
     *
     * @param typedText      the text to filter the suggestions by.
     * @param allSuggestions all of the suggestions in the history.
     *
     * @return the filtered suggestions.
     */
    private static List<Suggestion> filterSuggestions(
            final String typedText, final List<String> allSuggestions) {

        // The TreeSet sorts entries by Suggestion's ordering and drops any that compare as equal.
        // The ordering uses the distance and the history index ii.
        final TreeSet<Suggestion> suggestions = new TreeSet<>();
        final int historySize = allSuggestions.size();

        for (int ii = 0; ii < historySize; ++ii) {
            final String item = allSuggestions.get(ii);
            final Suggestion suggestion =
                    new Suggestion(item, item.contains(typedText), computeDistance(item, typedText), ii);
            // Blank text keeps every entry with distance 0, leaving them in history order.
            if (typedText.isBlank() || suggestion.matches()) {
                suggestions.add(suggestion);
            }
        }

        return new ArrayList<>(suggestions);
    }

    /**
     * Computes the similarity distance between {@code historyItem} and {@code typedText}.
     *
     * @param historyItem the history item to compare with the typed text.
     * @param typedText   the text entered in the text field.
     *
     * @return the computed distance.
     */
    private static int computeDistance(final String historyItem, final String typedText) {

        // Edit distance, for example "cat" against "cart" gives 1.
        return typedText.isBlank()
                ? 0
                : LevenshteinDistance.getDefaultInstance().apply(historyItem, typedText);
    }
}
