/*
 * Supplies minimum window dimensions and a default window area, which is the primary screen's
 * visual bounds with its origin kept and its size capped at 1024 by 768.
 */
package uk.co.mivotor.utils.ui.javafx.util;

import javafx.geometry.Rectangle2D;
import javafx.stage.Screen;

public class ScreenUtils {

    public static final int MIN_WIDTH = 640;

    public static final int MIN_HEIGHT = 480;

    private ScreenUtils() {
    }

    public static Rectangle2D getPrimaryVisualBounds() {
        Rectangle2D screenBounds = Screen.getPrimary().getVisualBounds();
        return new Rectangle2D(screenBounds.getMinX(), screenBounds.getMinY(),
                Math.min(1024.0, screenBounds.getWidth()), Math.min(768.0, screenBounds.getHeight()));
    }
}
