package uk.co.mivotor.utils.e.b.b;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.Scene;

/**
 * Once a scene is set, hands the theme and the scene's window to the owner's
 * component and triggers it.
 * <p>
 * Listener is removed after it is called
 * </p>
 * 
 */
final class SceneWindowListener implements ChangeListener<Scene> {

	private id142006137 owner;

	SceneWindowListener(id142006137 owner) {
		this.owner = owner;
	}

	@Override
	public final void changed(final ObservableValue<? extends Scene> value, final Scene oldScene, final Scene newScene) {
		ObservableValue<? extends Scene> observable = value;
		Scene scene = newScene;
		SceneWindowListener listener = this;
		if (scene != null) {
			// Theme is passed before the window, and the component is triggered only after both
			// are set.
			this.owner.id1434253325.id1986286646(this.owner.id142006137_4.get());
			this.owner.id1434253325.id1986286646(scene.getWindow());
			this.owner.id1434253325.id1986286646();
		}
		// Removal happens whether or not a scene arrived, so a change to null also ends listening
		// and a later scene is not handled.
		observable.removeListener(listener);
	}
}
