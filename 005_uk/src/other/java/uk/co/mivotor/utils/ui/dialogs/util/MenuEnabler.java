/*
 * Keeps a shared count of nested disable requests and, on macOS, disables or re-enables the
 * application menus to match. Every window shares the one counter, so disable and enable calls
 * must be paired: menus come back and focus returns only when the count falls to zero.
 */
package uk.co.mivotor.utils.ui.dialogs.util;

import javafx.scene.control.MenuBar;
import javafx.stage.Stage;
import javafx.stage.Window;

import org.apache.commons.lang3.SystemUtils;

import uk.co.mivotor.utils.ui.javafx.JavaFXHelpers;

public final class MenuEnabler {

  private MenuEnabler() {
    // Utility class
  }

  /**
   * Static, so disables from different windows accumulate together.
   */
  private static int disableCount = 0;

  public static void setEnabled(Window window, boolean enable) {
    if (window == null) {
      // A null window leaves the count unchanged, so it needs no matching call.
      return;
    }
    // Disabling twice and enabling once gives 1 and menus stay disabled; a second enable gives 0.
    disableCount += enable ? -1 : 1;
    assert !(disableCount < 0) : "Can't have a negative count here";

    // The menus are changed only on macOS; the counter and focus handling run on every platform.
    if (SystemUtils.IS_OS_MAC) {
      if (window instanceof Stage) {
        Stage stage = (Stage) window;
        MenuBar menuBar = (MenuBar) JavaFXHelpers.getSceneNode(stage, "sf-menu-bar");
        if (menuBar != null) {
          menuBar.getMenus()
              .stream()
              .filter(menuItem -> {
                // The menu with id help_menu is skipped, so it stays usable while the others are
                // disabled.
                if (menuItem.getId() != null && menuItem.getId().equals("help_menu")) {
                  return false;
                }
                return true;
              })
              .forEach(menuItem -> menuItem.setDisable(disableCount != 0));
        }
      }
    }

    if (disableCount == 0) {
      // Focus goes back to the window only once the last paired enable has brought the count to
      // zero.
      window.requestFocus();
    }
  }

  public static boolean isDisabled() {
    if (disableCount != 0) {
      return true;
    }
    return false;
  }
}
