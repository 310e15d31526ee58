/*
 * Builds the key combinations for common commands, with each call returning a new
 * KeyCodeCombination; most use a primary modifier that is Control off Mac, and on Mac is Meta or,
 * while GuiTests.areRunning() is true, Shortcut.
 */
package uk.co.mivotor.utils.W;

import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyCodeCombination;
import javafx.scene.input.KeyCombination;

import org.apache.commons.lang3.SystemUtils;

import uk.co.mivotor.utils.utils.GuiTests;

public final class KeyboardShortcuts {

    public static KeyCodeCombination copy() {
        return new KeyCodeCombination(KeyCode.C, primaryModifier());
    }

    public static KeyCodeCombination newItem() {
        return new KeyCodeCombination(KeyCode.N, primaryModifier());
    }

    public static KeyCodeCombination open() {
        return new KeyCodeCombination(KeyCode.O, primaryModifier());
    }

    public static KeyCodeCombination delete() {
        // Delete has no modifier except on Mac, where it becomes Control+D instead of the Delete
        // key.
        return SystemUtils.IS_OS_MAC
                ? new KeyCodeCombination(KeyCode.D, KeyCombination.CONTROL_DOWN)
                : new KeyCodeCombination(KeyCode.DELETE);
    }

    public static KeyCodeCombination moveUp() {
        // Move up and down use Alt with the arrow keys on every platform and bypass
        // primaryModifier.
        return new KeyCodeCombination(KeyCode.UP, KeyCombination.ALT_DOWN);
    }

    public static KeyCodeCombination moveDown() {
        return new KeyCodeCombination(KeyCode.DOWN, KeyCombination.ALT_DOWN);
    }

    public static KeyCodeCombination find() {
        return new KeyCodeCombination(KeyCode.F, primaryModifier());
    }

    public static KeyCodeCombination preferences() {
        return new KeyCodeCombination(KeyCode.COMMA, primaryModifier());
    }

    /**
     * The Mac check is made on every call, and GuiTests is consulted only on Mac, so tests on
     * other systems still get Control.
     */
    private static KeyCombination.Modifier primaryModifier() {
        return SystemUtils.IS_OS_MAC ? macPrimaryModifier() : KeyCombination.CONTROL_DOWN;
    }

    /**
     * On Mac, SHORTCUT_DOWN is used when GuiTests.areRunning() is true, otherwise META_DOWN.
     */
    private static KeyCombination.Modifier macPrimaryModifier() {
        return GuiTests.areRunning()
                ? KeyCombination.SHORTCUT_DOWN
                : KeyCombination.META_DOWN;
    }
}
