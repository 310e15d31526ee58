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
import uk.co.mivotor.utils.W.b.id880848681;
import uk.co.mivotor.utils.W.e.FontAwesomeGlyphs;
import uk.co.mivotor.utils.W.e.GlyphSize;
import uk.co.mivotor.utils.utils.id1763409420;

/**
 * Search field with clear and advanced buttons that reruns the search on every text change.
 */
public abstract class AdvancedSearchField extends id880848681 {

    private boolean runOnAction = false;
    private final HBox buttons = new HBox(5.0);
    private uk.co.mivotor.utils.r.VoidCall searchAction;

    protected AdvancedSearchField() {
        this.id1088776601().setMaxWidth(500.0);
        this.id1088776601().setMinWidth(300.0);
        this.id1088776601().setPromptText(uk.co.mivotor.utils.x.Messages.getString("search.placeholder"));
        this.id1088776601().getStyleClass().add("advanced-search-field");

        buildButtons();
        // Runs one search with empty text at construction so results exist before any typing.
        scheduleSearch("");
        // Registered after the initial search so that search is not scheduled twice.
        listenForTextChanges();
    }

    /**
     * Enter only runs the action while runOnAction is true, which is false by default.
     */
    public final void setSearchAction(uk.co.mivotor.utils.r.VoidCall searchAction) {
        this.searchAction = searchAction;
        id1088776601().setOnAction((event) -> {
           if (runOnAction == true) {
                searchAction.call();
           }
        });
    }

    /**
     * Fires each time the text length drops to zero, including when the field is cleared.
     */
    public final void setOnEmpty(uk.co.mivotor.utils.r.VoidCall onEmpty) {
        id1088776601().lengthProperty().addListener((observable, oldValue, newValue) -> {
            if (newValue.intValue() == 0) {
                onEmpty.call();
            }
        });
    }

    public final void setRunOnAction(boolean runOnAction) {
        this.runOnAction = runOnAction;
    }

    /**
     * Called on each opening of the advanced dialog, so every dialog gets its own entry.
     */
    protected abstract uk.co.mivotor.ui.javafx.a.id1088776601 createEntry();
    protected abstract uk.co.mivotor.ui.javafx.a.id search(id1763409420 task, String text);

    // -------------------------------------------------------------------------

    private void buildButtons() {
        Glyph advancedButton = FontAwesomeGlyphs.glyph(FontAwesome.Glyph.SLIDERS, GlyphSize.SMALL);
        advancedButton.setTooltip(FormControls.defaultTooltip(uk.co.mivotor.utils.x.Messages.getString("advanced_search.field.button.tooltip")));
        advancedButton.setPadding(new Insets(0.0, 0.0, 1.0, 0.0));
        StackPane advPane = new StackPane(advancedButton);
        advPane.setId("advanced_search_field_open");
        advPane.getStyleClass().add("expand-button");
        advPane.setOnMouseReleased((e) -> openAdvancedDialog());

        // The clear button comes from the superclass and is placed before the advanced button.
        id222405990().setId("advanced_search_field_clear");

        buttons.setCursor(Cursor.HAND);
        buttons.setAlignment(Pos.CENTER_RIGHT);
        buttons.getChildren().addAll(id222405990(), advPane);
        id1088776601().setRight(buttons);
    }

    /**
     * On OK the entry text replaces the field text and then the search action runs directly, so
     * setSearchAction must have been called first.
     */
    private void openAdvancedDialog() {
        SearchEntry entry = createEntry();
        uk.co.mivotor.utils.W.d.b.DialogBuilder dialog = new uk.co.mivotor.utils.W.d.b.DialogBuilder(uk.co.mivotor.utils.W.f.FxUtils.getOwnerWindow(buttons),
                                                                                     uk.co.mivotor.utils.x.Messages.getString("advanced_search.dialog.title"),
                                                                                     entry.getGraphic())
                .id1162298492(ButtonType.OK, ButtonType.CANCEL)
                .id1162298492((response) ->{
                    if (response.getButtonData() == ButtonData.OK_DONE) {
                        // Setting the text also schedules a search through the text listener, so
                        // OK can trigger two searches.
                        id1088776601().setText(entry.getText());
                        searchAction.call();
                    }
                }).id1162298492(820, 230);
        dialog.id1162298492().id();
    }

    private void listenForTextChanges() {
         this.id1088776601().textProperty().addListener((observable, oldValue, newText) -> scheduleSearch(newText));
    }

    /**
     * Each change builds a new task named "AdvancedSearchField" and passes it into search, so the
     * implementation can check the task it runs under.
     */
    private void scheduleSearch(String text) {
        id1763409420 task = new id1763409420("AdvancedSearchField");
        task.id1162298492(() -> search(task, text));
    }
}
