package uk.co.mivotor.utils.W.d.d;

import uk.co.mivotor.utils.utils.id1675548606;

/**
 * The check made by id1675548606 picks between a plain text-field dialog and the native chooser.
 */
public final class DirectoryDialogFactory {

    public static DirectoryDialog create() {
        if (id1675548606.id1162298492()) {
            return new TextFieldDirectoryDialog();
        }
        return new DirectoryChooserDialog();
    }
}
