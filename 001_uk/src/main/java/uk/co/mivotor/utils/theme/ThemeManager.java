/*
 * Keeps the shared list of stylesheet paths and the optional accent hue, and pushes them into the
 * scene of each live watched window whenever either changes. Windows and listeners are held
 * through weak references, so the manager does not keep them alive, and cleared references are
 * pruned on registration and refresh. applyTheme swaps the old theme's stylesheet for the new one,
 * then notifies listeners; reapplyTheme and setAccentHue reuse the same refresh path.
 */
package uk.co.mivotor.utils.theme;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javafx.scene.Scene;
import javafx.stage.Window;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.bg.fx.controls.AppStyles;

public class ThemeManager implements ThemeController
{
	private static final Logger LOG = LogManager.getLogger(ThemeManager.class);

	private static final ThemeStyle lightStyle = new LightThemeStyle();

	private final List<String> stylesheets = new ArrayList<>();

	private final List<WeakReference<Window>> windows = new ArrayList<>();
	private final List<WeakReference<ThemeListener>> listeners = new ArrayList<>();

	private Theme currentTheme;
	private Double accentHue = null;

	public ThemeManager()
	{
	}

	@Override
	public void watchWindow(Window window)
	{
		windows.add(new WeakReference<>(window));
		pruneReferences();

		if (window.getScene() != null)
		{
			applyStylesheets(window.getScene());
		}
		else
		{
			window.sceneProperty().addListener(new SceneChangeListener(this, window));
		}
	}

	@Override
	public void addListener(ThemeListener listener)
	{
		// Only a weak reference is stored, so the caller must keep the listener reachable or it
		// stops being notified.
		listeners.add(new WeakReference<>(listener));
		pruneReferences();
	}

	@Override
	public void applyTheme(Theme theme)
	{
		if (theme != currentTheme)
		{
			LOG.info(() -> String.format("Applying \"%s\" theme", theme.getDevName()));

			// Unload current theme if it exists
			if (currentTheme != null)
			{
				removeStylesheet(currentTheme.getStyle().stylesheetPath());
			}

			// Apply stylesheet
			String theStylesheet = theme.getStyle().stylesheetPath();
			if (!stylesheets.contains(theStylesheet))
			{
				stylesheets.add(theStylesheet);
				refreshScenes();
			}

			// Notify theme listeners
			pruneReferences();
			// Listeners run before currentTheme is updated, so calling currentTheme() from
			// onThemeChanged still returns the previous theme.
			listeners.forEach(listener -> listener.get().onThemeChanged(theme));

			// Save state
			currentTheme = theme;
		}
	}

	@Override
	public final void reapplyTheme()
	{
		Theme theme = currentTheme;
		// Clearing currentTheme makes the inequality check in applyTheme pass; this needs a theme
		// applied earlier, since its style is read here.
		currentTheme = null;
		removeStylesheet(theme.getStyle().stylesheetPath());
		applyTheme(theme);
	}

	@Override
	public final Theme currentTheme()
	{
		return currentTheme;
	}

	@Override
	public final void setAccentHue(Double accentHue)
	{
		// A null hue falls back to the default of 89, and once set the hue stays non-null, so
		// every later refresh also restyles scene roots.
		this.accentHue = Objects.requireNonNullElse(accentHue, AccentColor.DEFAULT_HUE);
		refreshScenes();
	}

	private void removeStylesheet(String url)
	{
		stylesheets.remove(url);
		refreshScenes();
	}

	public static String getLightStylesheetUrl()
	{
		return toResourceUrl(lightStyle.stylesheetPath());
	}

	private void refreshScenes()
	{
		pruneReferences();
		windows.stream()
				.map(WeakReference::get)
				.filter(Objects::nonNull)
				.map(Window::getScene)
				.filter(Objects::nonNull)
				.forEach(this::applyStylesheets);
	}

	void applyStylesheets(Scene scene)
	{
		// Replace the stylesheet list in the scene with the current stored styles
		scene.getStylesheets()
				.setAll(stylesheets.stream().map(ThemeManager::toResourceUrl).toList());

		if (accentHue != null)
		{
			// Update the accent color
			AppStyles.setScaleFactor(accentHue);

			// Apply the accent style to the scene root
			scene.getRoot().setStyle(AppStyles.currentTheme());
		}
	}

	private void pruneReferences()
	{
		windows.removeIf(w -> w.get() == null);
		listeners.removeIf(l -> l.get() == null);
	}

	private static String toResourceUrl(String path)
	{
		// Resolves a classpath path to an external URL; a path with no resource makes getResource
		// return null and this line throw.
		return ThemeManager.class.getResource(path).toExternalForm();
	}
}
