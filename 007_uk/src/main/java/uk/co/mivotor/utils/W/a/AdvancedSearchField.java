/*
 * Search box that runs a subclass-supplied search each time its text changes, and once for the
 * empty text when it is built. Each search gets its own CancellableExecutor, passed to the
 * abstract search method together with the text. A right-side button group holds the clear button
 * and a sliders button that opens an advanced dialog. Confirming that dialog copies its text into
 * the field and calls the search action. Pressing Enter calls the search action only while
 * runOnAction is set.
 */
package uk.co.mivotor.utils.W.a;

import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Cursor;
import javafx.scene.control.ButtonBar.ButtonData;
import javafx.scene.control.ButtonType;
import javafx.scene.layout.HBox;
import javafx.scene.layout.StackPane;

import org.controlsfx.glyphfont.FontAwesome;
import org.controlsfx.glyphfont.Glyph;

import uk.co.mivotor.utils.W.b.FormControls;
import uk.co.mivotor.utils.W.e.FontAwesomeGlyphs;
import uk.co.mivotor.utils.W.e.GlyphSize;
import uk.co.mivotor.utils.utils.CancellableExecutor;

public abstract class AdvancedSearchField extends uk.co.mivotor.utils.bg.controls.ClearableTextField {

    /**
     * Read on every Enter press, so setRunOnAction affects later presses without the handler being
     * rebound.
     */
    private boolean runOnAction = false;
    private final HBox buttons = new HBox(5.0);
    /**
     * Called by Enter, when enabled, and by OK in the advanced dialog; it stays null until
     * setSearchAction runs.
     */
    private uk.co.mivotor.utils.r.VoidCall searchAction;

    protected AdvancedSearchField() {
        this.getField().setMaxWidth(500.0);
        this.getField().setMinWidth(300.0);
        this.getField().setPromptText(uk.co.mivotor.utils.x.Messages.getString("search.placeholder"));
        this.getField().getStyleClass().add("advanced-search-field");

        buildButtons();
        // Starts a search for the empty text before the text listener is attached, so this first
        // search does not come from a text change.
        scheduleSearch("");
        listenForTextChanges();
    }

    public final void setSearchAction(uk.co.mivotor.utils.r.VoidCall searchAction) {
        this.searchAction = searchAction;
        // Replaces any earlier Enter handler on the field; the lambda uses the argument passed
        // here, not the field.
        getField().setOnAction((event) -> {
           if (runOnAction == true) {
                searchAction.call();
           }
        });
    }

    public final void setOnEmpty(uk.co.mivotor.utils.r.VoidCall onEmpty) {
        // Length change events fire only when the value changes, so onEmpty runs each time the
        // length goes from non-zero to 0.
        getField().lengthProperty().addListener((observable, oldValue, newValue) -> {
            if (newValue.intValue() == 0) {
                onEmpty.call();
            }
        });
    }

    public final void setRunOnAction(boolean runOnAction) {
        this.runOnAction = runOnAction;
    }

    /**
     * The returned dialog is used as a SearchEntry: its graphic becomes the dialog body, and its
     * text is copied into the field on OK.
     */
    protected abstract uk.co.mivotor.ui.javafx.a.AdvancedSearchDialog createEntry();
    /**
     * Called once per scheduled search, with that search's own executor and the text current at
     * the change.
     */
    protected abstract uk.co.mivotor.ui.javafx.a.SearchStatusBar search(CancellableExecutor task, String text);

    // -------------------------------------------------------------------------

    private void buildButtons() {
        Glyph advancedButton = FontAwesomeGlyphs.glyph(FontAwesome.Glyph.SLIDERS, GlyphSize.SMALL);
        advancedButton.setTooltip(FormControls.defaultTooltip(uk.co.mivotor.utils.x.Messages.getString("advanced_search.field.button.tooltip")));
        advancedButton.setPadding(new Insets(0.0, 0.0, 1.0, 0.0));
        StackPane advPane = new StackPane(advancedButton);
        advPane.setId("advanced_search_field_open");
        advPane.getStyleClass().add("expand-button");
        // A fresh entry is created through createEntry each time the dialog opens.
        advPane.setOnMouseReleased((e) -> openAdvancedDialog());

        getClearButton().setId("advanced_search_field_clear");

        buttons.setCursor(Cursor.HAND);
        buttons.setAlignment(Pos.CENTER_RIGHT);
        buttons.getChildren().addAll(getClearButton(), advPane);
        getField().setRight(buttons);
    }

    private void openAdvancedDialog() {
        SearchEntry entry = createEntry();
        uk.co.mivotor.utils.W.d.b.DialogBuilder dialog = new uk.co.mivotor.utils.W.d.b.DialogBuilder(uk.co.mivotor.utils.W.f.FxUtils.getOwnerWindow(buttons),
                                                                                     uk.co.mivotor.utils.x.Messages.getString("advanced_search.dialog.title"),
                                                                                     entry.getGraphic())
                .buttons(ButtonType.OK, ButtonType.CANCEL)
                .onResult((response) ->{
                    // On OK, setText fires the text listener and schedules a search, and then
                    // searchAction runs as well. For example, entry text "abc" in a field holding
                    // "" leads to one search(task, "abc") and one searchAction call.
                    // setSearchAction must have run first, since searchAction is called without a
                    // null check.
                    if (response.getButtonData() == ButtonData.OK_DONE) {
                        getField().setText(entry.getText());
                        searchAction.call();
                    }
                }).size(820, 230);
        dialog.build().show();
    }

    private void listenForTextChanges() {
         // Each text change, including setText from the dialog, schedules a separate search with
         // the new text.
         this.getField().textProperty().addListener((observable, oldValue, newText) -> scheduleSearch(newText));
    }

    private void scheduleSearch(String text) {
        // A new executor is created for each search and handed into search, so the subclass works
        // with the same task object that runs it.
        CancellableExecutor task = new CancellableExecutor("AdvancedSearchField");
        task.execute(() -> search(task, text));
    }
}
