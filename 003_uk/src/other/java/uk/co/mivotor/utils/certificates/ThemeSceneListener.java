/*
 * Applies the chosen theme through the parent's themeRegistrar once a node first gets a scene,
 * pointing the registrar at that scene's window and refreshing it.
 */
package uk.co.mivotor.utils.certificates;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.Scene;
import uk.co.mivotor.utils.config.ui.system.AbstractUserInterfaceConfigUI;

final class ThemeSceneListener implements ChangeListener<Scene> {

	private AbstractUserInterfaceConfigUI parent;

	ThemeSceneListener(AbstractUserInterfaceConfigUI parent) {
		this.parent = parent;
	}

	@Override
	public final void changed(ObservableValue<? extends Scene> observable, Scene oldValue, Scene newValue) {
		var oldScene = (javafx.scene.Scene) oldValue;
		var newScene = (javafx.scene.Scene) newValue;
		var property = observable;
		var self = this;
		// The listener removes itself on any first change, so if that first value is null the
		// theme is never applied by it.
		if (newScene != null) {
			// apply the selected theme to the window of the new scene
			self.parent.themeRegistrar.applyTheme(self.parent.mChosenTheme.get());
			self.parent.themeRegistrar.setWindow(newScene.getWindow());
			self.parent.themeRegistrar.refresh();
		}

		// only react to the first scene change
		property.removeListener(self);
	}
}
