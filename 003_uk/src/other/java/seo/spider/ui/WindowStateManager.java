package seo.spider.ui;

import java.util.ArrayList;
import java.util.List;

import javafx.application.Platform;
import javafx.geometry.Rectangle2D;
import javafx.stage.Screen;
import javafx.stage.Stage;

import seo.spider.config.AppDataLocation;
import seo.spider.ui.settings.SettingsObserver;
import seo.spider.ui.settings.UiSettings;
import uk.co.mivotor.utils.fx.StageBoundsTracker;
import uk.co.mivotor.utils.fx.screen.bounds.DefaultStageBounds;

/**
 * Persists and restores the stage bounds and maximised state, and passes the
 * UI settings of the current mode on to registered listeners.
 */
public final class WindowStateManager {

    /**
     * The five keys are shared by storeBounds, storeMaximised and restoreWindow, so renaming one
     * loses the value saved by earlier sessions.
     */
    private static final String KEY_X = "ui.stage.x";
    private static final String KEY_Y = "ui.stage.y";
    private static final String KEY_WIDTH = "ui.stage.width";
    private static final String KEY_HEIGHT = "ui.stage.height";
    private static final String KEY_MAXIMISED = "ui.stage.maximised";

    private final StageBoundsTracker stageBounds;
    private final AppDataLocation config;
    private final List<SettingsObserver> listeners = new ArrayList<>();

    /**
     * Creates a new window state manager.
     *
     * @param stage  the stage to manage
     * @param config the application configuration
     */
    public WindowStateManager(final Stage stage,
                              final AppDataLocation config) {

        // The tracker is bound to the stage here, but changes are only written to the
        // configuration once restore has been called.
        stageBounds = new StageBoundsTracker(stage);
        this.config = config;
    }

    /**
     * Hooks the stage bounds and maximised state up to the configuration and
     * passes the settings of the given mode to the listeners.
     *
     * @param newMode the new Spider mode
     */
    public final void restore(final SpiderMode newMode) {
        // Persist the stage bounds and maximised state through the configuration
        stageBounds.trackChanges(this::storeBounds,
                this::storeMaximised);

        // Create the settings for the new mode
        UiSettings listener = createListener(newMode);

        // Notify listeners that the mode has changed
        listeners.forEach(l -> l.onChange(listener));
    }

    /**
     * Passes the settings of the given mode to the listeners on the JavaFX
     * application thread.
     *
     * @param mode the current Spider mode
     */
    public final void save(final SpiderMode mode) {
        UiSettings listener = createListener(mode);
        // Unlike restore, each reset is queued on the JavaFX application thread, so listeners see
        // it only after the current event has finished.
        listeners.forEach(l -> Platform.runLater(() -> l.onReset(listener)));
    }

    /**
     * Restores the window bounds from the previous session.
     */
    public final void restoreWindow() {
        // With no stored value the window starts not maximised, and loadBounds supplies the
        // default position and size.
        stageBounds.restore(this.loadBounds(), config.getBoolean(KEY_MAXIMISED,
                false));
    }

    /**
     * Adds a listener that will be notified with the UI settings of a mode.
     *
     * @param listener the listener
     */
    public final void addListener(final SettingsObserver listener) {
        // Duplicates are not checked, so a listener added twice is notified twice.
        listeners.add(listener);
    }

    /**
     * Loads the window bounds from the configuration. If a valid location
     * cannot be found, a default is returned.
     *
     * @return the stored bounds
     */
    public final Rectangle2D loadBounds() {
        // The default is computed on every call, even when all four stored values are present.
        Rectangle2D defaultBounds = DefaultStageBounds.compute();

        // Each coordinate falls back on its own, so a configuration holding only some keys mixes
        // stored and default values.
        Rectangle2D bounds = new Rectangle2D(
                config.getDouble(KEY_X, defaultBounds.getMinX()),
                config.getDouble(KEY_Y, defaultBounds.getMinY()),
                config.getDouble(KEY_WIDTH, defaultBounds.getWidth()),
                config.getDouble(KEY_HEIGHT, defaultBounds.getHeight())
        );

        // Check the bounds are somewhere we expect them to be
        if (Screen.getScreens().stream().anyMatch(s -> s.getBounds().contains
                (bounds))) {
            return bounds;
        }

        // Reset to the default bounds
        return defaultBounds;
    }

    private void storeBounds(Rectangle2D bounds) {
        config.putDouble(KEY_X, bounds.getMinX());
        config.putDouble(KEY_Y, bounds.getMinY());
        config.putDouble(KEY_WIDTH, bounds.getWidth());
        config.putDouble(KEY_HEIGHT, bounds.getHeight());
    }

    private void storeMaximised(boolean isMaximised) {
        config.putBoolean(KEY_MAXIMISED, isMaximised);
    }

    /**
     * Creates the UI settings for the given mode.
     *
     * @return the new settings
     */
    private UiSettings createListener(final SpiderMode mode) {
        return new UiSettings(config, mode);
    }
}
