/*
 * Walks a JavaFX menu tree and wraps the action handler of each item that is neither a submenu nor
 * a separator. Activating an item logs its full path, from the top menu's text down to the item's
 * own, then runs any handler that was set before. A handler set after attach replaces the wrapper
 * and is not logged, and attaching twice logs each activation twice.
 */
package uk.co.mivotor.utils.H;

import java.util.ArrayList;
import java.util.List;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuItem;
import javafx.scene.control.SeparatorMenuItem;

import uk.co.mivotor.utils.F.a.UserInteraction;

/**
 * Class to extend the menu handling for tracing menu usage.
 * 
 */
public final class MenuLogger {
  public static void attach(final Menu mainMenu) {
    attach(mainMenu, new ArrayList<>());
  }
  
  private static void attach(final Menu menu, final List<String> parentHierarchy) {
    // The path is copied so that sibling submenus each extend their own list rather than a shared
    // one.
    final List<String> fullHierarchy = new ArrayList<>(parentHierarchy);
    fullHierarchy.add(menu.getText());
    for (final MenuItem item : menu.getItems()) {
      if (item instanceof Menu) {
        attach((Menu) item, fullHierarchy);
      } else if (!(item instanceof SeparatorMenuItem)) {
        attach(item, fullHierarchy);
      }
    }
  }
  
  private static void attach(final MenuItem item, final List<String> parentHierarchy) {
    final List<String> fullHierarchy = new ArrayList<>(parentHierarchy);
    fullHierarchy.add(item.getText());
    // For example, File > Recent > a.txt gives {"File", "Recent", "a.txt"}, logged as "[File] ->
    // [Recent] -> [a.txt]".
    final String[] menuItemHierarchy = fullHierarchy.toArray(new String[0]);
    // Some menu items already have an action associated with them, so be sure to include this as well
    final EventHandler<ActionEvent> oldActionHandler = item.getOnAction();
    final EventHandler<ActionEvent> newActionHandler = event -> {
      final String[] hierarchyCopy = menuItemHierarchy;
      UserInteraction.logMenuAction(menuItemHierarchy);
      if (oldActionHandler != null) {
        oldActionHandler.handle(event);
      }
    };
    item.setOnAction(newActionHandler);
  }
}
