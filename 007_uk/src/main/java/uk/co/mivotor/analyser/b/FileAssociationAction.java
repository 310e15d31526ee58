package uk.co.mivotor.analyser.b;

/**
 * Registers the file handler for files with the analyser's extension.
 */
public final class FileAssociationAction implements LauncherAction {
    /**
     * Removes the leading dot, so the extension is registered as "logfileanalyser".
     */
    private static void register(FileHandler fileHandler) {
        var fileExtension = ".logfileanalyser".substring(1);
        uk.co.mivotor.utils.J.EventHandlerInstaller.install(java.util.List.of(fileExtension), fileHandler::handle);
    }

    @Override
    public final void accept(FileHandler fileHandler) {
        register(fileHandler);
    }
}
