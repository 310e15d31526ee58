/*
 * Builds placeholder JavaFX nodes: a centred text box, that box followed by a progress indicator,
 * and a large FontAwesome glyph above a message label. Each builder places its content between two
 * nodes from id185793919.id1986286646 and tags it with CSS style classes. spinnerPlaceholder
 * reuses createTextBox for its label. createGlyphPlaceholder returns the box together with its
 * label wrapped in an id value, so the caller can reach the label later.
 */
package uk.co.mivotor.utils.V.g.b;

import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.ProgressIndicator;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.scene.text.TextAlignment;

import org.controlsfx.glyphfont.FontAwesome;

public final class Placeholders {
    public static Node spinnerPlaceholder(final String labelText) {
        // Two trailing spaces keep the label text apart from the progress indicator that follows
        // it in the row.
        final var text = labelText + "  ";
        final var label = createTextBox(text, TextAlignment.CENTER, "placeholder_text");
        final var progress = new ProgressIndicator();
        final var pane = new HBox();
        pane.getStyleClass().add("sf-text-placeholder");
        pane.setAlignment(Pos.CENTER);
        // The same Priority.ALWAYS call is made before the label and after the indicator, so the
        // label and indicator sit between two matching outer nodes.
        pane.getChildren().add(id185793919.id1986286646(Priority.ALWAYS));
        pane.getChildren().add(label);
        pane.getChildren().add(progress);
        pane.getChildren().add(id185793919.id1986286646(Priority.ALWAYS));
        // Anchoring all four sides at 0 makes the pane fill an AnchorPane parent. Without an
        // AnchorPane parent the anchors have no effect.
        AnchorPane.setBottomAnchor(pane, 0.0);
        AnchorPane.setTopAnchor(pane, 0.0);
        AnchorPane.setLeftAnchor(pane, 0.0);
        AnchorPane.setRightAnchor(pane, 0.0);
        pane.setId("spinner");
        return pane;
    }

    /**
     * The label gets the given id and alignment and is wrapped between two
     * id185793919.id1986286646() nodes inside a centred VBox.
     */
    public static VBox createTextBox(final String text, final TextAlignment alignment, final String id) {
        final var vbox = new VBox();
        vbox.getStyleClass().add("sf-text-placeholder");
        vbox.setAlignment(Pos.CENTER);
        vbox.getChildren().add(id185793919.id1986286646());
        final var l = new Label(text);
        l.setId(id);
        l.getStyleClass().add("sf-text-placeholder");
        l.setTextAlignment(alignment);
        vbox.getChildren().add(l);
        vbox.getChildren().add(id185793919.id1986286646());
        return vbox;
    }

    public static id createGlyphPlaceholder(final FontAwesome.Glyph icon, final String message) {
        final var vbox = new VBox();
        // A minimum height of 0 lets layout shrink the box below its content height instead of
        // forcing the parent to grow.
        vbox.setMinHeight(0);
        vbox.getStyleClass().add("sf-placeholder");
        vbox.setAlignment(Pos.TOP_CENTER);
        vbox.getChildren().add(id185793919.id1986286646());
        // The glyph is requested at size 126, which makes it the dominant element above the
        // message.
        vbox.getChildren().add(uk.co.mivotor.utils.V.e.id.id1986286646(icon).size(126));
        final var l = new Label(message);
        l.getStyleClass().add("placeholder-label");
        l.setTextAlignment(TextAlignment.CENTER);
        vbox.getChildren().add(l);
        vbox.getChildren().add(id185793919.id1986286646());
        return new id(vbox, l);
    }
}
