/*
 * Static builders for placeholder nodes: a label beside a spinning progress indicator, a
 * vertically centred text label, and a large glyph icon above a title. createSpinner reuses
 * createTextBox for its label, and the boxes carry placeholder style classes for stylesheets to
 * target.
 */
package uk.co.mivotor.utils.bg.fx.controls;

import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.ProgressIndicator;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.scene.text.TextAlignment;

import org.controlsfx.glyphfont.FontAwesome.Glyph;

import uk.co.mivotor.utils.icons.IconFactory;

public final class Placeholders {

    public static Node createSpinner(String text) {
        // Two spaces are appended to keep the text apart from the indicator that follows it.
        final var labelBox = createTextBox(text + "  ", TextAlignment.CENTER, "placeholder_text");

        final var indicator = new ProgressIndicator();

        final var spinnerBox = new HBox();
        spinnerBox.getStyleClass().add("sf-text-placeholder");
        spinnerBox.setAlignment(Pos.CENTER);
        // The label and indicator sit between two spacers built with Priority.ALWAYS.
        spinnerBox.getChildren().add(Spacers.hgrowSpacer(Priority.ALWAYS));
        spinnerBox.getChildren().add(labelBox);
        spinnerBox.getChildren().add(indicator);
        spinnerBox.getChildren().add(Spacers.hgrowSpacer(Priority.ALWAYS));
        // Zero anchors on all four sides stretch the box to fill its parent when that parent is an
        // AnchorPane.
        AnchorPane.setBottomAnchor(spinnerBox, 0.0);
        AnchorPane.setTopAnchor(spinnerBox, 0.0);
        AnchorPane.setLeftAnchor(spinnerBox, 0.0);
        AnchorPane.setRightAnchor(spinnerBox, 0.0);
        spinnerBox.setId("spinner");

        return spinnerBox;
    }

    public static VBox createTextBox(String text, TextAlignment textAlignment, String textId) {
        final var box = new VBox();
        box.getStyleClass().add("sf-text-placeholder");
        box.setAlignment(Pos.CENTER);
        box.getChildren().add(Spacers.vgrowSpacer());
        final var label = new Label(text);
        label.setId(textId);
        label.getStyleClass().add("sf-text-placeholder");
        label.setTextAlignment(textAlignment);
        box.getChildren().add(label);
        box.getChildren().add(Spacers.vgrowSpacer());

        return box;
    }

    public static LabelledPane createGlyphBox(Glyph glyph, String title) {
        final var vBox = new VBox();
        vBox.setPadding(new Insets(5.0));
        // A zero minimum height lets layouts shrink this box below the height of its content.
        vBox.setMinHeight(0.0);
        vBox.getStyleClass().add("sf-placeholder");
        vBox.setAlignment(Pos.TOP_CENTER);
        vBox.getChildren().add(Spacers.vgrowSpacer());
        vBox.getChildren().add(IconFactory.createIcon(glyph).size(126.0));
        final var placeholderLabel = new Label(title);
        placeholderLabel.getStyleClass().add("placeholder-label");
        placeholderLabel.setTextAlignment(TextAlignment.CENTER);
        vBox.getChildren().add(placeholderLabel);
        vBox.getChildren().add(Spacers.vgrowSpacer());

        // Returns the container together with its title label, so the caller gets both.
        return new LabelledPane(vBox, placeholderLabel);
    }
}
