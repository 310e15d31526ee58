package uk.co.mivotor.utils.ui;

import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyCodeCombination;
import javafx.scene.input.KeyCombination;

import org.apache.commons.lang3.SystemUtils;

import uk.co.mivotor.utils.utils.GuiTests;

/**
 * Shortcut keys that have a consistent meaning across both platforms
 */
public final class AcceleratorKeys {

  /**
   * Ctrl/Command + N
   */
  public static KeyCodeCombination newShortcut() {
    // Each call returns a new combination object, so callers may change or hold it freely.
    return new KeyCodeCombination(
      KeyCode.N,
      controlOrCommand()
    );
  }

  /**
   * Shift + Ctrl/Command + N
   */
  public static KeyCodeCombination newWindow() {
    // KeyCodeCombination needs the modifiers to match exactly, so Shift + Ctrl/Command + N never
    // triggers newShortcut.
    return new KeyCodeCombination(
      KeyCode.N,
      KeyCombination.SHIFT_DOWN,
      controlOrCommand()
    );
  }
  /**
   * Ctrl/Command + C
   */
  public static KeyCodeCombination copy() {
    return new KeyCodeCombination(
      KeyCode.C,
      controlOrCommand()
    );
  }

  /**
   * Ctrl/Command + ;
   */
  public static KeyCodeCombination crawlConfigShortcut() {
    return new KeyCodeCombination(
      KeyCode.SEMICOLON,
      controlOrCommand()
    );
  }

  /**
   * Shift + Ctrl/Command + C
   */
  public static KeyCombination copyAlternate() {
    // Declared as KeyCombination, unlike the other methods, so callers cannot read its key code
    // without a cast.
    return new KeyCodeCombination(
      KeyCode.C,
      KeyCombination.SHIFT_DOWN,
      controlOrCommand()
    );
  }

  /**
   * Ctrl/Command + ,
   */
  public static KeyCodeCombination systemSettings() {
    return new KeyCodeCombination(
      KeyCode.COMMA,
      controlOrCommand()
    );
  }

  /**
   * Shift + Ctrl/Command + T
   */
  public static KeyCodeCombination scheduling() {
    return new KeyCodeCombination(
      KeyCode.T,
      KeyCombination.SHIFT_DOWN,
      controlOrCommand()
    );
  }

  /**
   * closeShortcut and closeWindow are the same combination, so both cannot be registered in one scene
   * without clashing.
   */
  public static KeyCodeCombination closeShortcut() {
    return new KeyCodeCombination(
      KeyCode.W,
      controlOrCommand()
    );
  }

  /**
   * Ctrl/Command + W, the same as closeShortcut; see the note there.
   */
  public static KeyCodeCombination closeWindow() {
    return new KeyCodeCombination(
      KeyCode.W,
      controlOrCommand()
    );
  }

  /**
   * Ctrl/Command + Right arrow.
   */
  public static KeyCodeCombination forward() {
    return new KeyCodeCombination(
      KeyCode.RIGHT,
      controlOrCommand()
    );
  }

  /**
   * Ctrl/Command + Left arrow.
   */
  public static KeyCodeCombination back() {
    return new KeyCodeCombination(
      KeyCode.LEFT,
      controlOrCommand()
    );
  }

  /**
   * Ctrl/Command + L
   */
  public static KeyCodeCombination getFocusUrlKey() {
    return new KeyCodeCombination(KeyCode.L, controlOrCommand());
  }

  /**
   * Ctrl/Command + F.
   */
  public static KeyCodeCombination focusSearch() {
    return new KeyCodeCombination(KeyCode.F, controlOrCommand());
  }

  /**
   * IS_OS_MAC is fixed for the life of the JVM. On macOS the result also depends on whether GUI
   * tests are running, and that is checked on every call.
   */
  private static KeyCombination.Modifier controlOrCommand() {
    // On macOS the modifier is Command, and everywhere else it is Control.
    if (SystemUtils.IS_OS_MAC) {
      return macModifier();
    }
    return KeyCombination.CONTROL_DOWN;
  }

  private static KeyCombination.Modifier macModifier() {
    // SHORTCUT_DOWN means Command on macOS, and META_DOWN is the same key named directly.
    if (GuiTests.areRunning()) {
      return KeyCombination.SHORTCUT_DOWN;
    }
    // Outside GUI tests, the Meta key is named directly.
    return KeyCombination.META_DOWN;
  }

}
