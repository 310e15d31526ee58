/*
 * Builds placeholder nodes that stand in for real content: a centred busy message with a progress
 * indicator, a centred text label, and a large icon with a caption. Centring works by putting glue
 * regions from Padding on both sides of the content, so the box must fill its parent for the
 * content to sit in the middle. The icon variant also returns its label, so callers can change the
 * text later.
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

public final class PlaceholderUtils {

    private PlaceholderUtils() {
    }

    public static Node createSpinner(final String txt) {
        // The two trailing spaces keep the text apart from the indicator that follows it in the
        // row.
        final VBox label = createTextPlaceholder(txt + "  ", TextAlignment.CENTER);
        final ProgressIndicator busy = new ProgressIndicator();
        final HBox container = new HBox();
        container.getStyleClass().add("sf-text-placeholder");
        container.setAlignment(Pos.CENTER);
        // Glue on both sides of the label and indicator splits the spare width equally, which
        // keeps the pair centred horizontally.
        container.getChildren().add(Padding.createHorizontalGlue());
        container.getChildren().add(label);
        container.getChildren().add(busy);
        container.getChildren().add(Padding.createHorizontalGlue());
        // Zero anchors on all four sides stretch the box to fill an AnchorPane parent; other
        // parents ignore these constraints.
        AnchorPane.setBottomAnchor(container, 0.0);
        AnchorPane.setTopAnchor(container, 0.0);
        AnchorPane.setLeftAnchor(container, 0.0);
        AnchorPane.setRightAnchor(container, 0.0);
        container.setId("spinner");
        return container;
    }

    public static VBox createTextPlaceholder(final String txt,
            final TextAlignment alignment) {
        return createTextPlaceholder(txt, alignment, "placeholder_text");
    }

    public static VBox createTextPlaceholder(final String txt,
                                             final TextAlignment alignment,
                                             final String id) {
        final VBox vertical = new VBox();
        vertical.getStyleClass().add("sf-text-placeholder");
        vertical.setAlignment(Pos.CENTER);
        // Vertical glue above and below the label centres it in the available height.
        vertical.getChildren().add(Padding.createVerticalGlue());
        final Label label = new Label(txt);
        label.setId(id);
        label.getStyleClass().add("sf-text-placeholder");
        label.setTextAlignment(alignment);
        vertical.getChildren().add(label);
        vertical.getChildren().add(Padding.createVerticalGlue());
        return vertical;
    }

    public static Placeholder createPlaceholder(final FontAwesome.Glyph icon,
                                                final String txt) {
        final VBox vertical = new VBox();
        // A zero minimum height lets the parent shrink this box below the height of its 126-unit
        // icon and label.
        vertical.setMinHeight(0);
        vertical.getStyleClass().add("sf-placeholder");
        vertical.setAlignment(Pos.TOP_CENTER);
        vertical.getChildren().add(Padding.createVerticalGlue());
        vertical.getChildren().add(FontAwesomeUtils.create(icon).size(126));
        final Label label = new Label(txt);
        label.getStyleClass().add("placeholder-label");
        label.setTextAlignment(TextAlignment.CENTER);
        vertical.getChildren().add(label);
        vertical.getChildren().add(Padding.createVerticalGlue());
        return new Placeholder(vertical, label);
    }

    public static class Placeholder {

        private final Pane pane;
        private final Label label;

        public Placeholder(final Pane pane,
                           final Label label) {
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
