/*
 * Static helpers for the menu classes. They detach handlers and empty a menu, toggle the disabled
 * flag on every item, and build a tree node from a message key.
 */
package seo.spider.ui.menu;

import javafx.scene.control.Menu;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.fx.tree.TreeNode;

public final class MenuUtils {

    public static void clearItems(Menu menu) {
        // Handlers are set to null before the items are removed, so the dropped items no longer
        // reference their action lambdas.
        menu.getItems().forEach(item -> item.setOnAction(null));
        menu.getItems().clear();
    }


    public static void setItemsEnabled(Menu menu, boolean enabled) {
        // This affects only the items present now; items added later keep their own disabled
        // state.
        menu.getItems().forEach(item -> item.setDisable(!enabled));
    }

    /**
     * Helper method to create a menu entry
     */
    public static <T> TreeNode<T> createEntry(String id) {
        return new TreeNode<T>(Messages.translate(id), Messages.translateRaw(id));
    }

}
