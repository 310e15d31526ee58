package uk.co.mivotor.utils.bg.filedialog;

import uk.co.mivotor.utils.utils.GuiTests;

/**
 * This lets me obtain a wrapper for the {@link javafx.stage.FileChooser } which switches depending on if we're in a debug mode or not.
 * In debug mode, a dialog with a text field for the path is shown.
 * Otherwise, we show the regular JavaFX FileChooser.
 */
public final class FileChooserFactory {
    /**
     * Returns a new wrapper on each call, so settings are not shared between dialogs.
     */
    public static FileChooserWrapper create() {
        if (GuiTests.areRunning()) {
            return new TextFieldFileDialog();
        } else {
            return new FileChooserDialog();
        }
    }
}
