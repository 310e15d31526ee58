/*
 * Works out window bounds from the screens JavaFX reports. The primary screen's visible area is
 * capped at MAX_WIDTH by 768 with its top-left corner kept, and a stage is matched to the first
 * screen its rectangle overlaps.
 */
package uk.co.mivotor.utils.ui.javafx.util;

import java.util.List;

import javafx.geometry.Rectangle2D;
import javafx.stage.Screen;
import javafx.stage.Stage;

import uk.co.mivotor.utils.utils.GuiTests;

public final class ScreenUtils {
    public static final int MIN_WIDTH = 640;
    public static final int MIN_HEIGHT = 480;
    private static final int MAX_WIDTH =
          GuiTests.areRunning() ? 1280 : 1024;

    private ScreenUtils() {
    }

    public static Rectangle2D getPrimaryVisualBounds() {
        final Rectangle2D visualBounds = Screen.getPrimary().getVisualBounds();
        final double width = Math.min(MAX_WIDTH, visualBounds.getWidth());
        // For example, a 1920 by 1080 visible area with GUI tests not running gives a 1024 by 768
        // rectangle at the same origin.
        final double height = Math.min(768, visualBounds.getHeight());
        return new Rectangle2D(visualBounds.getMinX(), visualBounds.getMinY(), width,
                height);
    }

    public static Screen getScreenForStage(final Stage stage) {
        final List<Screen> screens =
              Screen.getScreensForRectangle(stage.getX(), stage.getY(),
                    stage.getWidth(), stage.getHeight());
        if (!screens.isEmpty()) {
            return screens.get(0);
        } else {
            // Just use primary if no suitable screens found
            return Screen.getPrimary();
        }
    }
}
