package uk.co.mivotor.utils.ui.dialogs.chooser;

import uk.co.mivotor.utils.utils.GuiTests;

/** Factory class for the {@code CheckedFileChooser}. */
public final class CheckedFileChooserFactory {

    private CheckedFileChooserFactory() {}

    /** Return an instance of {@code CheckedFileChooser}. */
    public static CheckedFileChooser create() {
        // Under GUI tests the text-input chooser is returned so tests can type a path instead of
        // driving the OS dialog.
        if (GuiTests.areRunning()) {
            return new TestFileChooser();
        } else {
            return new NativeFileChooser();
        }
    }
}
