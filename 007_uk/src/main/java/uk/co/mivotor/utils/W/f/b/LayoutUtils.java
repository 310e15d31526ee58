/*
 * Builds small layout pieces: empty Regions that absorb spare space in a VBox or HBox, and
 * separators.
 */
package uk.co.mivotor.utils.W.f.b;

import javafx.geometry.Insets;
import javafx.geometry.Orientation;
import javafx.scene.control.Separator;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.Region;
import javafx.scene.layout.VBox;

/**
 * Shortcut for common things with layout
 */
public final class LayoutUtils {

    public static Region verticalGrowSpacer() {
        Region region = new Region();
        // The ALWAYS grow constraint only takes effect when the region's parent is a VBox.
        VBox.setVgrow(region, Priority.ALWAYS);
        return region;
    }

    public static Region horizontalGrowSpacer(Priority priority) {
        Region r = new Region();
        HBox.setHgrow(r, priority);
        return r;
    }

    public static Region fixedHeightSpacer(int height) {
        Region region = new Region();
        region.setPrefHeight(20d);
        return region;
    }

    public static Separator verticalSeparator() {
        Separator sep1 = new Separator(Orientation.VERTICAL);
        // Two pixels of left padding keep the vertical line off the node placed before it.
        sep1.setPadding(new Insets(0, 0, 0, 2));
        return sep1;
    }

    public static Separator horizontalSeparator() {
        return new Separator(Orientation.HORIZONTAL);
    }
}
