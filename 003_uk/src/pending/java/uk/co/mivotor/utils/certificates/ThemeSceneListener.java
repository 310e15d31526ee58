package uk.co.mivotor.utils.certificates;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.Scene;

/**
 * One-shot listener: the first time the grid's scene changes it applies the current theme to that
 * scene's window, then removes itself.
 */
final class ThemeSceneListener implements ChangeListener<Scene> {

	private UserInterfaceConfigPane parent;

	ThemeSceneListener(UserInterfaceConfigPane parent) {
		this.parent = parent;
	}

	@Override
	public final void changed(ObservableValue observable, Object oldValue, Object newValue) {
		var oldScene = (javafx.scene.Scene) oldValue;
		var newScene = (javafx.scene.Scene) newValue;
		var property = observable;
		var self = this;
		// A change to null still counts as the one change, since the listener is removed either
		// way.
		if (newScene != null) {
			// apply the selected theme to the window of the new scene
			self.parent.accentManager.applyTheme(self.parent.themeProperty.get());
			// Theme is applied before the window is set and then refreshed, so the refresh uses
			// both the theme and the window.
			self.parent.accentManager.setWindow(newScene.getWindow());
			self.parent.accentManager.refresh();
		}

		// only react to the first scene change
		property.removeListener(self);
	}
}
