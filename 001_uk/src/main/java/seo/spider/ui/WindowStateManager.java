/*
 * Persists the main window's position, size and maximised state in the ConfigStore and tells
 * registered listeners when the spider mode changes. applyMode hands saveBounds and saveMaximised
 * to StagePositionManager, then calls each listener's onShow with mode-scoped settings.
 * notifyModeChangedLater queues onHide calls on the JavaFX thread instead. restoreStage reads the
 * stored values back and falls back to default bounds when the stored rectangle fits no screen.
 */
package seo.spider.ui;

import java.util.ArrayList;
import java.util.List;

import javafx.application.Platform;
import javafx.geometry.Rectangle2D;
import javafx.stage.Screen;
import javafx.stage.Stage;

import seo.spider.config.ConfigStore;
import seo.spider.ui.viewstate.ModeScopedConfig;
import seo.spider.ui.viewstate.StateListener;
import uk.co.mivotor.utils.ui.StagePositionManager;
import uk.co.mivotor.utils.bg.fx.controls.Screens;

public final class WindowStateManager {

    /**
     * saveBounds writes these keys and computeStageBounds reads them, so renaming one leaves
     * previously stored values unread.
     */
    private static final String stageXKey = "ui.stage.x";
    private static final String stageYKey = "ui.stage.y";
    private static final String stageWidthKey = "ui.stage.width";
    private static final String stageHeightKey = "ui.stage.height";
    private static final String maximisedKey = "ui.stage.maximised";

    private final StagePositionManager stageWrapper;
    private final ConfigStore config;
    private final List<StateListener> listeners = new ArrayList<>();

    public WindowStateManager(final Stage stage, final ConfigStore config) {
        this.stageWrapper = new StagePositionManager(stage);
        this.config = config;
    }

    /**
     * Listeners are called synchronously, in registration order, after saveWindowState returns.
     */
    public final void applyMode(final SpiderMode mode) {
        this.stageWrapper.saveWindowState(this::saveBounds, this::saveMaximised);

        final ModeScopedConfig settings = this.createModeSettings(mode);
        this.listeners.forEach(listener -> listener.onShow(settings));
    }

    public final void notifyModeChangedLater(final SpiderMode currentMode) {
        final ModeScopedConfig settings = this.createModeSettings(currentMode);

        // Each listener gets its own runLater task. JavaFX runs these tasks on the application
        // thread in the order they were posted, so onHide runs after this method has returned.
        this.listeners.forEach(listener -> Platform.runLater(() -> listener.onHide(settings)));
    }

    public final void restoreStage() {
        this.stageWrapper.loadWindowState(this.computeStageBounds(), this.config.getBoolean(maximisedKey, false));
    }

    public final void addListener(final StateListener listener) {
        this.listeners.add(listener);
    }

    /**
     * Returns the stored stage bounds if they fit on one of the screens, otherwise the default bounds.
     */
    public final Rectangle2D computeStageBounds() {
        final Rectangle2D defaultStageBounds = Screens.getDefaultWindowBounds();
        // Each coordinate falls back to its default separately, so a partly stored set mixes
        // stored and default values.
        final Rectangle2D storedStageBounds = new Rectangle2D(
                this.config.getDouble(stageXKey, defaultStageBounds.getMinX()),
                this.config.getDouble(stageYKey, defaultStageBounds.getMinY()),
                this.config.getDouble(stageWidthKey, defaultStageBounds.getWidth()),
                this.config.getDouble(stageHeightKey, defaultStageBounds.getHeight()));

        // The stored rectangle must lie wholly inside a single screen. For example, x=1800 with
        // width=400 on a single 1920-pixel-wide screen reaches 2200, so the default bounds are
        // used.
        return Screen.getScreens().stream().anyMatch(screen -> screen.getBounds().contains(storedStageBounds))
                ? storedStageBounds
                : defaultStageBounds;
    }

    private void saveBounds(final Rectangle2D bounds) {
        this.config.setDouble(stageXKey, bounds.getMinX());
        this.config.setDouble(stageYKey, bounds.getMinY());
        this.config.setDouble(stageWidthKey, bounds.getWidth());
        this.config.setDouble(stageHeightKey, bounds.getHeight());
    }

    private void saveMaximised(final boolean maximised) {
        this.config.setBoolean(maximisedKey, maximised);
    }

    private ModeScopedConfig createModeSettings(final SpiderMode mode) {
        return new ModeScopedConfig(this.config, mode);
    }
}
