/*
 * Launcher action that hands one file, fixed at construction, to whatever FileHandler it is given.
 * Each call to accept passes that same file again.
 */
package uk.co.mivotor.analyser.b;

import java.io.File;

public final class OpenFileAction implements LauncherAction {
    private final File file;

    OpenFileAction(File file) {
        this.file = file;
    }

    private void open(FileHandler fileHandler) {
        fileHandler.handle(file);
    }

    @Override
    public final void accept(FileHandler fileHandler) {
        open(fileHandler);
    }
}
