package uk.co.mivotor.utils.ui.javafx.dialogs;

import javafx.scene.control.MenuBar;
import javafx.stage.Stage;
import javafx.stage.Window;

import org.apache.commons.lang3.SystemUtils;

import uk.co.mivotor.utils.ui.javafx.JavaFXHelpers;

/**
 * Enables and disables the menus of a window's menu bar.
 */
public class MenuEnabler {

  /**
   * A shared counter for every window; nested disables need the same number of enables before the
   * menus come back.
   */
  private static int disableDepth = 0;

  private MenuEnabler() { }

  /**
   * Set enabled parameter to false to disable menu elements.
   *
   * @param window menu window
   * @param enabled true to enable menus, false to disable.
   */
  public static void setEnabled(Window window, boolean enabled) {
    if (window != null) {
      // Keeping count how many times menus were turned off.
      disableDepth += (enabled ? -1 : +1);

      assert(disableDepth >= 0) : "Can't have a negative count here";

      // Menus are only disabled on macOS.
      if (SystemUtils.IS_OS_MAC) {
        // The cast assumes the window is a Stage; it runs only on macOS, so other platforms never
        // reach it.
        MenuBar menuBar = (MenuBar) JavaFXHelpers.getSceneNode(
            (Stage) window,
            "menubar");

        if (menuBar != null) {
          menuBar.getMenus().stream().filter(menu -> {
            if (menu.getId() != null) {
              // keep help menu enabled
              return !menu.getId().equals("help_menu");
            }
            // Menus with no id are disabled as well; only the menu with the id help_menu stays
            // enabled.
            return true; }).forEach(menu -> menu.setDisable(disableDepth != 0));
        }
      }

      // once nothing is disabled any more, focus the window.
      if (disableDepth == 0) {
        // Focus returns only when the last nested disable has been undone.
        window.requestFocus();
      }
    }
  }

  public static boolean isDisabled() {
    return disableDepth != 0;
  }

}
