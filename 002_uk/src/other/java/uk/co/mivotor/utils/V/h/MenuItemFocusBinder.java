/*
 * Listens for the first scene change, then follows that scene's focus owner and rebinds the menu
 * item's disabled state to each new owner.
 */
package uk.co.mivotor.utils.V.h;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.control.MenuItem;

/**
 * Once a scene is set, keeps the given menu item disabled unless the
 * scene's current focus owner has focus.
 */
final class MenuItemFocusBinder implements ChangeListener<Scene> {

    private MenuItem menuItem;

    MenuItemFocusBinder(final MenuItem pMenuItem) {
        this.menuItem = pMenuItem;
    }

    @Override
    public final void changed(
            final ObservableValue<? extends Scene> pObs,
            final Scene pOld,
            final Scene pNew
    ) {
        // The focus listener stays on this scene for good. A null focus owner leaves the previous
        // binding in place.
        pNew.focusOwnerProperty().addListener(
                (
                        __,
                        pOldFocus,
                        pNewFocus
                ) -> {
                    Node newNode = pNewFocus;
                    if (newNode != null) {
                        // bind replaces any earlier binding, so only the latest focus owner
                        // controls the item.
                        this.menuItem.disableProperty().bind(newNode.focusedProperty().not());
                    }
                }
        );

        // Removing itself makes the setup run once, for the first scene only.
        pObs.removeListener(this);
    }
}
