/*
 * Keeps a menu item enabled only while the scene's current focus owner is focused. Attached to a
 * scene property, it handles the first scene change by watching that scene's focus owner, then
 * detaches itself.
 */
package uk.co.mivotor.utils.W.g;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.control.MenuItem;

final class FocusMenuItemBinder implements ChangeListener<Scene> {

    private MenuItem menuItem;

    FocusMenuItemBinder(MenuItem menuItem) {
        this.menuItem = menuItem;
    }

    private void listenToFocusOwner(ObservableValue<? extends Scene> value, Scene newValue) {

        newValue.focusOwnerProperty().addListener((ChangeListener<Node>) (focusObs, oldNode, newNode) -> {
            if (newNode != null) {
                menuItem.disableProperty().bind(newNode.focusedProperty().not());
            }
        });
        // Removing itself here means only the first scene assigned gets a focus listener.
        value.removeListener(this);
    }

    @Override
    public void changed(ObservableValue<? extends Scene> value,
                        Scene oldValue,
                        Scene newValue) {

        listenToFocusOwner(value, newValue);
    }
}
