/*
 * Returns TestFileChooser while GuiTests reports running, and FileChooserWrapper otherwise.
 */
package uk.co.mivotor.utils.ui.javafx.dialogs;

import uk.co.mivotor.utils.utils.GuiTests;

public class CheckedFileChooserFactory {

  private CheckedFileChooserFactory() {}

  public static CheckedFileChooser create() {
    if (GuiTests.areRunning()) {
      return new TestFileChooser();
    }
    return new FileChooserWrapper();
  }
}
