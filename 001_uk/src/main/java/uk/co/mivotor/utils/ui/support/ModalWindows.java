package uk.co.mivotor.utils.ui.support;

import javafx.scene.control.MenuBar;
import javafx.stage.Stage;
import javafx.stage.Window;

import org.apache.commons.lang3.SystemUtils;

import uk.co.mivotor.utils.bg.fx.FxThreads;

/**
 * Support class used to aid with making various complex use cases pertaining to modal windows a
 * little more palatable.
 */
public final class ModalWindows {

  // Number of modal windows currently open
  private static int openCount = 0;

  /**
   * Suppress default constructor for noninstantiability
   */
  private ModalWindows() {}

  /**
   * Tracks the current "blocking state" for an application, disabling the main menu on macOS
   * (except the Help menu) while a modal window is displayed. This method should be called with
   * {@code false} before and with {@code true} after showing any modal dialog.
   * 
   * @param window the {@link Window} associated with the current popup dialog
   * @param clearing whether the dialog is opening ({@code false}) or closing ({@code true})
   */
  public static void setBlocking(Window window, boolean clearing) {
    // A null window changes neither the count nor the menus, so null calls never need to be
    // paired.
    if (window != null) {
      // Opening adds one and clearing subtracts one. Calls must come in pairs or the count drifts
      // and the menus stay disabled.
      openCount += clearing ? -1 : 1;
      assert openCount >= 0 : "Can't have a negative count here";

      if (SystemUtils.IS_OS_MAC && window instanceof Stage) {
        // On macOS the menu bar is looked up by id on the given stage; without it only the count
        // changes.
        final MenuBar menuBar = (MenuBar) FxThreads.lookupById((Stage) window, "sf-menu-bar");

        // If we have a menu to disable, keep the Help menu always enabled
        if (menuBar != null) {
          menuBar.getMenus().stream().filter(m -> {
            // Every menu except the one with id help_menu follows the blocking state; menus
            // without an id are included.
            return !(m.getId() != null && m.getId().equals("help_menu"));
          }).forEach(m -> m.setDisable(openCount != 0));
        }
      }

      // Focus goes back to the window only when the last modal has closed.
      if (openCount == 0) {
        window.requestFocus();
      }
    }
  }

  /**
   * Returns whether the current application should be considered to be "blocked" on a modal window.
   * 
   * @return whether the current state of the application sees it blocked on a modal window
   */
  public static boolean isBlocking() {
    return openCount != 0;
  }

}
