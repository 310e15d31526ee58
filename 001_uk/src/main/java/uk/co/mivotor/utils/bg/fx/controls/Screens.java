/*
 * Screen helpers: a default window rectangle capped at the primary screen's usable area, the
 * screen a stage lies on, and the output scale. The width and the scale are fixed while GUI tests
 * run.
 */
package uk.co.mivotor.utils.bg.fx.controls;

import java.util.List;

import javafx.geometry.Rectangle2D;
import javafx.stage.Screen;
import javafx.stage.Stage;

import uk.co.mivotor.utils.utils.GuiTests;

public final class Screens {

    /**
     * Evaluated once, when the class loads.
     */
    private static final int PREFERRED_WIDTH = GuiTests.areRunning() ? 1280 : 1024;

    public static Rectangle2D getDefaultWindowBounds() {
        var primaryVisualBounds = Screen.getPrimary().getVisualBounds();

        // Example: a 1366 by 728 visual area gives 1024 by 728 outside tests, placed at the area's
        // top-left corner.
        return new Rectangle2D(primaryVisualBounds.getMinX(), primaryVisualBounds.getMinY(),
                               Math.min(PREFERRED_WIDTH, primaryVisualBounds.getWidth()),
                               Math.min(768, primaryVisualBounds.getHeight()));
    }

    public static Screen getStageScreen(Stage stage) {
        Screen result;
        List<Screen> stageScreens = Screen.getScreensForRectangle(stage.getX(), stage.getY(), stage.getWidth(), stage.getHeight());

        if (!stageScreens.isEmpty()) {
            // The first screen overlapping the stage wins, and a stage off every screen falls back
            // to the primary.
            result = stageScreens.get(0);
        } else {
            result = Screen.getPrimary();
        }

        return result;
    }

    public static double getOutputScale() {
        double result = 1;

        if (!GuiTests.areRunning()) {
            result = Screen.getPrimary().getOutputScaleX();
        }

        return result;
    }
}
