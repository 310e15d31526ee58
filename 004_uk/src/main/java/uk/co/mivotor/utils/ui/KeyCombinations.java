/*
 * Builds platform-specific keyboard shortcuts, creating a new KeyCodeCombination on each call.
 * Most use the platform shortcut modifier, Command on macOS and Control elsewhere. Delete and
 * window close use different keys per platform.
 */
package uk.co.mivotor.utils.ui;

import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyCodeCombination;
import javafx.scene.input.KeyCombination;

import org.apache.commons.lang3.SystemUtils;

public class KeyCombinations
{
    private KeyCombinations()
    {
    }

    public static KeyCodeCombination getCopy()
    {
        return new KeyCodeCombination(KeyCode.C, getShortcutModifier());
    }

    public static KeyCodeCombination getPaste()
    {
        return new KeyCodeCombination(KeyCode.V, getShortcutModifier());
    }

    public static KeyCodeCombination getSelectAll()
    {
        return new KeyCodeCombination(KeyCode.A, getShortcutModifier());
    }

    public static KeyCodeCombination getNew()
    {
        return new KeyCodeCombination(KeyCode.N, getShortcutModifier());
    }

    public static KeyCodeCombination getOpen()
    {
        return new KeyCodeCombination(KeyCode.O, getShortcutModifier());
    }

    public static KeyCodeCombination getSave()
    {
        return new KeyCodeCombination(KeyCode.S, getShortcutModifier());
    }

    public static KeyCodeCombination getDelete()
    {
        KeyCodeCombination lCombo;

        // On macOS, delete is Control+D with the literal Control key, not Command; elsewhere it is
        // the Delete key with no modifier.
        if(SystemUtils.IS_OS_MAC)
        {
            lCombo = new KeyCodeCombination(KeyCode.D, KeyCombination.CONTROL_DOWN);
        }
        else
        {
            lCombo = new KeyCodeCombination(KeyCode.DELETE);
        }

        return lCombo;
    }

    public static KeyCodeCombination getWindowClose()
    {
        KeyCodeCombination lCombo;
        // Command+W on macOS, Alt+F4 elsewhere.
        if(SystemUtils.IS_OS_MAC)
        {
            lCombo = new KeyCodeCombination(KeyCode.W, getShortcutModifier());
        }
        else
        {
            lCombo = new KeyCodeCombination(KeyCode.F4, KeyCombination.ALT_DOWN);
        }

        return lCombo;
    }

    /**
     * JavaFX's SHORTCUT_DOWN already means Command on macOS and Control elsewhere, so both
     * branches match the Control key outside macOS.
     */
    private static KeyCombination.Modifier getShortcutModifier()
    {
        if(SystemUtils.IS_OS_MAC)
        {
            return KeyCombination.SHORTCUT_DOWN;
        }
        else
        {
            return KeyCombination.CONTROL_DOWN;
        }
    }
}
