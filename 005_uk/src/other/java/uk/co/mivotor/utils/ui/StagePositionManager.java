/*
 * Applies saved bounds and a maximised flag to one stage and reports them back through
 * caller-supplied setters, so storage stays with the caller. loadWindowState sets position and
 * size first and defers any maximise, while saveWindowState hands out the current geometry and
 * maximised flag.
 */
package uk.co.mivotor.utils.ui;

import java.util.function.Consumer;

import javafx.application.Platform;
import javafx.geometry.Rectangle2D;
import javafx.stage.Stage;

import org.apache.commons.lang3.SystemUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class StagePositionManager {

    private static final Logger LOGGER = LogManager.getLogger(StagePositionManager.class);

    private final Stage mStage;

    public StagePositionManager(Stage stage) {
        mStage = stage;
    }

    public void loadWindowState(Rectangle2D bounds, boolean maximised) {
        // Never maximised on OSX
        boolean isMaximised = maximised && !SystemUtils.IS_OS_MAC_OSX;

        LOGGER.info("Main window set to "
                    + bounds.getWidth() + "x" + bounds.getHeight()
                    + " at (" + bounds.getMinX() + ","
                    + bounds.getMinY() + ") maximised:" + isMaximised);

        // Position and size are set before any maximise, so un-maximising the stage returns it to
        // these bounds.
        mStage.setX(bounds.getMinX());
        mStage.setY(bounds.getMinY());
        mStage.setWidth(bounds.getWidth());
        mStage.setHeight(bounds.getHeight());

        // A false flag leaves the stage's current maximised state untouched; it is never reset to
        // false here.
        if (isMaximised) {
            // Maximise later on the FX thread.
            Platform.runLater(() -> mStage.setMaximized(true));
        }
    }

    public void saveWindowState(Consumer<Rectangle2D> setWindowSize, Consumer<Boolean> setMaximized) {
        // The supplier form means the format string is built only when debug logging is enabled.
        LOGGER.debug(() -> String.format("Saving window state: (%f, %f) @ (%f,%f) maximised:%b, fullscreen:%b, iconified: %b",
                mStage.getWidth(),
                mStage.getHeight(),
                mStage.getX(),
                mStage.getY(),
                mStage.isMaximized(),
                mStage.isFullScreen(),
                mStage.isIconified()
        ));

        // Only store the window size if not full screen on OSX.
        if (!(SystemUtils.IS_OS_MAC_OSX && mStage.isFullScreen())) {
            // When skipped for macOS fullscreen the setter is not called at all, so whatever size
            // the caller stored earlier is kept.
            setWindowSize.accept(
                    new Rectangle2D(
                            mStage.getX(),
                            mStage.getY(),
                            mStage.getWidth(),
                            mStage.getHeight()
                    ));
        }
        // The maximised flag is reported in every case, including macOS fullscreen.
        setMaximized.accept(mStage.isMaximized());
    }
}
