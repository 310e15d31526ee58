/*
 * Waits once for a scene to be set, then keeps a menu item enabled only while the current focus
 * owner is focused.
 */
package uk.co.mivotor.utils.ui.menu;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.Scene;
import javafx.scene.control.MenuItem;

final class MenuItemFocusBinder implements ChangeListener<Scene> {
    private MenuItem item;

    MenuItemFocusBinder(MenuItem mi) {
        this.item = mi;
    }

    @Override
    public final void changed(ObservableValue<? extends Scene> scene,
                         Scene oldScene, Scene newScene) {
        // Expects a non-null new scene. Each later change of focus owner rebinds the item's
        // disable state to the new owner.
        newScene.focusOwnerProperty()
                .addListener((observable, oldItem, newItem) -> {
                    if (newItem != null) {
                        this.item.disableProperty().bind(newItem.focusedProperty().not());
                    }
                });
        // Removing itself makes the scene hookup happen only once.
        scene.removeListener(this);
    }
}
