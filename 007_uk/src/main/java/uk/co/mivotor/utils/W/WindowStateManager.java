/*
 * Restores and records a Stage's position, size and maximised state: restoreBounds applies the
 * given bounds, and saveState hands the current values to caller-supplied persistence callbacks,
 * skipping the bounds when a Mac OS X window is full screen.
 */
package uk.co.mivotor.utils.W;

import java.util.function.Consumer;

import javafx.application.Platform;
import javafx.geometry.Rectangle2D;
import javafx.stage.Stage;

import org.apache.commons.lang3.SystemUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class WindowStateManager {

    private static final Logger LOG = LogManager.getLogger(WindowStateManager.class);

    private final Stage stage;

    public WindowStateManager(final Stage stage) {
        this.stage = stage;
    }

    public final void restoreBounds(final Rectangle2D rect, final boolean maximised) {

        // Do not maximise on Mac OS X
        final boolean shouldMax = maximised && !SystemUtils.IS_OS_MAC_OSX;

        LOG.info("Main window set to " + rect.getWidth() + "x" + rect.getHeight() + " at (" + rect.getMinX() + "," + rect.getMinY() + ") maximised:" + shouldMax);

        // The plain bounds are always applied, even when the window will then be maximised, so its
        // size and position are set first.
        stage.setX(rect.getMinX());
        stage.setY(rect.getMinY());
        stage.setWidth(rect.getWidth());
        stage.setHeight(rect.getHeight());

        if (shouldMax) {

            // Maximising is deferred with Platform.runLater, so it runs later on the JavaFX
            // application thread, after this method returns.
            Platform.runLater(() -> stage.setMaximized(true));
        }
    }

    public final void saveState(final Consumer<Rectangle2D> persistBounds, final Consumer<Boolean> persistMaximised) {

        LOG.debug(() -> String.format("Saving window state: (%f, %f) @ (%f,%f) maximised:%b, fullscreen:%b, iconified: %b",
                stage.getWidth(), stage.getHeight(), stage.getX(), stage.getY(), stage.isMaximized(), stage.isFullScreen(), stage.isIconified()));

        // Do not save full-screen bounds on Mac OS X
        if (!SystemUtils.IS_OS_MAC_OSX || !stage.isFullScreen()) {

            persistBounds.accept(new Rectangle2D(stage.getX(), stage.getY(), stage.getWidth(), stage.getHeight()));
        }

        // The maximised flag is passed on for every platform, so a full-screen Mac OS X window
        // still reports it although its bounds are skipped.
        persistMaximised.accept(stage.isMaximized());
    }
}
