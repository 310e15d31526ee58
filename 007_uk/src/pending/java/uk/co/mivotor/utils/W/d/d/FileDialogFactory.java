package uk.co.mivotor.utils.W.d.d;

import uk.co.mivotor.utils.utils.id1675548606;

public final class FileDialogFactory {

    /**
     * Uses the same check as DirectoryDialogFactory, so both factories choose the same kind of
     * dialog.
     */
    public static FileDialog create() {
        if (id1675548606.id1162298492()) {
            return new TextFieldFileDialog();
        }

        return new CheckedFileChooser();
    }
}
