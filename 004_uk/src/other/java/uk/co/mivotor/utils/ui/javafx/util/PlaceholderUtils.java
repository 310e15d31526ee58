/*
 * Builds placeholder nodes for empty or loading views: a label beside a spinning progress
 * indicator, a vertically centred text label, and a large icon above a label. Each centres its
 * content with grow-always glue regions from Padding and tags nodes with style classes for CSS.
 * createPlaceholder returns the label with its pane so callers can change the text later.
 */
package uk.co.mivotor.utils.ui.javafx.util;

import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.ProgressIndicator;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.VBox;
import javafx.scene.text.TextAlignment;

import org.controlsfx.glyphfont.FontAwesome;

import uk.co.mivotor.utils.ui.fontawesome.FontAwesomeUtils;

/**
 * Contains methods for creating placeholders.
 */
public final class PlaceholderUtils {

    private PlaceholderUtils() {
        // Private Constructor will prevent the instantiation of this class directly
    }

    /**
     * Returns a spinning {@link ProgressIndicator} with text beside it displaying
     * the passed in string.
     */
    public static Node createSpinner(String text) {
        // Two trailing spaces keep the text from touching the progress indicator.
        VBox textArea = createTextPlaceholder(text + "  ", TextAlignment.CENTER);
        ProgressIndicator pi = new ProgressIndicator();

        HBox container = new HBox();
        container.getStyleClass().add("sf-text-placeholder");
        container.setAlignment(Pos.CENTER);
        // Glue on both sides takes the spare width, keeping text and indicator centred in the row.
        container.getChildren().add(Padding.createHorizontalGlue());
        container.getChildren().add(textArea);
        container.getChildren().add(pi);
        container.getChildren().add(Padding.createHorizontalGlue());
        // Anchoring all four sides at zero makes the row fill an AnchorPane parent; outside one
        // these constraints are not used.
        AnchorPane.setBottomAnchor(container, 0d);
        AnchorPane.setTopAnchor(container, 0d);
        AnchorPane.setLeftAnchor(container, 0d);
        AnchorPane.setRightAnchor(container, 0d);
        // The fixed id lets callers or stylesheets find the spinner by lookup.
        container.setId("spinner");
        return container;
    }

    public static VBox createTextPlaceholder(String text, TextAlignment alignment) {
        VBox vBox = new VBox();
        vBox.getStyleClass().add("sf-text-placeholder");
        vBox.setAlignment(Pos.CENTER);
        // Glue above and below the label centres it vertically within the box.
        vBox.getChildren().add(Padding.createVerticalGlue());

        Label label = new Label(text);
        label.getStyleClass().add("sf-text-placeholder");
        label.setTextAlignment(alignment);
        vBox.getChildren().add(label);

        vBox.getChildren().add(Padding.createVerticalGlue());
        return vBox;
    }

    /**
     * Creates a placeholder with a large icon above a label.
     */
    public static Placeholder createPlaceholder(FontAwesome.Glyph fontAwesome, String text) {
        VBox vBox = new VBox();
        // A minimum height of zero lets the box shrink below the natural height of its icon and
        // label.
        vBox.setMinHeight(0);
        vBox.getStyleClass().add("sf-placeholder");
        vBox.setAlignment(Pos.BOTTOM_CENTER);
        vBox.getChildren().add(Padding.createVerticalGlue());

        vBox.getChildren().add(FontAwesomeUtils.create(fontAwesome).size(126.0));

        Label label = new Label(text);
        label.getStyleClass().add("placeholder-label");
        label.setTextAlignment(TextAlignment.CENTER);
        vBox.getChildren().add(label);

        vBox.getChildren().add(Padding.createVerticalGlue());
        return new Placeholder(vBox, label);
    }

    public static class Placeholder {

        private final Pane  pane;
        private final Label label;

        public Placeholder(Pane pane, Label label) {
            this.pane = pane;
            this.label = label;
        }

        public Pane getPane() {
            return pane;
        }

        public Label getLabel() {
            return label;
        }
    }
}
