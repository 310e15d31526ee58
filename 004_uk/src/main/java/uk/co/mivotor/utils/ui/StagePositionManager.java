/*
 * Restores and records a stage's position, size and maximised state. Callers pass in the stored
 * bounds on load and receive them through two consumers on save. On macOS, maximising is never
 * restored and full-screen bounds are not recorded.
 */
package uk.co.mivotor.utils.ui;

import java.util.function.Consumer;

import javafx.application.Platform;
import javafx.geometry.Rectangle2D;
import javafx.stage.Stage;

import org.apache.commons.lang3.SystemUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class StagePositionManager
{
    private static final Logger logger = LogManager.getLogger(StagePositionManager.class);

    private final Stage stage;

    public StagePositionManager(Stage pStage)
    {
        this.stage = pStage;
    }

    public void loadWindowState(Rectangle2D pWindowBounds, boolean pMaximised)
    {
        boolean lMaximised = pMaximised && !SystemUtils.IS_OS_MAC_OSX;
        logger.info("Main window set to " + pWindowBounds.getWidth() + "x" + pWindowBounds.getHeight() + " at (" + pWindowBounds.getMinX()
                + "," + pWindowBounds.getMinY() + ") maximised:" + lMaximised);
        stage.setX(pWindowBounds.getMinX());
        stage.setY(pWindowBounds.getMinY());
        stage.setWidth(pWindowBounds.getWidth());
        stage.setHeight(pWindowBounds.getHeight());
        if(lMaximised)
        {
            // Deferred with runLater, so the maximise runs on the FX thread after the current
            // work, once the bounds above are set.
            Platform.runLater(() -> stage.setMaximized(true));
        }
    }

    public void saveWindowState(Consumer<Rectangle2D> pAddRect, Consumer<Boolean> pAddMaximisedState)
    {
        // Supplier form, so the message is only formatted when debug logging is on.
        logger.debug(() -> String.format("Saving window state: (%f, %f) @ (%f,%f) maximised:%b, fullscreen:%b, iconified: %b",
                                         stage.getWidth(),
                                         stage.getHeight(),
                                         stage.getX(),
                                         stage.getY(),
                                         stage.isMaximized(),
                                         stage.isFullScreen(),
                                         stage.isIconified()));

        // pAddRect is not called only on macOS in full screen; elsewhere the current bounds are
        // passed even when maximised or full screen.
        if(!SystemUtils.IS_OS_MAC_OSX || !stage.isFullScreen())
        {
            pAddRect.accept(new Rectangle2D(stage.getX(), stage.getY(), stage.getWidth(), stage.getHeight()));
        }

        pAddMaximisedState.accept(stage.isMaximized());
    }
}
