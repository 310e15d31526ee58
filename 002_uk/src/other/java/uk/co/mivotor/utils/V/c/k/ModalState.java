/*
 * A shared counter goes up or down by one on each adjust call, and isBlocked reports whether it is
 * non-zero. On macOS, each change re-applies the disabled state to the menus of a stage's menu
 * bar, except the help menu, so the menus stay disabled while the count is above zero. When the
 * count returns to zero, the window is given focus. A null window leaves the count unchanged, so
 * increments and decrements must be paired on non-null windows.
 */
package uk.co.mivotor.utils.V.c.k;

import javafx.scene.control.MenuBar;
import javafx.stage.Stage;
import javafx.stage.Window;

import org.apache.commons.lang3.SystemUtils;

public final class ModalState 
{
    private static int count = 0;

    private ModalState() 
    {
    }

    public static void adjust(Window window, boolean decrement) 
    {
        if (window == null) 
        {
            return;
        }

        count += decrement ? -1 : 1;

        assert count >= 0 : "Can't have a negative count here";

        // On macOS, disable the menus of the menu bar while the count is non-zero.
        if (SystemUtils.IS_OS_MAC && window instanceof Stage) 
        {
            MenuBar menuBar = (MenuBar) uk.co.mivotor.utils.V.g.id142006137.id1986286646((Stage) window, "sf-menu-bar");
            if (menuBar != null) 
            {
                menuBar.getMenus()
                        .stream()
                        .filter(menu -> {
                            // The help menu is left enabled
                            if (menu.getId() != null 
                                    && menu.getId().equals("help_menu"))
                            {
                                return false;
                            }
                            return true;
                        })
                        .forEach(menu -> menu.setDisable(count != 0));
            }
        } 
        
        // For example, two increments followed by two decrements re-enable the menus and focus the
        // window only on the second decrement.
        if (count == 0)
        {
            window.requestFocus();
        }
    }

    public static boolean isBlocked() 
    {
        return count != 0;
    }
}
