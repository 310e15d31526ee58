package seo.spider.ui.menu;

import java.util.ArrayList;
import java.util.List;

import javafx.application.Platform;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuItem;

import uk.co.mivotor.utils.ui.JavaFxIds;
import uk.co.mivotor.utils.fx.tree.TreeNode;

/**
 * Provides functionality to build menu items list from a tree structure.
 * The tree contains localized names and [MenuEntry] action value
 * Resolves the localization and builds a list of [MenuItem]'s
 */
public final class MenuBuilder {

   /**
    * Builds menu items list from a tree structure
    */
   public static List<MenuItem> buildItems(TreeNode<MenuEntry> rootNode) {
      List<MenuItem> items = new ArrayList<>();
      for (TreeNode<MenuEntry> child : rootNode.getChildren()) {
         if (child.findValue().isPresent()) {
            MenuItem item = new MenuItem(child.getLocalizedName());
            // Turns off mnemonic parsing, so underscores in localized names show up literally.
            item.setMnemonicParsing(false);
            item.setId(JavaFxIds.fromUserFacingString(child.getLocalizedName()));
            // Runs the action on a later FX pulse, after the menu event has finished.
            item.setOnAction(e -> Platform.runLater(child.findValue().get()
                  .getAction()));
            items.add(item);
         } else {
            Menu menu = new Menu(child.getLocalizedName());
            menu.setId(JavaFxIds.fromUserFacingString(child.getLocalizedName()));
            menu.getItems().setAll(buildItems(child));
            items.add(menu);
         }
      }
      return items;
   }
}
