package uk.co.mivotor.utils.ui;

import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyCodeCombination;
import javafx.scene.input.KeyCombination;

import org.apache.commons.lang3.SystemUtils;

public final class KeyCombinations {

    private KeyCombinations() {
    }

    /** CTRL+C on Windows, CMD+C on MacOS */
    public static KeyCodeCombination getCopy() {
        // The OS check is made at each call, and a new combination is returned every time.
        return new KeyCodeCombination(KeyCode.C, primaryModifier());
    }

    /** CTRL+V on Windows, CMD+V on MacOS */
    public static KeyCodeCombination getPaste() {
        return new KeyCodeCombination(KeyCode.V, primaryModifier());
    }

    /** CTRL+A on Windows, CMD+A on MacOS */
    public static KeyCodeCombination getSelectAll() {
        return new KeyCodeCombination(KeyCode.A, primaryModifier());
    }

    /** CTRL+N on Windows, CMD+N on MacOS */
    public static KeyCodeCombination getNew() {
        return new KeyCodeCombination(KeyCode.N, primaryModifier());
    }

    /** CTRL+O on Windows, CMD+O on MacOS */
    public static KeyCodeCombination getOpen() {
        return new KeyCodeCombination(KeyCode.O, primaryModifier());
    }

    /** CTRL+S on Windows, CMD+S on MacOS */
    public static KeyCodeCombination getSave() {
        return new KeyCodeCombination(KeyCode.S, primaryModifier());
    }

    /**
     * CTRL+D on MacOS, DELETE on Windows.
     */
    public static KeyCodeCombination getDelete() {
        if (SystemUtils.IS_OS_MAC) {
            // On macOS the literal Control key is used here, not Command.
            return new KeyCodeCombination(KeyCode.D, KeyCombination.CONTROL_DOWN);
        } else {
            return new KeyCodeCombination(KeyCode.DELETE);
        }
    }

    /** CTRL+W on Windows, CMD+W on MacOS */
    public static KeyCodeCombination getProjectClose() {
        // Same keys as getWindowClose, so handlers registered for both clash unless their scopes
        // differ.
        return new KeyCodeCombination(KeyCode.W, primaryModifier());
    }

    /** CTRL+W on Windows, CMD+W on MacOS */
    public static KeyCodeCombination getWindowClose() {
        return new KeyCodeCombination(KeyCode.W, primaryModifier());
    }

    /** ALT+F4 */
    public static KeyCodeCombination getApplicationClose() {
        return new KeyCodeCombination(KeyCode.F4, KeyCombination.ALT_DOWN);
    }

    /** CTRL+RIGHT on Windows, CMD+RIGHT on MacOS */
    public static KeyCodeCombination getExpandAll() {
        return new KeyCodeCombination(KeyCode.RIGHT, primaryModifier());
    }

    /** CTRL+LEFT on Windows, CMD+LEFT on MacOS */
    public static KeyCodeCombination getCollapseAll() {
        return new KeyCodeCombination(KeyCode.LEFT, primaryModifier());
    }
    
    /** ALT+UP */
    public static KeyCodeCombination getMoveUp() {
        return new KeyCodeCombination(KeyCode.UP, KeyCombination.ALT_DOWN);
    }

    /** ALT+DOWN */
    public static KeyCodeCombination getMoveDown() {
        return new KeyCodeCombination(KeyCode.DOWN, KeyCombination.ALT_DOWN);
    }

    /** CTRL+L on Windows, CMD+L on MacOS */
    public static KeyCodeCombination getSelectUrlBar() {
        return new KeyCodeCombination(KeyCode.L, primaryModifier());
    }

    /** SHORTCUT+SEMICOLON */
    public static KeyCodeCombination getCrawlConfig() {
        // SHORTCUT maps to Command on macOS and Ctrl elsewhere, so it behaves like
        // primaryModifier.
        return new KeyCodeCombination(KeyCode.SEMICOLON, KeyCombination.SHORTCUT_DOWN);
    }

    /** SHORTCUT+COMMA */
    public static KeyCodeCombination getSystemConfig() {
        return new KeyCodeCombination(KeyCode.COMMA, KeyCombination.SHORTCUT_DOWN);
    }

    /** Returns CTRL on Windows, CMD on MacOS */
    private static KeyCombination.Modifier primaryModifier() {
        // SHORTCUT_DOWN is Command on macOS; elsewhere Control is named explicitly.
        return SystemUtils.IS_OS_MAC ? KeyCombination.SHORTCUT_DOWN : KeyCombination.CONTROL_DOWN;
    }

}
