/*
 * Turns a tree of labelled actions into JavaFX menu items through recursion. A child that holds a
 * value becomes a clickable item. A child without a value becomes a submenu built from its own
 * children.
 */
package seo.spider.ui.menu;

import java.util.ArrayList;
import java.util.List;

import javafx.application.Platform;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuItem;

import uk.co.mivotor.utils.fx.CssIds;
import uk.co.mivotor.utils.V.tree.TreeNode;

/** Factory providing menu items from trees of child elements */
public final class MenuItemBuilder {

    /** @return a list of menu items offering a user all exports represented by the input */
    public static List<MenuItem> buildItems(TreeNode<LabelledAction> tree) {
        List<MenuItem> items = new ArrayList<>();
        for(TreeNode<LabelledAction> child : tree.getChildren()) {
            // A present value marks a leaf. An empty value means a branch, even when that branch
            // has no children, in which case it becomes an empty submenu.
            if (child.getValue().isPresent()) {
                MenuItem menuItem = new MenuItem(child.getName());
                // Mnemonic parsing is off, so underscores in export names are shown literally.
                menuItem.setMnemonicParsing(false);
                menuItem.setId(CssIds.toId(child.getName()));
                // The action runs later on the FX thread, after the menu event has finished.
                menuItem.setOnAction(ignore -> Platform.runLater(
                        child.getValue().get().getAction()));
                items.add(menuItem);
            } else {
                Menu menu = new Menu(child.getName());
                menu.setId(CssIds.toId(child.getName()));
                // Recursion depth follows the depth of the tree.
                menu.getItems().setAll(buildItems(child));
                items.add(menu);
            }
        }
        return items;
    }
}
