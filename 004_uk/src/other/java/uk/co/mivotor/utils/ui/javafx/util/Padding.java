package uk.co.mivotor.utils.ui.javafx.util;

import javafx.geometry.Insets;
import javafx.geometry.Orientation;
import javafx.scene.control.Separator;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.Region;
import javafx.scene.layout.VBox;

/**
 * Factory methods for spacer and separator regions in HBox and VBox layouts.
 */
public class Padding {

    /**
     * Only static factories are used, so no instance is needed.
     */
    private Padding() {
        // Private Constructor will prevent the instantiation of this class directly
    }

    /**
     * If this is used inside a VBox it pushes other components into
     * their optimal positions.
     */
    public static Region createVerticalGlue() {
        Region glue = new Region();
        VBox.setVgrow(glue, Priority.ALWAYS);
        return glue;
    }

    /**
     * If this is used inside an HBox it pushes other components into
     * their optimal positions.
     */
    public static Region createHorizontalGlue(Priority priority) {
        Region glue = new Region();
        // The priority decides how extra width is shared with other growable children.
        HBox.setHgrow(glue, priority);
        return glue;
    }

    /**
     * If this is used inside an HBox it pushes other components into
     * their optimal positions.
     */
    public static Region createHorizontalGlue() {
        return createHorizontalGlue(Priority.ALWAYS);
    }

    /**
     * Creates a region with the specified width which will pad
     * out components in an HBox. A simile of `Box.createHorizontalStrut(int width)`
     * from Swing.
     */
    public static Region createHorizontalStrut(int width) {
        Region strut = new Region();
        // Only the preferred width is set, so the box may still shrink or grow the strut.
        strut.setPrefWidth(width);
        return strut;
    }

    /**
     * Creates a region with the specified height which will pad
     * out components in a VBox. A simile of `Box.createVerticalStrut(int height)`
     * from Swing.
     */
    public static Region createVerticalStrut(int height) {
        Region strut = new Region();
        // Only the preferred height is set, so the box may still resize it.
        strut.setPrefHeight(height);
        return strut;
    }

    /**
     * Creates a vertical line which will separate components in an HBox.
     */
    public static Separator createVerticalSeparator() {
        Separator separator = new Separator(Orientation.VERTICAL);
        // The insets give two pixels of left padding.
        separator.setPadding(new Insets(0, 0, 0, 2));
        return separator;
    }
}
