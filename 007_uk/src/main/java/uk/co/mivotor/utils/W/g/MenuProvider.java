/*
 * Supplies a ready-built menu, like the one MacMenuSetup inserts.
 */
package uk.co.mivotor.utils.W.g;

import javafx.scene.control.Menu;

public interface MenuProvider {

    Menu getMenu();

}
