/*
 * Keeps JavaFX windows styled with the current theme. Each registered scene gets the active
 * stylesheet URLs and, once a scale is set, a root inline style. Windows and listeners are held
 * through weak references and pruned on registration and on refresh. setTheme swaps the old
 * stylesheet path for the new one, refreshes live scenes and then notifies listeners.
 */
package uk.co.mivotor.utils.V.k;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javafx.scene.Scene;
import javafx.stage.Window;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.V.g.b.id896187477;

public class DefaultThemeManager implements ThemeManager {
    private static final Logger LOGGER = LogManager.getLogger(DefaultThemeManager.class);
    private static final Theme LIGHT_THEME = new LightTheme();

    /**
     * These are classpath stylesheet paths in the order they were added; each scene's stylesheet
     * list is replaced with their resolved URLs.
     */
    private final List<String> stylesheetPaths = new ArrayList<>();
    private final List<WeakReference<Window>> windows = new ArrayList<>();
    private final List<WeakReference<ThemeListener>> listeners = new ArrayList<>();

    private AppTheme currentTheme;
    /**
     * This stays null until setScale is called; while it is null, scenes keep whatever root style
     * they already have.
     */
    private Double scale = null;

    @Override
    public void addWindow(final javafx.stage.Window window) {
        windows.add(new WeakReference<>(window));
        removeStaleReferences();
        if (window.getScene() != null) {
            // Applies the same stylesheets and root style as later refreshes do.
            applyToScene(window.getScene());
        } else {
            // A window without a scene is styled later through a listener on its scene property.
            window.sceneProperty().addListener(new WindowSceneListener(this, window));
        }
    }

    @Override
    public void addListener(final ThemeListener listener) {
        listeners.add(new WeakReference<>(listener));
        removeStaleReferences();
    }

    @Override
    public void setTheme(final AppTheme theme) {
        // Choosing the theme that is already current does nothing: there is no refresh and no
        // listener callback.
        if (theme != currentTheme) {
            LOGGER.info(() -> String.format("Applying \"%s\" theme", theme.id142006137()));
            if (currentTheme != null) {
                removeStylesheet(currentTheme.getTheme().getStylesheet());
            }
            final var stylesheetPath = theme.getTheme().getStylesheet();
            // A path that is already listed is not added again, and no refresh happens here.
            if (!stylesheetPaths.contains(stylesheetPath)) {
                stylesheetPaths.add(stylesheetPath);
                refreshScenes();
            }
            removeStaleReferences();
            // Listeners run before currentTheme is updated, so getTheme() during a callback still
            // returns the previous theme.
            listeners.forEach(reference -> reference.get().onThemeChanged(theme));
            currentTheme = theme;
        }
    }

    @Override
    public final void reapplyTheme() {
        final var theme = currentTheme;
        // Clearing currentTheme and removing the stylesheet defeat both early exits in setTheme,
        // so the path is added again and every scene is refreshed.
        currentTheme = null;
        removeStylesheet(theme.getTheme().getStylesheet());
        setTheme(theme);
    }

    @Override
    public final AppTheme getTheme() {
        return currentTheme;
    }

    @Override
    public final void setScale(final Double scale) {
        // A null scale falls back to 89.0, so after any call the root style is applied on refresh.
        this.scale = Objects.requireNonNullElse(scale, 89.0);
        refreshScenes();
    }

    private void removeStylesheet(final String path) {
        stylesheetPaths.remove(path);
        refreshScenes();
    }

    public static String getDefaultStylesheet() {
        return resourceUrl(LIGHT_THEME.getStylesheet());
    }

    private void refreshScenes() {
        removeStaleReferences();
        windows
            .stream()
            .map(Reference::get)
            .filter(Objects::nonNull)
            .map(Window::getScene)
            .filter(Objects::nonNull)
            .forEach(this::applyToScene);
    }

    private void applyToScene(final Scene scene) {
        // setAll drops any stylesheet that other code placed on the scene.
        scene.getStylesheets().setAll(stylesheetPaths.stream().map(DefaultThemeManager::resourceUrl).toList());
        if (scale != null) {
            // inline root style derived from the scale
            id896187477.id1986286646(scale);
            scene.getRoot().setStyle(id896187477.id1986286646());
        }
    }

    private void removeStaleReferences() {
        windows.removeIf(reference -> reference.get() == null);
        listeners.removeIf(reference -> reference.get() == null);
    }

    private static String resourceUrl(String resource) {
        // Class.getResource returns null for a missing resource, so an unknown path throws
        // NullPointerException.
        return DefaultThemeManager.class.getResource(resource).toExternalForm();
    }
}
