/*
 * Waits for a settings page to gain a scene, then applies the page's selected theme to that
 * scene's window. It then removes itself from the scene property, so it acts on at most one
 * change.
 */
package uk.co.mivotor.utils.f.b.b;

import java.util.Objects;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.Scene;

final class SceneAttachListener implements ChangeListener<Scene> {
    private UserInterfaceSettingsPage owner;

    SceneAttachListener(UserInterfaceSettingsPage owner) {
        this.owner = Objects.requireNonNull(owner);
    }

    // Applies the current theme once the page gets a scene, then stops listening
    private void attach(ObservableValue<? extends Scene> observable, Scene newValue) {
        if (newValue != null) {
            owner.themeManager.setTheme(owner.themeProperty.get());
            owner.themeManager.applyTo(newValue.getWindow());
            owner.themeManager.reapplyTheme();
        }

        // Removal happens even when the new scene is null, so a null change ends listening without
        // applying any theme.
        observable.removeListener(this);
    }

    @Override
    public final void changed(ObservableValue<? extends Scene> observable, Scene oldValue, Scene newValue) {
        this.attach(observable, newValue);
    }
}
