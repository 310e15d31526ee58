/*
 * Single-method interface that supplies a JavaFX Menu on demand.
 */
package uk.co.mivotor.utils.V.h;

import javafx.scene.control.Menu;

public interface MenuFactory {
    Menu createMenu();
}
