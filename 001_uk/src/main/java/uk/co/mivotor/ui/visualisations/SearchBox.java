package uk.co.mivotor.ui.visualisations;

import java.util.function.Function;
import java.util.function.ToIntFunction;

import javafx.beans.property.IntegerProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.input.KeyCode;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.controlsfx.glyphfont.FontAwesome;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.functions.VoidCallback;
import uk.co.mivotor.utils.bg.controls.ControlFactory;
import uk.co.mivotor.utils.ui.components.SearchTableField;

/**
 * Search bar which searches a graph and indicates how many instances of the search term appear. User can search next or previous if there are multiple results.
 */
public class SearchBox {

    /**
     * Logs every search term as it is typed, so each keystroke in the field produces one info
     * entry.
     */
    private static final Logger logger = LogManager.getLogger(SearchBox.class);

    /**
     * Its text is set only by updateLabel, which runs on a change of total or current; while both
     * stay 0 the label stays blank.
     */
    private final Label counterLabel = new Label();

    private final Node root;

    private final Button nextButton;
    private final Button prevButton;

    /**
     * Number of matches for the current term.
     */
    private final IntegerProperty total = new SimpleIntegerProperty();
    /**
     * Position of the selected match counting from 1, or 0 when nothing is selected; the button
     * bindings depend on this range.
     */
    private final IntegerProperty current = new SimpleIntegerProperty();

    private final TextField searchField;

    /**
     * nextFunction and prevFunction get the centring checkbox's state, and their return value
     * becomes current, so they must return the new position, not a step.
     */
    public SearchBox(String searchBarText, ToIntFunction<String> searchFunction,
                          Function<Boolean, Integer> nextFunction, Function<Boolean, Integer> prevFunction,
                          final VoidCallback centerNodesOnStageCallback) {

        // a checkbox to center nodes of an updated tree on the stage.
        final CheckBox centerNodesOnStage = new CheckBox(Messages.translate("visualisations.center_found_node"));

        // search bar init
        final SearchTableField searchBar = new SearchTableField();

        searchBar.getField().setPromptText(searchBarText);
        // The counter label sits at index 0 of the search bar, so it shows before the other nodes
        // in the bar.
        searchBar.addElementToRight(counterLabel, 0, true);

        final TextField searchField = searchBar.getField();

        // search field triggers a search every time a character is entered.
        searchField.textProperty().addListener((obs, oldVal, newVal) -> {
            logger.info("User searched for {}", newVal);
            // Runs on every text change, including the change to "" made by reset(), so the search
            // function must accept an empty string.
            int results = searchFunction.applyAsInt(newVal);

            // update total result count
            total.set(results);

            // Select first search result if something matches the search.
            if (results != 0) {
                // The "next" function picks the first result, so current should move from 0 to 1
                // after a fresh search with matches.
                current.set(nextFunction.apply(centerNodesOnStage.isSelected()));
            } else {
                // no results
                current.set(0);
            }
        });

        // if the user presses enter in the search bar then they should be taken to the next search result
        searchField.setOnKeyPressed(keyEvent -> {
            // move to next search result when enter key is pressed
            if (keyEvent.getCode() == KeyCode.ENTER && !searchField.getText().isBlank()) {

                // if the user is holding shift down, this works the same as pressing the prev button
                if (keyEvent.isShiftDown()) {
                    // Shift+Enter goes backwards; it ignores the prev button's disabled state, so
                    // the callback must cope with being at the first result.
                    current.set(prevFunction.apply(centerNodesOnStage.isSelected()));
                } else {
                    current.set(nextFunction.apply(centerNodesOnStage.isSelected()));
                }
            }
        });

        // Kept in a field so the checkbox handler and reset/next/prev can read the text after the
        // constructor returns.
        this.searchField = searchField;

        centerNodesOnStage.setOnAction(actionEvent -> {
            // Centring only runs when the box is ticked and a term is present; unticking does
            // nothing.
            if (!this.searchField.getText().isBlank() && centerNodesOnStage.isSelected()) {
                // drawn search nodes are centered in the stage, if chosen to do so by the user.
                centerNodesOnStageCallback.call();
            }
        });

        total.addListener((o, oldVal, newVal) -> {
            // Both listeners read both properties, so the label shows "current/total", e.g. "2/5",
            // whichever one changed.
            updateLabel(total.get(), current.get());
        });

        current.addListener((o, oldVal, newVal) -> {
            updateLabel(total.get(), current.get());
        });

        // Each click replaces current with the callback's result.
        nextButton = ControlFactory.iconButton(FontAwesome.Glyph.ANGLE_RIGHT, "next", event -> {
            current.set(nextFunction.apply(centerNodesOnStage.isSelected()));
        });

        // Disabled at the last result; with no matches 0 >= 0 keeps it disabled.
        nextButton.disableProperty().bind(current.greaterThanOrEqualTo(total));

        prevButton = ControlFactory.iconButton(FontAwesome.Glyph.ANGLE_LEFT, "prev", event -> {
            current.set(prevFunction.apply(centerNodesOnStage.isSelected()));
        });

        // Disabled at result 1 or when there are no results (current 0).
        prevButton.disableProperty().bind(current.lessThanOrEqualTo(1));

        // The search field is added to this row, so it takes its place here and not in the search
        // bar's own layout.
        HBox hbox = new HBox(2, searchField, prevButton, nextButton);
        hbox.setAlignment(Pos.CENTER_LEFT);

        VBox vBox = new VBox(5, hbox, centerNodesOnStage);
        vBox.setPadding(new Insets(20, 5, 10, 5));
        root = vBox;
    }

    /**
     * reset search term and counts
     */
    public final void reset() {
        // Zeroing the counts before clearing the text means the text listener then searches "" and
        // sets total from that search's result.
        current.set(0);
        // If the field already holds "", setText makes no change and runs no search, so both
        // counts stay at 0.
        total.set(0);
        searchField.setText("");
    }

    /**
     * Get the root node
     *
     * @return root
     */
    public final Node getRoot() {
        return root;
    }

    /**
     * Call Next button if not empty
     */
    public final void next() {
        // Checks isEmpty, not isBlank, so a whitespace-only term still fires; fire() does nothing
        // while the button is disabled.
        if (!searchField.getText().isEmpty()) {
            nextButton.fire();
        }
    }

    /**
     * Call Prev button if not empty
     */
    public final void prev() {
        // Same rule as next(): a whitespace-only term still fires, and a disabled button ignores
        // fire().
        if (!searchField.getText().isEmpty()) {
            prevButton.fire();
        }
    }

    /**
     * The parameters shadow the fields and hold plain ints read from them.
     */
    private void updateLabel(int total, int current) {
        // With no matches the label reads "0/0".
        StringBuilder builder = new StringBuilder();
        builder.append(current);
        builder.append("/");
        builder.append(total);
        counterLabel.setText(builder.toString());
    }

}
