/*
 * Implemented by types that expose a JavaFX Menu through getMenu.
 */
package uk.co.mivotor.utils.ui.menu;

import javafx.scene.control.Menu;

public interface HasMenu {
    Menu getMenu();
}
