/*
 * Creates spacer and separator nodes for box layouts. Glue regions stretch to take up free space
 * in a VBox or HBox, struts reserve a fixed preferred width or height, and separators draw
 * dividing lines. Each call returns a new node, so one spacer is never shared between two parents.
 */
package uk.co.mivotor.utils.ui.javafx.util;

import javafx.geometry.Insets;
import javafx.geometry.Orientation;
import javafx.scene.control.Separator;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.Region;
import javafx.scene.layout.VBox;

public final class Padding {

    private Padding() {
    }

    public static Region createVerticalGlue() {
        final Region region = new Region();
        // The grow priority is a layout constraint that only a VBox parent reads, so in any other
        // container this region keeps its default size.
        VBox.setVgrow(region, Priority.ALWAYS);
        return region;
    }

    public static Region createHorizontalGlue(final Priority priority) {
        final Region region = new Region();
        HBox.setHgrow(region, priority);
        return region;
    }

    public static Region createHorizontalGlue() {
        return createHorizontalGlue(Priority.ALWAYS);
    }

    public static Region createHorizontalStrut(final int width) {
        final Region region = new Region();
        region.setPrefWidth(width);
        return region;
    }

    public static Region createVerticalStrut(final int height) {
        final Region region = new Region();
        region.setPrefHeight(height);
        return region;
    }

    public static Separator createVerticalSeparator() {
        final Separator separator = new Separator(Orientation.VERTICAL);
        separator.setPadding(new Insets(0, 0, 0, 2));
        return separator;
    }

    public static Separator createHorizontalSeparator() {
        return new Separator(Orientation.HORIZONTAL);
    }
}
