/*
 * Builds a label in an HBox that shows how many validation errors an observable count holds, with
 * a glyph for the state. The text is bound to the count, and a listener on the text swaps the
 * glyph between a success check and an error mark. Callers put the node from getNode into their
 * layout.
 */
package uk.co.mivotor.utils.f.b;

import javafx.beans.binding.Bindings;
import javafx.beans.binding.IntegerExpression;
import javafx.beans.binding.StringBinding;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;

/**
 * Defines a pane to be displayed at the bottom of a validation dialog.
 */
public class ValidationSummary {

    private final Label label;
    private final HBox container;
    private final IntegerExpression errorCount;

    /**
     * Initialises a summary pane which displays the number of errors.
     *
     * @param errorCount the number of errors to display
     */
    public ValidationSummary(IntegerExpression errorCount) {
        this.errorCount = errorCount;
        label = new Label();
        label.setId("validation_summary_label_id");
        // NEGATIVE_INFINITY is JavaFX's USE_PREF_SIZE, so the label never shrinks below its
        // preferred width, and -1 is USE_COMPUTED_SIZE.
        label.setMinWidth(Double.NEGATIVE_INFINITY);
        label.setPrefWidth(-1);
        // An unbounded max width, together with Hgrow ALWAYS below, lets the label fill the whole
        // row of the HBox.
        label.setMaxWidth(Double.MAX_VALUE);
        label.getStyleClass()
             .add("validation-label");

        container = new HBox(label);
        HBox.setHgrow(label, Priority.ALWAYS);

        label.setGraphic(uk.co.mivotor.utils.W.e.Glyphs.glyph(
                uk.co.mivotor.utils.W.e.Icon.CHECK_CIRCLE));
        // The binding lists errorCount as a dependency, so the text is recomputed whenever the
        // count changes.
        StringBinding binding = Bindings.createStringBinding(() -> summaryText(errorCount.get()), errorCount);
        label.textProperty()
             .bind(binding);
        // The glyph follows text changes, which come from count changes, so the icon keeps up with
        // the count without its own binding.
        label.textProperty()
             .addListener((observable, oldValue, newValue) -> updateGlyph());
        // The listener only fires on later changes, so the glyph for the starting count is set
        // here.
        updateGlyph();
    }

    /**
     * Provides the built node which displays the summary content.
     *
     * @return the summary view node
     */
    public final Node getNode() {
        return container;
    }

    private void updateGlyph() {
        // Each call makes a new glyph, so the style classes added below do not pile up on one
        // node.
        if (errorCount.get() == 0) {
            label.setGraphic(uk.co.mivotor.utils.W.e.Glyphs.glyph(
                    uk.co.mivotor.utils.W.e.Icon.CHECK_CIRCLE));
            label.getGraphic()
                 .getStyleClass()
                 .addAll("validation-glyph", "success");
        }
        else {
            label.setGraphic(uk.co.mivotor.utils.W.e.Glyphs.glyph(
                    uk.co.mivotor.utils.W.e.Icon.EXCLAMATION_CIRCLE));
            label.getGraphic()
                 .getStyleClass()
                 .addAll("validation-glyph", "error");
        }
    }

    private static String summaryText(int errorCount) {
        // Asserts run only when enabled; otherwise a negative count falls to the plural case.
        assert errorCount >= 0;
        // For example 0 gives the valid message, 1 the singular error count, and 3 the plural key
        // with 3 as its argument.
        return switch (errorCount) {
            case 0 -> uk.co.mivotor.utils.x.Messages.getString("configuration.valid");
            case 1 -> uk.co.mivotor.utils.x.Messages.getString("configuration.error_count", errorCount);
            default -> uk.co.mivotor.utils.x.Messages.getString("configuration.error_count.plural", errorCount);
        };
    }
}
