/*
 * Builds centred placeholder content from plain layout nodes. spinnerPlaceholder wraps a
 * placeholderBox label beside a ProgressIndicator in an HBox anchored on all sides, so it fills an
 * AnchorPane parent. Both boxes use the sf-text-placeholder style class.
 */
package uk.co.mivotor.utils.W.f.b;

import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.ProgressIndicator;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.scene.text.TextAlignment;

/**
 * Set of utilities to create handy placeholders
 */
public final class Placeholders {

    public static Node spinnerPlaceholder(final String text) {
        // Two trailing spaces separate the label text from the indicator.
        Node label = placeholderBox(text + "  ", TextAlignment.CENTER, "placeholder_text");

        ProgressIndicator indicator = new ProgressIndicator();
        HBox box = new HBox();
        box.getStyleClass().add("sf-text-placeholder");
        box.setAlignment(Pos.CENTER);
        // Grow spacers on both ends split the free width, centring the label and indicator.
        box.getChildren().add(LayoutUtils.horizontalGrowSpacer(Priority.ALWAYS));
        box.getChildren().add(label);
        box.getChildren().add(indicator);
        box.getChildren().add(LayoutUtils.horizontalGrowSpacer(Priority.ALWAYS));

        // anchor on all sides so the box fills an AnchorPane parent
        AnchorPane.setBottomAnchor(box, 0.0);
        AnchorPane.setTopAnchor(box, 0.0);
        AnchorPane.setLeftAnchor(box, 0.0);
        AnchorPane.setRightAnchor(box, 0.0);
        // The fixed id lets callers find the box with a "#spinner" lookup.
        box.setId("spinner");

        return box;
    }

    public static VBox placeholderBox(String s, TextAlignment center, String placeholder_text) {
        VBox frame = new VBox();
        frame.getStyleClass().add("sf-text-placeholder");
        frame.setAlignment(Pos.CENTER);
        // Grow spacers above and below the label split the free height, centring it vertically.
        frame.getChildren().add(LayoutUtils.verticalGrowSpacer());
        Label l = new Label(s);
        // The third argument becomes the label's id, so callers choose its lookup key.
        l.setId(placeholder_text);
        l.getStyleClass().add("sf-text-placeholder");
        l.setTextAlignment(center);
        frame.getChildren().add(l);
        frame.getChildren().add(LayoutUtils.verticalGrowSpacer());
        return frame;
    }
}
