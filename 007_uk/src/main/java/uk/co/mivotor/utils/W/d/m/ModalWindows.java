/*
 * Counts open modal windows in one static counter shared by all owners; callers report each
 * opening with isClosing false and each closing with true. On macOS every menu of the owner's menu
 * bar except help_menu is disabled while the count is nonzero, and the owner requests focus when
 * it reaches zero.
 */
package uk.co.mivotor.utils.W.d.m;

import javafx.scene.control.MenuBar;
import javafx.stage.Stage;
import javafx.stage.Window;

import org.apache.commons.lang3.SystemUtils;

public final class ModalWindows{

  private static int openModalCount = 0;

  private ModalWindows() {}

  public static void update(final Window ownerWindow, final boolean isClosing) {
    if (ownerWindow != null) {
      // With two dialogs open the count is 2; closing one leaves 1 with menus still disabled, and
      // closing the other reaches 0.
      openModalCount += isClosing ? -1 : 1;
      assert openModalCount >= 0 : "Can't have a negative count here";
      if (SystemUtils.IS_OS_MAC && ownerWindow instanceof Stage) {
        final Stage ownerStage = (Stage) ownerWindow;
        final MenuBar menuBar =
            (MenuBar) uk.co.mivotor.utils.W.f.FxUtils.lookup(ownerStage, "sf-menu-bar");
        if (menuBar != null) {
          menuBar.getMenus().stream()
              .filter(
                  menu ->
                      !(menu.getId() != null && menu.getId().equals("help_menu")))
              .forEach(menu -> menu.setDisable(openModalCount != 0));
        }
      }
      if (openModalCount == 0) {
        // make sure the window gets focus back
        ownerWindow.requestFocus();
      }
    }
  }
}
