/*
 * Shows a single label whose text and icon follow an error count expression. The text is bound to
 * a string binding over the count, and a listener on that text swaps the icon between a success
 * check and an error mark. getNode returns the row that holds the label.
 */
package uk.co.mivotor.utils.settings;

import javafx.beans.binding.Bindings;
import javafx.beans.binding.IntegerExpression;
import javafx.beans.binding.StringBinding;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.Region;

import uk.co.mivotor.utils.icons.Icon;
import uk.co.mivotor.utils.icons.IconFonts;
import uk.co.mivotor.utils.messages.UiStrings;

public class ValidationSummary {

    private final Label label;
    private final HBox container;
    private final IntegerExpression errorCount;

    public ValidationSummary(IntegerExpression errorCount) {
        this.errorCount = errorCount;
        this.label = new Label();
        label.setId("validation_summary_label_id");

        // Negative infinity is the value of Region.USE_PREF_SIZE, so the minimum width follows the
        // computed preferred width; together with the unbounded max and ALWAYS hgrow, the label
        // fills the row.
        label.setMinWidth(Double.NEGATIVE_INFINITY);
        label.setPrefWidth(Region.USE_COMPUTED_SIZE);
        label.setMaxWidth(Double.MAX_VALUE);

        label.getStyleClass().add("validation-label");
        this.container = new HBox(label);
        HBox.setHgrow(label, Priority.ALWAYS);

        label.setGraphic(IconFonts.iconOf(Icon.CHECK_CIRCLE));
        StringBinding errorCountMessage = Bindings.createStringBinding(() -> {
                    int count = errorCount.get();
                    // Only checked when assertions are enabled; otherwise a negative count falls
                    // to the plural branch.
                    assert count >= 0;

                    // 0 gives the valid message, 1 the singular error text, and any other count,
                    // such as 3, the plural text with that number.
                    return switch (count) {
                        case 0 -> UiStrings.translate("configuration.valid");
                        case 1 -> UiStrings.translate("configuration.error_count", count);
                        default -> UiStrings.translate("configuration.error_count.plural", count);
                    };
                },
                errorCount);
        label.textProperty().bind(errorCountMessage);
        // Fires when the bound text changes, which happens when the count moves to a value that
        // yields different text, so the icon follows the count.
        label.textProperty().addListener((observable, oldValue, newValue) -> updateGraphic());
        // Change listeners are not called for the current value, so the icon is set once here to
        // match the initial count.
        updateGraphic();
    }

    public final Node getNode() {
        return container;
    }

    private void updateGraphic() {
        if (errorCount.get() == 0) {
            label.setGraphic(IconFonts.iconOf(Icon.CHECK_CIRCLE));
            // A fresh glyph is created each time, so style classes never pile up on one node.
            label.getGraphic().getStyleClass().addAll("validation-glyph", "success");
        } else {
            label.setGraphic(IconFonts.iconOf(Icon.EXCLAMATION_CIRCLE));
            label.getGraphic().getStyleClass().addAll("validation-glyph", "error");
        }
    }
}
