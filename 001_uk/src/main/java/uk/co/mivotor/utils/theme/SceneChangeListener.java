package uk.co.mivotor.utils.theme;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.Scene;
import javafx.stage.Window;

/**
 * One-shot listener for a window watched before it had a scene: the first scene it gets is
 * styled by the theme manager, then the listener removes itself.
 */
final class SceneChangeListener implements ChangeListener<Scene>
{
	private final ThemeManager themeManager;
	private final Window window;

	SceneChangeListener(final ThemeManager themeManager, final Window window)
	{
		this.themeManager = themeManager;
		this.window = window;
	}

	@Override
	public void changed(final ObservableValue<? extends Scene> observable, final Scene oldScene, final Scene newScene)
	{
		// A change to null is ignored, so the listener stays until a real scene arrives.
		if (newScene != null)
		{
			themeManager.applyStylesheets(newScene);
			// Removing itself inside changed is what makes the listener one-shot. The removal only
			// takes effect if window is the one whose sceneProperty this listener was added to.
			window.sceneProperty().removeListener(this);
		}
	}
}
