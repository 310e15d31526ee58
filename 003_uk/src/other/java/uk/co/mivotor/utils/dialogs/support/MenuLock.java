package uk.co.mivotor.utils.dialogs.support;

import javafx.scene.control.MenuBar;
import javafx.stage.Stage;
import javafx.stage.Window;

import org.apache.commons.lang3.SystemUtils;

import uk.co.mivotor.utils.ui.fx.WindowUtils;

/**
 * Counts nested locks and, on macOS, disables the root menubar's menus while locked.
 */
public final class MenuLock {

	/**
	 * Shared across all windows; each increment must be balanced by a decrement.
	 */
	private static int lockCount = 0;

	private MenuLock() {
	}

	/**
	 * A null window changes nothing, so callers must pass the same non-null window for lock and
	 * unlock to keep the count balanced.
	 */
	public static void updateLock(Window window, boolean decrement) {
		if (window == null) {
			return;
		}

		lockCount += (decrement ? -1 : 1);
		assert lockCount >= 0 : "Can't have a negative count here";

		// Lock the menus of the stage's root menubar, if it has one
		if (SystemUtils.IS_OS_MAC && window instanceof Stage) {
			Stage stage = (Stage) window;
			MenuBar rootMenuBar = (MenuBar) WindowUtils.findNode(stage, "sf-menu-bar");
			if (rootMenuBar != null) {
				rootMenuBar.getMenus()
						.stream()
						.filter(menu -> {
							// Don't disable the Help menu
							String id = menu.getId();
							if (id != null && id.equals("help_menu")) {
								return false;
							}
							return true;
						})
						.forEach(menu -> menu.setDisable(lockCount != 0));
			}
		}

		// Focus returns to the window only when the last lock is released.
		if (lockCount == 0) {
			// Give the window the focus
			window.requestFocus();
		}
	}

	public static boolean isLocked() {
		return lockCount != 0;
	}
}
