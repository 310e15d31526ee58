package uk.co.mivotor.utils.bg.filedialog;

import uk.co.mivotor.utils.utils.DebugMode;

/**
 * Debug mode swaps the native directory chooser for a typed-path dialog.
 */
public final class FileDialogFactory {
    public static FileDialog create() {
        if (DebugMode.isEnabled()) {
            return new FileDialogDelegate();
        } else {
            return new DirectoryChooserDialog();
        }
    }
}
